/*
 * Lists the routes the signed-in user has published, ten per page, loading more when pulled up
 * from the end, and offers a title-bar button that opens the route editor. The presenter is
 * created once in onCreate and registers itself through setPresenter. onResume then restarts from
 * page 1 each time. Results return through setContent or showError, which share mPage and mIsLast
 * with the pull-up listener. onDestroy calls the presenter's destroy, so later callbacks no longer
 * reach this activity.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.line.LineCreatorActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;

public class PersonalLinesActivity extends BaseActivity implements PersonalLinesContract.LineView {
    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.my_base_list)
    PullToRefreshRecyclerView mList;
    @InjectView(R.id.nothing)
    LinearLayout mNothing;
    @InjectView(R.id.iv_title_function)
    ImageView mAdd;
    private LinesAdapter mAdapter;
    private int mPage = 1;
    private final int LIMIT = 10;
    private PersonalLinesContract.Presenter mPresenter;
    private int mIsLast;
    private String mUid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        ButterKnife.inject(this);
        // Creating the presenter sets mPresenter through setPresenter; the pull-up listener and
        // onResume depend on that.
        new PersonalLinesPresenter(this);
        initViews();
    }

    private void initViews() {
        mTitle.setText(getString(R.string.my_line));
        mUid = UserInfoUtil.getuId(this);
        mAdapter = new LinesAdapter(this);
        mAdd.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(linearLayoutManager);
        mList.setAdapter(mAdapter);
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mList.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                        // A last flag of 1 from the latest response stops further loads; otherwise
                        // the page is raised before the request, e.g. page 1 shown means page 2 is
                        // requested.
                        if (mIsLast != 1) {
                            mPage++;
                            mPresenter.getLinesCollections(mPage, LIMIT, mUid);
                        }
                        // Closes the indicator at once; the answer arrives later through
                        // setContent or showError.
                        mList.onRefreshComplete();
                    }
                }
        );

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the first page again on every resume, including the first resume after
        // onCreate.
        mPage = 1;
        mPresenter.getLinesCollections(mPage, LIMIT, mUid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference so a response still in flight is dropped instead
        // of reaching this destroyed activity.
        mPresenter.destroy();
    }

    @Override
    public void showError(String msg) {
        // Rolls back the pull-up increment so a later pull asks for the same page again; page 1 is
        // never lowered.
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(LineListRspEntity lineListRspEntity) {
        mIsLast = lineListRspEntity.getLast();
        // Only an empty first page shows the placeholder; a null list on a later page is still
        // passed to the adapter with the flag false.
        if (lineListRspEntity.getList() == null && mPage == 1) {
            mNothing.setVisibility(View.VISIBLE);
            mAdapter.setLines(null, true);
        } else {
            // mPage == 1 tells the adapter whether this is the first page.
            mAdapter.setLines(lineListRspEntity.getList(), mPage == 1);
            mNothing.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(PersonalLinesContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick({R.id.action_back, R.id.iv_title_function})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.iv_title_function:
                // 我的路线-路线编辑器
                String mCityID = SharedPrefUtil.instance(v.getContext()).getString("shared_pref_key_current_city_id", "");
                // Opens the editor in publish mode with the last three arguments left null.
                Intent intent = LineCreatorActivity.getStartUpIntent(v.getContext(), mCityID, LineCreatorActivity.LINE_STATE_TYPE_PUBLISH, null, null, null);
                v.getContext().startActivity(intent);

                // Records a MRS_POST_ROUTE analytics event with the ENTRY attribute set to 2.
                UmengAgent.MobclickAgentEvent(v.getContext(), "MRS_POST_ROUTE", "",
                        new Object[]{
                                "ENTRY", Integer.valueOf(2)
                        });

                break;
        }
    }
}
