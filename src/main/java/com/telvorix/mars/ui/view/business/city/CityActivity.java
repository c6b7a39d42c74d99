/*
 * Shows a full-screen, title-less list of cities, filled first from a disk cache and then from the
 * presenter. onCreate sets the layout and constructs a CityPresenter. onResume builds the list
 * once and asks the presenter for cities of type 1 on every resume. Each list handed to setContent
 * is saved to the cache under a fixed key before the adapter shows it, so the next start shows the
 * last received list at once. Pause and destroy are passed on to the presenter.
 */
package com.telvorix.mars.ui.view.business.city;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.data.model.system.ListCityEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.cache.ACache;

import java.util.List;

/**
 * 城市选择界面
 */
public class CityActivity extends BaseActivity implements CityContract.CityView {

    private RecyclerView mCityList;
    private CityContract.Presenter mPresenter;
    private CityListAdapter mCityAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //找到当前的窗口对象，并且设置全屏参数
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_city);
        // init mvp logic
        new CityPresenter(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but the null check inside means views and adapter are only built
        // the first time.
        initViews();
        // The list is requested again on every resume, not only on first start.
        mPresenter.getCityList(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    private void initViews() {
        if (mCityList == null) {
            mCityList = (RecyclerView) findViewById(R.id.city_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mCityList.setLayoutManager(linearLayoutManager);
            mCityAdapter = new CityListAdapter(this);
            // Uses the same key that setContent writes to; any cached value that is not a
            // ListCityEntity is ignored and the list starts empty.
            Object ob = ACache.get(this).getAsObject("cache_key_city_list");
            if (ob != null && ob instanceof ListCityEntity) {
                ListCityEntity listCityEntity = (ListCityEntity) ob;
                mCityAdapter.setContent(listCityEntity.getCityInfoEntities());
            }
            mCityList.setAdapter(mCityAdapter);
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void setContent(List<CityInfoEntity> cityInfoEntities) {
        // Wraps the received list, even an empty one, in a ListCityEntity and overwrites the
        // cached copy, then shows it; mCityAdapter exists only after initViews has run in
        // onResume.
        ACache aCache = ACache.get(this);
        ListCityEntity listCityEntity = new ListCityEntity();
        listCityEntity.setCityInfoEntities(cityInfoEntities);
        aCache.put("cache_key_city_list", listCityEntity);
        mCityAdapter.setContent(cityInfoEntities);
    }

    @Override
    public void setPresenter(CityContract.Presenter presenter) {
        mPresenter = presenter;
    }

}
