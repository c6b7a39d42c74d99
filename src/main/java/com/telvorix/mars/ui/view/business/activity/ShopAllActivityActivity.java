/*
 * Lists the activities of one store, received as a serialized StoreInfoEntity extra, in a vertical
 * pull-to-refresh list with a header button that opens EditActivitiesMainActivity for the same
 * store. onCreate reads the store, builds the views and requests page 1 of 20 through the
 * presenter, which reaches mPresenter only via setPresenter. Pull-down reloads page 1 and pull-up
 * asks for the next page. setActivityList records the list position of the first row whose expire
 * indicator is 2, and the scroll listener switches the title to the previous-activities text once
 * that row reaches the top. mPage and mJudgePosition are shared by the refresh handlers, the
 * scroll listener and the result callbacks.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.main.ActivityContract;
import com.telvorix.mars.ui.view.business.personal.ActivityCollectionPresenter;
import com.telvorix.mars.ui.view.business.personal.ActivityListAdapter;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.util.List;

public class ShopAllActivityActivity extends BaseActivity implements ActivityContract.View{
    /**
     * Extra key under which getStartUpIntent stores the serialized store and onCreate reads it
     * back.
     */
    public static final String SHOP_ACTIVITY_STORE =
            "shop_activity_store";
    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.my_base_list)
    PullToRefreshRecyclerView mList;
    @InjectView(R.id.nothing)
    LinearLayout mNothing;
    @InjectView(R.id.iv_title_function)
    ImageView mAdd;

    private ActivityListAdapter mAdapter;
    /**
     * Page to request next, starting at 1; pull-up raises it, pull-down resets it and showError
     * lowers it.
     */
    private int mPage = 1;
    private ActivityContract.Presenter mPresenter;
    private String startTime;
    private String endTime;
    private StoreInfoEntity mStoreInfo;
    /**
     * List index of the first row with expire indicator 2, or -1 until one is seen; pull-down
     * resets it so the search starts over.
     */
    private int mJudgePosition  = -1;
    /**
     * Number of rows that come before the current page, computed as (mPage - 1) * 20.
     */
    private int mLastItemNum;

    public static Intent getStartUpIntent(@Nullable Context me, StoreInfoEntity mStoreInfo) {
        Intent startUp = new Intent(me, ShopAllActivityActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SHOP_ACTIVITY_STORE, mStoreInfo);
        startUp.putExtras(bundle);
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        ButterKnife.inject(this);
        new ActivityCollectionPresenter(this);

        // 获取传入参数
        if(getIntent() != null) {
            mStoreInfo = (StoreInfoEntity) getIntent().
                    getSerializableExtra(SHOP_ACTIVITY_STORE);
        }
        initViews();

        // The first load happens here rather than in onResume, so coming back to this screen does
        // not reload the list.
        mPage = 1;
        // 获取活动信息
        mPresenter.getActivityListCollections(startTime, endTime, "",
                mPage, 20, "", mStoreInfo.getId());
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mTitle.setText(getString(R.string.all_activity_tip));

        // 显示添加存进的+号
        mAdd.setVisibility(View.VISIBLE);
        // The cast relies on mAdd sitting in a RelativeLayout; the button is then resized to a 42
        // dp square.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAdd.getLayoutParams();
        layoutParams.height = ScreenUtils.dip2px(this, 42);
        layoutParams.width = ScreenUtils.dip2px(this, 42);
        mAdd.setLayoutParams(layoutParams);
        // Replaces the listener the injector set, so taps on the add button run here and open the
        // editor only when a store was received.
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mStoreInfo != null) {
                    v.getContext().startActivity(EditActivitiesMainActivity.
                            getStartUpIntent(v.getContext(), null, mStoreInfo));
                }
            }
        });
        mAdd.setImageResource(R.drawable.add_circle);

        mAdapter = new ActivityListAdapter(this, -1, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(linearLayoutManager);
        mList.setAdapter(mAdapter);
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPage = 1;
                mJudgePosition = -1;
                mPresenter.getActivityListCollections(startTime,
                        endTime, "", mPage, 20, "", mStoreInfo.getId());
                // Closes the refresh indicator as soon as the request is sent, before the result
                // arrives.
                mList.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPage++;
                mPresenter.getActivityListCollections(startTime,
                        endTime, "", mPage, 20, "", mStoreInfo.getId());
                mList.onRefreshComplete();
            }
        });

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With mJudgePosition at 23, a first visible row of 23 or more shows the
                // previous-activities title and any row above that shows the all-activities title;
                // while mJudgePosition is -1 the title is left alone.
                int firstVisiblePosition = mList.getFirstVisiblePosition();

                if (mJudgePosition >= 0) {
                    if (firstVisiblePosition >= mJudgePosition) {
                        mTitle.setText(getResources().getString(R.string.activity_previous));
                    } else {
                        mTitle.setText(getResources().getString(R.string.all_activity_tip));
                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showError(String msg) {
        // Keeps mPage at 1 or above, so a failed pull-up retries the same page the next time.
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    public void showLoading(boolean isShow) {
        // DO NOTHING
    }

    @Override
    public void setContent(FollowListRspEntity followListRspEntity) {
        // DO NOTHING
    }

    @OnClick({R.id.action_back, R.id.iv_title_function})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back closes the screen without setting a result.
            case R.id.action_back:
                finish();
                break;
            case R.id.iv_title_function:
                startActivity(EditActivitiesMainActivity
                        .getStartUpIntent(this, null, mStoreInfo));
                break;
        }

    }

    @Override
    public void setPresenter(ActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setActivityClassify(List<ClassifyEntity> lines) {
        // DO NOTHING
    }

    @Override
    public void setActivityList(ActivitySubListEntity lines) {
        if(lines != null) {
            // Example: on page 3 this is 40, so an expired row at index 5 of the page sits at list
            // position 45.
            mLastItemNum = (mPage - 1) * 20;
            // The search runs only until a position is found; later pages skip it until pull-down
            // resets the value to -1.
            if (mJudgePosition == -1) {
                for (int i = 0; i < lines.getActivityDetialEntityList().size(); i++) {
                    if (lines.getActivityDetialEntityList().get(i).getExpireInd() == 2) {
                        mJudgePosition = mLastItemNum + i;
                        // Tells the adapter which activity id begins the expired rows, parsed with
                        // -1 as the fallback.
                        mAdapter.setExpireActivityId(MarsSystemUtil.parseToInt
                                (lines.getActivityDetialEntityList().get(i).getId(), -1));
                        break;
                    }
                }
            }
            // Page 1 replaces the rows and later pages are appended; the empty view shows only
            // when no rows remain.
            mAdapter.setActivities(lines.getActivityDetialEntityList(), mPage == 1);
            mNothing.setVisibility((mAdapter.getItemCount() == 0) ?
                    LinearLayout.VISIBLE : LinearLayout.GONE);
        }
    }

    @Override
    public void setActivityDetail(ActivityDetailEntity lines) {
        // DO NOTHING
    }

    @Override
    public void setFollewActivityUsers(FollewActivityUserEntity lines) {
        // DO NOTHING
    }

    @Override
    public void setCollectActivityResult(Object obejct) {
        // DO NOTHING
    }

    @Override
    public void setCancelCollectActivityResult(Object obejct) {
        // DO NOTHING
    }

    @Override
    public void setUserCollectionActivities(ActivitySubListEntity lines) {
        // DO NOTHING
    }

    @Override
    public void setStoreInfo(StoreInfoEntity info) {
        // DO NOTHING
    }

    @Override
    public void setMyActivityList(ActivitySubListEntity lines) {
        // DO NOTHING
    }
}
