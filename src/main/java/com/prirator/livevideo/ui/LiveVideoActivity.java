/*
 * Runs one live-stream or replay screen: it reads the play mode, room id, video id and background
 * picture from the launch intent, fetches the matching detail over the API service, then either
 * plays the stream, shows a play button, or shows an intro/end panel. The TXLivePlayer reports
 * events to a listener that drives the loading animation, background visibility, render rotation
 * and the chat fragment's progress. The chat fragment is the single pager page and is called back
 * for playback, screen mode, chat server and login events. Two timers post to a main-thread
 * Handler: one refreshes the live time label every second, the other scrolls the loading images.
 */
package com.prirator.livevideo.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.prirator.livevideo.LiveModule;
import com.prirator.livevideo.R;
import com.prirator.livevideo.base.BaseActivity;
import com.prirator.livevideo.base.LiveConstant;
import com.prirator.livevideo.model.ApiResponse;
import com.prirator.livevideo.model.LiveDetailEntity;
import com.prirator.livevideo.model.LiveShareInfo;
import com.prirator.livevideo.model.ReplayDetailEntity;
import com.prirator.livevideo.net.ImageLoader;
import com.prirator.livevideo.net.LiveApiService;
import com.prirator.livevideo.net.ServiceFactory;
import com.prirator.livevideo.util.CommonUtil;
import com.prirator.livevideo.util.ImageUrlUtil;
import com.prirator.livevideo.widget.LiveIntroLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.fresco.processors.BlurPostprocessor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Several methods are public, and the chat fragment or other callers can drive playback through
 * them; the detail entities must be loaded before startPlay or shareLive can find a URL.
 */
public class LiveVideoActivity extends BaseActivity {

    /**
     * Values for mScreenMode, which the full-screen button toggles between.
     */
    public final static int SCREEN_FULL = 1;
    public final static int SCREEN_NOT_FULL = 2;

    /**
     * Intent extra keys, written by getStartUpIntent and read back in onCreate.
     */
    public final static String PARAM_PLAY_MODE = "PARAM_PLAY_MODE";
    public final static String PARAM_ROOM_ID = "PARAM_ROOM_ID";
    public final static String PARAM_VIDEO_ID = "PARAM_VIDEO_ID";
    public final static String PARAM_BG_PIC = "PARAM_BG_PIC";

    /**
     * Play-mode values compared against the PARAM_PLAY_MODE extra; any other value, including the
     * -1 default, makes getDetail show an unknown-mode toast and load nothing.
     */
    public final static int PLAY_TYPE_LIVE = 5;
    public final static int PLAY_TYPE_REPLAY = 6;

    /**
     * Message code the repeating mTimer task sends so that the live time label is rewritten on the
     * main thread.
     */
    public final static int MSG_UPDATE_DURATION = 0x1000;

    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Kept so that startPlay can reapply them and onNetStatus can skip calls when the rotation has
     * not changed.
     */
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    private int mScreenMode;

    private TXCloudVideoView vPlayerView;
    private TXLivePlayer mLivePlayer = null;

    private ViewPager vLivePager;
    private SimpleDraweeView vLiveBgImg;
    private LiveIntroLayout vLiveIntroLayout;
    private View vTopInfoLayout;
    private ImageView vLiveLogoImg;
    private TextView vLiveTimeTxt;
    private TextView vLivePeopleTxt;
    private TextView vPromptLoadingTxt;
    private ImageView vLiveLoadingImg1;
    private ImageView vLiveLoadingImg2;
    private View vLiveLoadingLayout;

    private ImageView vPlayImg;
    private TextView vWaterMarkTxt;
    private ImageView vFullScreenImg;
    private ImageView vShareImg;
    private ImageView vCloseImg;

    private View vTopTitleLayout;

    private LiveDetailEntity mLiveDetailEntity;
    private ReplayDetailEntity mReplayDetailEntity;
    private String mBigPic;

    /**
     * Player stream type chosen by checkPlayUrl from the URL's scheme and extension and then
     * passed to mLivePlayer.startPlay, so checkPlayUrl must run first.
     */
    private int mPlayType = 0;
    /**
     * Overwritten in onCreate from the intent extra.
     */
    private int mPlayMode = PLAY_TYPE_REPLAY;

    private LiveChatFragment mLiveChatFragment;
    private LivePagerAdapter mLivePagerAdapter;
    /**
     * Created in onCreate and cancelled in onDestroy; setTopTitleInfo schedules the once-a-second
     * time refresh on it for live mode.
     */
    private Timer mTimer;
    private int mRoomId;
    private int mVideoId;
    private boolean isClickShareBtn = false;
    private LiveApiService mLiveApiService;
    /**
     * Non-null only while the loading animation runs; startLoading uses null to decide whether to
     * start it, and stopLoading resets it to null.
     */
    private Timer mLoadingTimer;
    /**
     * While true, startLoading shows the loading prompt in place of the time and audience labels;
     * it becomes false once audience data has been displayed.
     */
    private boolean isShowLoading = true;

    /**
     * Built on the thread that creates the activity, so both timers post here to touch views from
     * the UI thread instead of their own background threads.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_DURATION:
                    // Guards against a tick arriving before the live detail is loaded or after the
                    // views are gone.
                    if (vLiveTimeTxt == null||mLiveDetailEntity==null) {
                        return;
                    }
                    String prompt="";
                    // host app type 1 shows the default texts, any other the mars ones
                    if (LiveModule.getHostAppType()== LiveConstant.AppType.YOHO_BUY){
                        prompt=getString(R.string.live_play);
                    }else{
                        prompt=getString(R.string.live_mars_play);
                    }
                    // The start time is scaled by 1000 in long arithmetic; for example
                    // 1,500,000,000 becomes 1,500,000,000,000, which would overflow an int (max
                    // 2,147,483,647).
                    vLiveTimeTxt.setText(prompt + " "
                            + CommonUtil.formatTime2HM(1000L * mLiveDetailEntity.getLiveStartTime()));
                    break;
            }
        }
    };

    /**
     * Packs the four launch values as extras; onCreate reads them with -1 as the default for the
     * ints.
     */
    public static Intent getStartUpIntent(@Nullable Context me,int playMode,int roomId,int videoId,String bgpic) {
        Intent it = new Intent(me, LiveVideoActivity.class);
        it.putExtra(PARAM_PLAY_MODE,playMode);
        it.putExtra(PARAM_ROOM_ID, roomId);
        it.putExtra(PARAM_VIDEO_ID, videoId);
        it.putExtra(PARAM_BG_PIC, bgpic);
        return it;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_live_video;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON); //该flag会在该window显示时点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //该flag会在该window处于前台时，保证设备屏幕处于点亮状态

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Screen size in pixels sizes the blurred background request and sets the loading
        // animation's travel range.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
        mCurrentRenderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;

        mPlayMode = getIntent().getIntExtra(PARAM_PLAY_MODE, -1);
        mRoomId = getIntent().getIntExtra(PARAM_ROOM_ID, -1);
        mVideoId = getIntent().getIntExtra(PARAM_VIDEO_ID, -1);
        mBigPic = getIntent().getStringExtra(PARAM_BG_PIC);

        mScreenMode = SCREEN_NOT_FULL;

        mTimer = new Timer();

        // Views and the player are set up before initData because the detail callbacks write to
        // views and may call startPlay on mLivePlayer.
        initView();
        initVideoPlayer();
        initData();

        // Paired with the unregister in onDestroy; enables onEventMainThread.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // The chat fragment is created once and is the only page in the pager.
        if (mLiveChatFragment == null) {
            mLiveChatFragment = LiveChatFragment.newInstance(mPlayMode, mRoomId,mVideoId);
        }

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mLiveChatFragment);
        mLivePagerAdapter = new LivePagerAdapter(getSupportFragmentManager(), fragments);
        vLivePager = (ViewPager) findViewById(R.id.live_pager);
        vLivePager.setAdapter(mLivePagerAdapter);

        vFullScreenImg = (ImageView) findViewById(R.id.full_screen_img);
        vShareImg = (ImageView) findViewById(R.id.share_img);
        vCloseImg = (ImageView) findViewById(R.id.close_img);

        vFullScreenImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two modes; the watermark is hidden in full screen and shown
                // again on exit.
                if (mScreenMode == SCREEN_FULL) {
                    switchScreenMode(false);
                    mScreenMode = SCREEN_NOT_FULL;
                    vWaterMarkTxt.setVisibility(View.VISIBLE);
                } else {
                    switchScreenMode(true);
                    mScreenMode = SCREEN_FULL;
                    vWaterMarkTxt.setVisibility(View.GONE);
                }
            }
        });

        vShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLive();
            }
        });

        vCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vTopInfoLayout = findViewById(R.id.top_info_layout);
        vLiveLogoImg = (ImageView) findViewById(R.id.live_logo_img);
        vLiveTimeTxt = (TextView) findViewById(R.id.live_time);
        vLivePeopleTxt = (TextView) findViewById(R.id.live_people);
        vPromptLoadingTxt = (TextView) findViewById(R.id.loading_txt);
        vLiveLoadingImg1 = (ImageView) findViewById(R.id.loading_view1);
        vLiveLoadingImg2 = (ImageView) findViewById(R.id.loading_view2);
        vLiveLoadingLayout = findViewById(R.id.loading_layout);

        vLiveBgImg = (SimpleDraweeView) findViewById(R.id.live_bg_img);
        vPlayImg = (ImageView) findViewById(R.id.play_img);
        vPlayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback of a replay starts from the fragment; the button is hidden right away
                // so it cannot be pressed twice.
                mLiveChatFragment.playVideo();
                vPlayImg.setVisibility(View.GONE);
            }
        });
        vLiveIntroLayout = (LiveIntroLayout) findViewById(R.id.live_intro_layout);
        vWaterMarkTxt = (TextView) findViewById(R.id.watermark_txt);

        vTopTitleLayout = findViewById(R.id.title_layout);
        vLiveIntroLayout.setOnClickListener(new LiveIntroLayout.IOnClickListener() {
            @Override
            public void onCloseClick() {
                finish();
            }

            @Override
            public void onShareClick() {
                shareLive();
            }
        });

        // Shows the blurred background from the launch picture before any detail arrives; skipped
        // when no picture was passed.
        if (!TextUtils.isEmpty(mBigPic)) {
            setLiveBgImg(ImageUrlUtil.getImageUrl(mBigPic, mScreenWidth, mScreenHeight));
        }
        setInitUI();
    }

    /**
     * Builds the player once and binds it to the video view; its listener maps player events to
     * the on-play handlers and adjusts rotation from network stats.
     */
    private void initVideoPlayer() {
        vPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(this);
        }
        mLivePlayer.setPlayerView(vPlayerView);
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                switch(event) {
                    case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                        onPlayBegin();
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                        onPlayProgress(param);
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_END:
                    // A network disconnect is handled the same as a normal end of playback.
                    case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                        onPlayEnd();
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                        onPlayLoading();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {
                // Network stats carry the decoded video size; a zero width or height means no
                // frame size is known yet, so the rotation is left alone.
                int videoWidth = bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH);
                int videoHeight = bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT);

                if (videoWidth == 0 || videoHeight == 0) {
                    return;
                }

                // For example a 1280x720 stream turns the render to landscape and a 720x1280
                // stream to portrait; setRenderRotation is only called when the rotation actually
                // changes.
                if (videoWidth > videoHeight) {
                    //横屏模式
                    if (mCurrentRenderRotation != TXLiveConstants.RENDER_ROTATION_LANDSCAPE) {
                        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_LANDSCAPE;
                        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
                    }
                } else {
                    //竖屏模式
                    if (mCurrentRenderRotation != TXLiveConstants.RENDER_ROTATION_PORTRAIT) {
                        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
                        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
                    }
                }
            }
        });
    }

    /**
     * The API service must exist before getDetail, which issues the first request.
     */
    private void initData() {
        mLiveApiService = ServiceFactory.getInstance().createApi(LiveApiService.class);
        getDetail(mPlayMode);
    }

    /**
     * First frame reached: the loading animation and the blurred placeholder are removed to reveal
     * the video.
     */
    private void onPlayBegin() {
        stopLoading();
        vLiveBgImg.setVisibility(View.GONE);
    }

    /**
     * Forwards position and length from the progress event to the chat fragment, which shows the
     * progress.
     */
    private void onPlayProgress(Bundle bundle) {
        int progress= bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
        int duration= bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);
        mLiveChatFragment.updatePlayProgress(progress,duration);
    }

    /**
     * Only a replay restores the background and play button so it can be started again; a live
     * stream just informs the fragment.
     */
    private void onPlayEnd() {
        mLiveChatFragment.updatePlayEnd();
        if (mPlayMode == PLAY_TYPE_REPLAY) {
            vLiveBgImg.setVisibility(View.VISIBLE);
            vPlayImg.setVisibility(View.VISIBLE);
        }
    }

    private void onPlayLoading(){
        startLoading();
    }

    /**
     * Stores the live detail for later use by startPlay, shareLive and the time label, and shows
     * the watermark only when the entity supplies one.
     */
    private void setLiveVideo(LiveDetailEntity entity) {
        mLiveDetailEntity = entity;

        if (!TextUtils.isEmpty(entity.getWatermark())) {
            vWaterMarkTxt.setVisibility(View.VISIBLE);
            vWaterMarkTxt.setText(entity.getWatermark());
        }
    }

    /**
     * A replay does not autoplay; the play button waits for the user.
     */
    private void setReplayVideo(ReplayDetailEntity entity) {
        mReplayDetailEntity = entity;
        vPlayImg.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the image through Fresco with a blur postprocessor; passing the old controller lets
     * Fresco reuse it instead of building a fresh one.
     */
    private void setLiveBgImg(String url) {
        if (!TextUtils.isEmpty(url)) {
            Postprocessor postprocessor = new BlurPostprocessor(getApplicationContext());
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setPostprocessor(postprocessor)
                    .build();

            PipelineDraweeController controller = (PipelineDraweeController) Fresco
                    .newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(vLiveBgImg.getController())
                    .build();
            vLiveBgImg.setController(controller);
        }
    }


    /**
     * The image URL is checked first so an unloaded detail or empty picture ends with a toast;
     * otherwise the picture is loaded, and the share data is assembled in the callback and posted
     * on EventBus for any subscriber of LiveShareInfo.
     */
    public void shareLive() {
        final LiveShareInfo shareInfo = new LiveShareInfo();
        String imgurl =null;
        if (mPlayMode==PLAY_TYPE_LIVE) {
            imgurl= mLiveDetailEntity!=null?ImageUrlUtil.getImageUrl(mLiveDetailEntity.getPic()):null;
        }else{
            imgurl=mReplayDetailEntity!=null?ImageUrlUtil.getImageUrl(mReplayDetailEntity.getPic()):null;
        }
        if(TextUtils.isEmpty(imgurl)){
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ImageLoader.loadImage(imgurl,new ImageLoader.IOnLoadImageListener() {
            @Override
            public void onComplete(String path, Bitmap bitmap) {
                // Fields are read again at callback time, so the values reflect the detail held
                // when the image finished loading.
                String shareimg=null;
                String url=null;
                String title=null;
                String context=null;
                if (mPlayMode==PLAY_TYPE_LIVE) {
                    if (mLiveDetailEntity!=null) {
                        shareimg=ImageUrlUtil.getImageUrl(mLiveDetailEntity.getPic());
                        url=getShareUrl();
                        title=mLiveDetailEntity.getShareTitle();
                        context=mLiveDetailEntity.getShareContent();
                    }
                }else{
                    if (mReplayDetailEntity!=null) {
                        shareimg=ImageUrlUtil.getImageUrl(mReplayDetailEntity.getPic());
                        url=getShareUrl();
                        title=mReplayDetailEntity.getShareTitle();
                        context=mReplayDetailEntity.getShareContent();
                    }
                }
                shareInfo.setImgurl(shareimg);
                // Path and bitmap come from the loader so a receiver can use either the local file
                // or the decoded image.
                shareInfo.setContext(LiveVideoActivity.this);
                shareInfo.setTitle(title);
                shareInfo.setSubtitle(context);
                shareInfo.setImgLocalPath(path);
                shareInfo.setImgbmp(bitmap);
                shareInfo.setUrl(url);
                EventBus.getDefault().post(shareInfo);
            }
            
            // On image load failure nothing is posted and no message is shown.
            @Override
            public void onFail() {
            }
        });
    }
    
    /**
     * For one host app type the link is built from the module's base share URL with the room id
     * (live) or the encoded replay URL and video id (replay); otherwise the share URL from the
     * loaded entity is used.
     */
    private String getShareUrl(){
        // host app type 2 builds the share link itself, the others take it from the entity
        if (LiveModule.getHostAppType()==LiveConstant.AppType.YOHO_MARS){
            if (mPlayMode==PLAY_TYPE_LIVE) {
                return LiveModule.getShareUrl()+"/default/yohood/live?type=1&&room_id="+mRoomId+"&redirect=true";
            }else{
                // Uri.encode escapes the replay URL so its own ? and & characters stay inside the
                // video_url value instead of splitting the outer query.
                return LiveModule.getShareUrl()+"/default/yohood/live?type=3&video_url="+Uri.encode(mReplayDetailEntity.getUrl())+"&video_id="+mVideoId+"&redirect=true";
            }
        }else{
            if (mPlayMode==PLAY_TYPE_LIVE) {
                return mLiveDetailEntity.getShareUrl();
            }else{
                return mReplayDetailEntity.getShareUrl();
            }
        }
    }

    /**
     * INVISIBLE keeps the top info layout's space in the layout while hiding it; the chat fragment
     * is told so it can adjust its own views.
     */
    private void switchScreenMode(boolean isFullScreen) {
        if (isFullScreen) {
            vFullScreenImg.setImageResource(R.drawable.full_screen_exit);
            vTopInfoLayout.setVisibility(View.INVISIBLE);
        } else {
            vTopInfoLayout.setVisibility(View.VISIBLE);
            vFullScreenImg.setImageResource(R.drawable.full_screen);
        }
        if (mLiveChatFragment != null) {
            mLiveChatFragment.switchScreenMode(isFullScreen);
        }
    }

    /**
     * Chooses the URL by play mode and returns false when no detail is loaded, the URL fails
     * checkPlayUrl, or the player returns a non-zero code; on success the loading animation runs
     * until PLAY_EVT_PLAY_BEGIN reaches onPlayBegin.
     */
    public boolean startPlay() {
        boolean result = false;
        String playUrl = null;
        if (mPlayMode==PLAY_TYPE_LIVE && mLiveDetailEntity != null) {
            playUrl = mLiveDetailEntity.getFlvDownstreamAddress();
        } else if (mPlayMode==PLAY_TYPE_REPLAY && mReplayDetailEntity != null) {
            playUrl = mReplayDetailEntity.getUrl();
        }

        // Also sets mPlayType as a side effect, which the startPlay call below relies on.
        if (!checkPlayUrl(playUrl)) {
            return false;
        }

        // Hardware decoding is turned off and the stored rotation and render mode are applied
        // before each start.
        mLivePlayer.enableHardwareDecode(false);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        int rtmpRet = mLivePlayer.startPlay(playUrl, mPlayType);
        if (rtmpRet != 0) {
            Toast.makeText(getApplicationContext(), R.string.error_video_play, Toast.LENGTH_SHORT).show();
        } else {
            startLoading();
            setTopTitleInfo();
            result = true;
        }

        return result;
    }

    /**
     * The listener is cleared before stopping so no end or loading events reach the activity while
     * the player shuts down.
     */
    public void stopPlay() {
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }

    public void pausePlay() {
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    public void resumePlay() {
        if (mLivePlayer != null) {
            mLivePlayer.resume();
        }
    }

    /**
     * Seeks the player to the given position; nothing happens if there is no player.
     */
    public void seekTo(int progress){
        if (mLivePlayer!=null) {
            mLivePlayer.seek(progress);
        }
    }

    /**
     * Starting state for both modes: only the loading prompt shows until setTopTitleInfo or
     * setLiveTimeAndLivePeople reveal the labels; the logo depends on the host app type.
     */
    private void setInitUI() {
        if (mPlayMode == PLAY_TYPE_REPLAY) {
            vWaterMarkTxt.setVisibility(View.GONE);
            vPromptLoadingTxt.setVisibility(View.VISIBLE);
            vLivePeopleTxt.setVisibility(View.GONE);
            vLiveTimeTxt.setVisibility(View.GONE);
            vPlayImg.setVisibility(View.GONE);
        } else {
            vWaterMarkTxt.setVisibility(View.GONE);
            vPromptLoadingTxt.setVisibility(View.VISIBLE);
            vLivePeopleTxt.setVisibility(View.GONE);
            vLiveTimeTxt.setVisibility(View.GONE);
            vPlayImg.setVisibility(View.GONE);
        }
        if (LiveModule.getHostAppType()==LiveConstant.AppType.YOHO_BUY){
            vLiveLogoImg.setImageResource(R.drawable.live_logo);
        }else{
            vLiveLogoImg.setImageResource(R.drawable.live_mars_logo);
        }
    }

    /**
     * Used when the live has not started or has finished: playback views, pager, title and
     * watermark are hidden and the intro panel shows the entity's details over the background.
     */
    public void showLiveIntroLayout(LiveDetailEntity entity) {
        stopLoading();

        vLiveIntroLayout.setVisibility(View.VISIBLE);
        vLiveBgImg.setVisibility(View.VISIBLE);
        vPlayImg.setVisibility(View.GONE);
        vLivePager.setVisibility(View.GONE);
        vTopTitleLayout.setVisibility(View.GONE);
        vWaterMarkTxt.setVisibility(View.GONE);

        vLiveIntroLayout.setLiveDetail(entity);
    }

    /**
     * Same panel, filled with end-of-live figures plus the stored live detail, which is still null
     * if the detail request has not completed.
     */
    public void showLiveIntroLayout(int audienceNums,String videoLen,String likeNums) {
        stopLoading();
        vLiveIntroLayout.setVisibility(View.VISIBLE);
        vLiveBgImg.setVisibility(View.VISIBLE);
        vPlayImg.setVisibility(View.GONE);
        vLivePager.setVisibility(View.GONE);
        vTopTitleLayout.setVisibility(View.GONE);
        vWaterMarkTxt.setVisibility(View.GONE);
        vLiveIntroLayout.setLiveEnd(audienceNums,videoLen,likeNums,mLiveDetailEntity);
    }

    /**
     * Called after a successful start: replay shows a fixed look-back label and the audience
     * count, live starts the once-a-second time refresh and fills the audience count and start
     * time.
     */
    private void setTopTitleInfo() {
        if (mPlayMode == PLAY_TYPE_REPLAY) {
            vPromptLoadingTxt.setVisibility(View.GONE);
            vLiveTimeTxt.setVisibility(View.VISIBLE);
            vLivePeopleTxt.setVisibility(View.VISIBLE);
            if (LiveModule.getHostAppType()==LiveConstant.AppType.YOHO_BUY){
                vLiveTimeTxt.setText(R.string.live_look_back);
            }else{
                vLiveTimeTxt.setText(R.string.live_mars_look_back);
            }

            if (mReplayDetailEntity != null) {
                // With audience data shown, later buffering keeps the labels visible instead of
                // the loading prompt.
                isShowLoading=false;
                vLivePeopleTxt.setText(String.format(getString(R.string.live_looking), mReplayDetailEntity.getAudienceNum()));
            }
        } else {
            vPromptLoadingTxt.setVisibility(View.GONE);
            vLiveTimeTxt.setVisibility(View.VISIBLE);
            vLivePeopleTxt.setVisibility(View.VISIBLE);

            // The first tick fires after one second and then every second; each tick goes through
            // mHandler so the label is set on the UI thread.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_UPDATE_DURATION);
                }
            }, 1000, 1000);

            if (mLiveDetailEntity!=null){
                vLivePeopleTxt.setText(String.format(getString(R.string.live_people), mLiveDetailEntity.getAudienceNum()));
                vLiveTimeTxt.setText(getString(R.string.live_play)+" "+ CommonUtil.formatTime2HM(1000L * mLiveDetailEntity.getLiveStartTime()));
            }
        }
    }

    /**
     * Shows the labels and the given watch count, and clears isShowLoading so later buffering
     * keeps them visible.
     */
    public void setLiveTimeAndLivePeople(String playTime,int watchTimes){
        isShowLoading=false;
        vPromptLoadingTxt.setVisibility(View.GONE);
        if (vLiveTimeTxt.getVisibility()==View.GONE) {
            vLiveTimeTxt.setVisibility(View.VISIBLE);
        }
        vLiveTimeTxt.setVisibility(View.VISIBLE);
        vLivePeopleTxt.setVisibility(View.VISIBLE);

        vLivePeopleTxt.setText(String.format(getString(R.string.live_people), watchTimes));

    }

    /**
     * Label visibility follows isShowLoading; the scrolling animation is started only when none is
     * running, so repeated loading events do not stack timers.
     */
    public void startLoading(){
        if (isShowLoading) {
            vPromptLoadingTxt.setVisibility(View.VISIBLE);
            vLiveTimeTxt.setVisibility(View.GONE);
            vLivePeopleTxt.setVisibility(View.GONE);
        } else {
            vLiveTimeTxt.setVisibility(View.VISIBLE);
            vLivePeopleTxt.setVisibility(View.VISIBLE);
        }
        vLiveLoadingLayout.setVisibility(View.VISIBLE);
        if (mLoadingTimer==null) {
            // Image 1 starts at the left edge and image 2 one pixel past the right edge, one
            // screen width apart.
            vLiveLoadingImg1.setX(0f);
            vLiveLoadingImg2.setX(1f*mScreenWidth+1f);
            mLoadingTimer=new Timer();
            TimerTask task=new TimerTask() {
                @Override
                public void run() {
                    // The timer thread cannot touch views, so each step is posted to mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every 30 ms each image moves 1 px left; past -(width+1) it jumps
                            // back to width+1. With a 1080 px screen an image goes from 1081 down
                            // to -1080, the next step would give -1081, so it resets to 1081; one
                            // full pass takes 2162 steps, about 65 seconds.
                            float x2=vLiveLoadingImg2.getX()-1;
                            if (x2>-1f*mScreenWidth-1) {
                                vLiveLoadingImg2.setX(x2);
                            }else {
                                vLiveLoadingImg2.setX(1f*mScreenWidth+1f);
                            }
                            float x1=vLiveLoadingImg1.getX()-1;
                            if (x1>-1f*mScreenWidth-1) {
                                vLiveLoadingImg1.setX(x1);
                            }else {
                                vLiveLoadingImg1.setX(1f*mScreenWidth+1f);
                            }
                        }
                    });
                }
            };
            mLoadingTimer.schedule(task,30,30);
        }
    }

    /**
     * Cancels and drops the timer so the next startLoading rebuilds it and resets the image
     * positions; safe to call when no animation runs.
     */
    public void stopLoading(){
        if (mLoadingTimer!=null) {
            mLoadingTimer.cancel();
            mLoadingTimer.purge();
            mLoadingTimer=null;
        }
        vLiveLoadingLayout.setVisibility(View.GONE);
    }

    public LiveApiService getLiveApiService(){
        return mLiveApiService;
    }

    /**
     * Takes the first host from the response and splits it on ':'; for example "chat:4000" yields
     * host "chat" and port 4000. Entries without exactly one colon, an empty list or a null body
     * connect nothing, and failures are ignored.
     */
    private void getDanmukuHost() {
        Call<ApiResponse<List<String>>> call = mLiveApiService.getHosts();
        call.enqueue(new Callback<ApiResponse<List<String>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<String>>> call, Response<ApiResponse<List<String>>> response) {
                ApiResponse<List<String>> result = response.body();

                if (result != null && result.getData() != null) {
                    List<String> listHosts = result.getData();
                    if (listHosts != null && listHosts.size() > 0) {
                        String chatHost = listHosts.get(0);
                        // host entries come as "host:port"
                        String[] hosts = chatHost.split(":");
                        if (hosts != null && hosts.length == 2) {
                            String danmukuHost = hosts[0];
                            String danmukuPort = hosts[1];
                            mLiveChatFragment.connectChatServer(danmukuHost, Integer.valueOf(danmukuPort));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<String>>> call, Throwable t) {

            }
        });
    }

    /**
     * Live mode fetches by room id and may start playback and chat; replay mode fetches by video
     * id and only prepares the play button and fragment. Failed or empty responses leave the
     * screen in its initial loading state.
     */
    private void getDetail(int playMode) {
        if (playMode == PLAY_TYPE_LIVE) {
            Call<ApiResponse<LiveDetailEntity>> call = mLiveApiService.getLiveDetail(mRoomId + "");
            call.enqueue(new Callback<ApiResponse<LiveDetailEntity>>() {
                @Override
                public void onResponse(Call<ApiResponse<LiveDetailEntity>> call, Response<ApiResponse<LiveDetailEntity>> response) {
                    if (response.isSuccessful() && response.body().getData() != null) {
                        LiveDetailEntity entity = response.body().getData();
                        setLiveVideo(entity);
                        mLiveChatFragment.setLiveDetailEntity(entity);

                        // living state 0 and 2 show the intro instead of playing, 1 is live now
                        if (entity.getLiving() == LiveDetailEntity.LIVE_NOT_START || entity.getLiving() == LiveDetailEntity.LIVE_FINISH){
                            showLiveIntroLayout(entity);
                        }else{
                            // Any living value other than not-started and finished starts
                            // playback, but only the going state switches the fragment to live
                            // play and connects the chat server.
                            startPlay();
                            if (entity.getLiving() == LiveDetailEntity.LIVE_GOING){
                                mLiveChatFragment.setLivingPlay();
                                getDanmukuHost();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<LiveDetailEntity>> call, Throwable t) {

                }
            });
        } else if (playMode == PLAY_TYPE_REPLAY) {
            Call<ApiResponse<ReplayDetailEntity>> call = mLiveApiService.getReplayDetail(mVideoId + "");
            call.enqueue(new Callback<ApiResponse<ReplayDetailEntity>>() {
                @Override
                public void onResponse(Call<ApiResponse<ReplayDetailEntity>> call, Response<ApiResponse<ReplayDetailEntity>> response) {
                    if (response.isSuccessful() && response.body().getData() != null) {

                        ReplayDetailEntity entity = response.body().getData();
                        setReplayVideo(entity);
                        mLiveChatFragment.setReplayDetailEntity(entity);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<ReplayDetailEntity>> call, Throwable t) {

                }
            });
        } else {
            Toast.makeText(this, "unknown play mode", Toast.LENGTH_SHORT).show();
        }
    }

    
    /**
     * Rejects empty URLs and schemes other than http, https and rtmp, then picks mPlayType by
     * mode. Live: rtmp gives RTMP, http(s) with .flv gives FLV, anything else is refused. Replay:
     * rtmp is refused, then .flv, .m3u8 and .mp4 are tested in that order, so a URL containing
     * both .flv and .m3u8 plays as FLV; only the .mp4 test ignores case. Each rejection shows its
     * own toast.
     */
    private boolean checkPlayUrl(String playUrl) {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            Toast.makeText(getApplicationContext(), R.string.invalid_play_url, Toast.LENGTH_SHORT).show();

            return false;
        }
        
        boolean building=false;
        switch (mPlayMode) {
            case PLAY_TYPE_LIVE:
                if (playUrl.startsWith("rtmp://")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
                } else {
                    Toast.makeText(getApplicationContext(), R.string.invalid_live_play_url, Toast.LENGTH_SHORT).show();
                    return false;
                }
                building=true;
                break;
            case PLAY_TYPE_REPLAY:
                if (!playUrl.startsWith("http://") && !playUrl.startsWith("https://")) {
                    Toast.makeText(getApplicationContext(), R.string.invalid_video_play_url, Toast.LENGTH_SHORT).show();
                    return false;
                } else if (playUrl.contains(".flv")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                } else if (playUrl.contains(".m3u8")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                } else if (playUrl.toLowerCase().contains(".mp4")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                } else {
                    Toast.makeText(getApplicationContext(), R.string.invalid_video_play_url, Toast.LENGTH_SHORT).show();
                    return false;
                }
                building=true;
                break;
        }
        
        // Reached without building set only when the play mode is neither live nor replay.
        if (building) {
            return true;
        }else{
            Toast.makeText(getApplicationContext(), R.string.invalid_play_url, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the player and both timers before the view is released, so neither timer can post
        // to views that are being torn down.
        if (mLivePlayer!=null) {
            mLivePlayer.stopPlay(true);
        }
        mTimer.cancel();
        stopLoading();

        if(vPlayerView != null) {
            vPlayerView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The transition is set right after finishing so the close animation is used for leaving
        // this screen.
        super.finish();
        overridePendingTransition(R.anim.activity_close, R.anim.activity_close);
    }

    /**
     * Taking Object makes EventBus deliver every posted event here on the main thread, including
     * the LiveShareInfo this screen posts; only the login-success string is acted on and is passed
     * to the chat fragment.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof String){
            String ev=(String)event;
            if (TextUtils.equals(ev, "live_login_success")&&mLiveChatFragment!=null) {
                mLiveChatFragment.onLoginSuccess();
            }
        }
    }

}
