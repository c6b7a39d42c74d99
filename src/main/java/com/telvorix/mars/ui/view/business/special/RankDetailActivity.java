/*
 * Shows one special as a ranked list of stores over a full-screen background image, and lets the
 * user follow, unfollow and share it. mSpecialId comes from the start intent, and every onResume
 * asks the presenter for the detail again. The presenter answers through setContent, which feeds
 * RankDetailAdapter, the follow icon and the background. Follow clicks go to the presenter and
 * come back through setCreateFollowResult or setDeleteFollowResult, while a signed-out user is
 * sent to login and the detail is reloaded on success. Pulling past the top stretches the
 * background, and scrolling sets the opacity of a dark overlay.
 */
package com.telvorix.mars.ui.view.business.special;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.special.SpecialDetailEntity;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.widget.overscroll.IOverScrollDecor;
import com.telvorix.mars.ui.view.widget.overscroll.IOverScrollUpdateListener;
import com.telvorix.mars.ui.view.widget.overscroll.VerticalOverScrollBounceEffectDecorator;
import com.telvorix.mars.ui.view.widget.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.ShareUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.fresco.FrescoUtils;

import java.io.File;

public class RankDetailActivity extends BaseActivity implements SpecialDetailContract.SpecialView, View.OnClickListener {

    /**
     * Intent extra key under which getStartUpIntent stores the special id and initViews reads it
     * back.
     */
    private static final String ID_TAG = "special_id";
    /**
     * Request code for the login screen; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_LOGIN = 1000;

    /**
     * Assigned only through setPresenter; onResume, onDestroy and the click handler all call it,
     * so it has to be delivered before onResume runs.
     */
    private SpecialDetailContract.Presenter mPresenter;
    private RankDetailAdapter mAdapter;
    /**
     * Last entity received by setContent; it is null until the first answer, and sharing does
     * nothing while it is null.
     */
    private SpecialDetailEntity mSpecialDetailEntity;
    private SimpleDraweeView mBackImage;
    private String mSpecialId;
    private ImageView mLove;
    /**
     * Follow state shown by mLove; it decides whether a click creates or deletes the follow.
     */
    private boolean mIsLove = false;
    /**
     * Overlay opacity factor, kept between scroll events so it holds its last value while the
     * first row is off screen or pushed above the top.
     */
    private double mAlpha = 0;

    /**
     * Builds the intent that opens this screen; a null id reaches the detail request as null.
     */
    public static Intent getStartUpIntent(@Nullable Context mContext, @Nullable String SpecialId) {
        Intent intent = new Intent(mContext, RankDetailActivity.class);
        intent.putExtra(ID_TAG, SpecialId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rank_detail);
        // mPresenter is set only in setPresenter, so onResume depends on that call having happened
        // by then; initViews reads mSpecialId before onResume first requests the detail.
        new SpecialDetailPresenter(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to this screen refreshes the list and the follow
        // state.
        mPresenter.getSpecialDetailData(mSpecialId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    private void initViews() {
        mLove = (ImageView) findViewById(R.id.action_love);

        findViewById(R.id.action_back).setOnClickListener(this);
        findViewById(R.id.action_share).setOnClickListener(this);
        mLove.setOnClickListener(this);

        mBackImage = (SimpleDraweeView) findViewById(R.id.back_image);
        // Sizes the background to the full screen; recoverImage animates the layout size back to
        // these same screen values.
        ViewGroup.LayoutParams lp = mBackImage.getLayoutParams();
        lp.height = MarsApplicationLike.SCREEN_H;
        lp.width = MarsApplicationLike.SCREEN_W;
        RecyclerView mList = (RecyclerView) findViewById(R.id.rank_list);
        mAdapter = new RankDetailAdapter(this);

        mSpecialId = getIntent().getStringExtra(ID_TAG);

        // Logs a topic-detail view event carrying the special id.
        UmengAgent.MobclickAgentEvent(this, "MRS_TOPIC_DETAIL", "2",
                new Object[]{"TOPIC_ID", mSpecialId});

        final LinearLayoutManager linear = new LinearLayoutManager(this);
        linear.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(linear);
        mList.setAdapter(mAdapter);

        // The bounce decorator reports an overscroll offset for the list, and the listener below
        // turns that offset into the background stretch.
        final VerticalOverScrollBounceEffectDecorator decor = new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(mList));
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                // Stretch example on a 1080x1920 screen with an offset of 100: scaleX = 1 +
                // 100/1080 ≈ 1.093 and scaleY = 1 + 160/1920 ≈ 1.083. Pivot Y 0 keeps the top edge
                // fixed so the image grows downward; negative offsets leave it untouched and an
                // offset of exactly 0 starts recoverImage.
                if (offset > 0) {
                    mBackImage.setPivotY(0);
                    mBackImage.setScaleX(1f + offset / MarsApplicationLike.SCREEN_W);
                    mBackImage.setScaleY((float) (1f + (offset * 1.6) / MarsApplicationLike.SCREEN_H));
                } else if (offset < 0) {

                } else {
                    recoverImage();
                }
            }
        });

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    // Only the first adapter row drives the overlay; when it is not laid out or
                    // its top is above the list, mAlpha keeps its old value.
                    View first = linear.findViewByPosition(0);
                    if (first != null && first.getTop() >= 0) {
                        // Alpha falls linearly from 0.6 with the row's top at 0 to 0 when its top
                        // equals the topic_rank_top dimension; a top of half that dimension gives
                        // 0.3.
                        mAlpha = (1 - Math.abs((float) first.getTop() / getResources().getDimension(R.dimen.topic_rank_top))) * 0.6;
                    }

                    // A factor of 0.3 becomes (int)(0.3 * 255) = 76 as the alpha byte of a black
                    // overlay colour.
                    int color = Color.argb((int) (mAlpha * 255), 0, 0, 0);
                    findViewById(R.id.float_image).setBackgroundColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Animates the background's layout width and height from their current values to the screen
     * size over 200 ms; it is called whenever the overscroll offset returns to 0.
     */
    private void recoverImage() {
        final ViewGroup.LayoutParams lp = mBackImage.getLayoutParams();

        final float w = mBackImage.getLayoutParams().width;
        final float h = mBackImage.getLayoutParams().height;

        ValueAnimator anim = ObjectAnimator.ofFloat(0f, 1f).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                // Linear interpolation: with w = 1200 and SCREEN_W = 1080, cVal 0.5 gives 1200 -
                // 120 * 0.5 = 1140, and cVal 1 lands on 1080.
                lp.width = (int) (w - (w - MarsApplicationLike.SCREEN_W) * cVal);
                lp.height = (int) (h - (h - MarsApplicationLike.SCREEN_H) * cVal);
                mBackImage.setLayoutParams(lp);
            }
        });
        anim.start();
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(SpecialDetailEntity specialDetailEntity) {
        // A null entity is ignored, so the previous content, icon and background stay in place.
        if (specialDetailEntity != null) {
            mSpecialDetailEntity = specialDetailEntity;
            mAdapter.setSpecialDetail(specialDetailEntity);
            // getIsFav of 1 means followed; any other value shows the unfollowed icon.
            mIsLove = specialDetailEntity.getIsFav() == 1;
            updateLoveState(mIsLove);

            // A null or blank background URL keeps whatever image is already shown.
            if (specialDetailEntity.getBg() != null && specialDetailEntity.getBg().trim().length() > 0) {
                ImageViewUtil.setImage(mBackImage, specialDetailEntity.getBg(), true);
            }
        }
    }

    @Override
    public void setComments(CommentListEntity commentListEntity) {

    }

    @Override
    public void setPresenter(SpecialDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.action_love:
                // A non-empty user id counts as signed in; without one the user goes to login, and
                // onActivityResult reloads the detail after a successful login.
                String uid = UserInfoUtil.getuId(this);
                if (!TextUtils.isEmpty(uid)) {
                    if (mIsLove) {//取消关注
                        // The special id is parsed with 0 as the fallback argument. mIsLove is not
                        // flipped here but in the result callbacks, so the icon changes only when
                        // the presenter calls back.
                        mPresenter.deleteFollow(uid, MarsSystemUtil.parseToInt(mSpecialId, 0));
                    } else {//关注
                        mPresenter.createFollow(uid, MarsSystemUtil.parseToInt(mSpecialId, 0));
                    }
                } else {//登录
                    startActivityForResult(LoginAndRegisterActivity.getStartUpIntent(this, false, true), REQUEST_CODE_LOGIN);
                }
                break;
            case R.id.action_share:
                if (mSpecialDetailEntity != null) {
                    final ShareInfo shareInfo = new ShareInfo();
                    // When there is a cover URL, the cached copy of the converted cover is copied
                    // into the file from getPicPath so the share has a local path as well as the
                    // URL; with no file, only the URL is set.
                    if (!TextUtils.isEmpty(mSpecialDetailEntity.getCover())) {
                        shareInfo.setImgUrl(mSpecialDetailEntity.getCover());
                        File des = ImageUrlUtil.getPicPath(mSpecialDetailEntity.getCover(), this);
                        if (des != null) {
                            FrescoUtils.copyCacheFile(ImageUrlUtil.convertImageUrl(mSpecialDetailEntity.getCover(), null, 0, 0), des);
                            shareInfo.setLocalImgUrl(des.getAbsolutePath());
                        }
                    }
                    shareInfo.setTitle(mSpecialDetailEntity.getTitle());

                    // A blank description falls back to the good_place string.
                    if (!TextUtils.isEmpty(mSpecialDetailEntity.getDescription())) {
                        shareInfo.setContent(mSpecialDetailEntity.getDescription());
                    } else {
                        shareInfo.setContent(getResources().getString(R.string.good_place));
                    }
                    // The share link is built with type 2 and the entity id, and that id also
                    // becomes the share id.
                    shareInfo.setUrl(ApiService.getShareUrl(this, 2, String.valueOf(mSpecialDetailEntity.getId())));
                    shareInfo.setId(String.valueOf(mSpecialDetailEntity.getId()));

                    // Logs the share action with content type 4 before the dialog opens; the
                    // callback logs a second event for the chosen platform.
                    UmengAgent.MobclickAgentEvent(this, "MRS_CONTENT_SHARE", "1",
                            new Object[]{"SHARE_CONTENT", 4, "CONTENT_ID", String.valueOf(mSpecialDetailEntity.getId())});

                    ShareUtil.showShareDialog(RankDetailActivity.this, shareInfo, new ShareUtil.ShareCallback() {
                        @Override
                        public void afterShare(int platform) {
                            ShareUtil.setShareSuccessUmengEvent(RankDetailActivity.this, platform, shareInfo);
                        }
                    }, null, null, null, false);
                }
                break;
        }
    }

    /**
     * Sets colle_h when followed and colle_n otherwise, then makes mLove visible, so the icon
     * appears once content or a follow result arrives.
     */
    private void updateLoveState(boolean isLove) {
        if (isLove) {
            mLove.setImageResource(R.drawable.colle_h);
        } else {
            mLove.setImageResource(R.drawable.colle_n);
        }
        mLove.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after a follow is created: logs ACTION 1 for the special, then marks it as followed.
     */
    @Override
    public void setCreateFollowResult() {
        UmengAgent.MobclickAgentEvent(this, "MRS_FLW_ACTION", "1",
                new Object[]{"FLW_TYPE", 1, "ACTION", 1,
                        "CID", mSpecialId});
        mIsLove = true;
        updateLoveState(true);
    }

    /**
     * Mirror of setCreateFollowResult with ACTION 2, and it clears the followed state.
     */
    @Override
    public void setDeleteFollowResult() {
        UmengAgent.MobclickAgentEvent(this, "MRS_FLW_ACTION", "1",
                new Object[]{"FLW_TYPE", 1, "ACTION", 2,
                        "CID", mSpecialId});
        mIsLove = false;
        updateLoveState(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login for REQUEST_CODE_LOGIN reloads the detail, so the follow state
        // reflects the newly signed-in user; a cancelled login changes nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOGIN:
                    mPresenter.getSpecialDetailData(mSpecialId);
                    break;
            }
        }
    }
}
