/*
 * Lets the user pick a store or address and returns it to the caller. It has two modes, chosen by
 * the COME_FROM extra. In normal mode it loads the user's commented stores, and also nearby stores
 * when GPS is on and a location is stored. Typing a keyword switches it to a paged keyword search.
 * In line-creator mode it skips those loads, searches stores in the given city at once, and
 * re-searches on every keyword change. Requests go through the presenter, which calls back
 * setCommentStore, setSearchCommentStore, setContent or showError. The paging fields mSearchPage,
 * mSearchLast and mSearchMe are shared by the text watcher, the editor action, pull-up loading and
 * those callbacks.
 */
package com.telvorix.mars.ui.view.business.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.LocationInfoEntity;
import com.telvorix.mars.data.model.comment.CommentedStoreListEntity;
import com.telvorix.mars.data.model.store.StoreSearchEntity;
import com.telvorix.mars.data.model.store.StoreSearchListEntity;
import com.telvorix.mars.ui.thirdsdk.map.MapBoxUtil;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.line.LineCreatorActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UserInfoUtil;

import java.util.ArrayList;

public class SelectAddressActivity extends BaseActivity
        implements SelectAddressContract.View, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * The same key carries the preselected entity on startup and the chosen entity in the result
     * intent.
     */
    public static final String PARCELABLE_ADDRESS_SELECTED = "parcelable_address_selected";

    private static final String EXTRA_CITYID = "EXTRA_CITYID";
    /**
     * Despite its name, this key carries the list of store IDs passed as lstSelectedStoreID, which
     * is handed to the adapter.
     */
    private static final String EXTRA_CITYID_SELECTED = "EXTRA_CITYID_SELECTED";
    private static final String BOOLEAN_SHOW_GPS = "BOOLEAN_SHOW_GPS";
    private static final String COME_FROM = "COME_FROM";
    /**
     * Page size for the commented-store request only; keyword and nearby searches ask for 20
     * items.
     */
    private static final int ADDRESS_LIMIT = 10;

    protected RecyclerView.OnScrollListener mOnScrollListener;
    private PullToRefreshRecyclerView mList;
    private AddressListAdapter mAdapter;
    private SelectAddressContract.Presenter mPresenter;
    private StoreSearchEntity mSrc;
    /**
     * The one-based page of the current keyword search. It is raised before a pull-up request and
     * lowered again when that request fails.
     */
    private int mSearchPage = 1;
    /**
     * Copied from the last search response; the value 1 stops further pull-up requests.
     */
    private int mSearchLast = 0;
    /**
     * The current keyword, which starts empty. It is always set from toString, so it is never null
     * when startSearch calls trim on it.
     */
    private String mSearchMe = "";
    private String cityID;
    private View tvStickyHeaderView;
    /**
     * True only when COME_FROM equals the simple class name of LineCreatorActivity; a null or
     * other value gives normal mode.
     */
    private boolean comeFromLineCreator;
    private ArrayList<String> mArrSelectedStoreID;

    /**
     * Builds the normal-mode intent. It sets no COME_FROM, so the activity opens in normal mode,
     * and selected is attached only when non-null.
     */
    public static Intent getStartUpIntent(@Nullable Context me,
                                          StoreSearchEntity selected,
                                          @Nullable boolean showGPS) {
        Intent startUp = new Intent(me, SelectAddressActivity.class);
        startUp.putExtra(BOOLEAN_SHOW_GPS, showGPS);
        if (selected != null) {
            startUp.putExtra(PARCELABLE_ADDRESS_SELECTED, selected);
        }
        return startUp;
    }

    /**
     * @param comeForm - 来自何处
     * @param lstSelectedStoreID - 已经点位的店铺
     */
    public static Intent getStartUpIntent(@Nullable Context me,
                                          @Nullable boolean showGPS,
                                          @Nullable String comeForm,
                                          @Nullable String cityID,
                                          @Nullable ArrayList<String> lstSelectedStoreID
    ) {
        // Builds the intent for the line-creator flow. It sets no preselected entity, so mSrc
        // stays null.
        Intent startUp = new Intent(me, SelectAddressActivity.class);
        startUp.putExtra(BOOLEAN_SHOW_GPS, showGPS);
        startUp.putExtra(COME_FROM, comeForm);
        startUp.putExtra(EXTRA_CITYID, cityID);
        startUp.putStringArrayListExtra(EXTRA_CITYID_SELECTED, lstSelectedStoreID);
        return startUp;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);

        Intent data = getIntent();
        if (data != null) {
            cityID = data.getStringExtra(EXTRA_CITYID);
            // Checks for null before equals, because callers may pass a null comeForm.
            comeFromLineCreator = (data.getStringExtra(COME_FROM) != null) && (data.getStringExtra(COME_FROM).equals(LineCreatorActivity.class.getSimpleName()));
            mArrSelectedStoreID = data.getStringArrayListExtra(EXTRA_CITYID_SELECTED);

            mSrc = data.getParcelableExtra(PARCELABLE_ADDRESS_SELECTED);
            boolean mIsShowGPSHint = data.getBooleanExtra(BOOLEAN_SHOW_GPS, false);
            if (mIsShowGPSHint) {
                MapBoxUtil.openGpsIfNecessary(this);
            }
        }

        // The presenter constructor calls setPresenter on this activity, so mPresenter must be set
        // here before initViews issues requests through it.
        new SelectAddressPresenter(this);
        initViews();
        initHeader();
        // In line-creator mode an empty keyword still reaches the presenter, because startSearch
        // lets blank text through only in this mode. This lists the city's stores on open.
        if (comeFromLineCreator) {
            mSearchPage = 1;
            mSearchLast = 0;
            startSearch(mSearchMe, cityID);
        }
    }

    private void initViews() {
        mAdapter = new AddressListAdapter(this, comeFromLineCreator, mArrSelectedStoreID);
        mAdapter.setSelected(mSrc);
        mList = (PullToRefreshRecyclerView) findViewById(R.id.address_list);
        tvStickyHeaderView = findViewById(R.id.address_tag);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mList.setLayoutManager(linearLayoutManager);
        mList.setAdapter(mAdapter);
        // Only pulling up from the end is enabled; the pull-down handler is left empty.
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // In normal mode a blank keyword ends the pull without a request. mSearchLast == 1
                // means the last response was the final page, so no further page is asked for.
                if (comeFromLineCreator || (null != mSearchMe && mSearchMe.trim().length() > 0)) {
                    if (mSearchLast == 1) {
                        mList.onRefreshComplete();
                    } else {
                        // The page is raised before the request. showError, or the offline branch
                        // in startSearch, lowers it again, so the next pull retries the same page.
                        // For example, a failed page 3 leaves the value at 2.
                        mSearchPage += 1;
                        startSearch(mSearchMe, comeFromLineCreator ? cityID : "");
                    }
                } else {
                    mList.onRefreshComplete();
                }
            }
        });

        mOnScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Probes the child at the list's horizontal middle and 10 px from the top. That
                // child's content description becomes the sticky header label. Only the two known
                // labels change the icon; any other label keeps the previous icon.
                View stickyInfoView = recyclerView.findChildViewUnder(
                        tvStickyHeaderView.getMeasuredWidth() / 2, 10);
                if (null != stickyInfoView && stickyInfoView.getContentDescription() != null) {
                    TextView textView = (TextView) tvStickyHeaderView.findViewById(R.id.address_tag_text);
                    ImageView imageView = (ImageView) tvStickyHeaderView.findViewById(R.id.address_tag_img);
                    textView.setText(String.valueOf(stickyInfoView.getContentDescription()));
                    if (TextUtils.equals(String.valueOf(stickyInfoView.getContentDescription()), getResources().getString(R.string.just_go_there))) {
                        imageView.setImageResource(R.drawable.setiing_time_icon);
                    } else if (TextUtils.equals(String.valueOf(stickyInfoView.getContentDescription()), getResources().getString(R.string.nearby_me))) {
                        imageView.setImageResource(R.drawable.city_location);
                    }
                }
            }
        };

        mList.addOnScrollListener(mOnScrollListener);

        // -180 is the default when no location has been stored. A value at that default means
        // there is no fix, which skips the nearby search.
        double locationLat = SharedPrefUtil.instance(MarsApplicationLike.getContext())
                .getFloat("shared_pref_key_location_lat", -180.0F);
        double locationLon = SharedPrefUtil.instance(MarsApplicationLike.getContext())
                .getFloat("shared_pref_key_location_lon", -180.0F);
        // Nearby search with no city, an empty keyword, page 1, limit 20 and radius 1. Its result
        // arrives through setContent.
        if (MapBoxUtil.isGPSOpen(this) && locationLat > -180 && locationLon > -180 && !comeFromLineCreator) {
            if (MarsSystemUtil.isNetworkAvailable(getApplicationContext())) {
                mPresenter.storeSearch(null, "", 1, 20, 1);
            } else {
                showLongToast(R.string.net_work_error);
            }
        }
        if (!comeFromLineCreator) {
            if (MarsSystemUtil.isNetworkAvailable(getApplicationContext())) {
                // Loads the first 10 commented stores of the signed-in user; the result arrives
                // through setCommentStore.
                mPresenter.getCommentStore(1, ADDRESS_LIMIT, UserInfoUtil.getuId(this));
            } else {
                showLongToast(R.string.net_work_error);
            }
        }
        if (comeFromLineCreator) {
            tvStickyHeaderView.setVisibility(View.GONE);
        } else
            tvStickyHeaderView.setVisibility(View.VISIBLE);
    }

    private void initHeader() {
        findViewById(R.id.action_back).setOnClickListener(this);
        EditText search = (EditText) findViewById(R.id.search_input);
        search.setOnEditorActionListener(this);
        search.setHint(R.string.search_nice_address);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The sticky header is shown only in normal mode with an empty search box.
                if (comeFromLineCreator) {
                    tvStickyHeaderView.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(s)) {
                    tvStickyHeaderView.setVisibility(View.GONE);
                } else tvStickyHeaderView.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit resets paging to page 1. In normal mode, clearing the box switches the
                // adapter back to MODE_NORMAL without sending a request.
                mSearchMe = s.toString();
                mSearchPage = 1;
                mSearchLast = 0;
                startSearch(mSearchMe, comeFromLineCreator ? cityID : "");
            }
        });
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
        // Unsubscribes the presenter's three use cases after the view is torn down.
        mPresenter.destroy();
    }

    @Override
    public void setCommentStore(CommentedStoreListEntity res) {
        if (res != null) {
            mAdapter.setCommentStore(res.getList());
        }
        // The refresh spinner is stopped even when the response is null.
        mList.onRefreshComplete();
    }

    @Override
    public void setSearchCommentStore(StoreSearchListEntity res) {
        if (res != null) {
            mSearchLast = res.getLast();
            // Page 1 replaces the search results and later pages append to them. For example,
            // typing "ab" sets page 1, and a pull-up then adds page 2 below it.
            if (mSearchPage == 1) {
                mAdapter.setSearchCommentStore(res.getList(), mSearchMe);
            } else {
                mAdapter.addSearchCommentStore(res.getList(), mSearchMe);
            }
        }
        mList.onRefreshComplete();
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
        // Also reached by failures from getCommentStore and storeSearch. Those cannot lower the
        // page below 1, so only a failed pull-up page is actually rolled back.
        if (mSearchPage > 1) {
            mSearchPage -= 1;
        }
        mList.onRefreshComplete();
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(StoreSearchListEntity res) {
        if (res != null) {
            // A non-null nearby result is appended through addContent. A null result clears that
            // content through setContent(null).
            mAdapter.addContent(res.getList());
        } else {
            mAdapter.setContent(null);
        }
        mList.onRefreshComplete();
    }

    @Override
    public void setPresenter(SelectAddressContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                MarsSystemUtil.hideKeyboard(v);
                quitNoAnim();
                break;
        }
    }

    private void startSearch(String search, String cityID) {
        // A blank keyword in normal mode sends no request and only returns the adapter to its
        // normal lists.
        if (search.trim().length() <= 0 && !comeFromLineCreator) {
            mAdapter.setMode(AddressListAdapter.MODE_NORMAL);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.setMode(AddressListAdapter.MODE_SEARCH);
            if (MarsSystemUtil.isNetworkAvailable(getApplicationContext())) {
                // Searches with no latitude or longitude; cityID is empty except in line-creator
                // mode.
                mPresenter.searchCommentStore(mSearchPage, 20, search, null, null, cityID);
            } else {
                showLongToast(R.string.net_work_error);
                // Offline, the page is rolled back just as showError does, so a later pull-up asks
                // for the same page.
                if (mSearchPage > 1) {
                    mSearchPage -= 1;
                }
                mList.onRefreshComplete();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                mSearchMe = v.getText().toString();
                mSearchPage = 1;
                mSearchLast = 0;
                startSearch(mSearchMe, comeFromLineCreator ? cityID : "");
                break;
        }
        // Returns true for every action, so the event is treated as consumed.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On an OK result for request 1004 with data, it builds a StoreSearchEntity with
        // AddressListAdapter.mFakeID and the returned address as its store name, adding
        // coordinates only when a location is present. It returns that entity as this activity's
        // result and closes. Null data leaves the activity open.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1004:
                    if (null != data) {
                        String address = data.getStringExtra("extra_string_address");
                        LocationInfoEntity mLocationInfoEntity = data.getParcelableExtra("extra_parcelable_location");
                        StoreSearchEntity mFake = new StoreSearchEntity();
                        mFake.setId(AddressListAdapter.mFakeID);
                        mFake.setStoreName(address);
                        if (null != mLocationInfoEntity) {
                            mFake.setLatitude(mLocationInfoEntity.getLatitude());
                            mFake.setLongitude(mLocationInfoEntity.getLongitude());
                        }
                        Intent result = new Intent();
                        result.putExtra(PARCELABLE_ADDRESS_SELECTED, mFake);
                        setResult(Activity.RESULT_OK, result);
                        quitNoAnim();
                    }
                    break;
            }
        }
    }
}
