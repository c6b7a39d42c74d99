/*
 * Lets the user type an address and fix a position by panning a map under a fixed pin, then
 * returns both to the caller. The address and an optional starting location arrive through the
 * intent built by getStartUpIntent. The map centers on that location, or on the last stored one.
 * The pin's screen position is turned into coordinates whenever the screen finishes or launches a
 * search. A search opens another screen with request code 1004, and a place chosen there is passed
 * straight back to this screen's caller.
 */
package com.telvorix.mars.ui.view.business.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Projection;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.LocationInfoEntity;
import com.telvorix.mars.data.model.store.StoreSearchEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

public class CreateAddressActivity extends BaseActivity
        implements OnMapReadyCallback, TextView.OnEditorActionListener{
    /**
     * The same two keys carry the input from getStartUpIntent and the result set by finishWithData
     * and onActivityResult.
     */
    public static final String EXTRA_STRING_ADDRESS = "extra_string_address";
    public static final String EXTRA_PARCELABLE_LOCATION = "extra_parcelable_location";

    private MapView mMapView;
    private MapboxMap mMapboxMap;
    private View mDelete;
    private EditText mSearchInput;
    private String mAddress;
    /**
     * Starting location from the intent; it is overwritten with the pin's position before
     * searching or finishing whenever the map is ready.
     */
    private LocationInfoEntity mLocationInfoEntity;
    /**
     * Pin view over the map; its on-screen position decides which coordinates are picked.
     */
    private ImageView mLocation;

    /**
     * The address extra is always put, even when null; the location is added only when present,
     * and the cast to Parcelable throws if the entity does not implement it.
     */
    public static Intent getStartUpIntent(@Nullable Context context,
                @Nullable String address, @Nullable LocationInfoEntity locationInfoEntity) {
        Intent startUp = new Intent(context, CreateAddressActivity.class);
        startUp.putExtra(EXTRA_STRING_ADDRESS, address);
        if (locationInfoEntity !=null)
            startUp.putExtra(EXTRA_PARCELABLE_LOCATION, (Parcelable) locationInfoEntity);
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_address);

        mMapView = (MapView) findViewById(R.id.map_view);
        mLocation = (ImageView) findViewById(R.id.map_location);
        // The map view must receive onCreate with the saved state before the map is requested.
        // onMapReady arrives later and sets mMapboxMap, so code running before it sees a null map.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);

        Intent data = getIntent();
        if (data != null) {
            mAddress = data.getStringExtra(EXTRA_STRING_ADDRESS);
            mLocationInfoEntity = data.getParcelableExtra(EXTRA_PARCELABLE_LOCATION);
        }

        initHeader();
        initSearch();
    }

    private void initSearch() {
        mSearchInput = (EditText) findViewById(R.id.search_input);
        // Focus and the soft keyboard are requested 500 ms after creation rather than at once.
        new Handler().postDelayed(() -> {
            mSearchInput.requestFocus();
            MarsSystemUtil.showKeyboard(mSearchInput);
        }, 500);
        mDelete = findViewById(R.id.action_delete);
        // A null or whitespace-only address is not prefilled; otherwise the caret moves to the end
        // and the clear button shows.
        if (mAddress != null && mAddress.trim().length() > 0) {
            mSearchInput.setText(mAddress);
            mSearchInput.setSelection(mAddress.length());
            mDelete.setVisibility(View.VISIBLE);
        }

        // Clearing the text also fires afterTextChanged, which sets mAddress to an empty string.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchInput.setText("");
                mDelete.setVisibility(View.GONE);
            }
        });

        mSearchInput.setOnEditorActionListener(this);
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps mAddress equal to the field's text on every edit, so searches and results
            // always use what is currently typed.
            @Override
            public void afterTextChanged(Editable s) {
                mAddress = s.toString();
                if (mAddress.length() > 0)
                    mDelete.setVisibility(View.VISIBLE);
                else
                    mDelete.setVisibility(View.GONE);
            }
        });
    }

    private void initHeader() {
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back still returns the address and pin location, but marks the result
                // RESULT_CANCELED.
                finishWithData(true);
                quitNoAnim();
            }
        });
        TextView function = (TextView) findViewById(R.id.title_function);
        function.setTextColor(getResources().getColor(R.color.secondary_selected_color));
        function.setText(R.string.sure);
        function.setVisibility(View.VISIBLE);
        function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm returns the same data with RESULT_OK.
                finishWithData(false);
            }
        });
        TextView title = (TextView) findViewById(R.id.text_title);
        title.setText(R.string.create_address_title);
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        mMapboxMap = mapboxMap;
        setUpMapView();
    }

    private void setUpMapView() {
        if (mMapboxMap != null) {
            // Stored coordinates default to -180, outside the valid latitude range, so with
            // nothing stored and no location passed in, the camera is left where it is. A location
            // from the intent takes precedence over the stored one.
            double lat = SharedPrefUtil.instance(MarsApplicationLike.getContext()).
                    getFloat("shared_pref_key_location_lat", -180);
            double lon = SharedPrefUtil.instance(MarsApplicationLike.getContext()).
                    getFloat("shared_pref_key_location_lon", -180);
            if (mLocationInfoEntity != null) {
                lat = mLocationInfoEntity.getLatitude();
                lon = mLocationInfoEntity.getLongitude();
            }
            if (lat >= -90 && lat <= 90)
                mMapboxMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lon)));
        }
    }

    /**
     * The map view is given each activity lifecycle event in turn: resume, pause, state saving,
     * low memory and destroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                MarsSystemUtil.hideKeyboard(findViewById(R.id.search_input));
                startSearch(false);
                break;
        }

        return true;
    }

    private void startSearch(boolean useMapBox) {
        MarsSystemUtil.hideKeyboard(findViewById(R.id.search_input));
        // The pin location is read just before launching, so the search screen starts from where
        // the map currently points.
        if (mMapboxMap != null)
            mLocationInfoEntity = getCurrentLocation();
        Intent search = SearchAddressActivity.getStartUpIntent(this, mAddress, mLocationInfoEntity);
        startActivityForResult(search, 1004);
    }

    /**
     * Builds the result from the current text and pin, hides the keyboard and closes. Without a
     * ready map, the location passed in at start is returned unchanged, and it is left out when
     * there was none.
     */
    private void finishWithData(boolean isCancel) {
        Intent data = new Intent();

        data.putExtra(EXTRA_STRING_ADDRESS, mAddress);
        if (mMapboxMap != null)
            mLocationInfoEntity = getCurrentLocation();
        if (mLocationInfoEntity != null)
            data.putExtra(EXTRA_PARCELABLE_LOCATION, (Parcelable) mLocationInfoEntity);

        MarsSystemUtil.hideKeyboard(findViewById(R.id.search_input));
        setResult(isCancel ? RESULT_CANCELED : RESULT_OK, data);
        quitNoAnim();
    }

    /**
     * Subtracts the map view's screen origin from the pin's screen origin to get the pin's
     * position inside the map, then projects it to coordinates. For example, a pin at (540, 900)
     * over a map at (0, 200) is looked up at (540, 700). The pin view's top-left corner is the
     * point used. If the projection or the coordinate is null, the entity keeps whatever a new
     * LocationInfoEntity holds.
     */
    private LocationInfoEntity getCurrentLocation() {
        LocationInfoEntity location = new LocationInfoEntity();

        if (mMapboxMap != null) {
            final Projection projection = mMapboxMap.getProjection();
            if (projection != null) {
                int[] point = new int[2];
                mLocation.getLocationOnScreen(point);
                int[] mapPoint = new int[2];
                mMapView.getLocationOnScreen(mapPoint);
                final LatLng centerCoordinate = projection.fromScreenLocation(
                        new PointF(point[0] - mapPoint[0], point[1] - mapPoint[1]));
                if (centerCoordinate != null) {
                    location.setLatitude(centerCoordinate.getLatitude());
                    location.setLongitude(centerCoordinate.getLongitude());
                }
            }
        }
        return location;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled search, keeps this screen open.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 1004 :
                if (data != null) {
                    // A picked place becomes this screen's result: its id is replaced by
                    // AddressListAdapter.mFakeID, its store name becomes the address, and its
                    // coordinates become the location. The screen closes with RESULT_OK even when
                    // the data held no place, and the result intent is then empty.
                    StoreSearchEntity select = data.getParcelableExtra("parcelable_address_selected");
                    Intent result = new Intent();
                    if (select != null) {
                        select.setId(AddressListAdapter.mFakeID);
                        result.putExtra("parcelable_address_selected", select);
                        result.putExtra(EXTRA_STRING_ADDRESS, select.getStoreName());
                        result.putExtra(EXTRA_PARCELABLE_LOCATION, (Parcelable) new LocationInfoEntity(select.getLatitude(), select.getLongitude()));
                    }
                    setResult(Activity.RESULT_OK, result);
                    quitNoAnim();
                }
                break;
        }
    }
}
