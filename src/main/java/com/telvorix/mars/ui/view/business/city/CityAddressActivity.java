/*
 * Search screen that, as the user types, asks for either matching stores or address suggestions
 * near a given point and shows them in one list. A caller starts it with the intent from
 * getStartUpIntent. onCreate reads the store flag and coordinates, wires the search box, builds
 * the list and then creates a CityAddressPresenter for the view. Each text change updates the
 * adapter's search term, shows or hides the clear button and sends a new request; results come
 * back through setContent or setStoreList. Choosing a row is handled in the adapter, which sets
 * this activity's result and finishes it.
 */
package com.telvorix.mars.ui.view.business.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.city.CityAddressEntity;
import com.telvorix.mars.data.model.store.StoreItemEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.util.List;

/**
 * 城市地址列表界面
 */
public class CityAddressActivity extends BaseActivity implements
        CityAddressContract.CityAddressView,
        TextView.OnEditorActionListener,
        View.OnClickListener {
    private CityAddressContract.CityPresenter mPresenter;
    private CityAddressListAdapter mCityAddressAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Chooses store search or address search for the whole life of the screen; it also decides
     * which list the adapter shows.
     */
    private boolean isStore;
    private EditText mSearchInput;
    private View mDelete;
    private TextWatcher mWatch;
    private FrameLayout mBack;

    /**
     * Search origin for address suggestions; 0 when the extras are missing.
     */
    private float mLatitude;
    private float mLongitude;

    /**
     * These keys are also used by the adapter to fill the result intent sent back to the caller.
     */
    public static final String EXTRA_STRING_IS_STORE = "select_is_store";
    public static final String EXTRA_STRING_LATITUDE = "extra_string_latitude";
    public static final String EXTRA_STRING_LONGITUDE = "extra_string_longitude";

    /**
     * For a picked store this key carries the whole StoreItemEntity; for a picked address it
     * carries the name string.
     */
    public static final String EXTRA_STRING_CITY_NAME = "select_city_name";
    public static final String EXTRA_STRING_CITY_ADDRESS = "select_city_address";
    public static final String EXTRA_STRING_CITY_LOCATION = "select_city_location";

    public static final String EXTRA_LIST_OPENCITY = "extra_list_opencity";

    private static final int GET_MAP = 0;


    /**
     * Builds the launch intent with the store flag and coordinates that onCreate reads back.
     */
    public static Intent getStartUpIntent(@Nullable Context me,
                                          @Nullable boolean isStore,
                                          @Nullable float latitude,
                                          @Nullable float longtitude) {
        Intent startUp = new Intent(me, CityAddressActivity.class);
        startUp.putExtra(EXTRA_STRING_IS_STORE, isStore);
        startUp.putExtra(EXTRA_STRING_LATITUDE, latitude);
        startUp.putExtra(EXTRA_STRING_LONGITUDE, longtitude);
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_address);
        Intent data = getIntent();
        // If there is no intent, isStore keeps its default of false, while a missing extra in an
        // intent yields true.
        if (data != null) {
            isStore = data.getBooleanExtra(EXTRA_STRING_IS_STORE, true);
            mLatitude = data.getFloatExtra(EXTRA_STRING_LATITUDE, 0);
            mLongitude = data.getFloatExtra(EXTRA_STRING_LONGITUDE, 0);
        }
        // The watcher created in initTitle uses mCityAddressAdapter and mPresenter, which are set
        // only by initView and the presenter below; this works because text changes arrive only
        // after onCreate returns.
        initTitle();
        initView();
        new CityAddressPresenter(this);
    }

    private void initTitle() {
        mSearchInput = (EditText) findViewById(R.id.search_input);
        // Posting with zero delay moves focus and keyboard opening to after the current message,
        // when the layout just set has been attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取焦点
                mSearchInput.requestFocus();
                //打开软键盘
                MarsSystemUtil.showKeyboard(mSearchInput);
            }
        }, 0);
        // Only store mode swaps the hint; address mode keeps the hint from the layout.
        if (isStore) {
            mSearchInput.setHint(getResources().getString(R.string.activity_address));
        }
        mSearchInput.setOnEditorActionListener(this);
        mDelete = findViewById(R.id.action_delete);
        mDelete.setOnClickListener(this);
        mWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including clearing the box, so an empty term also
                // triggers a request.
                String search = s.toString();
                if (search.length() > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
                // The term is set before the request so the adapter can compare the stores that
                // come back with it; an empty term also clears the store rows at once.
                mCityAddressAdapter.setSearch(search);
                //按是否为店铺搜索分别请求
                if (isStore) {
                    // Store search passes an empty city id, so only the typed term narrows the
                    // results.
                    mPresenter.getStoreList("", search);
                } else {
                    mPresenter.getCityAddressList(search, mLatitude, mLongitude);
                }
            }
        };
        mSearchInput.addTextChangedListener(mWatch);
        mBack = (FrameLayout) findViewById(R.id.action_back);
        mBack.setOnClickListener(this);
    }

    private void initView() {
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.rec_city_address);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mCityAddressAdapter = new CityAddressListAdapter(this, isStore);
            mRecyclerView.setAdapter(mCityAddressAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_delete:
                // Clearing the text fires afterTextChanged, which also hides this button and sends
                // a request for the empty term.
                mSearchInput.setText("");
                mDelete.setVisibility(View.GONE);
                break;
            case R.id.action_back:
                quitNoAnim();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard opened in initTitle as the screen goes away.
        MarsSystemUtil.hideKeyboard(findViewById(R.id.search_input));
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    /**
     * Errors reported by the presenter are dropped here; the list just keeps its previous rows.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void setContent(List<CityAddressEntity> cityInfoEntities) {
        mCityAddressAdapter.setContent(cityInfoEntities);
    }

    @Override
    public void setStoreList(List<StoreItemEntity> storeList) {
        mCityAddressAdapter.setStoreList(storeList);
    }

    @Override
    public void setPresenter(CityAddressContract.CityPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 键盘事件响应
     *
     * @param v        TextView 弹出键盘的View
     * @param actionId 搜索键所指定的值
     * @param event    键盘事件
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key hides the keyboard; returning true marks every editor action as
        // handled, so no default action follows.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                MarsSystemUtil.hideKeyboard(findViewById(R.id.search_input));
                break;
        }
        return true;
    }

}
