/*
 * Shows a paged list of point detail entries with pull-down refresh and pull-up loading. The
 * activity builds its presenter, which registers itself back through setPresenter, then requests
 * page 1 with 20 items per page. The page counter and the last-page flag from each response decide
 * whether pull-up asks for more. showError rolls the counter back when a request fails.
 */
package com.telvorix.mars.ui.view.business.marspoint.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.point.IntegralDetailEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.UserInfoUtil;

public class DetailActivity extends BaseActivity implements DetailContract.DetailView {

    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.my_base_list)
    PullToRefreshRecyclerView mRecycle;
    @InjectView(R.id.nothing)
    LinearLayout mNothing;
    private DetailContract.Presenter mPresenter;
    private DetailAdapter mAdapter;
    private String mUid;
    /**
     * Page numbers start at 1, and page 1 is flagged to the adapter as the first page when content
     * arrives.
     */
    private int mPage = 1;
    /**
     * Copied from the latest response; a value of 1 stops pull-up from requesting further pages.
     */
    private int mIsLast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        mTitle.setText(getString(R.string.point_detail));
        // Must run before any request, because the presenter's constructor calls setPresenter, and
        // that call is what assigns mPresenter.
        new DetailPresenter(this);
        mUid = UserInfoUtil.getuId(DetailActivity.this);
        mAdapter = new DetailAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycle.setLayoutManager(linearLayoutManager);
        mRecycle.setAdapter(mAdapter);
        mRecycle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPage = 1;
                mPresenter.getPointDetailData(mUid, mPage, 20);
                mRecycle.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Example: after page 2 returns last = 1, pulling up only ends the refresh
                // animation and sends no request.
                if (mIsLast != 1) {
                    mPage +=1;
                    mPresenter.getPointDetailData(mUid,mPage,20);
                }
                mRecycle.onRefreshComplete();
            }
        });
        mPresenter.getPointDetailData(mUid, mPage, 20);
    }

    @Override
    public void showError(String msg) {
        // Undoes the increment made by a failed pull-up. For example, a failed request for page 3
        // leaves mPage at 2, so the next pull-up asks for page 3 again. Page 1 is never
        // decremented.
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(IntegralDetailEntity integralDetailEntity) {
        mIsLast = integralDetailEntity.getLast();
        if (integralDetailEntity.getList() == null && mPage == 1) {
            mNothing.setVisibility(View.VISIBLE);
        } else {
            mNothing.setVisibility(View.GONE);
            mAdapter.setDetailEntity(integralDetailEntity.getList(), mPage == 1);
        }
    }

    @Override
    public void setPresenter(DetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick(R.id.action_back)
    public void onClick() {
        this.quitNoAnim();
    }
}
