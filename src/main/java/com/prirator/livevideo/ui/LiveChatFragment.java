/*
 * Runs the chat, like-heart and replay-control overlay shown over a live or replayed video. Socket
 * events from LiveClient reach MsgHandler, which hands them to onReceiveMessage; that method
 * dispatches by command code to handlers that add LiveMessage entries to mLiveCommentList and
 * refresh the list through liveCommentChange. Outgoing login, chat and like commands are filled
 * in, signed with SignUtil and queued on CmdMgr, and own messages and joins are echoed into the
 * list locally. In replay mode the host calls updatePlayProgress every second, which drives
 * replayDanmuku to release likes at an averaged rate and to show comments fetched by
 * getReplyComments into mReplayInfo. A connectivity receiver, registered in onCreate and removed
 * in onDestroy, drops the socket when no network is connected and reconnects a live room when one
 * returns.
 */
package com.prirator.livevideo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.livevideo.R;
import com.prirator.livevideo.base.BaseFragment;
import com.prirator.livevideo.client.CmdMgr;
import com.prirator.livevideo.client.LiveClient;
import com.prirator.livevideo.client.LiveUIDispatcher;
import com.prirator.livevideo.command.AddFavoriteCmd;
import com.prirator.livevideo.command.BaseCmd;
import com.prirator.livevideo.command.CmdConstant;
import com.prirator.livevideo.command.FavoriteNumCmd;
import com.prirator.livevideo.command.LiveOverCmd;
import com.prirator.livevideo.command.LoginCmd;
import com.prirator.livevideo.command.LoginReturnCmd;
import com.prirator.livevideo.command.NewPlayerCmd;
import com.prirator.livevideo.command.OnlineNumCmd;
import com.prirator.livevideo.command.ReceiveMsgCmd;
import com.prirator.livevideo.command.SendMsgCmd;
import com.prirator.livevideo.command.SignUtil;
import com.prirator.livevideo.model.ApiResponse;
import com.prirator.livevideo.model.DanmukuEntity;
import com.prirator.livevideo.model.LiveDetailEntity;
import com.prirator.livevideo.model.LiveMessage;
import com.prirator.livevideo.model.ReplayDetailEntity;
import com.prirator.livevideo.model.User;
import com.prirator.livevideo.platform.ConfigManager;
import com.prirator.livevideo.util.CommonUtil;
import com.prirator.livevideo.widget.PeriscopeLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Play mode, room ID and video ID are plain fields read by initView and initData, so they must be
 * set through newInstance or the setters before the view is built.
 */
public class LiveChatFragment extends BaseFragment {

    private TextView vSendComment;
    private EditText vLivingCommentContent;

    private RelativeLayout vCommentParent;
    private RelativeLayout vLiveCommentLayout;
    private ListView vMessageListView;

    private MessageAdapter mMessageAdapter;
    /**
     * Backing list shared with mMessageAdapter. onNewMsg, showSelfNewMsg and releaseComment drop
     * the oldest entry once it grows past 99; user-join entries do not trim it.
     */
    private List<LiveMessage> mLiveCommentList = new ArrayList<>();
    /**
     * Receives LiveClient socket events; created in initData before the client, which is built
     * around it.
     */
    private MsgHandler mMsgHandler;
    private LiveClient mLiveClient;

    private ImageView     vSendLoveImg;//跳动的爱心
    private PeriscopeLayout vPeriscopeLayout;
    private PeriscopeLayout vPeriscopeSmall;
    private RelativeLayout  vAddLoveLayout;
    private RelativeLayout vSendLoveParent;

    private TextView vLoveNum;
    private int loveNum = 0;

    private int mOrginalImgId = 0;
    /**
     * Face image handed to the next heart animation; replaced by a new face drawable after each
     * own click in sendLove.
     */
    private Drawable mOrginalImgDrawable;

    private RelativeLayout vMessageParent;
    private TextView vMessageTotal;
    /**
     * Number of chat messages received since the list last came to rest on its final row; only the
     * scroll listener resets it to 0.
     */
    private int newMsg = 0;

    private LiveVideoActivity mLiveVideoActivity;
    /**
     * Previous like total from the server, used by onNewLove to work out how many hearts to play
     * for the next total.
     */
    private int mLastTotalLove = 0;

    /**
     * True once the user drags the list. While set, liveCommentChange stops auto-scrolling and
     * onNewMsg shows the unread badge.
     */
    private boolean isScrolled;
    /**
     * Time string of the most recent join entry; a new join is merged with it when
     * CommonUtil.compareDateForHourMS reports at most 1 between the two times.
     */
    private String  orginalTime;
    /**
     * Set on the first click of a like batch and cleared to 0 whenever the batch is queued.
     */
    private long mLastSendFavoriteTime = 0;
    private LinearLayout vPlayControllerLayout;
    private SeekBar vSeekBar;
    private ImageView vPlayImg;
    private TextView vPlayedTimeTxt;
    private TextView vLiveVideoTimeTxt;
    private NetworkBroadcastReceiver mNetworkReceiver;
    private LiveDetailEntity mLiveDetailEntity;
    private String mIP;
    private int mPort;
    private int mRoomId;
    private int mVideoId;
    private int mPlayMode;

    private ReplayDetailEntity mReplayDetailEntity;

    /**
     * Length of each replay comment window requested from getReplayBarrage, in playback seconds;
     * replayDanmuku also re-requests whenever the second is a multiple of it.
     */
    static final int REPLAY_DANMUKU_DURATION = 240;//回放弹幕每次请求的时长

    /**
     * Replay likes still waiting to be released; starts at the replay like count in
     * setReplayDetailEntity and goes down as getReleaseLiveNum hands them out.
     */
    private int mReplayTotalLikes = 0;
    /**
     * Likes released per step in replay, worked out once from mReplayTotalLikes and the duration.
     */
    private int mAverageLike;

    /**
     * True only while the seek bar thumb is being dragged.
     */
    private boolean mStartSeek = false;

    /**
     * Own like clicks not yet queued to the server; sent as one command either at 10 clicks or by
     * the delayed flush in sendLoveHandler.
     */
    private int  mFavoriteClickNum = 0;//获取点赞数

    /**
     * Only meaningful once mVideoPlaying is true; flips between pause and resume on each playVideo
     * call.
     */
    private boolean mVideoPause = false;
    /**
     * Set only after LiveVideoActivity.startPlay returns true, and cleared by updatePlayEnd so the
     * next play button press starts playback again.
     */
    private boolean mVideoPlaying = false;

    /**
     * The values go straight into fields rather than an arguments Bundle, so they exist only on
     * this instance.
     */
    public static LiveChatFragment newInstance(int playMode, int roomId, int videoId) {
        LiveChatFragment fragment = new LiveChatFragment();
        fragment.setPlayMode(playMode);
        fragment.setRoomID(roomId);
        fragment.setVideoID(videoId);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    protected int getContentView() {
        return R.layout.fragment_livechat;
    }

    @Override
    protected void initView(View view) {
        // The host must be a LiveVideoActivity; any other activity makes this cast throw
        // ClassCastException.
        mLiveVideoActivity = (LiveVideoActivity) getActivity();
        mOrginalImgDrawable = ContextCompat.getDrawable(getActivity(),R.drawable.bq0);
        vMessageListView = (ListView) view.findViewById(R.id.message_list);
        vLivingCommentContent = (EditText) view.findViewById(R.id.message_edit);
        vSendLoveImg = (ImageView) view.findViewById(R.id.send_love_img);
        vLoveNum = (TextView) view.findViewById(R.id.love_num_txt);
        vSendComment = (TextView) view.findViewById(R.id.send_comment);
        vMessageTotal = (TextView) view.findViewById(R.id.message_total);
        vCommentParent = (RelativeLayout) view.findViewById(R.id.comment_parent);
        vMessageParent = (RelativeLayout) view.findViewById(R.id.message_parent);
        vLiveCommentLayout = (RelativeLayout) view.findViewById(R.id.live_comment_layout);
        vSendLoveParent = (RelativeLayout) view.findViewById(R.id.send_love_parent);
        vAddLoveLayout = (RelativeLayout) view.findViewById(R.id.add_love_layout);
        vPlayedTimeTxt = (TextView) view.findViewById(R.id.replay_time);
        vLiveVideoTimeTxt = (TextView) view.findViewById(R.id.replay_total_time);
        vSeekBar = (SeekBar) view.findViewById(R.id.replay_seekbar);
        vPlayImg = (ImageView) view.findViewById(R.id.play_img);
        vPlayControllerLayout = (LinearLayout) view.findViewById(R.id.replay_progress_layout);
        // Drawable alpha runs 0 to 255, so 78 leaves the comment bar background mostly
        // transparent.
        vLiveCommentLayout.getBackground().setAlpha(78);

        // Any touch on the list hides the keyboard; returning false lets the list still scroll and
        // handle clicks.
        vMessageListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSoft(true);
                return false;
            }
        });
        vMessageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                    // Coming to rest on the final row counts as having read everything: the unread
                    // count and badge are cleared and auto-scroll resumes.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        newMsg = 0;
                        vMessageTotal.setVisibility(View.GONE);
                        isScrolled = false;
                    }
                    break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // Dragging marks the user as reading older rows so incoming messages stop
                        // pulling the list to the end.
                        isScrolled = true;
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Keeps the unread badge drawn above the list in the same parent.
        vMessageParent.bringChildToFront(vMessageTotal);
        // The adapter reads mLiveCommentList directly, so every later change to that list must be
        // followed by notifyDataSetChanged, which liveCommentChange does.
        mMessageAdapter = new MessageAdapter(getActivity(), mLiveCommentList);
        vMessageListView.setAdapter(mMessageAdapter);
        vLivingCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s.toString().trim())){
                    vSendComment.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    vSendComment.setTextColor(mContext.getResources().getColor(R.color.send_comment_hint_color));
                }
                // Only warns once the trimmed text reaches 30 characters; nothing here shortens
                // the text.
                if(s.toString().trim().length()>=30){
                    Toast.makeText(getActivity(), getActivity().getString(R.string.max_edit_code), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Touching the input box while logged out posts the login event through checkLogin;
        // returning false still lets the box take focus.
        vLivingCommentContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkLogin();
                return false;
            }
        });

        // These two are looked up on mContentView rather than on the view argument, so
        // mContentView must already hold the inflated layout.
        vPeriscopeLayout = (PeriscopeLayout) mContentView.findViewById(R.id.periscope);
        vPeriscopeSmall = (PeriscopeLayout) mContentView.findViewById(R.id.periscope_small);
        // Listeners need every view above to be found first, and setPlayController runs last
        // because in replay mode it replaces the list's touch listener set earlier.
        initListener();

       setPlayController(mPlayMode);
    }

    @Override
    protected void initData() {
        // The handler holds the fragment only weakly; the client posts socket results to it and is
        // bound to the room chosen before creation.
        mMsgHandler = new MsgHandler(this);
        mLiveClient = new LiveClient(mMsgHandler);
        mLiveClient.setRoom(mRoomId);
    }

    private void initListener() {

        // A heart tap both counts the click for the batched server command and plays the large
        // heart, which in live mode also bumps the shown total.
        vAddLoveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLoveMessage();
                sendLove(true);
                closeSoft(true);
            }
        });

        vSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isScrolled first lets liveCommentChange scroll to the end; the
                // selection index is clamped so an empty list uses 0 instead of -1.
                isScrolled = false;
                sendMessage();
                liveCommentChange();
                vMessageListView.setSelection(mMessageAdapter.getCount() - 1 > 0 ?mMessageAdapter.getCount() - 1 : 0);
                vMessageTotal.setVisibility(View.GONE);
                closeSoft(true);

            }
        });
        // Jumps to the newest row and hides the badge; newMsg is left for the scroll listener to
        // reset.
        vMessageTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isScrolled = false;
                liveCommentChange();
                vMessageListView.setSelection(mMessageAdapter.getCount() - 1 > 0 ?mMessageAdapter.getCount() - 1 : 0);
                vMessageTotal.setVisibility(View.GONE);
            }
        });
        // Setting a listener makes the view clickable; setPlayController and setLivingPlay then
        // switch that flag.
        vSendLoveParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        vPlayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        vSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (vPlayedTimeTxt != null) {
                    // Shows progress as minutes and seconds, for example 125 becomes "02:05".
                    vPlayedTimeTxt.setText(String.format("%02d:%02d", progress / 60, progress % 60));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // After a seek the comment window is fetched again from the new point, the live
                // start time plus the chosen second; this needs setReplayDetailEntity to have been
                // called.
                mLiveVideoActivity.seekTo(seekBar.getProgress());
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
                long second = seekBar.getProgress();//拖动以后的时间
                getReplyComments(mVideoId + "", (mReplayDetailEntity.getLiveStartTime() + second ) + "", REPLAY_DANMUKU_DURATION + "");
            }
        });
        vPeriscopeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                sendLoveMessage();
                sendLove(true);
                closeSoft(true);
            }
        });
    }

    public void setPlayMode(int mode){
        this.mPlayMode = mode;
    }

    /**
     * Progress and duration are in seconds. For second 65 and duration 300 the labels read "01:05"
     * and "05:00"; the bar's maximum is reset on every call, and in replay mode each call also
     * drives replayDanmuku.
     */
    public void updatePlayProgress(int second, int durationSec){
        mDuration = durationSec;
        if (vSeekBar != null){
            vSeekBar.setProgress(second);
        }
        if (vPlayedTimeTxt != null){
            vPlayedTimeTxt.setText(String.format("%02d:%02d", second / 60, second % 60));
        }
        if (vLiveVideoTimeTxt != null){
            vLiveVideoTimeTxt.setText(String.format("%02d:%02d", durationSec / 60, durationSec % 60));
        }
        if (vSeekBar != null) {
            vSeekBar.setMax(durationSec);
        }

        if (mPlayMode == LiveVideoActivity.PLAY_TYPE_REPLAY) {
            replayDanmuku(second, durationSec);
        }
    }

    /**
     * Resets the play button and labels to zero; clearing mVideoPlaying makes the next playVideo
     * call go through startPlay again.
     */
    public void updatePlayEnd(){
        mVideoPlaying = false;
        vPlayImg.setImageResource(R.drawable.live_replay_play);
        vSeekBar.setProgress(0);
        vPlayedTimeTxt.setText(String.format("%02d:%02d", 0, 0));
        if (vLiveVideoTimeTxt != null){
            vLiveVideoTimeTxt.setText(String.format("%02d:%02d", 0, 0));
        }
    }

    /**
     * Before playback has started, a press calls startPlay and only marks playing if it returns
     * true; afterwards each press toggles between pausePlay and resumePlay and swaps the button
     * image to match.
     */
    public void playVideo() {

        if(!mVideoPlaying){
            boolean ret = mLiveVideoActivity.startPlay();
            if(ret == true) {
                mVideoPlaying = true;
                vPlayImg.setImageResource(R.drawable.live_replay_pause);
            }
            return;
        }
        if (mVideoPause) {
            mLiveVideoActivity.resumePlay();
            mVideoPause = false;
            vPlayImg.setImageResource(R.drawable.live_replay_pause);
        } else {
            mLiveVideoActivity.pausePlay();
            mVideoPause = true;
            vPlayImg.setImageResource(R.drawable.live_replay_play);
        }
    }

    /**
     * Host and port are kept so NetworkBroadcastReceiver can reconnect to the same server when the
     * network returns.
     */
    public void connectChatServer(String ip, int port) {
        mLiveClient.connectServer(ip, port);
        mIP = ip;
        mPort = port;
    }
    /**
     * 发送登录socket请求
     */
    public void sendLogin() {
        // A guest login sends empty uid, name and avatar; a logged-in user sends the ssoid,
        // nickname and head URL, with an empty avatar when no head URL is set.
        LoginCmd cmd = new LoginCmd();
        cmd.cmd = CmdConstant.CMD_C_LOGIN;

        if (ConfigManager.isLogined()) {
            User user = ConfigManager.getUser();
            cmd.uid = user.getSsoid();
            cmd.name = TextUtils.isEmpty(user.getCurrentNickName()) ? user.getCurrentNickName() : user.getCurrentNickName();
            if (!TextUtils.isEmpty(user.getHeadUrl())) {
                cmd.avatar = user.getHeadUrl();
            } else {
                cmd.avatar = "";
            }
        } else {
            cmd.uid = "";
            cmd.name = "";
            cmd.avatar = "";
        }
        cmd.room = mRoomId;
        // Signing comes after every field, room included, is filled in, so makeSign is given the
        // complete command.
        cmd.secret = SignUtil.makeSign(cmd);
        CmdMgr.getInstance().addCmd(cmd);

        // Adds the user's own join line locally; showSelfLogin does nothing for guests.
        showSelfLogin(cmd);
    }
    /**
     * 发送聊天消息
     */
    public void sendMessage() {
        // Nothing is sent while logged out, since checkLogin posts the login event instead; an
        // empty or whitespace-only text shows a toast.
        boolean isLogin = checkLogin();
        if (isLogin) {
            String message = vLivingCommentContent.getText().toString().trim();
            if (!TextUtils.isEmpty(message)) {
                SendMsgCmd cmd = new SendMsgCmd();
                cmd.cmd = CmdConstant.CMD_C_SEND_MSG;
                cmd.msg = message;
                cmd.room = mRoomId;
                User user = ConfigManager.getUser();
                if (user != null) {
                    cmd.uid = user.getSsoid();
                    cmd.name = user.getCurrentNickName();
                    if (!TextUtils.isEmpty(user.getHeadUrl())) {
                        cmd.avatar = user.getHeadUrl();
                    } else {
                        cmd.avatar = "";
                    }
                }
                cmd.secret = SignUtil.makeSign(cmd);
                // After queueing, the box is cleared and the message is echoed into the list
                // through showSelfNewMsg.
                CmdMgr.getInstance().addCmd(cmd);
                vLivingCommentContent.setText("");
                showSelfNewMsg(cmd);
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.live_comment_empty), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Clicks are batched. For example, 3 taps within five seconds go out as one command with
     * clicks set to 3 when the delayed flush fires; 12 taps queue clicks 10 at the tenth tap and
     * leave 2 for the flush. The command is built on every tap but only queued here on reaching
     * 10.
     */
    public void sendLoveMessage() {
        mFavoriteClickNum ++;
        if (mLastSendFavoriteTime == 0){
            mLastSendFavoriteTime = System.currentTimeMillis();
        }

        User user = ConfigManager.getUser();
        AddFavoriteCmd cmd = new AddFavoriteCmd();
        cmd.cmd = CmdConstant.CMD_C_LOVE;
        cmd.msg = "like";
        cmd.room = mRoomId;
        cmd.clicks = mFavoriteClickNum;
        if (user != null) {
            cmd.uid = user.getSsoid();
        } else {
            cmd.uid = "";
        }
        cmd.secret = SignUtil.makeSign(cmd);
        if (mFavoriteClickNum >= 10) {
            mLastSendFavoriteTime = 0;
            mFavoriteClickNum = 0;
            CmdMgr.getInstance().addCmd(cmd);
        }

        // isNeedSendLove keeps at most one pending flush message; sendLoveHandler clears it when
        // the flush runs.
        if (!isNeedSendLove) {
            Message message = Message.obtain(sendLoveHandler);
            message.what = SEND_LOVE_MESSAGE;
            sendLoveHandler.sendMessageDelayed(message, 5000);
            isNeedSendLove = true;
        }
    }


    /**
     * socket收到的返回消息统一处理
     */
    public void onReceiveMessage(Message message) {
        // The command travels serialized under the "cmd" key; each case casts it to the class
        // matching its code, and codes not listed are ignored.
        BaseCmd cmd = (BaseCmd) message.getData().getSerializable("cmd");
        if (cmd != null) {
            switch (cmd.cmd) {
                case CmdConstant.CMD_S_LOGIN_RETURN:
                    onLoginReturn((LoginReturnCmd) cmd);
                    break;
                case CmdConstant.CMD_S_NEW_USER:
                    onNewUser((NewPlayerCmd) cmd);
                    break;
                case CmdConstant.CMD_S_OTHER_MSG:
                    onNewMsg((ReceiveMsgCmd) cmd);
                    break;
                case CmdConstant.CMD_S_LOVE:
                    onNewLove((FavoriteNumCmd) cmd);
                    break;
                case CmdConstant.CMD_S_ONLINE_USERS:
                    onNewOnlineNum((OnlineNumCmd) cmd);
                    break;
                case CmdConstant.CMD_S_LIVE_OVER:
                    onLiveOver((LiveOverCmd) cmd);
                    break;
            }
        }
    }

    /**
     * A join that arrives soon after the previous join replaces it when the last two rows are both
     * joins, so a burst of arrivals leaves only the newest join row. The badge text is refreshed,
     * but joins do not add to newMsg.
     */
    private void onNewUser(NewPlayerCmd cmd) {
        LiveMessage mLiveUser = new LiveMessage();
        mLiveUser.setNewUser(cmd);
        mLiveCommentList.add(mLiveUser);
        if (!TextUtils.isEmpty(orginalTime) && CommonUtil.compareDateForHourMS(orginalTime, CommonUtil.getNowTime(), "yyyy-MM-dd HH:mm:ss", 3) <= 1) {
            if (mLiveCommentList.size() >= 2 && mLiveCommentList.get(mLiveCommentList.size() - 2).getNewUser() != null && mLiveCommentList.get(mLiveCommentList.size() - 1).getNewUser() != null) {
                mLiveCommentList.remove(mLiveCommentList.size() - 2);
            }
        }
        if (vMessageTotal.getVisibility() == View.GONE) {
            liveCommentChange();
        }
        // Unread label with "条消息" after the count, capped at "99+" above 99.
        vMessageTotal.setText(newMsg > 99 ? "99+条消息" : newMsg + "条消息");
        orginalTime = CommonUtil.getNowTime();
    }

    private void onNewLove(FavoriteNumCmd cmd) {
        // The server total replaces any local increments made by own taps in sendLove.
        mLoveNum = cmd.msg;

        // Plays one heart per like gained since the last total, and at least one even if the total
        // did not grow. For example, 120 then 125 plays 5 hearts, and 120 then 120 plays 1.
        // The first total, with no earlier total known, plays 1.
        for(int i = 0;i < (mLastTotalLove > 0 && cmd.msg - mLastTotalLove > 0 ? cmd.msg - mLastTotalLove : 1);i++) {
            sendLove(false);
        }
        mLastTotalLove = cmd.msg;
        vLoveNum.setText(CommonUtil.formatNum(mLoveNum));
    }

    /**
     * Passes the online count to the host activity; the time argument is sent empty.
     */
    private void onNewOnlineNum(OnlineNumCmd cmd) {
        if(cmd == null || mLiveVideoActivity == null) {
            return;
        }

        mLiveVideoActivity.setLiveTimeAndLivePeople("", cmd.msg);
    }

    /**
     * The unread count grows before the row is added. The list auto-scrolls while the badge is
     * hidden, and the badge shows only if the user has scrolled away.
     */
    private void onNewMsg(ReceiveMsgCmd cmd) {
        newMsg++;
        LiveMessage liveMessage = new LiveMessage();
        liveMessage.setNewMsg(cmd);
        mLiveCommentList.add(liveMessage);
        if (mLiveCommentList != null && mLiveCommentList.size() > 99) {
            mLiveCommentList.remove(0);
        }
        if (vMessageTotal.getVisibility() == View.GONE) {
            liveCommentChange();
        }

        if (isScrolled && newMsg > 0) {
            vMessageTotal.setVisibility(View.VISIBLE);
            vMessageTotal.setText(newMsg > 99 ? "99+条消息" : newMsg + "条消息");
        }
    }
    /**
     * Copies avatar, text and name into a ReceiveMsgCmd so the adapter draws the user's own
     * message the same way as received ones; it applies the same cap and badge rules but does not
     * add to newMsg.
     */
    private void showSelfNewMsg(SendMsgCmd sendMsgCmd) {
        LiveMessage message = new LiveMessage();
        ReceiveMsgCmd cmd = new ReceiveMsgCmd();
        ReceiveMsgCmd mReceiveMsgCmd = new ReceiveMsgCmd();
        mReceiveMsgCmd.avatar = sendMsgCmd.avatar;
        mReceiveMsgCmd.msg = sendMsgCmd.msg;
        mReceiveMsgCmd.name = sendMsgCmd.name;

        message.setNewMsg(mReceiveMsgCmd);
        mLiveCommentList.add(message);
        if (mLiveCommentList != null && mLiveCommentList.size() > 99) {
            mLiveCommentList.remove(0);
        }
        if (vMessageTotal.getVisibility() == View.GONE) {
            liveCommentChange();
        }

        if (isScrolled && newMsg > 0) {
            vMessageTotal.setVisibility(View.VISIBLE);
            vMessageTotal.setText(newMsg > 99 ? "99+条消息" : newMsg + "条消息");
        }
    }
    /**
     * Mirrors onNewUser for the user's own login, using the login name and avatar and the current
     * time; guests get no join line.
     */
    private void showSelfLogin(LoginCmd loginCmd) {
        if(ConfigManager.isLogined()) {
            NewPlayerCmd cmd = new NewPlayerCmd();
            cmd.name = loginCmd.name;
            cmd.avatar = loginCmd.avatar;
            cmd.create_time = System.currentTimeMillis();
            LiveMessage message = new LiveMessage();
            message.setNewUser(cmd);
            mLiveCommentList.add(message);
            if (!TextUtils.isEmpty(orginalTime) && CommonUtil.compareDateForHourMS(orginalTime, CommonUtil.getNowTime(), "yyyy-MM-dd HH:mm:ss", 3) <= 1) {
                if (mLiveCommentList.size() >= 2 && mLiveCommentList.get(mLiveCommentList.size() - 2).getNewUser() != null && mLiveCommentList.get(mLiveCommentList.size() - 1).getNewUser() != null) {
                    mLiveCommentList.remove(mLiveCommentList.size() - 2);
                }
            }
            if (vMessageTotal.getVisibility() == View.GONE) {
                liveCommentChange();
            }
            vMessageTotal.setText(newMsg > 99 ? "99+条消息" : newMsg + "条消息");
            orginalTime = CommonUtil.getNowTime();
        }

    }

    /**
     * Hands the audience count, video length and like count from the server to the host activity.
     */
    private void onLiveOver(LiveOverCmd cmd) {
        mLiveVideoActivity.showLiveIntroLayout(cmd.audienceNums, cmd.videoLen, cmd.likeNums);
    }

    /**
     * The login reply sets the online count and replaces the shown like total with the server's
     * like count.
     */
    private void onLoginReturn(LoginReturnCmd cmd) {
        if(cmd == null || getActivity() == null) {
            return;
        }
        ((LiveVideoActivity)getActivity()).setLiveTimeAndLivePeople("", cmd.onlineNums);
        mLoveNum = cmd.likeNums;
        vLoveNum.setText(CommonUtil.formatNum(mLoveNum));
    }

    /**
     * sendLogin reads ConfigManager when it runs, so calling it once logged in sends the user's
     * uid, name and avatar instead of empty fields.
     */
    public void onLoginSuccess() { sendLogin(); }

    /**
     * 计算一秒钟发放多少个爱心
     */
    ///////////////////////////////////////////////////////////////////////////////////////////
    private float mLoveNum;//API实际返回的爱心数目
    /**
     * Total length in seconds as last passed to updatePlayProgress.
     */
    private int mDuration;//视频总时长
    /**
     * Makes getReleaseLiveNum compute mAverageLike only on its first call.
     */
    private boolean isCalculateLikes = false;
    // 上一次处理的播放进度
    private int orginalLikes = 0;
    /**
     * The first call sets the step to total likes divided by duration, rounded down, and raises it
     * to 1 when likes exist. For 500 likes over 300 seconds the step is 1; at seconds divisible by
     * 3 or 5 (say 9 or 10) it releases 1 or 2 likes, at second 7 none. Remaining likes and the
     * shown total are adjusted by the same amount.
     */
    private int getReleaseLiveNum(int second, int duration) {
        int needReleaseNum = 0;
        if (!isCalculateLikes){
            mAverageLike = mReplayTotalLikes / duration;
            if (mAverageLike == 0 && mReplayTotalLikes > 0) {
                mAverageLike =  1;
            }
            isCalculateLikes = true;
        }

        if (mReplayTotalLikes > 0 && (second % 3 == 0 || second % 5 == 0)) {
            // nextInt(2) yields 0 or 1, the random extra like.
            int extraLike = new Random().nextInt(2);
            if (mAverageLike + extraLike <= mReplayTotalLikes) {
                needReleaseNum = mAverageLike + extraLike;
            } else {
                needReleaseNum = mAverageLike;
            }

            // Remaining likes never drop below 0.
            mReplayTotalLikes = mReplayTotalLikes - needReleaseNum <=0 ? 0 : mReplayTotalLikes - needReleaseNum;

            mLoveNum += needReleaseNum;

            // The shown total never passes the replay like count; reaching it stops further
            // releases.
            if (mLoveNum >=  mReplayDetailEntity.getLikeNum()) {
                mLoveNum =  mReplayDetailEntity.getLikeNum() ;
                mReplayTotalLikes = 0;
            }
            vLoveNum.setText(CommonUtil.formatNum(mLoveNum));

        }
        return needReleaseNum;
    }
    /**
     * 获取回放弹幕信息
     * @param video_id
     * @param timeStamp
     * @param duration
     */
    public void getReplyComments(String video_id,String timeStamp,String duration){
        // Runs asynchronously. A response with data replaces the whole of mReplayInfo with its
        // entries keyed by create time; a failure or empty body leaves the previous map in place.
        Call<ApiResponse<List<DanmukuEntity>>> call = mLiveVideoActivity.getLiveApiService().getReplayBarrage(video_id, timeStamp, duration);

        call.enqueue(new Callback<ApiResponse<List<DanmukuEntity>>>() {

            @Override
            public void onResponse(Call<ApiResponse<List<DanmukuEntity>>> call, Response<ApiResponse<List<DanmukuEntity>>> response) {
                if(response != null && response.body() != null && response.body().getData() != null) {
                    List<DanmukuEntity> list = response.body().getData();
                    mReplayInfo.clear();
                    for(DanmukuEntity entity : list) {
                        mReplayInfo.put(entity.getCreateTime(), entity);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<DanmukuEntity>>> call, Throwable t) {

            }
        });
    }
    /**
     * 回放数据清理
     */
    public void resetReplyComments(){
        // Empties the chat list and redraws it; mReplayInfo and the like counters are not touched.
        mLiveCommentList.clear();
        mMessageAdapter.notifyDataSetChanged();
    }

    /**
     * Replay comments keyed by create time; entries with the same key overwrite each other, so the
     * last one in a response wins. replayDanmuku looks entries up by the playback second.
     */
    private Map<Long, DanmukuEntity> mReplayInfo = new HashMap<Long, DanmukuEntity>();
    /**
     * 回放模式弹幕,点赞处理
     * @param second
     * @param duration
     */
    public void replayDanmuku(int second, int duration){
        if (orginalLikes - second != 0) {
            int currentLike = getReleaseLiveNum(second, duration);//计算这个时间点点赞的个数
            if(currentLike > 0){
                releaseLike(currentLike);
            }

            // Asks for a new danmaku window at the first second after second 0 (which is never
            // handled at the start) and whenever second is a multiple of REPLAY_DANMUKU_DURATION.
            // The request is skipped until the replay details are set.
            if ((orginalLikes == 0 || second % REPLAY_DANMUKU_DURATION == 0) && mReplayDetailEntity != null) {//定时请求弹幕列表
                getReplyComments(mVideoId + "",(mReplayDetailEntity.getLiveStartTime() + second) + "" , REPLAY_DANMUKU_DURATION + "");
            }
            // Only a key equal to the current second is shown, so a second skipped by progress or
            // a seek skips its comment.
            if(mReplayInfo.size() > 0) {
                long currentTime = second * duration / 100;
                DanmukuEntity entity = mReplayInfo.get((long) second);
                if(entity != null) {
                    LiveMessage liveUser = CommonUtil.convertToLiveMessage(mReplayInfo.get((long) second));
                    if(liveUser != null) {
                        releaseComment(liveUser);
                    }
                }
            }
            //播放结束时发放剩余的爱心
            if(second >= duration) {
                // Needs setReplayDetailEntity first. With 800 replay likes and 790 shown, 10
                // hearts play and the total is set to 800.
                int maxCurrentLike = mReplayDetailEntity.getLikeNum();
                float remainingLikes =   maxCurrentLike - mLoveNum;
                if(remainingLikes > 0) {
                    releaseLike((int)(maxCurrentLike - mLoveNum));
                    mLoveNum = maxCurrentLike;
                }

                vLoveNum.setText(CommonUtil.formatNum(maxCurrentLike));
            }
        }
        // Recorded on every call so the next call can tell whether the second changed.
        orginalLikes = second;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration uses getActivity(), so it needs an attached activity here and again in
        // onDestroy, where the receiver is removed.
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    @Override
    public void onDestroy() {
        // Closes the chat socket before the receiver is removed.
        mLiveClient.disconnect();
        unregisterReceiver();
        super.onDestroy();
    }

    /**
     * 直播-发讲话桥气泡
     * @param liveMessage
     */
    private void releaseComment(LiveMessage liveMessage) {
        // Merges back-to-back join rows without the time check used for live joins, trims past 99
        // rows and always refreshes.
        mLiveCommentList.add(liveMessage);
        if (mLiveCommentList.size() >= 2 && mLiveCommentList.get(mLiveCommentList.size() - 2).getNewUser() != null && mLiveCommentList.get(mLiveCommentList.size() - 1).getNewUser() != null) {
            mLiveCommentList.remove(mLiveCommentList.size() - 2);
        }
        if (mLiveCommentList != null && mLiveCommentList.size() > 99) {
            mLiveCommentList.remove(0);
        }
        liveCommentChange();
    }

    /**
     * 放点赞
     * @param currentLike
     */
    private void releaseLike(int currentLike) {
        // Plays one heart per like. The shown total is updated by the caller.
        for(int i = 0; i < currentLike; i++) {
            sendLove(false);
        }
    }

    /**
     * An own tap plays the large heart with the current face, then picks a new face for the next
     * tap and, in live mode, adds 1 to the shown total. Other hearts use the small layout. Both
     * start from the heart image's position and measured size.
     */
    private void sendLove(boolean flagClickSelf) {
        if(flagClickSelf){
            vPeriscopeLayout.addHeart(vSendLoveImg.getX(), vSendLoveImg.getY(), vSendLoveImg.getMeasuredWidth(), vSendLoveImg.getMeasuredHeight(), flagClickSelf, mOrginalImgDrawable);
            vAddLoveLayout.bringChildToFront(vPeriscopeLayout);
            mOrginalImgDrawable = CommonUtil.getFaceDrawables(getActivity());
            vSendLoveImg.setImageDrawable(mOrginalImgDrawable);
            if (mPlayMode == LiveVideoActivity.PLAY_TYPE_LIVE) {
                mLoveNum += 1;
                vLoveNum.setText(CommonUtil.formatNum(mLoveNum));
            }
        }else{
            vPeriscopeSmall.addHeart(vSendLoveImg.getX(), vSendLoveImg.getY(), vSendLoveImg.getMeasuredWidth(), vSendLoveImg.getMeasuredHeight(), flagClickSelf, mOrginalImgDrawable);
        }
    }

    //延迟批量发送点赞
    private static final int SEND_LOVE_MESSAGE      = 65536;
    private boolean isNeedSendLove = false;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment. Each flush
     * queues one command with all clicks counted so far and resets the batch; with no clicks it
     * sends nothing, and either way it clears isNeedSendLove so the next tap schedules a new
     * flush.
     */
    private Handler sendLoveHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_LOVE_MESSAGE:
                    if(mFavoriteClickNum > 0) {
                        User user = ConfigManager.getUser();
                        AddFavoriteCmd cmd = new AddFavoriteCmd();
                        cmd.cmd = CmdConstant.CMD_C_LOVE;
                        cmd.msg = "like";
                        cmd.room = mRoomId;
                        cmd.clicks = mFavoriteClickNum;
                        if (user != null) {
                            cmd.uid = user.getSsoid();
                        } else {
                            cmd.uid = "";
                        }
                        cmd.secret = SignUtil.makeSign(cmd);
                        CmdMgr.getInstance().addCmd(cmd);
                        mLastSendFavoriteTime = 0;
                        mFavoriteClickNum = 0;
                        isNeedSendLove = false;
                    }
                    isNeedSendLove = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void setRoomID(int roomId){
        mRoomId = roomId;
    }

    public void setVideoID(int videoId){
        mVideoId = videoId;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Both modes start with input and like taps disabled. Live mode hides the comment bar,
     * controller and comment parent until setLivingPlay runs; replay mode keeps the comment bar's
     * space as invisible, shows the controller, sets the like label to 0 and makes the list
     * consume every touch, which also replaces the keyboard-hiding listener.
     */
    public void setPlayController(int playMode){
        if(playMode == LiveVideoActivity.PLAY_TYPE_LIVE) {
            vLivingCommentContent.setClickable(false);
            vPeriscopeLayout.setClickable(false);
            vSendLoveImg.setClickable(false);
            vAddLoveLayout.setClickable(false);
            vSendLoveParent.setClickable(false);
            vLiveCommentLayout.setVisibility(View.GONE);
            vPlayControllerLayout.setVisibility(View.GONE);
            vCommentParent.setVisibility(View.GONE);
        } else {
            vLivingCommentContent.setClickable(false);
            vPeriscopeLayout.setClickable(false);
            vSendLoveImg.setClickable(false);
            vAddLoveLayout.setClickable(false);
            vSendLoveParent.setClickable(false);
            vLiveCommentLayout.setVisibility(View.INVISIBLE);
            vMessageListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            vLoveNum.setText("0");
            vMessageListView.setClickable(false);
            vPlayControllerLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Turns on chat input and heart taps for a live room and hides the replay controller.
     */
    public void setLivingPlay() {
        vLivingCommentContent.setClickable(true);
        vPeriscopeLayout.setClickable(true);
        vSendLoveImg.setClickable(true);
        vAddLoveLayout.setClickable(true);
        vSendLoveParent.setClickable(true);
        vCommentParent.setVisibility(View.VISIBLE);
        vLiveCommentLayout.setVisibility(View.VISIBLE);
        vPlayControllerLayout.setVisibility(View.GONE);
    }

    /**
     * Redraws the list and, unless the user has scrolled away, smooth-scrolls to the last row; the
     * index is clamped to 0 for an empty list.
     */
    private void liveCommentChange() {
        mMessageAdapter.notifyDataSetChanged();
        if(!isScrolled) {
            vMessageListView.smoothScrollToPosition(mMessageAdapter.getCount() - 1 > 0 ? mMessageAdapter.getCount() - 1 : 0);
        }

    }
    /**
     * Uses the input box's window token to hide the keyboard and the box itself as the target when
     * showing it.
     */
    public void closeSoft(boolean hide) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hide) {
            imm.hideSoftInputFromWindow(vLivingCommentContent.getWindowToken(), 0);
        } else {
            imm.showSoftInput(vLivingCommentContent, 0);
        }
    }

    /**
     * Returns null when logged out.
     */
    private String getDeviceId() {
        return ConfigManager.isLogined() ? ConfigManager.getUser().getDeviceId() : null;
    }

    /**
     * Needs the views built, since it writes the like label; the stored entity also decides
     * whether NetworkBroadcastReceiver reconnects.
     */
    public void setLiveDetailEntity(LiveDetailEntity entity) {
        mLiveDetailEntity = entity;
        loveNum = mLiveDetailEntity.getLikeNum();
        vLoveNum.setText(CommonUtil.formatNum(mLiveDetailEntity.getLikeNum()));
    }

    /**
     * Must come before the first replay progress update, because mAverageLike is computed once
     * from mReplayTotalLikes and never again.
     */
    public void setReplayDetailEntity(ReplayDetailEntity entity) {
        mReplayDetailEntity = entity;
        mReplayTotalLikes = mReplayDetailEntity.getLikeNum();
    }
    /**
     * 检验是否登陆
     * @return
     */
    private boolean checkLogin(){
        if(!ConfigManager.isLogined()){
            EventBus.getDefault().post("live_login");
            return false;
        }
        return true;
    }
    /**
     * Full screen hides the comment input area; leaving it shows it again.
     */
    public void switchScreenMode(boolean fullScreen) {
        if (fullScreen) {
            vCommentParent.setVisibility(View.GONE);
        } else {
            vCommentParent.setVisibility(View.VISIBLE);
        }
    }

    private long mTrackingTouchTS = 0;
    /**
     * Static, holding the fragment through a WeakReference, so a pending message does not keep the
     * fragment alive; messages that arrive after it is collected are dropped. Each connect success
     * sends a new login, so a reconnect logs in again.
     */
    static class MsgHandler extends Handler {
        private WeakReference<LiveChatFragment> mLiveFragment;

        public MsgHandler(LiveChatFragment fragment) {
            mLiveFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveChatFragment mLiveChatFragment = mLiveFragment.get();
            switch (msg.what) {
                case LiveUIDispatcher.UI_RECEIVE_MSG:
                    if (mLiveChatFragment != null) {
                        mLiveChatFragment.onReceiveMessage(msg);
                    }
                    break;
                case LiveUIDispatcher.UI_CONNECT_SUCCESS:
                        if (mLiveChatFragment != null) {
                            mLiveChatFragment.sendLogin();
                        }
                    break;
            }
        }
    }
    private void registerReceiver(){
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkReceiver = new NetworkBroadcastReceiver();
        getActivity().registerReceiver(mNetworkReceiver, mFilter);
    }
    private void unregisterReceiver(){
        getActivity().unregisterReceiver(mNetworkReceiver);
    }
    /**
     * Inner class, so it reads the fragment's fields. Losing both mobile and WiFi closes the
     * socket; when either is connected, it reconnects only in live mode, with a stored IP and a
     * live status of LIVE_GOING.
     */
    class NetworkBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 没有移动网络或WiFi的设备上对应的NetworkInfo为null
            boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
            boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
            if (!mobConnected && !wifiConnected){
                if (mLiveClient != null){
                    mLiveClient.disconnect();
                }
            } else if (mPlayMode == LiveVideoActivity.PLAY_TYPE_LIVE
                    && !TextUtils.isEmpty(mIP)
                    && mLiveDetailEntity != null
                    && mLiveDetailEntity.getLiving() == LiveDetailEntity.LIVE_GOING) {
                connectChatServer(mIP, mPort);
            }
        }
    }
}
