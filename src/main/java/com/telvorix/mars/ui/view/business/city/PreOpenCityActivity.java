/*
 * Screen listing cities that are not open yet, shown in a two-column grid where tapping a city
 * votes for it. onCreate creates PreCityPresenter, which hands itself back through setPresenter,
 * and starts listening on RxBus. Each onResume sets up the views and asks the presenter for list
 * type 2; results arrive through setContent and go to the adapter. A recommend button, and a
 * matching RxBus event, lead to the store-recommend screen once the user is logged in and the
 * stored permission code is 200.
 */
package com.telvorix.mars.ui.view.business.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.post.CreateShopActivity;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PreOpenCityActivity extends BaseActivity implements CityContract.PreOpenView {

    private RecyclerView mCityList;
    private PreOpenCityListAdapter mCityAdapter;
    private CityContract.PreOpenPresenter mPresenter;
    private CompositeSubscription mCompositeSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_preopen_city);
        // The presenter is not kept here; its constructor calls setPresenter, which fills
        // mPresenter before onResume uses it.
        new PreCityPresenter(this);
        registerRxbusListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initViews must run before getPreOpenList so the adapter exists when setContent is
        // called. The list is reloaded on every resume, and the adapter skips entities it already
        // holds.
        initViews();
        mPresenter.getPreOpenList(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    @Override
    protected void onDestroy() {
        // Ends the presenter's subscriptions and clears the RxBus listener.
        super.onDestroy();
        mPresenter.destroy();
        if (null != mCompositeSubscription) {
            mCompositeSubscription.clear();
        }
    }

    /**
     * Reacts to Bundle events whose "FROM" value is "PRE_OPEN_CITY_ACTIVTY". When a user id is
     * stored and the saved permission code is 200, it opens the recommend screen; a missing code
     * defaults to 200. Events are observed on the main thread so startActivity runs there.
     */
    private void registerRxbusListeners() {
        Subscription subscription = RxBus.INSTANCE.toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof Bundle) {
                            String key = ((Bundle) event).getString("FROM");
                            if (null != key && key.equals("PRE_OPEN_CITY_ACTIVTY")) {
                                if (!TextUtils.isEmpty(UserInfoUtil.getuId(PreOpenCityActivity.this))) {
                                    int code = SharedPrefUtil.instance(PreOpenCityActivity.this).getInt("comment/comment/create", 200);
                                    if (200 == code) {
                                        startActivity(CreateShopActivity.getRecommendStartUpIntent(PreOpenCityActivity.this));
                                    }
                                }
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * The composite is created lazily on the first add, and onDestroy clears it.
     */
    private void addSubscription(Subscription s) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(s);
    }

    private void initViews() {
        // The grid and adapter are built only once, but the button listeners below are set again
        // on each resume.
        if (null == mCityList) {
            this.mCityList = (RecyclerView) findViewById(R.id.city_list);
            // A two-column grid.
            this.mCityList.setLayoutManager(new GridLayoutManager(this, 2));
            mCityAdapter = new PreOpenCityListAdapter(this, mPresenter);
            mCityList.setAdapter(mCityAdapter);
        }
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
        findViewById(R.id.city_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no user id the user is sent to login. Otherwise a stored code other than
                // 200 shows the stored message, falling back to the api_permission_error string,
                // and asks YohoIntentService to check the permission again. Only code 200 opens
                // the recommend screen.
                if (TextUtils.isEmpty(UserInfoUtil.getuId(v.getContext()))) {
                    v.getContext().startActivity(LoginAndRegisterActivity.getStartUpIntent(v.getContext(), false));
                } else {
                    int code = SharedPrefUtil.instance(v.getContext()).getInt("comment/comment/create", 200);
                    if (200 != code) {
                        String msg = SharedPrefUtil.instance(v.getContext()).getString("comment/comment/create/msg", v.getContext().getString(R.string.api_permission_error));
                        showLongToast(msg);
                        // ask the service to check the api permission again
                        Intent service = new Intent(v.getContext(), YohoIntentService.class);
                        service.putExtra("command_tag", "check_permission");
                        v.getContext().startService(service);
                    } else {
                        startActivity(CreateShopActivity.getRecommendStartUpIntent(v.getContext()));
                        UmengAgent.MobclickAgentEvent(PreOpenCityActivity.this, "MRS_RECOMMEND_STORE_ENTRY");
                    }
                }
            }
        });
    }

    /**
     * Errors are not shown on this screen.
     */
    @Override
    public void showError(String message) {

    }

    @Override
    public void showLoading(boolean isShow) {

    }

    /**
     * Passes results to the adapter, which merges them into the rows already shown.
     */
    @Override
    public void setContent(List<CityInfoEntity> cityInfoEntities) {
        mCityAdapter.setContent(cityInfoEntities);
    }

    @Override
    public void setVoteResult(List<Object> result) {

    }

    @Override
    public void setPresenter(CityContract.PreOpenPresenter presenter) {
        this.mPresenter = presenter;
    }
}
