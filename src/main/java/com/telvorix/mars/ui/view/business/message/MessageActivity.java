/*
 * Message list screen with paging. onCreate binds the views, creates the presenter and requests
 * page 1. Pulling down reloads page 1, and pulling up asks for the next page until the server
 * marks the last one. setContent either shows the empty placeholder or feeds the adapter,
 * replacing the data on page 1 and appending on later pages. showError steps the page counter
 * back, so a failed page is asked for again on the next pull.
 */
package com.telvorix.mars.ui.view.business.message;

import android.content.Intent;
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
import com.telvorix.mars.data.model.messagelist.MessageRecEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.SharedPrefUtil;

public class MessageActivity extends BaseActivity implements MessageContract.MessageView {

    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.my_base_list)
    PullToRefreshRecyclerView mRecycleView;
    @InjectView(R.id.nothing)
    LinearLayout mNothing;
    private MessageAdapter mAdapter;
    private MessageContract.Presenter mPresenter;
    private int mPage = 1;
    /**
     * Last-page flag from the most recent response. A value of 1 stops further pull-up loads.
     */
    private int mIsLast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        ButterKnife.inject(this);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        mTitle.setText(R.string.info);
        // The presenter sets mPresenter through setPresenter in its constructor, and this must
        // happen before the getMessage call below.
        new MessagePresenter(this);
        mAdapter = new MessageAdapter(this);
        mPresenter.getMessage(mPage);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPage = 1;
                mPresenter.getMessage(mPage);
                // The refresh indicator is closed right away, not when the data arrives.
                mRecycleView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Once the last page has been reached, the counter stays where it is and only the
                // indicator is closed.
                if (mIsLast != 1) {
                    mPage++;
                    mPresenter.getMessage(mPage);
                }
                mRecycleView.onRefreshComplete();
            }
        });

    }

    @Override
    public void showError(String msg) {
        // Example: if a pull-up moved mPage from 2 to 3 and that request fails, mPage goes back to
        // 2. Page 1 is never decremented.
        if (mPage > 1) {
            mPage--;
        }
        if(msg != null && msg.trim().length() > 0) {
            showLongToast(msg);
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(MessageRecEntity messageRecEntity) {
        mIsLast = messageRecEntity.getLast();
        // An empty page shows the placeholder only when it is the last page and no items are
        // listed yet. Otherwise the current items stay visible.
        if (messageRecEntity.getList() == null || messageRecEntity.getList().size() == 0) {
            if (mIsLast == 1 && mAdapter.getItemCount() == 0) {
                mNothing.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (messageRecEntity.getList() != null && messageRecEntity.getList().size() > 0) {
            if (mPage == 1) {
                // The first item of page 1 supplies the create time saved under
                // shared_pref_key_msg_time.
                String msgTime = messageRecEntity.getList().get(0).getCreateTime();
                SharedPrefUtil.instance(this).putString("shared_pref_key_msg_time", msgTime);
            }
            mNothing.setVisibility(View.GONE);
            // Passing true on page 1 makes the adapter drop the old items before adding these.
            mAdapter.setData(messageRecEntity.getList(), mPage == 1);
        }
    }

    @Override
    public void setPresenter(MessageContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @OnClick(R.id.action_back)
    public void onClick() {
        quitNoAnim();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
