/*
 * Shows one comment in detail, with the users who approved it, a paged list of replies and an
 * input box for posting a new reply. Loading runs as a chain of presenter callbacks: onCreate asks
 * for the comment info, and setCommentDetail, setApproveList and setCommentData each receive the
 * previous result, with the first two starting the next request before handling their own. Tapping
 * a reply's author opens that user's page. Tapping a reply's text opens a bottom popup to copy it,
 * reply to its author or delete it. Posting disables send until setCreateResult reloads the
 * current page. On destroy, the reply count and favourite state are published on RxBus so a list
 * screen can update its row.
 */
package com.telvorix.mars.ui.view.business.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CommentApproveListEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.comment.storecomment.CommentEntity;
import com.telvorix.mars.data.model.comment.storecomment.CommentRspEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.internal.Utils;
import com.telvorix.mars.utils.ButtonUtils;
import com.telvorix.mars.utils.LengthFilter;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.TextCountUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements CommentContract.CommentView {

    public static final String COMMENT_TAG = "comment_id";
    public static final String SHOW_KEYBOARD = "show_keyboard";
    public static final String POSITION_TAG = "position";
    private static final String EMPTY_STRING = "";
    /**
     * Pages are numbered from 1, and page 1 is the only one whose load replaces the adapter's
     * items instead of appending to them.
     */
    private static final int FIRST_PAGE_COUNT = 1;


    private static final int ZERO = 0;


    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.my_base_list)
    PullToRefreshRecyclerView mRecyclerView;
    @InjectView(R.id.comment_content)
    EditText mCommentContent;
    @InjectView(R.id.text_count)
    TextView mTextCount;
    @InjectView(R.id.gray_layer)
    View mGrayLayer;
    @InjectView(R.id.send)
    Button mSend;
    private CommentAdapter mAdapter;
    private CommentContract.Presenter mPresenter;
    private String mCommentId;
    private String mUId;

    //存储的数据页
    private CommentRspEntity mCommentRspEntity;

    private PopupWindow mWindow;
    private RelativeLayout mCopy;
    private RelativeLayout mDelete;
    private RelativeLayout mReply;


    //回寻的UId 和UName
    private String mToUId = EMPTY_STRING;
    /**
     * Author id and name of the reply last tapped; they become the send target in mToUId only when
     * the popup's Reply entry is chosen.
     */
    private String mBackTouId = EMPTY_STRING;
    private String mBackToUName = EMPTY_STRING;


    //存储的commentId和内容
    private String mStoreCommentId = EMPTY_STRING;
    /**
     * Text and id of the reply last tapped. The copy and delete actions use them, and send passes
     * the id on to createComment.
     */
    private String mStoreCommentContent = EMPTY_STRING;
    /**
     * Adapter position of the reply last tapped, which setDeleteResult removes once the presenter
     * reports the delete.
     */
    private int mPosition = ZERO;
    //下拉加载的页
    private int mPage = FIRST_PAGE_COUNT;
    //是否最后一页
    private int mIsLast;

    /**
     * Read from the intent. It also becomes the isLoad flag of the first list request, which
     * decides how setCommentData treats that first page.
     */
    private boolean mShowKeyboard = false;

    private CommentInfoEntity mCommentInfoEntity;

    // 发送给刷新评论列表关注的返回
    public static final String SEND_TYPE_ISFAV = "SEND_TYPE_ISFAV";

    public static final String SEND_FAV_NUM = "send_fav_num";

    public static final String SEND_TYPE_POSITION = "type_position";
    public static final String SEND_TYPE_COUNT = "type_count";


    // 评论详情关闭后通知评论列表刷新时传递的string
    public static final String SEND_TYPE_STRING = "type_comment";
    /**
     * List position supplied by the caller, with -1 when absent. It is sent back unchanged in the
     * onDestroy bundle so the receiver knows which row to update.
     */
    private int mCommentPosition;
    /**
     * Value stored under SEND_TYPE_STRING in the onDestroy bundle, by which RxBus receivers can
     * recognise this event.
     */
    public static final String SEND_TYPE = "1002";

    // 剪贴板内容的标签
    private static final String CLIPBOARD_TEXT = "text";


    /**
     * At this many counted characters or more, the counter below the input becomes visible.
     */
    private static final int MAX_TEXT_HINT_COUNT = 140;


    /**
     * Builds the launch intent. The extras are read back in initWidgets under the same three keys.
     */
    public static Intent getInstance(@Nullable Context mContext, @Nullable String commentId,
                                     @Nullable int position, boolean showKeyboard) {
        Intent mStartIntent = new Intent(mContext, CommentActivity.class);
        mStartIntent.putExtra(COMMENT_TAG, commentId);
        mStartIntent.putExtra(POSITION_TAG, position);
        mStartIntent.putExtra(SHOW_KEYBOARD, showKeyboard);
        return mStartIntent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_comment);
        ButterKnife.inject(this);

        // The order matters: initWidgets reads mCommentId, which initData hands to the adapter,
        // and initData creates mAdapter and mPresenter, which initRecycler and the request below
        // need.
        initWidgets();
        initData();
        initRecycler();
        initPopWindow();
        UmengAgent.MobclickAgentEvent(this, "MRS_CM_DETAIL_ENTRY");
        mPresenter.getCommentInfo(mCommentId);
    }

    @Override
    public void setContent(CommentRspEntity commentRspEntity) {

    }

    /**
     * The approve-list request for page "1" of size "10" goes out before the null check, so a null
     * detail still continues the loading chain. A non-null detail is cached for the fav figures
     * sent in onDestroy.
     */
    @Override
    public void setCommentDetail(CommentInfoEntity entity) {
        mPresenter.getApproveList(mCommentId, "1", "10");
        if (entity != null) {
            mCommentInfoEntity = entity;
            List<CommentInfoEntity> list = new ArrayList<>();
            list.add(entity);
            mAdapter.setCommentListEntity(list);
        }
    }

    @Override
    public void setApproveList(CommentApproveListEntity entity) {
        // Starts loading replies at mPage, 20 per page. When the activity was opened with the
        // keyboard, isLoad is true, so setCommentData treats this page as a plain load.
        mPresenter.getStoreCommentList(mCommentId, mPage, 20,mShowKeyboard);
        if (entity != null) {
            // An empty or missing approver list returns early and leaves the adapter's approver
            // row as it was.
            if (entity.getList() == null || entity.getList().size() == 0) return;
            mAdapter.setApproveUser(entity.getList());
        }
    }

    private void initRecycler() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Only pull-from-end is enabled, so onPullDownToRefresh is never used and paging happens
        // by pulling up at the bottom.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // mIsLast equal to 1 marks the last page. Otherwise the next page is requested and
                // appended (isLoad true). onRefreshComplete runs in both cases so the indicator
                // stops even when there is nothing more.
                if (mIsLast != 1) {
                    mPage++;
                    mPresenter.getStoreCommentList(mCommentId, mPage, 20, true);
                }
                mRecyclerView.onRefreshComplete();
            }
        });
    }

    @Override
    public void setPresenter(CommentContract.Presenter presenter) {

    }

    /**
     * The adapter gets mCommentId, which is already set because initWidgets ran first.
     */
    private void initData() {
        mAdapter = new CommentAdapter(this, this, mCommentId);
        mPresenter = new CommentPresenter(this);
        mCommentContent.setFilters(new InputFilter[]{
                new LengthFilter(300, this)});
        // Tapping reply on a list item focuses the input, raises the keyboard and scrolls to the
        // last item.
        mAdapter.setCommentReplyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentContent.requestFocus();
                MarsSystemUtil.showKeyboard(mCommentContent);
                // Scrolls to the last index to reach the end of the list.
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        });
        mAdapter.setShowTopDivide(false);
        mAdapter.setShowMoreReply(false);
        mAdapter.setShowCommentBg(false);
    }

    /**
     * Send starts unclickable because the input starts empty; the text watcher below switches it
     * on.
     */
    private void initWidgets() {
        mTitle.setText(getString(R.string.store_comment));
        mSend.setClickable(false);
        mCommentId = getIntent().getStringExtra(COMMENT_TAG);
        mShowKeyboard = getIntent().getBooleanExtra(SHOW_KEYBOARD,false);
        mCommentPosition = getIntent().getIntExtra(POSITION_TAG, -1);

        mUId = UserInfoUtil.getuId(this);

        mCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three cases by counted length. 0 makes send unclickable and grey and hides the
                // counter. From 1 to 139, send is enabled and the counter stays hidden. At 140 or
                // more, send is enabled and the counter is shown, so 150 characters displays 150
                // through comment_text_count.
                int mCount = TextCountUtil.getLength(s.toString());
                if (mCount == ZERO) {
                    //不可点击
                    mSend.setClickable(false);
                    mSend.setBackgroundColor(ContextCompat.getColor(CommentActivity.this, R.color.secondary_unselected));
                    //字数隐藏
                    mTextCount.setVisibility(View.INVISIBLE);

                } else if (mCount > ZERO && mCount < MAX_TEXT_HINT_COUNT) {
                    //可点击
                    mSend.setClickable(true);
                    mSend.setBackgroundColor(ContextCompat.getColor(CommentActivity.this, R.color.secondary_selected_color));
                    //字数隐藏
                    mTextCount.setVisibility(View.INVISIBLE);
                } else {
                    //可点击
                    mSend.setClickable(true);
                    mSend.setBackgroundColor(ContextCompat.getColor(CommentActivity.this, R.color.secondary_selected_color));
                    //字数显示
                    mTextCount.setVisibility(View.VISIBLE);
                    mTextCount.setText(getString(R.string.comment_text_count, mCount));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focus goes to the input only when asked for. Otherwise the keyboard is hidden and focus
        // moves to the list.
        if(mShowKeyboard){
            mCommentContent.requestFocus();
        }else{
            MarsSystemUtil.hideKeyboard(mCommentContent);
            mRecyclerView.requestFocus();
        }


    }


    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            showLoadDialog();
        } else {
            dismissLoadDialog();
        }
    }

    @OnClick({R.id.action_back, R.id.send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.send:
                // isFastDoubleClick drops rapid repeat taps. Send then stays unclickable until
                // setCreateResult re-enables it, which blocks a second post while one is in
                // flight.
                if (!ButtonUtils.isFastDoubleClick(R.id.send)) {
                    mSend.setClickable(false);
                    mPresenter.createComment(mStoreCommentId, mCommentContent.getText().toString(), mCommentId, mToUId);
                    mCommentContent.setHint(getString(R.string.say_something));
                    // Clearing the target makes the next post a plain reply unless Reply is picked
                    // again. mStoreCommentId is not cleared and keeps the last tapped reply's id.
                    mToUId = EMPTY_STRING;
                }
                break;
        }
    }

    @Override
    public void setCommentData(CommentRspEntity entity, boolean isLoad) {
        // A null list on page 1 shows an empty list and keeps the previous mCommentRspEntity. Any
        // other response is stored after it is shown.
        mIsLast = entity.getLast();
        if(entity.getList() == null  && mPage == 1){
            List<CommentEntity> list = new ArrayList<>();
            mAdapter.setItems(list,true);
        }else{
            // A plain load (paging, or first open with the keyboard) sets the items, replacing
            // them only on page 1.
            if (isLoad) {
                mAdapter.setItems(entity.getList(), mPage == 1);
            } else {
                // After a post or a first open without the keyboard, the list from the previous
                // response is first passed to refreshItems, then the new page is set, and the
                // input is cleared.
                if (mCommentRspEntity != null) {
                    mAdapter.refreshItems(mCommentRspEntity.getList());
                    mAdapter.setItems(entity.getList(), mPage == 1);
                    mCommentContent.setText("");
                } else {
                    mAdapter.setItems(entity.getList(), mPage == 1);
                    mCommentContent.setText("");
                }
            }
            mCommentRspEntity = entity;
        }

        // For example, opening without the keyboard sends isLoad false, so the first page hides
        // the keyboard and smooth-scrolls to the end. Opening with it shows the keyboard and jumps
        // to the last item.
        if (isLoad) {
            if (mPage == FIRST_PAGE_COUNT) {
                MarsSystemUtil.showKeyboard(mCommentContent);
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        } else {
            if (mAdapter.getItemCount() != 0) {
                MarsSystemUtil.hideKeyboard(mCommentContent);
                mRecyclerView.getRefreshableView().smoothScrollToPosition(mAdapter.getItemCount());
            }
        }

    }

    @Override
    public void setCreateResult(Object o) {
        // Re-enables send and reloads the current page with isLoad false, so setCommentData clears
        // the input and scrolls to the new reply.
        mSend.setClickable(true);
        mPresenter.getStoreCommentList(mCommentId, mPage, 20,false);

    }

    /**
     * Records the tapped reply's author, id, text and position for later popup actions. Type 1
     * opens the author's page, type 2 opens the popup, and any other type only stores the values.
     * The keyboard is hidden in every case.
     */
    @Override
    public void setToUIdType(String toUId, String toUName, String mStoreCommentId, String mStoreCommentContent, int position, int type) {
        mBackTouId = toUId;
        mBackToUName = toUName;
        this.mStoreCommentId = mStoreCommentId;
        this.mStoreCommentContent = mStoreCommentContent;
        mPosition = position;
        switch (type) {
            case TYPE_NAME:
                Intent intent = PersonalPageActivity.getInstance(this, toUId);
                startActivity(intent);
                break;
            case TYPE_CONTENT:
                showPopupWindow();
                break;
        }
        MarsSystemUtil.hideKeyboard(mCommentContent);
    }

    @Override
    public void setDeleteResult(Object o) {
        // Removes the row at the position stored by the last setToUIdType, which is the reply
        // chosen for deletion.
        mAdapter.deleteItem(mPosition);
    }

    public static final int TYPE_NAME = 1;
    public static final int TYPE_CONTENT = 2;

    /**
     * Builds the copy/reply/delete popup once, at a fifth of the screen height from
     * Utils.getHeight. showPopupWindow decides which entries show each time it opens.
     */
    private void initPopWindow() {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popwindow_intellligence, null);
        mCopy = (RelativeLayout) view.findViewById(R.id.rel_pop_intelligence_copy);
        mDelete = (RelativeLayout) view.findViewById(R.id.rel_pop_intelligence_delete);
        mReply = (RelativeLayout) view.findViewById(R.id.rel_pop_intelligence_reply);
        TextView mTextReply = (TextView) view.findViewById(R.id.rel_pop_reply_text);
        mTextReply.setText(getString(R.string.call_back));
        mReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only here does the stored author become the send target; the hint changes to
                // call_back followed by the author's name.
                mToUId = mBackTouId;
                mCommentContent.requestFocus();
                mCommentContent.setHint(getString(R.string.call_back) + mBackToUName);
                mWindow.dismiss();
            }
        });

        mCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // Copies the last tapped reply's text as plain text under the label "text".
                ClipData myClip = ClipData.newPlainText(CLIPBOARD_TEXT, mStoreCommentContent);


                mClipboardManager.setPrimaryClip(myClip);
                showLongToast(R.string.comment_toast_hint);
                mWindow.dismiss();
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete first asks for confirmation. The popup is dismissed at once, but the
                // stored reply id remains for the positive button, which asks the presenter to
                // delete it on behalf of the current user.
                AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
                dialog.setTitle(getString(R.string.delete_comments));
                dialog.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPresenter.deleteComment(mUId, mStoreCommentId);
                    }
                });
                dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
                mWindow.dismiss();

            }
        });
        mWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, Utils.getHeight(this) / 5);
        mWindow.setFocusable(true);
        // 设置允许在外点击消失
        mWindow.setOutsideTouchable(true);
        // 这个是为了点击"返回Back"也能使其消失，并且并不会影响你的背景
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        // Hides the gray layer that showPopupWindow shows, so any way of dismissing the popup
        // removes the dimming.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mGrayLayer.setVisibility(View.GONE);

            }
        });

    }

    private void showPopupWindow() {
        mGrayLayer.setVisibility(View.VISIBLE);
        // A reply written by the current user offers Delete but not Reply; anyone else's offers
        // Reply but not Delete. Copy is always shown.
        if (mBackTouId.equals(mUId)) {
            mDelete.setVisibility(View.VISIBLE);
            mReply.setVisibility(View.GONE);
        } else {
            mDelete.setVisibility(View.GONE);
            mReply.setVisibility(View.VISIBLE);

        }
        mWindow.setAnimationStyle(R.style.CommentAnimation);
        mWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
    }


    @Override
    protected void onDestroy() {
        // The popup is dismissed first so its window does not outlive the activity.
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
        super.onDestroy();

        // The bundle carries the list position, the adapter's reply count and, only if the detail
        // was loaded, the fav count and fav state, so the list screen can update that row.
        Bundle bundle = new Bundle();
        bundle.putString(SEND_TYPE_STRING, SEND_TYPE);
        bundle.putInt(SEND_TYPE_POSITION, mCommentPosition);
        bundle.putInt(SEND_TYPE_COUNT, mAdapter.getReplyNum());

        if (mCommentInfoEntity != null) {
            bundle.putInt(SEND_FAV_NUM, mCommentInfoEntity.getFavNum());
            bundle.putInt(SEND_TYPE_ISFAV, mCommentInfoEntity.getCommentIsFav());
        }
        if(mAdapter != null){
            mAdapter.onDestory();
        }
        RxBus.INSTANCE.send(bundle);
    }


    /**
     * Updates the cached detail so onDestroy reports the new count. This does nothing before the
     * detail has loaded.
     */
    public void setFavNum(int favNum) {
        if (mCommentInfoEntity != null) {
            mCommentInfoEntity.setFavNum(favNum);
        }
    }

    /**
     * Same as setFavNum, for the fav state reported in onDestroy.
     */
    public void setIsFav(int isFav) {
        if (mCommentInfoEntity != null) {
            mCommentInfoEntity.setCommentIsFav(isFav);
        }
    }

    /**
     * Forwards to the adapter's approver row. This does nothing before initData has created the
     * adapter.
     */
    public void addFavUser(UserInfoEntity user) {
        if (mAdapter != null) {
            mAdapter.addFavUser(user);
        }
    }

    /**
     * Removes the user with this uid from the adapter's approver row. This does nothing before
     * initData has created the adapter.
     */
    public void removeFavUser(String uid) {
        if (mAdapter != null) {
            mAdapter.removeFavUser(uid);
        }
    }
}
