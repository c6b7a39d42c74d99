/*
 * Shows the activities of the user whose id is stored in shared preferences, in a vertical
 * pull-to-refresh list loaded 20 rows per page through an ActivityContract presenter. onCreate
 * sets the layout, binds the views and builds the presenter. mPresenter is filled only through
 * setPresenter, so that must happen before any load. onResume and pull-down ask for page 1 and
 * replace the rows, while pull-up asks for the next page and appends it. setMyActivityList applies
 * each result and showError steps the page back, and mPage and isNeedAdd are shared between the
 * listeners and these callbacks.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.List;

/**
 * {身份｝的活动列表
 */

public class MyActivity extends BaseActivity implements ActivityContract.View{

    @InjectView(R.id.base_list)
    PullToRefreshRecyclerView mList;

    @InjectView(R.id.nothing)
    LinearLayout mNothing;

    @InjectView(R.id.action_back)
    ImageView vActionBack;
    @InjectView(R.id.text_title)
    TextView vTextTitle;


    private ActivityListAdapter mAdapter;
    private ActivityContract.Presenter mPresenter;
    /**
     * User id read from shared preferences in initView; it is an empty string when none is stored.
     */
    private String mUid;
    /**
     * Passed negated to the adapter (which replaces its rows on true) with each result: false for
     * a fresh load (resume or pull-down), true after a pull-up.
     */
    private boolean isNeedAdd;
    /**
     * Page number to request next, starting at 1; pull-up raises it, showError lowers it, and
     * resume and pull-down set it back to 1.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity);
        ButterKnife.inject(this);
        new ActivityCollectionPresenter(this);

        initView();
    }


    /**
     * 加载数据
     */
    private void initData() {
        // Asks for page mPage of 20 rows for mUid; the answer comes back through setMyActivityList
        // or showError.
        mPresenter.getMyActivityList(mUid, mPage, 20);
    }


    private void initView() {
        vTextTitle.setText(getResources().getString(R.string.my_activity_title));

        vActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mUid = SharedPrefUtil.instance(this).
                getString("shared_pref_key_uid", "");

        mAdapter = new ActivityListAdapter(this, 2, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(linearLayoutManager);
        mList.setAdapter(mAdapter);
        // BOTH allows pulling from the top and from the bottom, and the two gestures go to the two
        // handlers below.
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isNeedAdd = false;
                mPage = 1;
                initData();
                // The refresh indicator is closed right after the request is issued, not when the
                // result arrives.
                mList.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                isNeedAdd = true;
                // From page 1 this requests page 2; if that request fails, showError brings mPage
                // back to 1.
                mPage++;
                initData();
                mList.onRefreshComplete();
            }
        });
    }

    @Override
    public void setActivityClassify(List<ClassifyEntity> lines) {
        // DO NOTHING
    }

    @Override
    public void setActivityList(ActivitySubListEntity lines) {
        // DO NOTHING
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
        if(lines != null) {
            // Rows are replaced on a fresh load and appended after a pull-up. The empty view shows
            // only when the adapter has no rows afterwards, and a null result leaves both
            // untouched.
            mAdapter.setActivities(lines.getActivityDetialEntityList(), !isNeedAdd);
            mNothing.setVisibility((mAdapter.getItemCount() == 0) ?
                    LinearLayout.VISIBLE : LinearLayout.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        // Keeps the page at 1 or above: a failed page 3 request leaves mPage at 2, so the next
        // pull-up asks for page 3 again, while a failed first page stays at 1.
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

    @Override
    public void setPresenter(ActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen comes to the front, which is also where the
        // first load after onCreate happens.
        isNeedAdd = false;
        mPage = 1;
        initData();
    }
}
