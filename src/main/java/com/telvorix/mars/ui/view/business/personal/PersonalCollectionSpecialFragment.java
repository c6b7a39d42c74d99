/*
 * Shows a paged list of the user's collected topics through SpecialListAdapter, 20 per request,
 * with a placeholder shown when the list is empty. onActivityCreated creates the presenter, which
 * sets mPresenter through setPresenter. Every onResume rebuilds the list and requests page 1. A
 * pull at the end of the list then requests the next page unless the latest response was marked
 * last. setContent, showError and the pull handler share mPage and mIsLast to keep the page count
 * in step with what has loaded.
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
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.business.special.SpecialListAdapter;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.SharedPrefUtil;

public class PersonalCollectionSpecialFragment extends BaseFragment implements
		PersonalCollectionContract.TopicView {
	private PersonalCollectionContract.Presenter mPresenter;
	private SpecialListAdapter mAdapter;
	private String mUid;
	/**
	 * Page of the latest request; starts at 1, is raised by pulls and is lowered by showError.
	 */
	private int mPage = 1;
	private String mFilter = "";
	/**
	 * Set from each response's getLast(); only the value 1 stops new page requests.
	 */
	private int mIsLast;

	@InjectView(R.id.base_list)
	PullToRefreshRecyclerView mTopicList;
	@InjectView(R.id.nothing)
	LinearLayout mNothing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated only once, but its views are bound again each time the view is
		// created.
		if (mContentView == null) {
			mContentView = inflater.inflate(
					R.layout.fragment_personal_collection_base, null);
		}
		ButterKnife.inject(this, mContentView);
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before onResume or setFilter, since both use mPresenter, which the presenter's
		// constructor sets.
		new PersonalCollectionPresenter(this);
	}

	/**
	 * Changing the filter restarts from page 1, using the uid that onResume has read.
	 */
	public void setFilter(String filter) {
		this.mFilter = filter;
		mPage = 1;
		mPresenter.getTopicCollections(mPage, 20, mUid, mFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// initView builds an empty adapter, and page 1 is then requested to fill it.
		initView();
		mPage = 1;
		mPresenter.getTopicCollections(mPage, 20, mUid, mFilter);
	}

	private void initView() {
		// An empty string is used when no uid is stored.
		mUid = SharedPrefUtil.instance(getActivity()).getString(
				"shared_pref_key_uid", "");
		mAdapter = new SpecialListAdapter(getActivity());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mTopicList.setLayoutManager(linearLayoutManager);
		mTopicList.setAdapter(mAdapter);
		mTopicList
				.setMode(com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
		mTopicList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<RecyclerView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<RecyclerView> refreshView) {
						// Example: after a page-1 response with last 0, a pull requests page 2;
						// after a response with last 1, the pull only closes the indicator.
						if (mIsLast != 1) {
							mPage++;
							mPresenter.getTopicCollections(mPage, 20, mUid,
									mFilter);
							mTopicList.onRefreshComplete();
						}
						mTopicList.onRefreshComplete();
					}
				});
	}

	@Override
	public void showError(String error) {
		// Returns mPage to the page that last loaded, so the next pull retries the failed page; it
		// never goes below 1.
		if (mPage > 1) {
			mPage--;
		}
	}

	@Override
	public void showLoading(boolean active) {
	}

	@Override
	public void setContent(TopicListEntity content) {
		if (null != content) {
			mIsLast = content.getLast();
			// The last argument is true only for a page-1 response.
			mAdapter.setTopicInfoEntity(content.getList(), false, mPage == 1);
			// The placeholder shows only when the adapter holds no items after this update.
			mNothing.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE
					: View.GONE);
		}
	}

	@Override
	public void setPresenter(PersonalCollectionContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
