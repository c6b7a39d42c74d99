/*
 * Shows one tab's paged list of activities, asking the contract presenter for 20 items a page for
 * the city id stored in shared preferences. setActivityTitle supplies the tag, date range and tab
 * index. Without it, setFilter sends no request. Pull gestures and date changes move mPage and
 * request again. setActivityList feeds each page to the adapter and records where the first
 * expired item sits. Scrolling and tab visibility compare that index with the first visible row to
 * switch the host's title.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.business.activity.AllActivityActivity;
import com.telvorix.mars.ui.view.business.main.ActivityContract;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.List;

public class ActivitySubFragment extends BaseFragment implements ActivityContract.View {

    @InjectView(R.id.base_list)
    PullToRefreshRecyclerView mList;
    @InjectView(R.id.nothing)
    LinearLayout mNothing;

    private ActivityContract.Presenter mPresenter;
    private ActivityListAdapter mAdapter;
    /**
     * Page number of the last request, starting at 1. At 20 items a page, it gives the list offset
     * of each page.
     */
    private int mPage = 1;
    private int mLastItemNum;
    /**
     * List index of the first expired activity, or -1 while none has been found. It survives
     * load-more pages and is reset by a pull-down refresh or a date change.
     */
    private int mJudgePosition = -1;
    private RecyclerView.OnScrollListener mScrollListener;
    private ClassifyEntity activityTitle;
    private String startTime, endTime;
    private int tabIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across calls, so coming back to this fragment reuses the same
        // views instead of inflating again.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_activity_sub, null);
        }
        ButterKnife.inject(this, mContentView);
        initView();
        setFilter("");
        return mContentView;
    }

    /**
     * The argument is ignored. A new presenter is built with this fragment as its view on each
     * call. Page 1 is requested through mPresenter only once a tag has been set.
     */
    public void setFilter(String mFilter) {
        new ActivityCollectionPresenter(this);
        if (activityTitle != null) {
            mPage = 1;
            mPresenter.getActivityListCollections(startTime, endTime, activityTitle.getTagId(), mPage, 20, SharedPrefUtil.instance(getActivity()).getString("shared_pref_key_current_city_id", ""), "");
        }
    }

    /**
     * Only stores the values. Nothing loads until setFilter or a refresh runs, so this must come
     * before onCreateView for an initial load.
     */
    public void setActivityTitle(ClassifyEntity activity, String startTime, String endTime, int tabIndex) {
        activityTitle = activity;
        this.startTime = startTime;
        this.endTime = endTime;
        this.tabIndex = tabIndex;
    }

    /**
     * Resets paging and the expired-item marker before reloading, so the new range starts at page
     * 1 and the first expired item is searched for again.
     */
    public void onDateChanged(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        mPage = 1;
        mJudgePosition = -1;
        setFilter("");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * mList is null until the view is injected, so early visibility calls are skipped. Once
     * visible, the tab pushes its index and title to the host, which must be an
     * AllActivityActivity or the cast throws.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mList != null && getUserVisibleHint()) {
            ((AllActivityActivity) getActivity()).setTabIndex(tabIndex);
            judgePosition();
        }
    }

    private void initView() {
        mAdapter = new ActivityListAdapter(getActivity(), -1, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(linearLayoutManager);
        mList.setAdapter(mAdapter);
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPage = 1;
                mJudgePosition = -1;//消除之前存在的分界线
                mPresenter.getActivityListCollections(startTime, endTime, activityTitle.getTagId(), mPage, 20, SharedPrefUtil.instance(ActivitySubFragment.this.getActivity()).getString("shared_pref_key_current_city_id", ""), "");
                mList.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The page moves forward before the request. If the request fails, showError steps
                // it back so the next pull asks for the same page.
                mPage++;
                mPresenter.getActivityListCollections(startTime, endTime, activityTitle.getTagId(), mPage, 20, SharedPrefUtil.instance(ActivitySubFragment.this.getActivity()).getString("shared_pref_key_current_city_id", ""), "");
                mList.onRefreshComplete();
            }
        });
        // The content view is reused across onCreateView, so this guard keeps a second listener
        // off the same list.
        if (mScrollListener == null) {
            mScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    judgePosition();
                }
            };
            mList.addOnScrollListener(mScrollListener);
        }

        //保证提示无数据 合理的位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNothing.getLayoutParams();
        // The cast above needs mNothing's parent to be a RelativeLayout. The -30dp top margin
        // moves the empty hint upward.
        params.setMargins(0, ScreenUtils.dip2px(getContext(), -30), 0, 0);
        TextView textView = (TextView) mNothing.findViewById(R.id.nothing_text);
        textView.setText(R.string.activity_tag_empty);
    }

    /**
     * Shows the "previous" title once the list is scrolled to the first expired activity,
     * otherwise the default title.
     */
    private void judgePosition() {
        // With mJudgePosition at 45, a first visible row of 44 keeps the default title, while 45
        // or more shows the previous-activities title. A marker of -1 always gives the default.
        int firstVisiblePosition = mList.getFirstVisiblePosition();
        if (mJudgePosition < 0)
            ((AllActivityActivity) getActivity()).setTitleText(getActivity().getResources().getString(R.string.all_activity_tip), this.tabIndex);
        else if (firstVisiblePosition >= mJudgePosition)
            ((AllActivityActivity) getActivity()).setTitleText(getActivity().getResources().getString(R.string.activity_previous), this.tabIndex);
        else
            ((AllActivityActivity) getActivity()).setTitleText(getActivity().getResources().getString(R.string.all_activity_tip), this.tabIndex);
    }


    @Override
    public void showError(String msg) {
        // Only load-more pages are rolled back. Page 1 stays 1, so a failed refresh is retried as
        // page 1.
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    public void showLoading(boolean isRefresh) {

    }

    @Override
    public void setContent(FollowListRspEntity mFollowListRspEntity) {

    }


    @Override
    public void setPresenter(ActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setActivityClassify(List<ClassifyEntity> activityClassify) {

    }

    @Override
    public void setActivityList(ActivitySubListEntity activityListEntities) {
        if (activityListEntities != null) {
            // Index in the whole list where this page starts; for example, page 3 gives 40.
            mLastItemNum = (mPage - 1) * 20;
            if (mJudgePosition == -1) {
                for (int i = 0; i < activityListEntities.getActivityDetialEntityList().size(); i++) {
                    // The marker is only searched while it is -1, so only the first match in the
                    // whole list counts. With page 3 and a match at index 5 it becomes 45. That
                    // item's id is passed to the adapter, or -1 if it does not parse.
                    if (activityListEntities.getActivityDetialEntityList().get(i).getExpireInd() == 2) {
                        mJudgePosition = mLastItemNum + i;
                        mAdapter.setExpireActivityId(MarsSystemUtil.parseToInt(activityListEntities.getActivityDetialEntityList().get(i).getId(), -1));
                        break;
                    }
                }
            }
            // The second argument is true only for page 1. The empty hint follows the adapter's
            // total count, not this page's size.
            mAdapter.setActivities(activityListEntities.getActivityDetialEntityList(), mPage == 1);
            mNothing.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This view acts only on setActivityList, showError and setPresenter. The remaining contract
     * callbacks are left empty.
     */
    @Override
    public void setActivityDetail(ActivityDetailEntity activityDetailEntity) {

    }

    @Override
    public void setFollewActivityUsers(FollewActivityUserEntity followerEntity) {
    }

    @Override
    public void setCollectActivityResult(Object object) {

    }

    @Override
    public void setCancelCollectActivityResult(Object object) {
    }

    @Override
    public void setUserCollectionActivities(ActivitySubListEntity activityListEntities) {

    }

    @Override
    public void setStoreInfo(StoreInfoEntity storeInfoEntity) {

    }

    @Override
    public void setMyActivityList(ActivitySubListEntity activities) {

    }

}
