/*
 * Shows a list of users that is either passed in the start intent or paged from the presenter by
 * goods id. onCreate inflates the layout, binds views, then constructs FollowUserPresenter, whose
 * constructor calls back into setPresenter. When a goods id is present, the first page is
 * requested at once; pulling down reloads page 1 and pulling up fetches the next page. setContent
 * replaces the list for page 1 and appends for later pages, and showError rolls the page counter
 * back.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.FollewActivityUser;
import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.io.Serializable;
import java.util.List;

public class FollewUsersListActivity extends BaseActivity implements FollowUsersContract.FollowUsersView {

    private static final String SERIALIZABLE_EXTRA_DATA = "SERIALIZABLE_EXTRA_DATA";
    private static final String STRING_EXTRA_TITLE = "STRING_EXTRA_TITLE";
    private static final String STRING_EXTRA_GOODS_ID = "STRING_EXTRA_GOODS_ID";
    private FollowUsersContract.Presenter mPresenter;
    private FollewUsersListAdapter mFollewUsersListAdapter;

    @InjectView(R.id.follew_list)
    PullToRefreshRecyclerView vFollewList;
    @InjectView(R.id.text_title)
    TextView vTextTitle;
    private int mPage = 1;
    private int mLast = 0;
    private String mGoodsId;

    /**
     * Starts the screen in paged mode: the goods id makes initData fetch users through the
     * presenter.
     */
    public static Intent getStartUpIntent(Context context, String goodId, String title) {
        Intent startUp = new Intent(context, FollewUsersListActivity.class);
        startUp.putExtra(STRING_EXTRA_GOODS_ID, goodId);
        startUp.putExtra(STRING_EXTRA_TITLE, title);
        return startUp;
    }

    /**
     * Starts the screen with a ready-made list; the cast means the List implementation passed in
     * must itself be Serializable, or a ClassCastException is thrown here.
     */
    public static Intent getStartUpIntent(Context context, List<FollewActivityUser> data, String title) {
        Intent startUp = new Intent(context, FollewUsersListActivity.class);
        startUp.putExtra(SERIALIZABLE_EXTRA_DATA, (Serializable) data);
        startUp.putExtra(STRING_EXTRA_TITLE, title);
        return startUp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follew_users_list);
        ButterKnife.inject(this);
        // Must run before initData, because the presenter's constructor calls setPresenter, which
        // fills mPresenter.
        new FollowUserPresenter(this);
        initData();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent() != null) {
            // This is null when the screen was started by goods id, and the adapter then starts
            // empty.
            List<FollewActivityUser> mFollewActivityUserEntityList = (List<FollewActivityUser>) getIntent().getSerializableExtra(SERIALIZABLE_EXTRA_DATA);
            if (getIntent().hasExtra(STRING_EXTRA_TITLE)) {
                vTextTitle.setText(getIntent().getStringExtra(STRING_EXTRA_TITLE));
            }
            mFollewUsersListAdapter = new FollewUsersListAdapter(this, mFollewActivityUserEntityList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            vFollewList.setLayoutManager(linearLayoutManager);
            vFollewList.setAdapter(mFollewUsersListAdapter);
            mGoodsId = getIntent().getStringExtra(STRING_EXTRA_GOODS_ID);
            // Only a non-blank goods id turns on remote paging; a list passed in the intent is
            // shown as is, with no refresh listener.
            if (mGoodsId != null && mGoodsId.trim().length() > 0) {
                // Page size is fixed at 20 and passed as a string, like the page number.
                mPresenter.getGoodOrderUserList(mGoodsId, String.valueOf(mPage), String.valueOf(20));
                vFollewList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        // Pull-down restarts paging: setting mPage back to 1 makes setContent
                        // replace the list rather than append to it.
                        mLast = 0;
                        mPage = 1;
                        mPresenter.getGoodOrderUserList(mGoodsId, String.valueOf(mPage), String.valueOf(20));
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        // The next page is requested only while mLast is 0; otherwise the refresh
                        // indicator is simply stopped.
                        if (0 == mLast) {
                            ++mPage;
                            mPresenter.getGoodOrderUserList(mGoodsId, String.valueOf(mPage), String.valueOf(20));
                        } else {
                            vFollewList.onRefreshComplete();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setPresenter(FollowUsersContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter drops its view here, so responses that arrive afterwards are ignored.
        mPresenter.destroy();
    }


    @Override
    public void showError(String msg) {
        vFollewList.onRefreshComplete();
        // Undoes the increment from a failed pull-up: if page 2 fails, mPage drops back to 1, so
        // the next pull-up asks for page 2 again. Page 1 is never lowered.
        if (mPage > 1) {
            --mPage;
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(FollewActivityUserEntity data) {
        vFollewList.onRefreshComplete();
        // Page 1 results replace the adapter contents; later pages are appended.
        if (1 == mPage) {
            mFollewUsersListAdapter.setUsers(data.getFollewActivityUserList());
        } else {
            mFollewUsersListAdapter.addUsers(data.getFollewActivityUserList());
        }
    }

}
