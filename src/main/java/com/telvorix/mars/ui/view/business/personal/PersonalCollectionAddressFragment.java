/*
 * Lists the stores the user has collected, 20 per request, through the contract's presenter.
 * Requests go out on every resume, on a filter change and on each pull up at the end of the list.
 * Results come back through setContent, which fills the adapter and toggles the empty view. mPage,
 * mIsLast and mFilter carry the paging state between these calls, and showError rolls the page
 * back when a request fails.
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
import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.SharedPrefUtil;

public class PersonalCollectionAddressFragment extends BaseFragment implements
        PersonalCollectionContract.StoreView {

    /**
     * Assigned only through setPresenter; setFilter, onResume and the pull-up handler all need it
     * set first.
     */
    private PersonalCollectionContract.Presenter mPresenter;

    @InjectView(R.id.base_list)
    PullToRefreshRecyclerView mList;

    @InjectView(R.id.nothing)
    LinearLayout mNothing;

    private StoresAdapter mAdapter;

    /**
     * The page last requested, starting at 1; a filter change or a resume resets it to 1.
     */
    private int mPage = 1;
    /**
     * Copied from the response's last flag; a value of 1 stops further pull-up requests.
     */
    private int mIsLast;

    /**
     * The city filter, sent as the presenter's cityName argument; empty until the activity
     * supplies a picked city.
     */
    private String mFilter = "";

    private String mUid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is inflated once and kept, while the fields are bound again on each
        // call so they point at the kept views.
        if (null == mContentView) {
            mContentView = inflater.inflate(R.layout.fragment_personal_collection_base, null);
        }

        ButterKnife.inject(this, mContentView);

        return mContentView;
    }

    public void setFilter(String filter) {
        mFilter = filter;

        // A new filter restarts at page 1 so setContent gets the first-page flag for the new
        // results.
        mPage = 1;
        mPresenter.getStoresCollections(mPage, 20, mUid,mFilter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The new presenter is not stored here; mPresenter is filled only by setPresenter.
        new PersonalCollectionPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The uid is read again and a new adapter replaces the old one
        // before the first page is requested again.
        initView();
        mPage = 1;
        mPresenter.getStoresCollections(mPage, 20, mUid, mFilter);
    }

    private void initView(){
        mUid = SharedPrefUtil.instance(getActivity()).getString("shared_pref_key_uid", "");

        mAdapter = new StoresAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(manager);
        mList.setAdapter(mAdapter);
        // Only pulling from the end is enabled, so the pull-down handler does not run for this
        // list.
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // For example, with mIsLast 0 and mPage 2, the next pull requests page 3; once
                // mIsLast is 1, the pull only ends the refresh.
                if (mIsLast != 1){
                    mPage++;
                    mPresenter.getStoresCollections(mPage, 20, mUid, mFilter);
                    mList.onRefreshComplete();
                }
                mList.onRefreshComplete();
            }
        });
    }

    @Override
    public void showError(String error) {
        // Rolls back the increment made by the pull so the next pull asks for the same page again;
        // page 1 is never lowered.
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    public void setContent(StoreListRspEntity data) {
        if (null != data){
            mIsLast = data.getLast();
            // The boolean is true only for page 1, so first pages and later pages reach the
            // adapter differently; the empty view shows when the adapter ends with no items.
            mAdapter.setStores(data.getList(), mPage == 1 ? true : false);
            mNothing.setVisibility(0 == mAdapter.getItemCount()?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void setPresenter(PersonalCollectionContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
