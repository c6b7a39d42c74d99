/*
 * Hosts the points page: a pull-to-refresh list backed by IntegralAdapter and a presenter reached
 * through IntegralContract. On every resume it reads the stored user id and asks the presenter for
 * the first page of goods, the user's points, and whether to show the comment banner. Results come
 * back through the IntegralView callbacks, which push data into the adapter. Closing the banner
 * goes back to the presenter, whose ignore result hides it, and destroying the activity stops the
 * adapter's one-second countdown tick.
 */
package com.telvorix.mars.ui.view.business.marspoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.data.model.point.IntegralInfoEntity;
import com.telvorix.mars.data.model.point.ShowPublishCmtBannerInfoEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.post.CreateCommentActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;

public class IntegralActivity extends BaseActivity implements IntegralContract.IntegralView, IntegralAdapter.CancelInviteListener {
    private IntegralAdapter mIntegralAdapter;
    private PullToRefreshRecyclerView mIntegralList;
    private IntegralContract.Presenter mPresenter;

    private TextView mRequests;
    private String uid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        // The presenter is not kept here; mPresenter is assigned only in setPresenter, and
        // onResume uses it, so it must have been delivered before the first resume.
        new IntegralPresenter(this, this);
        initTitle();
        initView();
    }


    private void initTitle() {
        ImageView mBack = (ImageView) findViewById(R.id.action_back);
        TextView mTitle = (TextView) findViewById(R.id.text_title);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
        mTitle.setText(R.string.integral_back);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume so the banner request and a later banner close both use the current
        // login; an absent id becomes an empty string.
        uid = SharedPrefUtil.instance(this).getString("shared_pref_key_uid", "");
        // Page 1 with 20 items, passed as strings, so each resume reloads from the first page.
        mPresenter.getIntegralList(String.valueOf(1), String.valueOf(20));
        mPresenter.getUserPoints();
        mPresenter.getShowPublishCmtBanner(uid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIntegralAdapter != null) {
            // Without this the adapter's Handler keeps reposting its tick every second after the
            // screen is gone.
            mIntegralAdapter.resetThread();
        }
    }

    private void initView() {
        Button toComment = (Button) findViewById(R.id.bt_mars_points_release);
        mRequests = (TextView) findViewById(R.id.tv_integral_head);
        mIntegralList = (PullToRefreshRecyclerView) findViewById(R.id.rec_integral);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mIntegralList.setLayoutManager(linearLayoutManager);

        mIntegralAdapter = new IntegralAdapter(this);
        // Close clicks on the banner row reach the presenter through this listener, using the uid
        // field as it stands at click time.
        mIntegralAdapter.setOncancelListener(new IntegralAdapter.CancelInviteListener() {
            @Override
            public void onCancel() {
                mPresenter.setIgnorePublishCmtBanner(uid);
            }
        });
        mIntegralList.setAdapter(mIntegralAdapter);

        toComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CreateCommentActivity.class);
                UmengAgent.MobclickAgentEvent(IntegralActivity.this, "MRS_POST_CM", "",
                        new Object[]{"ENTRY", 5});
            }
        });
    }

    public static Intent getStartUpIntent(@Nullable Context me) {
        return new Intent(me, IntegralActivity.class);
    }

    @Override
    public void showError(String msg) {
        // Only ends the refresh indicator; msg is not displayed.
        mIntegralList.onRefreshComplete();
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(IntegralInfoEntity integralInfoEntity) {
        if (integralInfoEntity != null) {
            // A non-empty list also resets the adapter's elapsed-tick count, so item countdowns
            // restart from the server values.
            mIntegralAdapter.setContent(integralInfoEntity.getList());
            // A pending number that is missing or unparseable counts as 0. The header is hidden
            // whenever the pending number is 0.
            if (MarsSystemUtil.parseToInt(integralInfoEntity.getPendingNum(), 0) != 0) {
                mRequests.setVisibility(View.VISIBLE);
                mRequests.setText(getString(R.string.integral_exchange, integralInfoEntity.getPendingNum()));
            } else {
                mRequests.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPresenter(IntegralContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setUserPoints(ExplainInfoEntity infoEntity) {
        if (infoEntity != null) {
            mIntegralAdapter.setUserPoints(infoEntity.getUserPoints());
        }
    }

    @Override
    public void setGetPublishCmtResult(ShowPublishCmtBannerInfoEntity infoEntity) {
        // Adds or removes the banner row at position 1, which shifts every goods row by one.
        mIntegralAdapter.setNeedShowInvite(infoEntity.isShouldShow());
    }

    @Override
    public void setIgnoreResult(String result) {
        // The banner is hidden whatever the result string contains.
        mIntegralAdapter.setNeedShowInvite(false);
    }

    @Override
    public void onCancel() {
        mPresenter.setIgnorePublishCmtBanner(uid);
    }
}
