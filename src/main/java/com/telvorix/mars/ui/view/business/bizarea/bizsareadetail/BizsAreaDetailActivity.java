/*
 * Screen for one business area's detail, with a header that switches between a store fragment and
 * a comment fragment and a heart button to follow or unfollow the area. Setup reads the area id
 * from the start intent, creates the detail presenter and both fragments, and asks for the detail;
 * the answer comes back through setContent, which shares the entity with both fragments and shows
 * the store one, or through showError, which closes the screen. The heart sends createFollow or
 * deleteFollow, and the result callbacks flip the cached favourite flag and icon.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BizsAreaDetailActivity extends FragmentActivity
        implements BizsAreaDetailContract.BizView {

    /**
     * Extra key under which getStartUpIntent stores the area id and initDada reads it back.
     */
    private static final String BZI_TAG = "biz_id";
    private BizsAreaDetailContract.Presenter mPresenter;

    public static final int TYPE_STORE = 1;
    public static final int TYPE_COMMENT = 2;

    /**
     * Tab currently shown; it starts at TYPE_STORE because setContent puts the store fragment in
     * first, so a first tap on the store tab does no replace.
     */
    public int CURRENT_TYPE_COMMENT = TYPE_STORE;

    @InjectView(R.id.text_title_store) TextView mTitleStore;
    @InjectView(R.id.text_title_comment) TextView mTitleComment;
    @InjectView(R.id.title_love) ImageView mIsFav;

    private BizsAreaDetailStoreFragment mStoreFragment;
    private BizsAreaDetailCommentPageFragment mCommentFragment;
    private BizInfoEntity mBizDetailEntity;

    private String mBizId;
    private String uId;

    public static Intent getStartUpIntent(@Nullable Context context, @Nullable String bizId) {
        Intent startUp = new Intent(context, BizsAreaDetailActivity.class);
        startUp.putExtra(BZI_TAG, bizId);
        return startUp;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_detail);
        // Injection must follow setContentView, since the bound ids are looked up in the inflated
        // layout that the later callbacks draw on.
        ButterKnife.inject(this);
        initDada();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public BizsAreaDetailCommentPageFragment getFragment(){
        return this.mCommentFragment;
    }


    private void initDada(){
        mBizId = getIntent().getStringExtra(BZI_TAG);
        uId = UserInfoUtil.getuId(this);
        // the presenter registers itself through setPresenter
        new BizsAreaDetailPresenter(this);
        // mPresenter is only assigned in setPresenter, so this request fails on null if the
        // presenter construction above is moved after it.
        mPresenter.getBizDetail(mBizId);
        // Both fragments get the same area id here and later the same entity in setContent; they
        // are only created, not yet attached.
        mStoreFragment = new BizsAreaDetailStoreFragment();
        mStoreFragment.setBizsID(mBizId);
        mCommentFragment = new BizsAreaDetailCommentPageFragment();
        mCommentFragment.setBizsID(mBizId);
    }

    @Override
    public void showError(String msg) {
        // A null or blank message skips the toast, but the screen closes in every case.
        if (msg != null && msg.trim().length() > 0) {
            CustomToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void showLoading(boolean isShow) {
    }

    @Override
    public void setContent(BizInfoEntity entity) {
        // An entity counts as loaded only when it is non-null and has a non-empty id; anything
        // else shows a generic error and closes the screen.
        if (entity != null && !TextUtils.isEmpty(entity.getId())) {
            mBizDetailEntity = entity;
            mStoreFragment.setBizInfoEntity(mBizDetailEntity);
            mCommentFragment.setBizInfoEntity(mBizDetailEntity);
            getSupportFragmentManager().beginTransaction().replace(R.id.bizs_content, mStoreFragment).commit();
            initIsFav();
        } else {
            CustomToast.makeText(this, R.string.biz_is_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    private void initIsFav(){
        // A favourite flag of 1 shows the filled heart; any other value shows the plain one.
        if(mBizDetailEntity.getIsFav() == 1){
            mIsFav.setImageResource(R.drawable.collection_c);
        }else{
            mIsFav.setImageResource(R.drawable.collection);
        }
    }

    @Override
    public void setPresenter(BizsAreaDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick({R.id.action_back, R.id.title_love, R.id.text_title_comment, R.id.text_title_store})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.title_love:
                // The follow request goes out only when loginIfNecessary returns false and the
                // detail has loaded; the area id is parsed to an int with 0 as fallback. The icon
                // is changed not here but in the result callbacks.
                if(!MarsSystemUtil.loginIfNecessary(this) && mBizDetailEntity != null){
                    if(mBizDetailEntity.getIsFav() == 1){
                        mPresenter.deleteFollow(uId, MarsSystemUtil.parseToInt(mBizId, 0));
                    }else{
                        mPresenter.createFollow(uId, MarsSystemUtil.parseToInt(mBizId, 0));
                    }
                }
                break;
            case R.id.text_title_store:
                jumpFragment(TYPE_STORE);
                break;
            case R.id.text_title_comment:
                jumpFragment(TYPE_COMMENT);
                break;
            default:
                break;
        }

    }

    /**
     * Analytics events are logged on every call, even for the tab already shown, but the fragment
     * replace and tab colours change only when the type differs from CURRENT_TYPE_COMMENT. TA_SEG
     * is 1 for store and 2 for comment; any other type does nothing.
     */
    public void jumpFragment(int type){
        switch (type){
            case TYPE_STORE:
                UmengAgent.MobclickAgentEvent(this, "VIEW_TRADINGAREA_PLACE");
                UmengAgent.MobclickAgentEvent(this, "VIEW_TRADINGAREA_DETAIL", "2",
                        new Object[]{"TA_ID", mBizId, "TA_SEG", Integer.valueOf(1)});
                if(CURRENT_TYPE_COMMENT != TYPE_STORE){
                    CURRENT_TYPE_COMMENT = TYPE_STORE;
                    getSupportFragmentManager().beginTransaction().replace(R.id.bizs_content, mStoreFragment).commit();
                    mTitleStore.setTextColor(ContextCompat.getColor(this,R.color.secondary_selected_color));
                    mTitleComment.setTextColor(ContextCompat.getColor(this,R.color.secondary_unselected));
                }
                break;
            case TYPE_COMMENT:
                UmengAgent.MobclickAgentEvent(this, "VIEW_TRADINGAREA_DETAIL", "2",
                        new Object[]{"TA_ID", mBizId, "TA_SEG", Integer.valueOf(2)});
                if(CURRENT_TYPE_COMMENT != TYPE_COMMENT){
                    // Closes any popup opened from the store view before the store tab is left.
                    BizsAreaDetailStoreConditionViewHolder.dismissPopupWindow();
                    CURRENT_TYPE_COMMENT = TYPE_COMMENT;
                    getSupportFragmentManager().beginTransaction().replace(R.id.bizs_content, mCommentFragment).commit();
                    mTitleComment.setTextColor(ContextCompat.getColor(this,R.color.secondary_selected_color));
                    mTitleStore.setTextColor(ContextCompat.getColor(this,R.color.secondary_unselected));
                }
                break;
        }
    }

    @Override
    public void setCreateFollowResult() {
        // Flag 1 makes the next heart tap send deleteFollow; the event logs ACTION 1 with the
        // entity id as CID.
        mBizDetailEntity.setIsFav(1);
        mIsFav.setImageResource(R.drawable.collection_c);
        UmengAgent.MobclickAgentEvent(BizsAreaDetailActivity.this, "MRS_FLW_ACTION", "1",
                new Object[]{"FLW_TYPE", Integer.valueOf(1), "ACTION", Integer.valueOf(1), "CID",
                mBizDetailEntity.getId()});
    }

    @Override
    public void setDeleteFollowResult() {
        // Flag 0 makes the next heart tap follow again; the same event is logged with ACTION 2.
        mBizDetailEntity.setIsFav(0);
        mIsFav.setImageResource(R.drawable.collection);
        UmengAgent.MobclickAgentEvent(BizsAreaDetailActivity.this, "MRS_FLW_ACTION", "1",
                new Object[]{"FLW_TYPE", Integer.valueOf(1), "ACTION", Integer.valueOf(2), "CID",
                mBizDetailEntity.getId()});
    }
}
