/*
 * Shows a list of cities fetched by the presenter's getFollowCity so the user can choose one. The
 * currently chosen city id and name arrive as intent extras and are marked in the adapter.
 * onCreate sets up the header and reads the extras. Each onResume builds the list once and then
 * requests the cities again. setContent fills the adapter. The back button returns
 * RESULT_CANCELED.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.city.CityFollowEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;

public class SelectCollectionCityActivity extends BaseActivity implements SelectCollectionCityContract.View {
    public static final String STRING_EXTRA_NAME = "STRING_EXTRA_NAME";
    public static final String STRING_EXTRA_ID = "STRING_EXTRA_ID";
    private RecyclerView mCityList;
    private SelectCollectionCityAdapter mAdapter;
    private SelectCollectionCityContract.Presenter mPresenter;
    private String mCityName;
    private String mCityId;

    /**
     * Null arguments are left out of the intent, so getStringExtra later returns null for them.
     */
    public static Intent getStartUpIntent(@Nullable Context me, String cityID, String cityName) {
        Intent startUp = new Intent(me, SelectCollectionCityActivity.class);
        if (cityID != null) {
            startUp.putExtra(STRING_EXTRA_ID, cityID);
        }
        if (cityName != null) {
            startUp.putExtra(STRING_EXTRA_NAME, cityName);
        }
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_city);
        // The presenter is created with this view; mPresenter is assigned only in setPresenter and
        // is first used in onResume.
        new SelectCollectionCityPresenter(this);
        Intent data = getIntent();
        if (data != null) {
            mCityName = data.getStringExtra(STRING_EXTRA_NAME);
            mCityId = data.getStringExtra(STRING_EXTRA_ID);
        }
        initHeader();
    }

    @Override
    public void setContent(CityFollowEntity cityFollowEntity) {
        // The data is dropped if the adapter has not been built yet. initViews builds it in
        // onResume before the request is made.
        if(mAdapter != null) {
            mAdapter.setData(cityFollowEntity);
            mAdapter.setSelectedCity(mCityName,mCityId);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPresenter(SelectCollectionCityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initViews builds the list only on the first resume, while getFollowCity runs on every
        // resume, so the cities reload each time the screen returns.
        initViews();
        mPresenter.getFollowCity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and destroy are forwarded to the presenter so it can stop its work along with the
        // activity.
        mPresenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    private void initHeader() {
        findViewById(R.id.select_city_header).setVisibility(View.VISIBLE);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back button reports RESULT_CANCELED with an empty intent, so
                // the caller receives no city.
                setResult(RESULT_CANCELED, new Intent());
                quitNoAnim();
            }
        });
        ((TextView) findViewById(R.id.text_title)).setText(R.string.collection_select_city);
    }

    private void initViews() {
        if (mCityList == null) {
            mCityList = (RecyclerView) findViewById(R.id.city_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mCityList.setLayoutManager(linearLayoutManager);
            mAdapter = new SelectCollectionCityAdapter(this);
            mCityList.setAdapter(mAdapter);
        }
    }

    @Override
    public void showLoading(boolean isShow) {
    }

    @Override
    public void showError(String msg) {
        // Errors from the presenter are shown as a long toast.
        showLongToast(msg);
    }
}
