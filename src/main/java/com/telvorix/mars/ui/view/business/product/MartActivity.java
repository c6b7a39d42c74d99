/*
 * Shows one screen with two product sources in a RecyclerView of two rows: row 0 is filled by
 * setProducts and row 1 by the paged results of setYouzanList, topped by sort and business-area
 * headers. The static getStartUpIntent picks this screen or SelfProductMainActivity from cached
 * per-city product counts. onCreate builds the list, constructs the presenter and fires the first
 * requests, which needs mPresenter to have been set through setPresenter by then. Answers come
 * back through the ProductsView callbacks. mBizId, mOrder, mPage and mIsLast are shared by the
 * popup choices, pull-up paging and the response handler.
 */
package com.telvorix.mars.ui.view.business.product;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.order.CityProductInfo;
import com.telvorix.mars.data.model.order.ProductEntity;
import com.telvorix.mars.data.model.order.ProductListEntity;
import com.telvorix.mars.data.model.order.YouzanProductDetailEntity;
import com.telvorix.mars.data.model.order.YouzanProductEntity;
import com.telvorix.mars.data.model.order.YouzanProductListEntity;
import com.telvorix.mars.ui.thirdsdk.map.MapBoxUtil;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.PreloadUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.List;

/**
 * 有货小店
 */
public class MartActivity extends BaseActivity implements ProductsContract.ProductsView {
    private ProductsContract.ProductsPresenter mPresenter;
    private MartAdapter mAdapter;
    private PullToRefreshRecyclerView mProductList;
    private int mPage = 1;//有赞请求页码，默认为1
    /**
     * Set from every page response in setYouzanList; while true, a pull-up only ends the refresh
     * animation instead of asking for another page.
     */
    private boolean mIsLast = false;
    /**
     * mBizId and mOrder hold the ids of the chosen area and sort option; both go out with every
     * page request, so later pages keep the same filter.
     */
    private String mBizId = "";
    private String mOrder = "";
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Pinned copy of the sort header that floats over the list; the scroll listener shows it once
     * row 1 reaches the top, and the popup is always anchored to it.
     */
    private View mSuspensionView;
    private LinearLayout mNoThing;

    private ListView mSortListView;
    private MartSortAdapter mSortAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Both option lists are filled by setSelectRest and setBizRest, so they stay null until those
     * responses arrive.
     */
    private List<ConditionListEntity.ConditionEntity> mSortList;
    private List<ConditionListEntity.ConditionEntity> mBizList;
    /**
     * Set when a popup choice is applied and cleared again by the next setYouzanList call.
     */
    private boolean mSortToTop;
    /**
     * The header view that opened the popup, either the one inside the list row or the pinned
     * copy; its arrow is turned back down when the popup closes.
     */
    private View mTappedHeader;

    /**
     * Shared by the pinned header (wired in onCreate) and the in-list header (passed through
     * MartAdapter.setSortClick). A tap while the popup is open only closes it. Otherwise the list
     * is scrolled so row 1 sits at the top, the tapped arrow is flipped up, and the popup opens
     * under mSuspensionView for that header.
     */
    private View.OnClickListener mSortClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                mTappedHeader = v;
                if (v.getId() == R.id.sort_order) {
                    if (mProductList != null) {
                        moveToTop(true);
                    }
                    //排序部分UI
                    ImageView mStoresStatus = (ImageView) v.findViewById(R.id.sort_order_image);
                    mStoresStatus.setImageResource(R.drawable.triangle_up);
                    showPopWindow(mSuspensionView, R.id.sort_order);
                } else if (v.getId() == R.id.sort_biz) {
                    if (mProductList != null) {
                        moveToTop(true);
                    }
                    //商圈部分UI
                    ImageView mStoresStatus = (ImageView) v.findViewById(R.id.sort_biz_image);
                    mStoresStatus.setImageResource(R.drawable.triangle_up);
                    showPopWindow(mSuspensionView, R.id.sort_biz);
                }
            }
        }
    };

    /**
     * Only the first cache entry whose city id equals the stored current city counts, because of
     * the break. For example, a matching entry with productNum 5 gives MartActivity, while
     * productNum 0 gives SelfProductMainActivity. So do a missing cache, a missing city id or no
     * matching entry.
     */
    public static Intent getStartUpIntent(@Nullable Context me) {
        boolean hasYouzan = false;
        //根据当前城市判断进入官方自营页面还是有赞商家页面，有赞商家在该城市没有商品就进入自营
        List<CityProductInfo> cityInfoList = PreloadUtil.getCacheListDataByKey(String.valueOf(1), "youzan_city_prudct_num", me, CityProductInfo.class);
        if (cityInfoList != null){
            String currentCity = SharedPrefUtil.instance(me).getString("shared_pref_key_current_city_id", "");
            if (currentCity != null){
                for (CityProductInfo info : cityInfoList){
                    if (info != null && currentCity.equals(info.getCityId())){
                        if (info.getProductNum() > 0){
                            hasYouzan = true;
                        }else {
                            hasYouzan = false;
                        }
                        break;
                    }
                }
            }
        }
        Intent startUp = null;
        if (hasYouzan){
            startUp = new Intent(me, MartActivity.class);
        }else {
            startUp = new Intent(me, SelfProductMainActivity.class);
        }
        return startUp;
    }

    /**
     * The popup and its adapter are built once and then reused. Each call reloads the adapter with
     * the option list for the tapped header and its current label as the selected value. It also
     * replaces the dismiss and item-click listeners, so they act on this call's viewID and anchor.
     */
    private void showPopWindow(final View anchor, final int viewID) {
        if (mPopupWindow == null) {
            final View mPopContentView = LayoutInflater.from(this).inflate(R.layout.view_categories_popwindow, null);
            mPopContentView.findViewById(R.id.sort_parent).setBackgroundColor(getResources().getColor(R.color.pure_white));

            mPopupWindow = new PopupWindow(mPopContentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mSortListView = (ListView) mPopContentView.findViewById(R.id.sort_parent);
            mPopContentView.findViewById(R.id.sort_child).setVisibility(View.GONE);

            View mCover = mPopContentView.findViewById(R.id.cover);
            mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });


            // The popup spans the full screen width. It is not focusable but accepts outside
            // touches, and the cover view closes it when tapped.
            mPopupWindow.setContentView(mPopContentView);
            mPopupWindow.setWidth(getResources().getDisplayMetrics().widthPixels);
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setAnimationStyle(R.style.fadeAnimation);
            mSortAdapter = new MartSortAdapter(this);
            mSortListView.setAdapter(mSortAdapter);
        }
        //改变筛选或者排序的ui
        if (viewID == R.id.sort_order) {
            TextView value = (TextView) anchor.findViewById(R.id.sort_order_txt);
            mSortAdapter.setData(mSortList, value.getText().toString());
        } else if (viewID == R.id.sort_biz) {
            TextView value = (TextView) anchor.findViewById(R.id.sort_biz_txt);
            mSortAdapter.setData(mBizList, value.getText().toString());
        }
        //popwindow消失的时候改变图标角度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (viewID == R.id.sort_order) {
                    ImageView mStoresStatus = (ImageView) anchor.findViewById(R.id.sort_order_image);
                    mStoresStatus.setImageResource(R.drawable.triangle_down);
                    if (mTappedHeader != null) {
                        ((ImageView) mTappedHeader.findViewById(R.id.sort_order_image)).setImageResource(R.drawable.triangle_down);
                    }
                } else if (viewID == R.id.sort_biz) {
                    ImageView mStoresStatus = (ImageView) anchor.findViewById(R.id.sort_biz_image);
                    mStoresStatus.setImageResource(R.drawable.triangle_down);
                    if (mTappedHeader != null) {
                        ((ImageView) mTappedHeader.findViewById(R.id.sort_biz_image)).setImageResource(R.drawable.triangle_down);
                    }
                }

                // Undoes any upward shift that moveToTop applied with setY.
                mProductList.setY(0);
            }
        });
        //选项里点击
        mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                MartSortAdapter adapter = (MartSortAdapter) parent.getAdapter();
                ConditionListEntity.ConditionEntity value = adapter.getItem(position);
                if (R.id.sort_order == viewID) {
                    // Option id "3" needs a location. A stored latitude at the -180 default, used
                    // when none is stored, counts as having no location.
                    if ("3".equals(value.getId()) && SharedPrefUtil.instance(view.getContext()).getFloat("shared_pref_key_location_lat", (float) -180.0) <= -180){
                        // Each time the prompt is shown the stored counter goes up by one. While
                        // it is below 10000 the user gets the settings dialog and the sort is not
                        // applied; after that the code asks MapBoxUtil.getSmartLocation for a
                        // location and goes on with the sort.
                        int time = SharedPrefUtil.instance(view.getContext()).getInt("shared_pref_key_open_location",0);
                        if (time < 10000){
                            SharedPrefUtil.instance(view.getContext()).putInt("shared_pref_key_open_location",time+1);
                            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
                            dialog.setTitle(getString(R.string.goods_location_hint));
                            dialog.setPositiveButton(getString(R.string.goods_location_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try{
                                        // Opening the location settings screen is wrapped in
                                        // try/catch, so an exception from startActivity is only
                                        // printed and the dialog still closes.
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.setNegativeButton(getString(R.string.goods_location_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.create().show();
                            // Returns early, so mOrder, the header label and the list stay as they
                            // were until the user picks the option again.
                            mPopupWindow.dismiss();
                            return;
                        }else {
                            MapBoxUtil.getSmartLocation(view.getContext());
                        }
                    }
                    setSortResultUI(value, R.id.sort_order);
                    //排序
                    mOrder = value.getId();
                    // Resetting to page 1 makes setYouzanList replace the rows instead of
                    // appending them. The same applies to the area branch below.
                    mPage = 1;
                    getYouzanList(mBizId, mOrder, mPage);
                } else if (R.id.sort_biz == viewID) {
                    //切换商圈
                    setSortResultUI(value, R.id.sort_biz);
                    mBizId = value.getId();
                    mPage = 1;
                    getYouzanList(mBizId, mOrder, mPage);
                }
                mPopupWindow.dismiss();
            }
        });

        // Before Android N the drop-down sizes itself. From N on, the height is set to the space
        // between the anchor's visible bottom and the screen bottom; for example a 1920 px screen
        // with the anchor ending at 300 gives 1620.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mPopupWindow.showAsDropDown(anchor);
        } else {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            mPopupWindow.setHeight(height);
            mPopupWindow.showAsDropDown(anchor);
        }
    }

    /**
     * Writes the chosen label into two headers: the one found through the activity's view tree and
     * the one inside mSuspensionView. A null option or a null label changes nothing.
     */
    private void setSortResultUI(ConditionListEntity.ConditionEntity value, int viewid) {
        if (value != null && value.getValue() != null) {
            mSortToTop = true;
            //更新排序或商圈的显示文字
            if (R.id.sort_order == viewid) {
                TextView mStoresStatus = (TextView) findViewById(R.id.sort_order_txt);
                mStoresStatus.setText(value.getValue());
                ((TextView) mSuspensionView.findViewById(R.id.sort_order_txt)).setText(value.getValue());
            } else if (R.id.sort_biz == viewid) {
                TextView mStoresStatus = (TextView) findViewById(R.id.sort_biz_txt);
                // Area labels are cut at the first " / ", so "Downtown / East" is shown as
                // "Downtown".
                if (value.getValue().contains(" / ")){
                    mStoresStatus.setText(value.getValue().substring(0,value.getValue().indexOf(" / ")));
                    ((TextView) mSuspensionView.findViewById(R.id.sort_biz_txt)).setText(value.getValue().substring(0,value.getValue().indexOf(" / ")));
                }else {
                    mStoresStatus.setText(value.getValue());
                    ((TextView) mSuspensionView.findViewById(R.id.sort_biz_txt)).setText(value.getValue());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ProductsPresenter(this);
        setContentView(R.layout.activity_mart_layout);

        mProductList = (PullToRefreshRecyclerView) findViewById(R.id.product_base_list);
        mSuspensionView = findViewById(R.id.cart_sort_root);
        TextView mFunction = (TextView) findViewById(R.id.text_title);
        mNoThing = (LinearLayout) findViewById(R.id.nothing);

        mFunction.setText(R.string.home_goods_lable);
        ImageView mBack = (ImageView) findViewById(R.id.action_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mAdapter = new MartAdapter(this);
        mAdapter.setSortClick(mSortClick);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mProductList.getRecyclerView().setLayoutManager(mLinearLayoutManager);
        mProductList.setAdapter(mAdapter);
        // Pulling down only ends the refresh animation and does not reload. Pulling up asks for
        // the next page with the current area and sort.
        mProductList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mProductList.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (mIsLast) {
                    mProductList.onRefreshComplete();
                } else {
                    mPage++;
                    getYouzanList(mBizId, mOrder, mPage);
                }
            }
        });
        mProductList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 1 is the row that holds the in-list header. Once its top reaches or
                // passes the list top, the pinned copy is shown. INVISIBLE keeps the copy's layout
                // space when it is hidden again.
                View view = mLinearLayoutManager.findViewByPosition(1);
                if (view != null){
                    if (view.getTop() <= 0) {
                        mSuspensionView.setVisibility(View.VISIBLE);
                    } else if (view.getTop() > 0) {
                        mSuspensionView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        //网络请求
        mPresenter.getGoodList(1, 4);
        getYouzanList(mBizId, mOrder, mPage);
        mPresenter.getSelectRestUse("YouZanProductSortOrderEnum");
        mPresenter.getBizList(null);
        mSuspensionView.findViewById(R.id.sort_biz).setOnClickListener(mSortClick);
        mSuspensionView.findViewById(R.id.sort_order).setOnClickListener(mSortClick);
    }

    /**
     * Pages are always asked for in sizes of 20. Nothing is sent while mPresenter is null.
     */
    private void getYouzanList(String biz, String oder, int page) {
        if (mPresenter != null) {
            mPresenter.getYouzanList(biz, oder, 20, page);
        }
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            showLoadDialog();
        } else {
            dismissLoadDialog();
        }
    }

    @Override
    public void setContent(List<ProductEntity> productEntities) {

    }

    /**
     * Fills row 0. A null response still ends the refresh and updates the empty view.
     */
    @Override
    public void setProducts(ProductListEntity products) {
        mProductList.onRefreshComplete();
        if (products != null) {
            mAdapter.setYoho(products.getGoodsList());
        }
        showOrHideEmptyView();
    }

    /**
     * Chooses between the empty placeholder and the list from the adapter's item count.
     */
    private void showOrHideEmptyView() {
        if (mAdapter.getItemCount() > 0) {
            mNoThing.setVisibility(View.GONE);
            mProductList.setVisibility(View.VISIBLE);
        } else {
            mNoThing.setVisibility(View.VISIBLE);
            mProductList.setVisibility(View.GONE);
        }
    }

    /**
     * Example: currentPage 3 with totalPage 3 and pageSize 20 gives mIsLast true. currentPage 2 of
     * 3, a currentPage of 0 or a pageSize of 0 all give false. Page 1 replaces row 1's items and
     * later pages append to them. A null response leaves both mIsLast and the items as they were.
     */
    @Override
    public void setYouzanList(YouzanProductListEntity list) {
        mProductList.onRefreshComplete();
        if (list != null) {
            List<YouzanProductEntity> productEntities = list.getRows();
            mIsLast = list.getCurrentPage() == 0 || list.getPageSize() == 0 ||
                    list.getCurrentPage() != list.getTotalPage() ? false : true;
            if (1 == mPage) {
                mAdapter.setYouZan(productEntities);
            } else {
                mAdapter.addYouZan(productEntities);
            }
        }
        if (mSortToTop) {
            mSortToTop = false;
        }
        showOrHideEmptyView();
    }

    /**
     * Keeps the sort options for the popup's sort header.
     */
    @Override
    public void setSelectRest(List<ConditionListEntity.ConditionEntity> list) {
        mSortList = list;
        if (mSortList != null && mSortList.size() > 0) {
        }
    }

    /**
     * Keeps the area options from the response's biz_area list for the popup's area header. A null
     * response or a null biz_area leaves the previous list in place.
     */
    @Override
    public void setBizRest(ConditionListEntity list) {
        if (list != null && list.getBiz_area() != null) {
            mBizList = list.getBiz_area().getList();
            if (mBizList != null && mBizList.size() > 0) {
            }
        }
    }

    @Override
    public void setYouzanDetail(YouzanProductDetailEntity detail) {

    }

    @Override
    public void setPresenter(ProductsContract.ProductsPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Closes the popup so it does not stay open after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPopupWindow != null){
            mPopupWindow.dismiss();
        }
    }

    /**
     * Scrolls so row 1 sits at the very top. If row 1 is shorter than the screen height minus half
     * of row 0's height and still starts below the top, the list cannot scroll that far, so the
     * whole list view is moved up by row 1's top instead. For example a top of 200 gives
     * setY(-200), and dismissing the popup resets it to 0.
     */
    private void moveToTop(boolean needPullUp) {
        mLinearLayoutManager.scrollToPositionWithOffset(1, 0);
        //有特殊情况列表不能滚动到可以设置位置的地方 需要上拉一下
        if (needPullUp) {
            View botView = mLinearLayoutManager.findViewByPosition(1);
            View topView = mLinearLayoutManager.findViewByPosition(0);
            if (botView != null){
                int topViewHeight = 0;
                if (topView != null){
                    topViewHeight = topView.getHeight();
                }
                if (botView.getHeight() < MarsApplicationLike.SCREEN_H - topViewHeight/2 && botView.getTop() > 0) {
                    mProductList.setY(-botView.getTop());
                }
            }
        }
    }
}
