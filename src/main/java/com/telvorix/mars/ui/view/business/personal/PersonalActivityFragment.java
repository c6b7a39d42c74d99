/*
 * Shows the collected activities for the user id stored under shared_pref_key_uid as a paged list
 * of 20 items per page. Each load sends that id, the page number and the current filter to the
 * presenter, which answers through setUserCollectionActivities or showError. setFilter restarts at
 * page 1, and pulling up at the end of the list asks for the next page. mIsLast stops further
 * requests once a short page arrives. onResume rebuilds the adapter and list setup before
 * reloading, so a returning screen starts again from page 1.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.business.main.ActivityContract;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.List;

/**
 * Activity
 */
public class PersonalActivityFragment extends BaseFragment implements ActivityContract.View {

    @InjectView(R.id.nothing)
    LinearLayout mNothing;
    @InjectView(R.id.base_list)
    PullToRefreshRecyclerView mList;
    private ActivityListAdapter mAdapter;

    /**
     * Set by a pull-up load and cleared once its reply arrives; setUserCollectionActivities passes
     * its negation to the adapter along with the rows.
     */
    private boolean isNeedAdd;

    private ActivityContract.Presenter mPresenter;

    private int mPage = 1;
    /**
     * Holds 1 once a reply had no list or fewer than 20 items, and 0 otherwise; while it is 1,
     * pull-up requests no more pages.
     */
    private int mIsLast;
    private String mFilter = "";

    public PersonalActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call, and later calls reuse the kept layout; injection still
        // runs every time so the fields point at that layout.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_personal_collection_base, null);
        }
        ButterKnife.inject(this,mContentView);

        setFilter(mFilter);
        return mContentView;
    }

    /**
     * Switches to a new filter and reloads from page 1; a presenter is created first so mPresenter
     * is set before the request goes out.
     */
    public void setFilter(String filter) {
        // the presenter registers itself through setPresenter
        new ActivityCollectionPresenter(this);

        mFilter = filter;
        mPage = 1;

        mPresenter.getUserCollectionActivities(SharedPrefUtil.instance(getActivity()).getString("shared_pref_key_uid", ""),
                    mPage, 20, mFilter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        new ActivityCollectionPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        initView();
        setFilter(mFilter);
    }

    private void initView() {
        // A fresh adapter on each resume drops the rows shown before, and the reload in onResume
        // then fills it from page 1.
        mAdapter = new ActivityListAdapter(getActivity(), 0, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(linearLayoutManager);
        mList.setAdapter(mAdapter);

        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up loads more only while the last reply was a full page; the refresh
                // indicator is completed either way.
                if (mIsLast != 1) {
                    isNeedAdd = true;
                    mPage++;
                    mPresenter.getUserCollectionActivities(SharedPrefUtil.instance(getActivity()).getString("shared_pref_key_uid", ""),
                            mPage, 20, mFilter);
                    mList.onRefreshComplete();
                }

                mList.onRefreshComplete();
            }
        });
    }

    @Override
    public void setPresenter(ActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setContent(FollowListRspEntity entity) {

    }

    @Override
    public void setActivityClassify(List<ClassifyEntity> classifyEntities) {
    }

    @Override
    public void setActivityList(ActivitySubListEntity entity) {
    }

    @Override
    public void setActivityDetail(ActivityDetailEntity entity) {
    }

    @Override
    public void setFollewActivityUsers(FollewActivityUserEntity arrayList) {

    }

    @Override
    public void setCollectActivityResult(Object object) {
    }

    @Override
    public void setCancelCollectActivityResult(Object object) {
    }

    @Override
    public void setStoreInfo(StoreInfoEntity storeInfoEntity) {

    }

    @Override
    public void setUserCollectionActivities(ActivitySubListEntity entity) {
        if (entity != null) {
            // The rows reach the adapter before the empty view is toggled, so the count reflects
            // this reply; for example, a first-page reply with no rows leaves a count of 0 and
            // shows mNothing.
            mAdapter.setActivities(entity.getActivityDetialEntityList(), !isNeedAdd);
            mNothing.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            // A page shorter than the requested 20 items is the last one.
            mIsLast = (entity.getActivityDetialEntityList() == null
                    || entity.getActivityDetialEntityList().size() < 20) ? 1 : 0;

            isNeedAdd = false;
        }
    }

    @Override
    public void setMyActivityList(ActivitySubListEntity entity) {

    }

    @Override
    public void showError(String msg) {
        // Rolls back the page that a failed pull-up advanced: from page 3 a failure returns to 2,
        // so the next pull-up asks for 3 again. Page 1 is never lowered.
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }
}
