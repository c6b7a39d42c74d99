/*
 * Shows one special: its detail header, a paged comment list in a pull-to-refresh RecyclerView,
 * favourite and share actions, and, for topic type "4", a button to add a recommendation. It is
 * the view side of SpecialDetailContract. onCreate builds SpecialDetailPresenter, which passes
 * itself back through setPresenter, and every onResume requests the detail. setContent then
 * restarts comments at page 1, and the replies arrive in setComments. Paging shares mPage,
 * mLoadingMore and mIsLast: pull-down resets to page 1, pull-up advances unless the last page was
 * reached, and showError rolls back a failed pull-up. Follow and unfollow go through the presenter
 * and come back through the two result callbacks.
 */
package com.telvorix.mars.ui.view.business.special;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.special.SpecialDetailEntity;
import com.telvorix.mars.data.model.special.SpecialStoreEntity;
import com.telvorix.mars.data.model.topic.TopicInfoEntity;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.post.CreateCommentActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.ShareUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.fresco.FrescoUtils;

import java.io.File;
import java.util.Iterator;

public class SpecialDetailActivity extends BaseActivity implements SpecialDetailContract.SpecialView {

    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.my_special_list)
    PullToRefreshRecyclerView mList;
    @InjectView(R.id.nothing)
    LinearLayout mNothing;
    @InjectView(R.id.love_special)
    ImageView mIsFav;
    /**
     * Extra key for a bare special id. It is private, so only the id factory below sets it.
     */
    private static final String ID_TAG = "special_id";
    public static final String DATA_TAG = "special";
    private SpecialDetailEntity mSpecialDetailEntity;
    private SpecialDetailContract.Presenter mPresenter;
    /**
     * One-based comment page number. Every comments request asks for pages of 20.
     */
    private int mPage = 1;
    /**
     * True only between a pull-up request and either its reply or its error.
     */
    private boolean mLoadingMore;
    private String mSpecialId;
    private SpecialDetailAdapter mAdapter;
    /**
     * Set from each comment reply. A value of 1 means no further page exists, so pull-up stops
     * requesting.
     */
    private int mIsLast;
    private String uId;
    private static final int REQUEST_CODE_LOGIN = 1000;

    /**
     * Non-null only when the screen was started with the entity factory. Its title is shown at
     * once and is not overwritten in setContent.
     */
    private TopicInfoEntity mTopicInfoEntity;

    public static Intent getStartUpIntent(@Nullable Context mContext, @Nullable String SpecialId) {
        Intent intent = new Intent(mContext, SpecialDetailActivity.class);
        intent.putExtra(ID_TAG, SpecialId);
        return intent;
    }

    /**
     * initViews reads this extra back with getSerializable and takes the special id from it.
     */
    public static Intent getStartUpIntent(@Nullable Context mContext, @Nullable TopicInfoEntity item) {
        Intent intent = new Intent(mContext, SpecialDetailActivity.class);
        intent.putExtra(DATA_TAG, item);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_detail);
        // Must follow setContentView, because the views have to exist before they can be injected.
        ButterKnife.inject(this);
        // the presenter hands itself back through setPresenter
        new SpecialDetailPresenter(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the detail on every resume, including the first start. Each load then resets
        // comments to page 1 through setContent.
        mPresenter.getSpecialDetailData(mSpecialId);
    }

    private void initViews() {
        uId = UserInfoUtil.getuId(this);
        // getExtras must be non-null, which holds when the screen is started through either
        // factory. With the id factory, this lookup is null and the else branch reads the id.
        mTopicInfoEntity = (TopicInfoEntity) getIntent().getExtras().getSerializable(DATA_TAG);
        mAdapter = new SpecialDetailAdapter(this);
        if (mTopicInfoEntity != null) {
            mSpecialId = mTopicInfoEntity.getId();
            mTitle.setText(mTopicInfoEntity.getTitle());
        } else {
            mSpecialId = getIntent().getStringExtra(ID_TAG);
        }
        //友盟统计，进入专题详情页面
        UmengAgent.MobclickAgentEvent(this, "MRS_TOPIC_DETAIL", "2", new Object[] {"TOPIC_ID", mSpecialId});
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(linearLayoutManager);
        mList.setAdapter(mAdapter);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // mLoadingMore stays false here, so a failed refresh does not roll the page back
                // below 1.
                mPage = 1;
                mPresenter.getComments("", mSpecialId, mPage, 20);
                // The refresh indicator is stopped immediately, not when the data arrives.
                mList.onRefreshComplete();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // load the next page unless the last one was reached
                if (mIsLast != 1) {
                    mPage ++;
                    // Marks this request so that showError can undo the page increment.
                    mLoadingMore = true;
                    mPresenter.getComments("", mSpecialId, mPage, 20);
                }
                mList.onRefreshComplete();
            }
        });
    }

    private void initIsFav(){
        // A value of 1 means the special is followed. Any other value shows the unfollowed icon.
        if(mSpecialDetailEntity.getIsFav() == 1){
            mIsFav.setImageResource(R.drawable.collection_c);
        }else{
            mIsFav.setImageResource(R.drawable.collection);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
        // A failed pull-up is undone, so the next pull-up asks for the same page again.
        if (mLoadingMore) {
            // For example, a pull-up from page 2 to 3 that fails sets mPage back to 2.
            mPage --;
            mLoadingMore = false;
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(SpecialDetailEntity specialDetailEntity) {
        // The entity is stored before initIsFav, which reads it.
        mAdapter.setSpecialDetail(specialDetailEntity);
        mSpecialDetailEntity = specialDetailEntity;
        initIsFav();
        if (mTopicInfoEntity == null) {
            mTitle.setText(mSpecialDetailEntity.getTitle());
        }
        // Each detail load restarts the comments at page 1, and setComments then reports a first
        // page to the adapter.
        mPage = 1;
        mPresenter.getComments("", mSpecialId, mPage, 20);
        //添加推荐按钮
        FloatingActionButton mFloatingActionButton = (FloatingActionButton) findViewById(R.id.add_recommend);
        // Only topic type "4" shows and wires the floating button.
        if ("4".equals(mSpecialDetailEntity.getTopicType())) {
            mFloatingActionButton.setVisibility(View.VISIBLE);
            mFloatingActionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.translucent_black_90)));
            mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Login is checked at click time. Without a user id, the login screen opens
                    // without a result, so nothing reloads afterwards.
                    if (!TextUtils.isEmpty(UserInfoUtil.getuId(view.getContext()))) {
                        Intent intent = CreateCommentActivity.getTopicStartUpIntent(view.getContext(), mSpecialId);
                        view.getContext().startActivity(intent);
                    } else {
                        view.getContext().startActivity(LoginAndRegisterActivity.getStartUpIntent(view.getContext(), false));
                    }
                }
            });
        }
    }

    @Override
    public void setPresenter(SpecialDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.action_back, R.id.share_special, R.id.love_special})
    public void onClick(View view) {
        // Handles the three ids wired by the injector. Any other id does nothing.
        switch (view.getId()) {
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.share_special:
                // Share does nothing until the detail has loaded.
                if (mSpecialDetailEntity != null) {
                    final ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setTitle(mSpecialDetailEntity.getTitle());
                    String content = mSpecialDetailEntity.getDescription();
                    // without a description, fall back to the first non-blank store text
                    if ((content == null || content.trim().length() == 0)
                            && ("1".equals(mSpecialDetailEntity.getTopicType()) || "4".equals(mSpecialDetailEntity.getTopicType()))
                            && mSpecialDetailEntity.getInfo() != null) {
                        // Stops at the first store entry whose text is not blank. Null entries are
                        // skipped.
                        Iterator<SpecialStoreEntity> iterator = mSpecialDetailEntity.getInfo().iterator();
                        while (iterator.hasNext()) {
                            SpecialStoreEntity info = iterator.next();
                            if (info != null && info.getText() != null && info.getText().trim().length() > 0) {
                                content = info.getText();
                                break;
                            }
                        }
                    }
                    // Falls back to the good_place string when neither the description nor a store
                    // text is available.
                    if (content == null || content.trim().length() == 0) {
                        content = getString(R.string.good_place);
                    }
                    shareInfo.setContent(content);
                    shareInfo.setImgUrl(mSpecialDetailEntity.getCover());
                    // When getPicPath returns a file, the cover is copied there from Fresco's
                    // cache and its path is set as the local image.
                    File des = ImageUrlUtil.getPicPath(mSpecialDetailEntity.getCover(),this);
                    if(des != null){
                        FrescoUtils.copyCacheFile(ImageUrlUtil.convertImageUrl(mSpecialDetailEntity.getCover(),null,0,0), des);
                        shareInfo.setLocalImgUrl(des.getAbsolutePath());
                    }

                    // The share URL uses type 2, which is the same value sent as SHARE_CONTENT in
                    // the event below.
                    shareInfo.setUrl(ApiService.getShareUrl(this, 2, String.valueOf(mSpecialDetailEntity.getId())));
                    shareInfo.setId(String.valueOf(mSpecialDetailEntity.getId()));
                    //友盟统计，分享点击量
                    UmengAgent.MobclickAgentEvent(this, "MRS_CONTENT_SHARE", "1"
                            , new Object[] {"SHARE_CONTENT", 2, "CONTENT_ID", mSpecialDetailEntity.getId()});
                    ShareUtil.showShareDialog(this, shareInfo, new ShareUtil.ShareCallback() {
                        @Override
                        public void afterShare(int platform) {
                            ShareUtil.setShareSuccessUmengEvent(SpecialDetailActivity.this, platform, shareInfo);
                        }
                    }, false);
                }
                break;
            case R.id.love_special:
                // The user id is read again because the user may have logged in since initViews.
                uId = UserInfoUtil.getuId(this);
                if (!TextUtils.isEmpty(uId)) {
                    if (mSpecialDetailEntity == null) {
                        break;
                    }
                    if(mSpecialDetailEntity.getIsFav() == 1){
                        // A special id that cannot be parsed is sent as 0.
                        mPresenter.deleteFollow(uId, MarsSystemUtil.parseToInt(mSpecialId,0));
                    }else{
                        mPresenter.createFollow(uId, MarsSystemUtil.parseToInt(mSpecialId,0));
                    }
                } else {
                    // onActivityResult reloads the detail on RESULT_OK, so the icon then reflects
                    // the follow state after login.
                    startActivityForResult(LoginAndRegisterActivity.getStartUpIntent(this, false, true), REQUEST_CODE_LOGIN);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setComments(CommentListEntity commentListEntity) {
        // Clears the pull-up flag even for a null reply. A null reply leaves mIsLast unchanged.
        mLoadingMore = false;
        if (commentListEntity != null) {
            mIsLast = commentListEntity.getLast();
            // The second argument tells the adapter whether this reply is page 1.
            mAdapter.setCommentListEntity(commentListEntity, mPage==1);
        }
    }

    @Override
    public void setCreateFollowResult() {
        // Local state changes only after the presenter reports success. mSpecialDetailEntity is
        // non-null here, because onClick requests a follow only after the detail has loaded.
        mSpecialDetailEntity.setIsFav(1);
        mIsFav.setImageResource(R.drawable.collection_c);
        //友盟统计，关注专题
        UmengAgent.MobclickAgentEvent(this, "MRS_FLW_ACTION", "1",
                new Object[] {"FLW_TYPE", 1,
                        "ACTION", 1,
                        "CID", mSpecialDetailEntity.getId()});
    }

    @Override
    public void setDeleteFollowResult() {
        // Mirrors setCreateFollowResult, with ACTION 2 instead of 1 in the event.
        mSpecialDetailEntity.setIsFav(0);
        mIsFav.setImageResource(R.drawable.collection);
        //友盟统计，取消关注专题
        UmengAgent.MobclickAgentEvent(this, "MRS_FLW_ACTION", "1",
                new Object[] {"FLW_TYPE", 1,
                        "ACTION", 2,
                        "CID", mSpecialDetailEntity.getId()});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login request reloads the detail.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case REQUEST_CODE_LOGIN:
                    mPresenter.getSpecialDetailData(mSpecialId);
                    break;
                default:
                    break;
            }
        }
    }
}
