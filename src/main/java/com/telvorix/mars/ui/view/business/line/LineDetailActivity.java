/*
 * Shows one saved line of stores as numbered map markers joined by a route, and as a horizontally
 * scrolling list; through the presenter the user can favorite, share, edit, delete or report the
 * line. The line id comes from the start intent, each onResume asks the presenter for the detail,
 * and the result arrives in setContent. Map drawing waits on two events, the map becoming ready
 * and the data arriving. Each sets a bit in mFlags and posts FLAG_UPDATE, so whichever comes
 * second does the drawing. Scrolling the list recolors the matching markers and pans the camera,
 * and tapping a marker selects and scrolls to its list item.
 */
package com.telvorix.mars.ui.view.business.line;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.thirdsdk.map.MapBoxUtil;
import com.telvorix.mars.ui.thirdsdk.map.PolyLineData;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.widget.DividerItemDecoration;
import com.telvorix.mars.ui.view.widget.LineSummaryView;
import com.telvorix.mars.utils.BitmapUtil;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.ShareUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.YohoMarsConst;
import com.telvorix.mars.utils.fresco.FrescoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LineDetailActivity extends BaseActivity implements LineDetailContract.View,
        View.OnClickListener, OnMapReadyCallback {
    /**
     * Intent extra key under which getStartUpIntent stores the line id and onCreate reads it back.
     */
    private static final String ID_PARAMS = "ID";
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mLineList;
    private LineDetailAdapter mLineAdapter;
    private LineSummaryView mLineSummary;
    private ImageView mFavImageView;
    private MapView mMapView;
    /**
     * Null until onMapReady; every map call below checks it first.
     */
    private MapboxMap mMapbox;
    /**
     * Last camera position reported by the camera change listener set in initMap. moveToPoint
     * reads it to keep the current zoom and to skip moves to the point already centered.
     */
    private CameraPosition mPosition;
    private String mId;
    /**
     * Uid of the line's user, taken in setValue; showShareDialog compares it with the signed-in
     * uid to choose which actions the dialog offers.
     */
    private String mUid;
    private LineListInfoEntity mLineListInfoEntity = null;
    /**
     * Adapter position whose marker is currently drawn as selected. The scroll listener compares
     * against it, so markers are only redrawn when the position actually changes.
     */
    private int mLastIndex = 0;
    /**
     * Holds FLAG_MAP_READY and FLAG_DATA_READY as separate bits. Bits are only ever added, so once
     * both are set every later data load redraws the map.
     */
    private int mFlags = 0;
    private int mIsFav = -1; // 0- 未收藏 1- 已收藏
    private static final int FLAG_MAP_READY = 1;
    private static final int FLAG_DATA_READY = 2;
    /**
     * Message code sent to mHandler; it is never stored in mFlags.
     */
    private static final int FLAG_UPDATE = 3;
    /**
     * Reused point. initMap overwrites it with each drawn store's coordinates, so it ends at the
     * last drawn store; updateStoreMarker replaces it with the selected marker's position.
     */
    private LatLng mCenterPoint;
    // Draws the map only once both the map and the line data are ready
    private Handler mHandler = new Handler() {
        // Clears every annotation before redrawing, so a reload from onResume does not stack a
        // second set of markers and route; nothing is drawn when the line has no stores.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLAG_UPDATE:
                    boolean res = (mFlags & FLAG_DATA_READY) != 0 && (mFlags & FLAG_MAP_READY) != 0;
                    if (res && mMapbox != null && mLineListInfoEntity != null && mLineListInfoEntity.getStores() != null && mLineListInfoEntity.getStores().size() > 0) {
                        mMapbox.clear();
                        initMap(mLineListInfoEntity.getStores());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initMap, which mutates it in place with setLatitude and setLongitude.
        mCenterPoint = new LatLng();
        // Built with this view; mPresenter is filled only through setPresenter and is first used
        // in onResume.
        new LineDetailPresenter(this);
        setContentView(R.layout.activity_line_new_detail);
        initViews();
        // The MapView must get the activity's onCreate before getMapAsync; the lifecycle overrides
        // below forward onResume, onPause, state saving, low memory and onDestroy in the same way.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
        mId = getIntent().getStringExtra(ID_PARAMS);
        // Analytics event tagged with the route id read just above.
        UmengAgent.MobclickAgentEvent(this, "MRS_ROUTE_DETAIL", "2", new Object[]{"ROUTE_ID", mId});
    }

    /**
     * Builds the intent other screens use to open a line; id is later passed unchanged to
     * getLineDetail.
     */
    public static Intent getStartUpIntent(@Nullable Context context, String id) {
        Intent intent = new Intent(context, LineDetailActivity.class);
        intent.putExtra(ID_PARAMS, id);
        return intent;
    }

    private void initViews() {
        mFavImageView = (ImageView) findViewById(R.id.line_like);
        mMapView = (MapView) findViewById(R.id.line_detail_map);
        mLineList = (RecyclerView) findViewById(R.id.line_list);
        mLineSummary = (LineSummaryView) findViewById(R.id.line_summary);
        findViewById(R.id.line_back).setOnClickListener(this);
        findViewById(R.id.line_share).setOnClickListener(this);
        findViewById(R.id.line_like).setOnClickListener(this);
        mLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lets the scroll listener pick the current store from each item's
        // x offset.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLineList.setLayoutManager(mLayoutManager);
        DividerItemDecoration dec = new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        dec.setDividerDrawable(getResources().getDrawable(R.drawable.line_detail_divider));
        dec.setNeedFooter(true);
        mLineList.addItemDecoration(dec);
        mLineAdapter = new LineDetailAdapter(this);
        mLineList.setAdapter(mLineAdapter);
        mLineList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int part = mLayoutManager.findFirstVisibleItemPosition();
                if (-1 != part) {
                    View first = mLayoutManager.findViewByPosition(part);
                    if (first != null) {
                        // x goes negative as the item slides left, and the ratio uses float
                        // division because x is a float. Example: an item 300 wide at x = -160
                        // gives 160 / 300 ≈ 0.53, so the next item becomes current; at x = -100
                        // the ratio is 0.33 and the first item stays current.
                        int w = first.getWidth();
                        float x = first.getX();
                        // More than half of the first item is scrolled out: treat the next one as current
                        if (Math.abs(x) / w >= 0.5) {
                            part++;
                        }
                    }
                    // Only a change calls updateStoreMarker, which redraws two markers and moves
                    // the camera, so scrolling inside one item does no map work.
                    if (mLastIndex != part) {
                        updateStoreMarker(mLastIndex, part);
                        mLastIndex = part;
                    }
                }
            }
        });
    }

    private void gotoEditStore() {
        // Needs at least one store, because the first store's city is passed along with the full
        // store list, id and title to open the line in edit mode.
        if (mLineListInfoEntity != null) {
            Intent intent = LineCreatorActivity.getStartUpIntent(LineDetailActivity.this, mLineListInfoEntity.getStores().get(0).getCity(),
                    LineCreatorActivity.LINE_STATE_TYPE_EDITE, mLineListInfoEntity.getStores(), mLineListInfoEntity.getId(), mLineListInfoEntity.getTitle());
            startActivity(intent);
        }
    }

    private void reportLine(String lineId) {
        // Empty or null ids are dropped without any request or message.
        if (!TextUtils.isEmpty(lineId)) {
            mPresenter.reportLine(lineId);
        }
    }

    private void deleteLine(String lineId) {
        // Same guard as reportLine: no delete request is sent for an empty id.
        if (!TextUtils.isEmpty(lineId)) {
            mPresenter.deleteLine(lineId);
        }
    }

    @Override
    public void showError(String msg) {
        // Null or whitespace-only messages show no toast.
        if (msg != null && msg.trim().length() > 0) {
            showLongToast(msg);
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(LineListInfoEntity rsp) {
        // The entity is stored before FLAG_UPDATE is posted because the handler reads
        // mLineListInfoEntity when it runs. Header, favorite icon and list are filled immediately;
        // the map waits for the handler.
        mLineListInfoEntity = rsp;
        setValue(mLineListInfoEntity);
        mLineAdapter.setContent(mLineListInfoEntity);
        mFlags = mFlags | FLAG_DATA_READY;
        mHandler.sendEmptyMessage(FLAG_UPDATE);
    }

    private LineDetailContract.Presenter mPresenter;

    @Override
    public void setPresenter(LineDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        // Keeps the map reference first so the handler's null check passes when this message is
        // processed.
        mMapbox = mapboxMap;
        mFlags = mFlags | FLAG_MAP_READY;
        mHandler.sendEmptyMessage(FLAG_UPDATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Runs on every resume, so coming back from the edit screen reloads the line and the
        // handler redraws the map.
        mPresenter.getLineDetail(mId);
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

    private void moveToPoint(LatLng point, int durationMs) {
        // Skips the move when the map is not ready, when point is null, or when the last recorded
        // camera target already equals point.
        if (mMapbox != null && point != null && (mPosition == null || mPosition.target == null || !mPosition.target.equals(point))) {
            // Zoom 12 applies only before any camera change has been recorded; after that the
            // current zoom is kept, so selecting a store pans without zooming.
            double zoom = 12;
            if (mPosition != null) {
                zoom = mPosition.zoom;
            }
            CameraPosition position = new CameraPosition.Builder()
                    .target(point) // Sets the new camera position
                    .zoom(zoom) // Sets the zoom
                    .build(); // Creates a CameraPosition from the builder
            CameraUpdate update = CameraUpdateFactory
                    .newCameraPosition(position);
            mMapbox.animateCamera(update, durationMs, null);
        }
    }

    /**
     * Caps how many stores are drawn on the map. Stores past the 15th get no marker and are left
     * out of the route, though the list adapter still receives the whole entity.
     */
    public static final int MAX_LINE_SIZE = 15;

    /**
     * 在地图上展示点的位置
     */
    private void initMap(final List<StoreInfoEntity> list) {
        // Builds marker options and a point list for up to MAX_LINE_SIZE stores, then requests a
        // routed polyline through MapBoxUtil. Markers are added straight away and the polyline
        // later, in the callback. Null stores are skipped but labels still use i + 1, so a null
        // second store leaves markers labeled 1, 3, 4 and so on.
        if (null != list && list.size() > 0 && mMapbox != null) {
            int size = list.size();
            final List<MarkerOptions> markerOptionsesList = new ArrayList<>();
            final List<PolylineOptions> optionsList = new ArrayList<>();
            final List<LatLng> listOptions = new ArrayList<>();
            if (size > MAX_LINE_SIZE) {
                size = MAX_LINE_SIZE;
            }
            ArrayList<LatLng> pointsList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                final StoreInfoEntity storeInfoEntity = list.get(i);
                if (storeInfoEntity != null) {
                    double lats = storeInfoEntity.getLatitude();
                    double lons = storeInfoEntity.getLongitude();
                    String title = storeInfoEntity.getStoreName();
                    LatLng points = new LatLng(lats, lons);
                    pointsList.add(points);
                    mCenterPoint.setLatitude(lats);
                    mCenterPoint.setLongitude(lons);
                    final MarkerOptions markerOptions = new MarkerOptions();
                    // Draws the number i + 1 in white on the background chosen by getMarkRes for
                    // the capped size. If the text bitmap comes back null, the plain background
                    // resource is used.
                    Bitmap bitmap = BitmapUtil.drawTextToBitmap(this, getMarkRes(size, i, false, false), getResources().getColor(R.color.pure_white), String.valueOf(i + 1));
                    Icon icon;
                    if (bitmap != null) {
                        icon = IconFactory.getInstance(this).fromBitmap(bitmap);
                    } else {
                        icon = IconFactory.getInstance(this).fromResource(getMarkRes(size, i, false, false));
                    }
                    markerOptions.icon(icon);
                    markerOptions.position(points);
                    markerOptions.title(title);
                    markerOptionsesList.add(markerOptions);
                    listOptions.add(points);
                }
            }
            // pointsList and listOptions receive the same points; pointsList goes to the route
            // request, and listOptions backs the straight-line fallback.
            MapBoxUtil.getPolyLineData(pointsList, new Callback<PolyLineData>() {
                @Override
                public void onResponse(Call<PolyLineData> call, Response<PolyLineData> response) {
                    LatLng[] pointsArray = null;
                    // Only an HTTP 200 reply is parsed, and only the first route's geometry is
                    // used.
                    if (response != null && 200 == response.code()) {
                        try {
                            PolyLineData res = response.body();
                            if (res != null && res.getRoutes() != null && res.getRoutes().size() > 0 && res.getRoutes().get(0) != null
                                    && res.getRoutes().get(0).getGeometry() != null) {
                                List<JSONArray> coordinates = res.getRoutes().get(0).getGeometry().getCoordinates();
                                if (coordinates != null) {
                                    ArrayList<LatLng> coords = new ArrayList<LatLng>();
                                    // Each coordinate array is read longitude first, then
                                    // latitude, the GeoJSON order; null entries are skipped.
                                    for (JSONArray point : coordinates) {
                                        if (point != null) {
                                            LatLng coord = new LatLng();
                                            coord.setLongitude(point.getDouble(0));
                                            coord.setLatitude(point.getDouble(1));
                                            coords.add(coord);
                                        }
                                    }
                                    pointsArray = coords.toArray(new LatLng[coords.size()]);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse exception falls through to the straight-line fallback below.
                            pointsArray = null;
                        }
                    }
                    // Fall back to straight lines between the stores
                    if (pointsArray == null || pointsArray.length == 0) {
                        pointsArray = listOptions.toArray(new LatLng[listOptions.size()]);
                    }
                    PolylineOptions options = new PolylineOptions();
                    options.add(pointsArray);
                    options.color(Color.parseColor("#FFB400"));
                    options.width(2f);
                    // optionsList is created once per initMap call, so it carries just this one
                    // polyline in the shared route color.
                    optionsList.add(options);
                    mMapbox.addPolylines(optionsList);
                }

                @Override
                public void onFailure(Call<PolyLineData> call, Throwable t) {
                    // A failed request draws straight segments between the stores in list order,
                    // the same fallback onResponse uses.
                    LatLng[] pointsArray = listOptions.toArray(new LatLng[listOptions.size()]);
                    PolylineOptions options = new PolylineOptions();
                    options.add(pointsArray);
                    options.color(Color.parseColor("#FFB400"));
                    options.width(2f);
                    optionsList.add(options);
                    mMapbox.addPolylines(optionsList);
                }
            });
            // Added synchronously, ahead of the route callback, so markers appear even when the
            // route request is slow or fails.
            mMapbox.addMarkers(markerOptionsesList);
            mMapbox.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(@NonNull Marker marker) {
                    if (mLineAdapter != null) {
                        // Maps the tapped marker's position back to a list index, selects it and
                        // scrolls the list there. Returning true consumes the click, so the map's
                        // default marker click handling does not run.
                        int pos = mLineAdapter.getStoreIndex(marker.getPosition());
                        mLineAdapter.setCurrentSelected(pos);
                        mLineAdapter.notifyDataSetChanged();
                        mLineList.scrollToPosition(pos);
                    }
                    return true;
                }
            });
            mMapbox.setOnCameraChangeListener(new MapboxMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                    // Records every camera change so moveToPoint knows the current zoom and
                    // center.
                    mPosition = position;
                }
            });
            // Jumps to the last drawn store first, then animates over MAP_DURATION to a camera
            // that fits every marker.
            mMapbox.moveCamera(CameraUpdateFactory.newLatLng(mCenterPoint));
            mMapbox.animateCamera(MapBoxUtil.getCameraContainsAllMarkers(markerOptionsesList, this), YohoMarsConst.MAP_DURATION, null);
        }
    }

    @Override
    public void setCreateFollowResult() {
        // Only the field changes here; onClick already switched the icon before sending the
        // request.
        mIsFav = 1;
    }

    @Override
    public void setDeleteFollowResult() {
        mIsFav = 0;
    }

    @Override
    public void setDeleteLineResult() {
        // After a successful delete the screen closes without animation.
        showLongToast(R.string.intelligence_delete);
        quitNoAnim();
    }

    @Override
    public void setDeleteLineError() {
        showLongToast(R.string.delete_error);
    }

    @Override
    public void setReportLine(Object ob) {
        showLongToast(R.string.share_report_ok);
    }

    /**
     * Fifteen rows, one per palette slot. getMarkRes reads column 0 for unselected markers, column
     * 1 for the selected marker and column 2 when only a color is wanted; every row has the same
     * column-1 drawable.
     */
    public static final int[][] PopBack = {{R.drawable.popo1, R.drawable.popo_white, R.drawable.line_store_background1},
            {R.drawable.popo2, R.drawable.popo_white, R.drawable.line_store_background2},
            {R.drawable.popo3, R.drawable.popo_white, R.drawable.line_store_background3},
            {R.drawable.popo4, R.drawable.popo_white, R.drawable.line_store_background4},
            {R.drawable.popo5, R.drawable.popo_white, R.drawable.line_store_background5},
            {R.drawable.popo6, R.drawable.popo_white, R.drawable.line_store_background6},
            {R.drawable.popo7, R.drawable.popo_white, R.drawable.line_store_background7},
            {R.drawable.popo8, R.drawable.popo_white, R.drawable.line_store_background8},
            {R.drawable.popo9, R.drawable.popo_white, R.drawable.line_store_background9},
            {R.drawable.popo10, R.drawable.popo_white, R.drawable.line_store_background10},
            {R.drawable.popo11, R.drawable.popo_white, R.drawable.line_store_background11},
            {R.drawable.popo12, R.drawable.popo_white, R.drawable.line_store_background12},
            {R.drawable.popo13, R.drawable.popo_white, R.drawable.line_store_background13},
            {R.drawable.popo14, R.drawable.popo_white, R.drawable.line_store_background14},
            {R.drawable.popo15, R.drawable.popo_white, R.drawable.line_store_background15}};

    //function 0 - normal  1: current  2: detail
    public static int getMarkRes(int total, int pos, boolean isSelected, boolean onlyColor) {
        // Returns row 0, column 0 for a negative pos or a total of zero or less. With 15 or more
        // stores the row is pos modulo 15; a single store uses row 0; two stores use the first and
        // last rows. Larger totals spread rows by the integer step 15 / (total - 1). In every case
        // onlyColor takes precedence over isSelected.
        int res = PopBack[0][0];
        if (pos < 0 || total <= 0) {
            return res;
        }
        try {
            if (total >= PopBack.length) {
                if (onlyColor) {
                    res = PopBack[pos % PopBack.length][2];
                } else if (isSelected) {
                    res = PopBack[pos % PopBack.length][1];
                } else {
                    res = PopBack[pos % PopBack.length][0];
                }
            } else {
                if (total == 1) {
                    if (onlyColor) {
                        res = PopBack[0][2];
                    } else if (isSelected) {
                        res = PopBack[0][1];
                    } else {
                        res = PopBack[0][0];
                    }
                } else if (total == 2) {
                    if (pos == 0) {
                        if (onlyColor) {
                            res = PopBack[0][2];
                        } else if (isSelected) {
                            res = PopBack[0][1];
                        } else {
                            res = PopBack[0][0];
                        }
                    } else {
                        if (onlyColor) {
                            res = PopBack[PopBack.length - 1][2];
                        } else if (isSelected) {
                            res = PopBack[PopBack.length - 1][1];
                        } else {
                            res = PopBack[PopBack.length - 1][0];
                        }
                    }
                } else {
                    // Spread the colors evenly over the palette
                    int divider = PopBack.length / (total - 1);
                    // Example: total 5 gives divider 3, so positions 0 to 4 map to rows 0, 3, 6, 9
                    // and 12; total 8 gives divider 2, and position 7 maps to row 14. The modulo
                    // keeps the index below 15: total 4 gives divider 5, and position 3 yields 15
                    // % 15 = 0.
                    int index = pos * divider % PopBack.length;
                    if (onlyColor) {
                        res = PopBack[index][2];
                    } else if (isSelected) {
                        res = PopBack[index][1];
                    } else {
                        res = PopBack[index][0];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.line_back:
                quitNoAnim();
                break;
            case R.id.line_like:
                // When no user is signed in, the login screen opens and the favorite state is left
                // as it was.
                if (TextUtils.isEmpty(UserInfoUtil.getuId(v.getContext()))) {
                    Intent intent = LoginAndRegisterActivity.getStartUpIntent(v.getContext(), false);
                    startActivity(intent);
                    return;
                }
                // The icon switches immediately, before the presenter answers. mIsFav itself
                // changes only in setCreateFollowResult or setDeleteFollowResult.
                if (mIsFav == 0) {
                    mFavImageView.setImageResource(R.drawable.collection_c);
                    mPresenter.createFollow(UserInfoUtil.getuId(v.getContext()), mId);
                    // Analytics ACTION is 1 for following and 2 for unfollowing, both with this
                    // line's id.
                    UmengAgent.MobclickAgentEvent(LineDetailActivity.this, "MRS_FLW_ACTION", "1", new Object[]{"FLW_TYPE", 4, "ACTION", 1, "CID", mId});
                } else {
                    mFavImageView.setImageResource(R.drawable.collection);
                    mPresenter.deleteFollow(UserInfoUtil.getuId(v.getContext()), mId);
                    UmengAgent.MobclickAgentEvent(LineDetailActivity.this, "MRS_FLW_ACTION", "1", new Object[]{"FLW_TYPE", 4, "ACTION", 2, "CID", mId});
                }
                break;
            case R.id.line_share:
                if (mLineListInfoEntity != null) {
                    final ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setThumbnailResId(R.drawable.line_share);
                    // Asks for a square image half the screen width on a side; with no image URL
                    // the share button does nothing.
                    String imageUrl = ImageUrlUtil.getImageUrl(mLineListInfoEntity.getLinePic(), null, MarsApplicationLike.SCREEN_W / 2, MarsApplicationLike.SCREEN_W / 2);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        shareInfo.setImgUrl(imageUrl);
                        final File des = ImageUrlUtil.getPicPath(imageUrl, LineDetailActivity.this);
                        String downLoadUrl = imageUrl;
                        // Everything from the first question mark on is cut off to form the plain
                        // download address.
                        if (imageUrl.contains("?")) {
                            downLoadUrl = imageUrl.substring(0, imageUrl.indexOf("?"));
                        }
                        if (des != null) {
                            // Tries to reuse the file already in the Fresco cache first; on
                            // success it shares at once and returns, so no download starts.
                            if (FrescoUtils.copyCacheFile(ImageUrlUtil.convertImageUrl(imageUrl, null, 0, 0), des)) {
                                shareInfo.setLocalImgUrl(des.getAbsolutePath());
                                showShareDialog(shareInfo, v, mLineListInfoEntity);
                                return;

                            }
                            // Otherwise downloads the image. The dialog and the failure toast are
                            // posted with runOnUiThread so they run on the main thread, and the
                            // local path set is des rather than the file argument. If des is null,
                            // nothing is shared.
                            FrescoUtils.download(downLoadUrl, LineDetailActivity.this, MarsSystemUtil.getSDRootStorageDirectory(), ImageUrlUtil.getFileNamePath(imageUrl, LineDetailActivity.this), new FrescoUtils.DownloadListener() {
                                @Override
                                public void onProgress(float progress) {
                                }

                                @Override
                                public void onSuccess(File file, String url, String fileNamePath) {
                                    shareInfo.setLocalImgUrl(des.getAbsolutePath());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showShareDialog(shareInfo, v, mLineListInfoEntity);
                                        }
                                    });
                                }

                                @Override
                                public void onFail(final String url, final String filePath) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showLongToast(R.string.img_load_fail);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * 分享
     *
     * @param shareInfo
     */
    private void showShareDialog(final ShareInfo shareInfo, View v, final LineListInfoEntity mLineListInfoEntity) {
        // The parameter shadows the field of the same name; onClick passes that same field in.
        shareInfo.setTitle(mLineListInfoEntity.getTitle());
        if (!TextUtils.isEmpty(mLineListInfoEntity.getDescription())) {
            shareInfo.setContent(mLineListInfoEntity.getDescription());
        } else {
            shareInfo.setContent(getString(R.string.good_place));
        }
        // An empty signed-in uid always takes the non-owner branch below.
        String mineUid = UserInfoUtil.getuId(v.getContext());
        // The owner may edit and delete the line, others may report it
        if (!TextUtils.isEmpty(mineUid) && mineUid.equals(mUid)) {
            shareInfo.addFlags(8195);
        } else {
            shareInfo.addFlags(8200);
        }
        // The shared link is built from type 1 and the line id.
        shareInfo.setUrl(ApiService.getShareUrl(this, 1, mLineListInfoEntity.getId()));
        ShareUtil.showShareDialog(LineDetailActivity.this, shareInfo, new ShareUtil.ShareCallback() {
            @Override
            public void afterShare(int platform) {
                ShareUtil.setShareSuccessUmengEvent(LineDetailActivity.this, platform, shareInfo);
            }
        }, null, null, new ShareUtil.ShareAction() {
            @Override
            public void onAction(ShareInfo shareInfo, int flag, Dialog dialog, View v) {
                // Each action dismisses the dialog before it runs: 2 deletes, 1 opens the editor,
                // 8 reports. Other flags are ignored here.
                if (2 == flag) {
                    dialog.dismiss();
                    deleteLine(mLineListInfoEntity.getId());
                } else if (1 == flag) {
                    dialog.dismiss();
                    gotoEditStore();
                } else if (8 == flag) {
                    dialog.dismiss();
                    reportLine(mLineListInfoEntity.getId());
                }
            }
        }, false);
    }

    private void updateStoreMarker(int lastIndex, int currentIndex) {
        // The refresh is posted because this runs inside onScrolled, and RecyclerView rejects data
        // change notifications made during a scroll callback.
        mLineAdapter.setCurrentSelected(currentIndex);
        mLineList.post(new Runnable() {
            @Override
            public void run() {
                mLineAdapter.notifyDataSetChanged();
            }
        });
        if (mMapbox != null) {
            List<Marker> markers = mMapbox.getMarkers();
            if (markers != null && markers.size() > 0) {
                // An index past the marker count, such as a store beyond the fifteenth, leaves
                // every marker unchanged; the camera call below then targets the existing
                // mCenterPoint.
                if (currentIndex < markers.size()) {
                    Marker marker = markers.get(currentIndex);
                    mCenterPoint = marker.getPosition();
                    // The selected marker uses column 1 with black text; the previous marker goes
                    // back to column 0 with white text. Both use the same total, so their colors
                    // stay consistent with each other.
                    Bitmap current = BitmapUtil.drawTextToBitmap(this, getMarkRes(markers.size(), currentIndex, true, false),
                            getResources().getColor(R.color.pure_black), String.valueOf(currentIndex + 1));
                    Icon icon;
                    if (current != null) {
                        icon = IconFactory.getInstance(this).fromBitmap(current);
                    } else {
                        icon = IconFactory.getInstance(this).fromResource(getMarkRes(markers.size(), currentIndex, true, false));
                    }
                    marker.setIcon(icon);
                    mMapbox.updateMarker(marker);
                    if (lastIndex < markers.size()) {
                        Marker lastMarker = markers.get(lastIndex);
                        Bitmap last = BitmapUtil.drawTextToBitmap(this, getMarkRes(markers.size(), lastIndex, false, false),
                                getResources().getColor(R.color.pure_white), String.valueOf(lastIndex + 1));
                        Icon lastIcon;
                        if (last != null) {
                            lastIcon = IconFactory.getInstance(this).fromBitmap(last);
                        } else {
                            lastIcon = IconFactory.getInstance(this).fromResource(getMarkRes(markers.size(), lastIndex, false, false));
                        }
                        lastMarker.setIcon(lastIcon);
                        mMapbox.updateMarker(lastMarker);
                    }
                }
            }
            moveToPoint(mCenterPoint, YohoMarsConst.MAP_DURATION);
        }
    }

    private void setValue(LineListInfoEntity lineListInfoEntity) {
        if (lineListInfoEntity != null) {
            String title = lineListInfoEntity.getTitle();
            UserInfoEntity user = lineListInfoEntity.getUser();
            if (user != null) {
                // mUid keeps its previous value when the line has no user. It decides the owner
                // actions in the share dialog.
                mUid = user.getUid();
            }
            // 0 shows the empty favorite icon; any other value shows the filled one.
            mIsFav = lineListInfoEntity.getIsFav();
            if (mIsFav == 0) {
                mFavImageView.setImageResource(R.drawable.collection);
            } else {
                mFavImageView.setImageResource(R.drawable.collection_c);
            }
            ((TextView) findViewById(R.id.line_title)).setText(title);
            // The summary view receives the user even when it is null; only mUid is guarded above.
            mLineSummary.setUserInfo(lineListInfoEntity.getUser());
            mLineSummary.setContent(lineListInfoEntity.getDescription());
            // Example: "3.0" becomes "3", while "3.5" and "3.05" stay as they are, because only a
            // fraction of exactly "0" is dropped.
            String periodTemp = lineListInfoEntity.getPeriod();
            // Drop a trailing ".0" from the duration
            if (periodTemp != null && periodTemp.contains(".") && periodTemp.substring(periodTemp.indexOf(".") + 1).equals("0")) {
                periodTemp = periodTemp.substring(0, periodTemp.indexOf("."));
            }
            mLineSummary.setDuration(periodTemp);
        }
    }
}
