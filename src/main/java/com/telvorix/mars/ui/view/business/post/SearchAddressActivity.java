/*
 * A screen that searches for addresses near a location and lists the results for the user to pick
 * from. The starting query and an optional location arrive as intent extras. onCreate reads them,
 * builds the presenter (which hands itself back through setPresenter), sets up the list and the
 * search box, then runs the first search. Later searches come from pull-down refresh, text edits
 * and the keyboard search action. All of these go through startSearch, which ignores blank queries
 * and falls back to stored coordinates when no location was passed. Results and errors both end
 * the list's refresh indicator.
 */
package com.telvorix.mars.ui.view.business.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.LocationInfoEntity;
import com.telvorix.mars.data.model.system.AddressSearchEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.List;

public class SearchAddressActivity extends BaseActivity implements SearchAddressContract.View, TextView.OnEditorActionListener {

    /**
     * Intent extra keys shared by getStartUpIntent and onCreate; both sides must use the same key
     * for the query and location to reach this screen.
     */
    private static final String EXTRA_STRING_ADDRESS = "extra_string_address";

    private static final String EXTRA_PARCELABLE_LOCATION ="extra_parcelable_location";

    private PullToRefreshRecyclerView mList;

    private SearchAddressAdapter mAdapter;

    /**
     * Current query text, updated by the text watcher and the keyboard search action and reused by
     * pull-down refresh.
     */
    private String mSearchMe;

    /**
     * Null when the caller passed no location, which makes startSearch use the stored coordinates
     * instead.
     */
    private LocationInfoEntity mLocationInfoEntity;
    private SearchAddressContract.Presenter mPresenter;

    public SearchAddressActivity() {
        super();
    }
    /**
     * The location extra is added only when it is non-null, so getParcelableExtra returns null in
     * onCreate and the search falls back to stored coordinates; the cast requires
     * LocationInfoEntity to implement Parcelable.
     */
    public static Intent getStartUpIntent(@Nullable Context me, @Nullable String address, @Nullable LocationInfoEntity location){
        Intent startUp = new Intent(me,SearchAddressActivity.class);
        startUp.putExtra(EXTRA_STRING_ADDRESS,address);
        if (null != location){
            startUp.putExtra(EXTRA_PARCELABLE_LOCATION,(Parcelable) location);
        }
        return startUp;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        Intent data = getIntent();
        if (data != null){
            mSearchMe = data.getStringExtra(EXTRA_STRING_ADDRESS);
            mLocationInfoEntity = data.getParcelableExtra(EXTRA_PARCELABLE_LOCATION);
        }
        // The presenter is not stored here; its constructor calls setPresenter, which fills
        // mPresenter, and this must happen before startSearch below or mPresenter would still be
        // null.
        new SearchAddressPresenter(this);
        initViews();
        initHeader();
        // Runs the first search from the intent query; a null or blank query makes this do
        // nothing.
        startSearch(mSearchMe,mLocationInfoEntity);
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
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter unsubscribes its use case so that a search still in flight does not call
        // back into this finished activity.
        mPresenter.destroy();
    }

    @Override
    public void showError(String msg) {
        // Blank or null messages are not shown as a toast, but the refresh indicator is still
        // stopped so the list does not stay in a refreshing state.
        if (msg != null && msg.trim().length() > 0){
            showLongToast(msg);
        }
        mList.onRefreshComplete();
    }

    /**
     * Left empty, so the presenter's showLoading calls have no visible effect on this screen.
     */
    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(List<AddressSearchEntity> addressSearchEntities) {
        mAdapter.setSearchData(addressSearchEntities);
        mList.onRefreshComplete();
    }

    @Override
    public void setPresenter(SearchAddressContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private void initViews(){
        mAdapter = new SearchAddressAdapter(this);
        mList = (PullToRefreshRecyclerView) findViewById(R.id.address_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(linearLayoutManager);
        mList.setAdapter(mAdapter);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A blank query would make startSearch return without a request, and then nothing
                // would end the refresh, so the indicator is completed directly.
                if (mSearchMe != null && mSearchMe.trim().length() > 0){
                    startSearch(mSearchMe,mLocationInfoEntity);
                }else{
                    mList.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up loads nothing more and only ends the refresh gesture.
                mList.onRefreshComplete();
            }
        });
    }

    private void initHeader(){
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarsSystemUtil.hideKeyboard(v);
                quitNoAnim();
            }
        });
        EditText search = (EditText) findViewById(R.id.search_input);
        search.setOnEditorActionListener(this);
        search.setHint(R.string.search_nice_address);

        if (mSearchMe != null && mSearchMe.trim().length() > 0){
            search.setText(mSearchMe);
            // Places the cursor after the prefilled text, for example at index 5 for a
            // five-character query.
            search.setSelection(mSearchMe.length());
        }

        // The watcher is attached after the prefilled setText, so filling in the initial query
        // does not start a second search on top of the one in onCreate.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new search right away, so typing a word sends one request
                // for each change that leaves the query non-blank.
                mSearchMe = s.toString();
                startSearch(mSearchMe, mLocationInfoEntity);
            }
        });
    }

    private void startSearch(String search, LocationInfoEntity data){
        if (search != null && search.trim().length() > 0){
            if ( data != null){
                // The coordinates are passed as strings in latitude-then-longitude order, matching
                // the searchAddress(key, lat, log) parameters.
                mPresenter.searchAddress(search,String.valueOf(data.getLatitude()), String.valueOf(data.getLongitude()));
            }else {
                // fall back to the last stored location
                double locationLat, locationLon;
                // The stored values are floats widened to double before String.valueOf, so 31.2F
                // is sent as "31.200000762939453"; when nothing is stored, both coordinates are
                // sent as "-180.0".
                locationLat = SharedPrefUtil.instance(MarsApplicationLike.getContext())
                        .getFloat("shared_pref_key_location_lat", -180.0F);
                locationLon = SharedPrefUtil.instance(MarsApplicationLike.getContext())
                        .getFloat("shared_pref_key_location_lon", -180.0F);
                mPresenter.searchAddress(search,String.valueOf(locationLat), String.valueOf(locationLon));
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId){
            // Only the keyboard search action starts a search; it reads the text again from the
            // field and hides the keyboard first.
            case EditorInfo.IME_ACTION_SEARCH:
                MarsSystemUtil.hideKeyboard(findViewById(R.id.search_input));
                mSearchMe = v.getText().toString();
                startSearch(mSearchMe,mLocationInfoEntity);
                break;
        }
        // Returning true for every action id marks all editor actions as handled, including ones
        // not listed in the switch.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
