/*
 * Shows a paged, pull-to-refresh list of invitees of one type and fills it from an
 * InvitePresenter. onCreateView creates the presenter, which registers itself back through
 * setPresenter before initView runs, so the first getData call already has a presenter to use.
 * Pull-down reloads page one, and pull-up asks for the next page until the last one has been
 * reached. The presenter answers through setContent or showError, which both sync mPage and stop
 * the refresh spinner. setType must be called before the view is created, since initView copies
 * mType into the adapter, and each request reads it again.
 */
package com.telvorix.mars.ui.view.business.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.invite.InviteResEntity;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.UserInfoUtil;

public class InviteHistoryFragment extends BaseFragment  implements InviteContract.View  {
    private InviteContract.Presenter mInvitePresenter;

    private PullToRefreshRecyclerView mRecyclerView;
    public  InviteeAdapter mAdapter;

    /**
     * Page of the current or last request; it starts at 1 and is overwritten by the page number
     * the server reports in setContent.
     */
    private int mPage = 1;
    private int mType;
    /**
     * Set once the loaded page equals the reported total page count, and it stops pull-up from
     * sending further requests.
     */
    private boolean mLast;

    /**
     * Call this before onCreateView, because the adapter keeps the type it was built with; a later
     * call only changes the type sent with requests.
     */
    public void  setType(int type){
        mType = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter's constructor calls setPresenter on this fragment, so mInvitePresenter is
        // set before initView calls getData; without this line that first call would find no
        // presenter.
        new InvitePresenter( this);
        mContentView = inflater.inflate(R.layout.fragment_my_friends, container, false);
        initView();
        return mContentView;
    }

    private void initView(){
        mRecyclerView = (PullToRefreshRecyclerView) mContentView.findViewById(R.id.recycler_my_follow);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new InviteeAdapter(getActivity(), mType);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // On the last page no request is sent, so nothing would stop the spinner unless
                // onRefreshComplete is called here.
                if (!mLast) {
                    // The page is advanced before the load succeeds; showError steps it back if
                    // the request fails.
                    mPage++;
                    getData();
                } else {
                    mRecyclerView.onRefreshComplete();
                }
            }
        });
        // First load, for page 1.
        getData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getData() {
        // Asks for 20 rows per page for the current user, filtered by mType.
        mInvitePresenter.getInviteHistory(UserInfoUtil.getuId(getActivity()), mType, mPage, 20);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setPresenter(InviteContract.Presenter presenter) {
        mInvitePresenter = presenter;
    }

    @Override
    public void showError(String msg) {
        // A failed pull-up did not load its page, so step back to the last loaded one.
        if (mPage > 1) {
            mPage--;
        }
        mRecyclerView.onRefreshComplete();
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(InviteResEntity inviteResEntity) {
        if(inviteResEntity != null) {
            // The page number the server reports is kept, e.g. currentPage 3 with totalPage 3 sets
            // mLast, so the next pull-up only stops the spinner.
            mPage = inviteResEntity.getCurrentPage();
            mLast = mPage == inviteResEntity.getTotalPage();
            // Page 1, from the first load or a pull-down, replaces the list; any later page is
            // appended.
            if(mPage == 1) {
                mAdapter.setInvitee(inviteResEntity.getRows());
            } else {
                mAdapter.addInvitee(inviteResEntity.getRows());
            }
        }
        // Runs for a null entity too, so the spinner does not stay visible.
        mRecyclerView.onRefreshComplete();
    }

    @Override
    public void setInviteCode(String code) {

    }

}
