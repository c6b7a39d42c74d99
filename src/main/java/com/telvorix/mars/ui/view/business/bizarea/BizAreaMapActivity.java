/*
 * Shows the stores of one business area as markers on a Mapbox map, paired with a pager of store
 * cards. onCreate starts two independent sources: the async map and a presenter request for the
 * store list. onMapReady and setContent each set a bit in mFlags and post FLAG_UPDATE, and the
 * handler builds the markers only once both bits are set. After that, selecting a page swaps the
 * highlighted and normal marker icons and pans the camera, while tapping a marker selects the
 * matching page. Icons come from bitmaps cached on storage when present, otherwise from bundled
 * drawables chosen by category tag id, and a download is requested for later.
 */
package com.telvorix.mars.ui.view.business.bizarea;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.ui.thirdsdk.map.MapBoxUtil;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.BitmapUtil;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.YohoMarsConst;
import com.telvorix.mars.utils.fresco.FrescoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view side of BizAreaMapContract, so the presenter calls back into setContent and
 * showError; it also receives the map-ready callback and the pager's page events.
 */
public class BizAreaMapActivity extends BaseActivity implements OnMapReadyCallback,
        MapboxMap.OnMarkerClickListener, BizAreaMapContract.BizAreaMapView, ViewPager.OnPageChangeListener {
    private MapView mMapView;
    private BizAreaMapContract.BizAreaMapPresenter mBizAreaMapPresenter;
    private MapboxMap mMapbox;
    private ViewPager mStoreViewpager;
    private StoreViewPagerAdapter mPagerAdapter;
    /**
     * Store list from the last non-empty response. Pager pages and list indices address it
     * directly, and map markers address it through getMarkerIndex.
     */
    private List<StoreInfoEntity> mStoreList;
    /**
     * Extra keys shared by getStartUpIntent and the reads in onCreate and initViews.
     */
    private static final String BIZ_ID = "biz_id";
    private static final String BIZ_TITLE = "biz_title";
    /**
     * Passed unchanged as the order argument of the store request in onCreate.
     */
    private static final String ORDER_BY = "9";
    /**
     * Passed unchanged as the limit argument of the store request in onCreate.
     */
    private static final String STORE_MAP_COUNT = "999";
    /**
     * Page selected before the current one. It starts at 0 because initMap highlights the marker
     * of list index 0.
     */
    private int mLastIndex = 0;
    /**
     * Bits OR'd into mFlags by onMapReady and setContent, and never cleared. FLAG_UPDATE is only a
     * message code for mHandler and is never tested against mFlags.
     */
    private static final int FLAG_MAP_READY = 0x01;
    private static final int FLAG_DATA_READY = 0x02;
    private static final int FLAG_UPDATE = 0x03;
    private int mFlags = 0x0 ;
    /**
     * Mutable point reused as a scratch center. initMap leaves it at the last store that received
     * a marker, and updateStoreMarker overwrites it with the selected store.
     */
    private LatLng mCenterPoint = new LatLng();
    /**
     * Last camera position reported by the listener installed in initMap. It stays null until the
     * first camera change, so moveToPoint falls back to zoom 12 until then.
     */
    private CameraPosition mPosition ;

    /**
     * Builds the launch intent: bizId feeds the store request and title becomes the header text.
     */
    public static Intent getStartUpIntent(@Nullable Context context, @Nullable String bizId , String title) {
        Intent startUp = new Intent(context, BizAreaMapActivity.class);
        startUp.putExtra(BIZ_ID, bizId);
        startUp.putExtra(BIZ_TITLE,title);
        return startUp;
    }


    /**
     * Constructed during activity creation on the main thread, so both readiness callbacks queue
     * their FLAG_UPDATE on one looper and initMap runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLAG_UPDATE:
                    // Builds only when the data bit and the map bit are both set and the list is
                    // non-empty. The FLAG_UPDATE from whichever source finishes first falls
                    // through and does nothing.
                    if ((mFlags & FLAG_DATA_READY) != 0 && (mFlags&FLAG_MAP_READY)!=0&&mMapbox!=null&&mStoreList!=null&&mStoreList.size()>0) {
                        initMap(mStoreList);
                        // Both sources may have posted before either message ran: build once.
                        removeMessages(FLAG_UPDATE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bizarea_store_map);

        mMapView = (MapView) findViewById(R.id.store_mapview);
        // MapView needs its own lifecycle calls, and onCreate must come before getMapAsync.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
        // Runs before the presenter exists, so the pager adapter is in place before setContent can
        // call mPagerAdapter.setData.
        initViews();
        // The presenter constructor hands itself back through setPresenter, which fills
        // mBizAreaMapPresenter before the request below uses it.
        new BizAreaMapPresenter(this);
        String id = "";
        Intent data = getIntent();
        if (data != null) {
            // getStringExtra returns null when the extra is absent, so id may be null here as well
            // as the empty default.
            id = data.getStringExtra(BIZ_ID);
        }
        mBizAreaMapPresenter.getStoreListByBizAreaId(id, ORDER_BY, 1, STORE_MAP_COUNT);
        // Asks for fine location permission through BaseActivity; the map's own location display
        // is disabled in onMapReady.
        checkAndRequestPermissionIfNeeded(Manifest.permission.ACCESS_FINE_LOCATION, R.string.grand_location_permison, 5004);
    }

    /**
     * This and the following overrides forward each activity lifecycle event to mMapView.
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

    private void initViews() {
        String title = "";
        Intent data = getIntent();
        if (data != null) {
            title = data.getStringExtra(BIZ_TITLE);
        }
        TextView mTitle = (TextView) findViewById(R.id.text_title);
        mTitle.setText(title);
        ImageView back = (ImageView) findViewById(R.id.action_back);
        // The back control shows the delete drawable, and tapping it calls quitNoAnim.
        back.setImageResource(R.drawable.delete);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
        mStoreViewpager = (ViewPager) findViewById(R.id.map_store_viewPager);

        // The adapter starts empty; setContent fills it once the store list arrives.
        mPagerAdapter = new StoreViewPagerAdapter(this);
        mStoreViewpager.setAdapter(mPagerAdapter);
        // Page selections drive marker highlighting and camera panning through onPageSelected.
        mStoreViewpager.addOnPageChangeListener(this);

    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(StoreListRspEntity storeListRspEntity) {
        // A null response or an empty list shows an error toast and leaves the screen, so
        // mStoreList is non-empty whenever FLAG_DATA_READY is set.
        if (storeListRspEntity != null) {
            mStoreList = storeListRspEntity.getList();
            if(mStoreList!=null&&mStoreList.size()>0){
                mPagerAdapter.setData(mStoreList);
                mFlags |= FLAG_DATA_READY;
                // Posted instead of calling initMap directly, since the map may not be ready yet;
                // the handler re-checks both flags.
                mHandler.sendEmptyMessage(FLAG_UPDATE);
            }else{
                showLongToast(R.string.biz_store_is_error);
                quitNoAnim();
            }
        }else{
            showLongToast(R.string.biz_store_is_error);
            quitNoAnim();
        }
    }



    @Override
    public void setPresenter(BizAreaMapContract.BizAreaMapPresenter presenter) {
        this.mBizAreaMapPresenter = presenter;
    }


    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        mMapbox = mapboxMap;
        mMapbox.setMyLocationEnabled(false);
        // This listener turns a marker id straight into a page index. initMap replaces it with a
        // listener that looks the store up by position.
        mMapbox.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(@NonNull Marker marker) {
                int index = (int) marker.getId();
                mStoreViewpager.setCurrentItem(index);
                return true;
            }
        });
        // Whichever of onMapReady and setContent runs second makes the handler's check pass.
        mFlags |= FLAG_MAP_READY;
        mHandler.sendEmptyMessage(FLAG_UPDATE);
    }

    /**
     * Highlights the newly selected store's marker, restores the previous one to its normal icon,
     * then pans to the selected store while keeping the current zoom.
     */
    private void updateStoreMarker(int lastIndex,int currentIndex){
        // Markers are fetched by their position among the stores that got one in initMap, in list
        // order. If either store has no category, icons stay as they
        // are, but the camera still pans.
        if(mMapbox!=null) {
            StoreInfoEntity lastStore = mStoreList.get(lastIndex);
            StoreInfoEntity currentStore = mStoreList.get(currentIndex);
            List<CategoryInfoEntity> lastCates = lastStore.getCategory();
            List<CategoryInfoEntity> currentCates = currentStore.getCategory();
            if (lastCates != null && lastCates.size() > 0 && currentCates != null && currentCates.size() > 0) {
                String lastTagId = lastCates.get(0).getTagId();
                String currentTagId = currentCates.get(0).getTagId();
                List<Marker> markers = mMapbox.getMarkers();
                if (markers != null && markers.size() > 0) {
                    // Each marker takes the cached "hl" or "n" bitmap when one exists; otherwise
                    // it takes the bundled drawable and a download is requested.
                    Marker marker = mMapbox.getMarkers().get(getMarkerIndex(currentIndex));
                    Bitmap currentBitmap = getFileByTagId(currentTagId, true);
                    if (currentBitmap == null) {
                        int currentId = getIconByTagId(currentTagId, true);
                        Icon icon = IconFactory.getInstance(this).fromResource(currentId);
                        marker.setIcon(icon);
                        // The bundled drawable is shown now; the download is requested so that a
                        // later getFileByTagId lookup may find the file.
                        FrescoUtils.downLoadIcon(currentTagId,this,true);
                    } else {
                        Icon icon = IconFactory.getInstance(this).fromBitmap(currentBitmap);
                        marker.setIcon(icon);
                    }

                    // updateMarker applies the changed icon on the map.
                    mMapbox.updateMarker(marker);
                    //设置上一次的position
                    Marker lastMarker = mMapbox.getMarkers().get(getMarkerIndex(lastIndex));
                    Bitmap lastBitmap = getFileByTagId(lastTagId, false);
                    if (lastBitmap == null) {
                        int lastId = getIconByTagId(lastTagId, false);
                        Icon lastIcon = IconFactory.getInstance(this).fromResource(lastId);
                        lastMarker.setIcon(lastIcon);
                        FrescoUtils.downLoadIcon(lastTagId,this,false);
                    } else {
                        Icon lastIcon = IconFactory.getInstance(this).fromBitmap(lastBitmap);
                        lastMarker.setIcon(lastIcon);
                    }

                    mMapbox.updateMarker(lastMarker);
                }
            }
            // Panning runs even when the icons were left unchanged. moveToPoint skips it if the
            // camera already targets this point.
            mCenterPoint.setLatitude(currentStore.getLatitude());
            mCenterPoint.setLongitude(currentStore.getLongitude());
            moveToPoint(mCenterPoint, YohoMarsConst.MAP_DURATION);
        }
    }

    /**
     * Converts a store index into a marker index by counting the earlier stores that initMap gave
     * a marker (non-null, with a non-empty category). Example: if stores 0 and 2 have categories
     * but store 1 has none, storeIndex 2 maps to marker 1.
     */
    private int getMarkerIndex(int storeIndex) {
        int index = 0;
        for (int i = 0; i < storeIndex; i++) {
            StoreInfoEntity store = mStoreList.get(i);
            if (store != null && store.getCategory() != null && store.getCategory().size() > 0) {
                index++;
            }
        }
        return index;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // updateStoreMarker must read the old index before mLastIndex is overwritten.
        updateStoreMarker(mLastIndex,position);
        mLastIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returning false does not consume the click. The listeners passed to the map are the
     * anonymous ones in onMapReady and initMap.
     */
    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        return false;
    }

    /**
     * Adds one marker per non-null store whose category list is non-empty, using the first
     * category's tag id for the icon. getMarkerIndex relies on this same rule. Only list index 0
     * gets the highlighted variant, matching mLastIndex starting at 0.
     */
    private void initMap(List<StoreInfoEntity> list) {
        if (mMapbox != null&&list!=null) {
            int size = list.size();
            List<MarkerOptions> markerOptionsesList = new ArrayList<>();
            for (int i = 0;i<size;i++) {
                StoreInfoEntity storeInfoEntity = list.get(i);
                if (storeInfoEntity != null) {
                    double lats = storeInfoEntity.getLatitude();
                    double lons = storeInfoEntity.getLongitude();
                    String title = storeInfoEntity.getStoreName();
                    List<CategoryInfoEntity> cates = storeInfoEntity.getCategory();
                    if(cates!=null&&cates.size()>0) {
                        String categoryId = cates.get(0).getTagId();
                        LatLng points = new LatLng(lats, lons);
                        // Overwritten on each iteration, so after the loop the center is the last
                        // store that got a marker; moveCamera below jumps there first.
                        mCenterPoint.setLatitude(lats);
                        mCenterPoint.setLongitude(lons);
                        MarkerOptions markerOptions = new MarkerOptions();
                        Icon icon ;
                        Bitmap icomBitmap = getFileByTagId(categoryId,i==0);
                        if(icomBitmap!=null){
                            icon = IconFactory.getInstance(this).fromBitmap(icomBitmap);
                            markerOptions.icon(icon);
                        }else {
                            int iconId = getIconByTagId(categoryId,i==0);
                            icon = IconFactory.getInstance(this).fromResource(iconId);
                            markerOptions.icon(icon);
                            FrescoUtils.downLoadIcon(categoryId,this,i==0);
                        }
                        markerOptions.position(points);
                        markerOptions.title(title);
                        markerOptionsesList.add(markerOptions);
                    }
                }
            }

            mMapbox.addMarkers(markerOptionsesList);
            // Replaces the listener set in onMapReady. The adapter resolves the tapped marker's
            // position to a store index, and returning true consumes the click.
            mMapbox.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(@NonNull Marker marker) {
                    if (mStoreViewpager != null&&mPagerAdapter!=null) {
                        int pos = mPagerAdapter.getStoreIndex(marker.getPosition());
                        mStoreViewpager.setCurrentItem(pos);
                    }
                    return true;
                }
            });
            // Records every camera change so moveToPoint can keep the user's zoom and skip pans to
            // the point already in view.
            mMapbox.setOnCameraChangeListener(new MapboxMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                    mPosition = position ;
                }
            });
            mMapbox.moveCamera(CameraUpdateFactory.newLatLng(mCenterPoint));
            // When MapBoxUtil returns a camera update for all the markers, the map animates to it
            // from the center jump over MAP_DURATION.
            if (MapBoxUtil.getCameraContainsAllMarkers(markerOptionsesList, this) != null)
                mMapbox.animateCamera(MapBoxUtil.getCameraContainsAllMarkers(markerOptionsesList, this), YohoMarsConst.MAP_DURATION, null);

        }
    }

    /**
     * Bounces a marker by animating its "position" property up 0.005 degrees of latitude and back
     * through LatLngEvaluator. Each cycle lasts 500 ms, and setRepeatCount(3) plays it four times
     * in total.
     */
    private void showMarkerAnimation(MapboxMap map, Marker marker) {

        LatLng anima = new LatLng(marker.getPosition());
        anima.setLatitude(anima.getLatitude() + 0.005);

        ValueAnimator markerAnimator = ObjectAnimator.ofObject(marker, "position",
                new LatLngEvaluator(), marker.getPosition(), anima, marker.getPosition());
        markerAnimator.setDuration(500);
        markerAnimator.setRepeatCount(3);
        markerAnimator.start();
    }

    /**
     * Interpolates latitude and longitude linearly by fraction; for fraction 0.5 between latitudes
     * 10.0 and 10.005 it returns 10.0025. The same LatLng instance is overwritten and returned on
     * every call.
     */
    private static class LatLngEvaluator implements TypeEvaluator<LatLng> {
        private LatLng latLng = new LatLng();
        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            latLng.setLatitude(startValue.getLatitude()
                    + ((endValue.getLatitude() - startValue.getLatitude()) * fraction));
            latLng.setLongitude(startValue.getLongitude()
                    + ((endValue.getLongitude() - startValue.getLongitude()) * fraction));
            return latLng;
        }

    }

    private void moveToPoint(LatLng point ,int durationMs){
        // Skips when the map is missing, the point is null, or the last recorded camera target
        // already equals the point.
        if(mMapbox!=null&&point!=null&&(mPosition==null||mPosition.target==null||!mPosition.target.equals(point))){
            // Zoom 12 applies only until the camera listener has recorded a position; after that
            // the current zoom is kept, so panning does not reset it.
            double zoom = 12;
            if(mPosition!=null){
               zoom = mPosition.zoom;
            }
            CameraPosition  position = new CameraPosition
                .Builder()
                .target(point)
                .zoom(zoom)
                .build();
            CameraUpdate  update = CameraUpdateFactory.newCameraPosition(position);
            mMapbox.animateCamera(update,durationMs,null);
        }

    }

    /**
     * Picks a bundled marker drawable for a category tag id: the _hl variant when selected, the _n
     * variant otherwise. Any tag id not listed keeps the art_site pair chosen before the switch.
     * tagId must be non-null, because a switch on a null String throws NullPointerException.
     */
    private int getIconByTagId(String tagId, boolean isSelected) {
        int id;
        if (isSelected) {
            id = R.drawable.art_site_hl;
        } else {
            id = R.drawable.art_site_n;
        }
        switch (tagId) {
            case "16":
                if (isSelected) {
                    id = R.drawable.book_site_hl;
                } else {
                    id = R.drawable.book_site_n;
                }
                break;
            case "9":
                if (isSelected) {
                    id = R.drawable.cake_site_hl;
                } else {
                    id = R.drawable.cake_site_n;
                }
                break;
            case "10":
                if (isSelected) {
                    id = R.drawable.coffee_site_hl;
                } else {
                    id = R.drawable.coffee_site_n;
                }
                break;
            case "24":
                if (isSelected) {
                    id = R.drawable.hotel_site_hl;
                } else {
                    id = R.drawable.hotel_site_n;
                }
                break;
            case "15":
                if (isSelected) {
                    id = R.drawable.ikea_site_hl;
                } else {
                    id = R.drawable.ikea_site_n;
                }
                break;
            case "81":
                if (isSelected) {
                    id = R.drawable.jichengdian_site_hl;
                } else {
                    id = R.drawable.jichengdian_site_n;
                }
                break;
            case "6":
                if (isSelected) {
                    id = R.drawable.music_site_hl;
                } else {
                    id = R.drawable.music_site_n;
                }
                break;
            case "7":
                if (isSelected) {
                    id = R.drawable.rest_site_hl;
                } else {
                    id = R.drawable.rest_site_n;
                }
                break;
            case "14":
                if (isSelected) {
                    id = R.drawable.shop_site_hl;
                } else {
                    id = R.drawable.shop_site_n;
                }
                break;
            case "13":
                if (isSelected) {
                    id = R.drawable.sm_site_hl;
                } else {
                    id = R.drawable.sm_site_n;
                }
                break;
            case "8":
                if (isSelected) {
                    id = R.drawable.snack_site_hl;
                } else {
                    id = R.drawable.snack_site_n;
                }
                break;
            case "25":
                if (isSelected) {
                    id = R.drawable.sports_site_hl;
                } else {
                    id = R.drawable.sports_site_n;
                }
                break;
            case "59":
                if (isSelected) {
                    id = R.drawable.spot_site_hl;
                } else {
                    id = R.drawable.spot_site_n;
                }
                break;
            case "11":
                if (isSelected) {
                    id = R.drawable.tee_site_hl;
                } else {
                    id = R.drawable.tee_site_n;
                }
                break;
            case "3":
                if (isSelected) {
                    id = R.drawable.flower_site_hl;
                } else {
                    id = R.drawable.flower_site_n;
                }
                break;
            case "12":
                if (isSelected) {
                    id = R.drawable.westfood_site_hl;
                } else {
                    id = R.drawable.westfood_site_n;
                }
                break;
            case "18":
                if (isSelected) {
                    id = R.drawable.wine_site_hl;
                } else {
                    id = R.drawable.wine_site_n;
                }
                break;
        }
        return id;
    }

    /**
     * Looks in the storage data directory for a cached icon file, named by ImageUrlUtil from the
     * tag id and "hl" or "n". Callers treat a null result as not cached and fall back to
     * getIconByTagId.
     */
    private Bitmap getFileByTagId(String tagId, boolean isSelected) {
        String fileName = ImageUrlUtil.getFileName(tagId,isSelected?"hl":"n");
        File file = new File(MarsSystemUtil.getSDDataStorageDirectory(), fileName);
        return BitmapUtil.getBitmap(file.getAbsolutePath());
    }
}
