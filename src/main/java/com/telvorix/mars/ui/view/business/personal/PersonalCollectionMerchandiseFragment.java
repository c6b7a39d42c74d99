/*
 * Shows a paged list of the user's collected business areas, 20 per request, with a placeholder
 * shown when the list is empty. The presenter made in onActivityCreated registers itself through
 * setPresenter. onResume rebuilds the list and loads page 1. Pulls at the end of the list then
 * load the next page until a response marks the last one. setContent, showError and the pull
 * handler all read or change mPage and mIsLast.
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
import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.SharedPrefUtil;


public class PersonalCollectionMerchandiseFragment extends BaseFragment
		implements PersonalCollectionContract.BizView {
	private BizsAdapter mAdapter;
	private PersonalCollectionContract.Presenter mPresenter;
	private String mUid;
	private String mFilter = "";
	/**
	 * Page of the latest request; pulls raise it and showError lowers it again after a failed
	 * next-page request.
	 */
	private int mPage = 1;
	/**
	 * Copied from the latest response; only 1 blocks further page requests.
	 */
	private int mIsLast;

	@InjectView(R.id.base_list)
	PullToRefreshRecyclerView mList;
	@InjectView(R.id.nothing)
	LinearLayout mNothing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates once and then reuses the same layout; views are bound again on every call.
		if (mContentView == null) {
			mContentView = inflater.inflate(
					R.layout.fragment_personal_collection_base, null);
		}
		ButterKnife.inject(this, mContentView);
		return mContentView;
	}

	/**
	 * A new filter restarts paging at page 1 with the uid read in onResume.
	 */
	public void setFilter(String filter) {
		this.mFilter = filter;
		mPage = 1;
		mPresenter.getBizCollections(mPage, 20, mUid, mFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// initView builds a fresh, empty adapter, so the request that follows starts again at page
		// 1.
		initView();
		mPage = 1;
		mPresenter.getBizCollections(mPage, 20, mUid, mFilter);
	}

	private void initView() {
		// Falls back to an empty uid when none is stored.
		mUid = SharedPrefUtil.instance(getActivity()).getString(
				"shared_pref_key_uid", "");
		mAdapter = new BizsAdapter(getActivity());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mList.setLayoutManager(linearLayoutManager);
		mList.setAdapter(mAdapter);
		mList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<RecyclerView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<RecyclerView> refreshView) {
				// Example: after a page-2 response with last 0, a pull requests page 3; after last
				// 1, nothing more is requested.
				if (mIsLast != 1) {
					mPage++;
					mPresenter.getBizCollections(mPage, 20, mUid, mFilter);
				}
				// Ends the refresh indicator without waiting for the request.
				mList.onRefreshComplete();
			}
		});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The presenter's constructor sets mPresenter through setPresenter.
		new PersonalCollectionPresenter(this);
	}

	@Override
	public void showError(String error) {
		// Restores the page number after a failed next-page request; page 1 stays at 1.
		if (mPage > 1) {
			mPage--;
		}
	}

	@Override
	public void showLoading(boolean active) {

	}

	@Override
	public void setContent(BizListRspInfoEntity content) {
		if (null != content) {
			mIsLast = content.getLast();
			// This adapter receives the whole response entity, with a flag that is true only for
			// page 1.
			mAdapter.setBizIndexRspInfoEntity(content, mPage == 1);
			// The placeholder follows the adapter's total item count after the update.
			mNothing.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE
					: View.GONE);
		}
	}

	@Override
	public void setPresenter(PersonalCollectionContract.Presenter presenter) {
		mPresenter = presenter;
	}
}
