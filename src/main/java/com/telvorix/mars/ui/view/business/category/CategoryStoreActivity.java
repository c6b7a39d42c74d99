/*
 * Shows stores that can be narrowed by business area, category and sort order, chosen from a
 * dropdown popup under three tabs, with a paged list that can be pulled to refresh. On create, the
 * activity builds its presenter and asks it for the filter conditions; setCondList then fills the
 * three option lists and requests page one. Results arrive in setBizContent, which replaces or
 * extends the adapter's rows depending on the page. The fields TYPE, mPage, mIsLast and the three
 * filter ids are shared by the tab, popup and refresh handlers, and every store request sends the
 * current values of all three filters.
 */
package com.telvorix.mars.ui.view.business.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CategoryStoreActivity extends BaseActivity implements CategoryStoreContract.CategoryStoresView {
    /**
     * Extra key under which getInstance stores a serialized CategoryEntity holding a category list
     * and a selected position.
     */
    private static final String MASSAGE = "more_category";
    /**
     * Extra key for a bare category id string from getStartUpIntent; setCondList looks it up among
     * the children of each category.
     */
    private static final String MESSAGE_CATEGORY = "MESSAGE_CATEGORY";
    public static final int TYPE_STORE = 1;
    public static final int TYPE_CATEGORY = 2;
    public static final int TYPE_SORT = 3;
    /**
     * Which dropdown is open: 0 for none, otherwise TYPE_STORE, TYPE_CATEGORY or TYPE_SORT. The
     * popup handlers use it to decide what a selected row changes.
     */
    private int TYPE = 0;
    /**
     * The current business area, category and sort ids; every call to getStoreLists sends all
     * three.
     */
    private String mBizsID = "";
    private String mCategoryID = "";
    private String mOrderBy = "";
    /**
     * Pages start at 1 and hold LIMIT rows each. Pulling down resets the page to 1, pulling up
     * advances it, and showError steps it back.
     */
    private int mPage = 1;
    private final int LIMIT = 10;

    @InjectView(R.id.text_title)
    TextView mTitle;
    @InjectView(R.id.tv_stores)
    TextView mStoresName;
    @InjectView(R.id.iv_stores)
    ImageView mStoresStatus;
    @InjectView(R.id.tv_categories)
    TextView mCategoriesName;
    @InjectView(R.id.iv_categories)
    ImageView mCategoriesStatus;
    @InjectView(R.id.tv_sort)
    TextView mSortName;
    @InjectView(R.id.iv_sort)
    ImageView mSortStatus;
    @InjectView(R.id.category_list)
    PullToRefreshRecyclerView mCategoryList;
    @InjectView(R.id.nothing)
    LinearLayout mNothing;
    @InjectView(R.id.main_content)
    FrameLayout mContent;

    private ListView mSortGv;
    private View mPopContentView;
    private PopupWindow popupWindow;
    private CategoryStoreContract.Presenter mPrensenter;
    private CategoryStoreAdapter mStoreAdapter;
    /**
     * Options for the three dropdowns. They stay null until setCondList first runs and are rebuilt
     * each time it does.
     */
    private List<ConditionListEntity.ConditionEntity> mListBiz;
    private List<ConditionListEntity.ConditionEntity> mListCategory;
    private List<ConditionListEntity.ConditionEntity> mListSort;

    /**
     * 处于最后一页标志位，1处于，0不处于
     */
    private int mIsLast;

    /**
     * The selected category is the entity at position in mEntities; setCondList takes its tag name
     * for the title and its tag id as the starting category filter.
     */
    public static Intent getInstance(@Nullable Context mContext, @Nullable List<CategoryInfoEntity> mEntities, int position){
        CategoryEntity mCategoryEntity = new CategoryEntity();
        mCategoryEntity.setmEntities(mEntities);
        mCategoryEntity.setPosition(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable(MASSAGE, mCategoryEntity);
        Intent mIntent = new Intent(mContext, CategoryStoreActivity.class);
        mIntent.putExtras(bundle);
        return mIntent;
    }

    /**
     * Starts the screen from a category id alone; setCondList later uses the id to find the
     * category's display name.
     */
    public static Intent getStartUpIntent(@Nullable Context me, @Nullable String tagId) {
        Intent startUp = new Intent(me, CategoryStoreActivity.class);
        startUp.putExtra(MESSAGE_CATEGORY, tagId);
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_store);
        ButterKnife.inject(this);
        initData();
        initPopWindow();
        initRecycle();
    }

    private void initData(){
        // The presenter is not kept here; the next line relies on mPrensenter having been set
        // through setPresenter while the presenter was built. A null area id asks for conditions
        // with no area chosen.
        new CategoryStorePresenter(this);
        mPrensenter.getCondList(null);
        mStoresName.setText(getResources().getString(R.string.all_biz));
    }

    /**
     * Runs on the first load and again after each business area pick. Each run rebuilds all three
     * option lists, takes the category from the launch intent where one is present, resets the
     * sort to its first option and requests page mPage.
     */
    @Override
    public void setCondList(ConditionListEntity condition) {
        if (condition != null){
            mListBiz = new ArrayList<>();
            mListCategory = new ArrayList<>();
            mListSort = new ArrayList<>();
            String mIntentTitleName = "";
            // Null when the screen was started through getStartUpIntent, which stores no entity;
            // the title then stays empty unless the id lookup below finds a match.
            CategoryEntity mCategoryEntity = (CategoryEntity) getIntent().getExtras().getSerializable(MASSAGE);
            if (mCategoryEntity != null){
                mIntentTitleName = (mCategoryEntity.getmEntities().get(mCategoryEntity.getPosition())).getTagName();
                mCategoryID = (mCategoryEntity.getmEntities().get(mCategoryEntity.getPosition())).getTagId();
            }
            mTitle.setText(mIntentTitleName);
            mCategoriesName.setText(mIntentTitleName);
            mListBiz.addAll(condition.getBiz_area().getList());
            // A synthetic "all" entry goes first, so category positions in the popup are one ahead
            // of the server's list.
            mListCategory.add(ConditionListEntity.ConditionEntity.forkAllData(this));
            for (ConditionListEntity.ConditionEntity entity : condition.getCategory().getList()){
                mListCategory.add(entity);
            }
            // The id extra wins over the entity's tag id. Only child entries are checked, and if
            // several match, the last one sets the title.
            if (!TextUtils.isEmpty(getIntent().getStringExtra(MESSAGE_CATEGORY))) {
                mCategoryID = getIntent().getStringExtra(MESSAGE_CATEGORY);
                for (ConditionListEntity.ConditionEntity conditionEntity : mListCategory) {
                    for (ConditionListEntity.ConditionEntity mConditionEntity : conditionEntity.getChild()) {
                        if (mCategoryID.equals(mConditionEntity.getId())) {
                            mIntentTitleName = mConditionEntity.getValue();
                            mTitle.setText(mIntentTitleName);
                            mCategoriesName.setText(mIntentTitleName);
                        }
                    }
                }
            }
            mListSort.addAll(condition.getOrder_by().getList());
            // The first sort option is the default, so the server's order_by list must not be
            // empty.
            mOrderBy = mListSort.get(0).getId();
            mSortName.setText(mListSort.get(0).getValue());
            mPrensenter.getStoreLists(mPage,LIMIT,"",mBizsID,mCategoryID,mOrderBy);
        }
    }

    /**
     * One popup serves all three tabs. Its content holds a parent list (mSortGv), a child list
     * used by SortSelectionAdapter and a cover view; showData swaps the adapter each time the
     * popup opens.
     */
    private void initPopWindow(){
        mPopContentView = LayoutInflater.from(this).inflate(R.layout.view_categories_popwindow, null);
        popupWindow = new PopupWindow(mPopContentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSortGv = (ListView) mPopContentView.findViewById(R.id.sort_parent);
        // Tapping the cover closes the popup and clears TYPE, so the next tab tap opens a menu
        // instead of treating it as a close.
        View mCover = mPopContentView.findViewById(R.id.cover);
        mCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYPE = 0;
                popupWindow.dismiss();
            }
        });
        mSortGv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                                           @Override
                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                               // In the category menu, a parent with children only
                                               // reveals them, and a child pick arrives through the
                                               // adapter's child listener in showData. A leaf
                                               // parent, or any row in the other two menus, is
                                               // applied at once with no child.
                                               if (TYPE_CATEGORY == TYPE) {
                                                   SortSelectionAdapter adapter = (SortSelectionAdapter) mSortGv.getAdapter();
                                                   if (adapter.hasChildren(position)) {
                                                       adapter.setParentSelectItem(position);
                                                   } else {
                                                       setNameAndData(position, null);
                                                   }
                                               } else {
                                                   setNameAndData(position, null);
                                               }
                                           }
                                       }

        );

        popupWindow.setContentView(mPopContentView);
        popupWindow.setWidth(getResources().getDisplayMetrics().widthPixels);

        // This overrides the focusable flag passed to the constructor; touches outside the popup
        // can dismiss it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.fadeAnimation);
        // Every dismissal turns all three arrows down, however the popup was closed, but TYPE is
        // left unchanged.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mStoresStatus.setImageDrawable(ContextCompat.getDrawable(CategoryStoreActivity.this, R.drawable.triangle_down));
                mCategoriesStatus.setImageDrawable(ContextCompat.getDrawable(CategoryStoreActivity.this, R.drawable.triangle_down));
                mSortStatus.setImageDrawable(ContextCompat.getDrawable(CategoryStoreActivity.this, R.drawable.triangle_down));
            }
        });
    }

    /**
     * Pull down reloads from page 1; pull up asks for the next page only while mIsLast is not 1.
     * onRefreshComplete runs right after the request is made, so the refresh indicator stops
     * without waiting for the response.
     */
    public void initRecycle(){
        mStoreAdapter = new CategoryStoreAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCategoryList.setLayoutManager(linearLayoutManager);
        mCategoryList.setAdapter(mStoreAdapter);
        mCategoryList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPage=1;
                mPrensenter.getStoreLists(mPage,LIMIT,"",mBizsID,mCategoryID,mOrderBy);
                mCategoryList.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (mIsLast != 1) {
                    mPage++;
                    mPrensenter.getStoreLists(mPage, LIMIT,"",mBizsID,mCategoryID,mOrderBy);
                }
                mCategoryList.onRefreshComplete();
            }
        });
    }

    /**
     * Applies a pick from the open menu, then reloads page 1 with the updated filters and closes
     * the menu. child is set only for a category child row; otherwise position indexes the list
     * behind the current TYPE. Only the category branch fills level, which is sent as the
     * parent_cat_id argument; the other branches send an empty string.
     */
    private void setNameAndData(int position, ConditionListEntity.ConditionEntity child){
        String level = "";
        switch (TYPE){
            case TYPE_STORE:
                if (position >= 0 && mListBiz !=null && mListBiz.size() > position){
                    String oStr = mListBiz.get(position).getValue();
                    // A value with a " / " shows only its part before the first separator, so
                    // "Central / East" shows as "Central". A new area also fetches the conditions
                    // again, and setCondList then rebuilds the menus for it.
                    if (oStr.contains(" / ")) {
                        mStoresName.setText(oStr.substring(0,oStr.indexOf(" / ")));
                    } else {
                        mStoresName.setText(oStr);
                    }
                    mBizsID = mListBiz.get(position).getId();
                    mPrensenter.getCondList(mBizsID);
                }
                break;
            case TYPE_CATEGORY:
                if(child != null) {
                    mCategoriesName.setText(child.getValue());
                    mTitle.setText(child.getValue());
                    mCategoryID = child.getId();
                    level = child.getLevel();
                } else {
                    mCategoriesName.setText(mListCategory.get(position).getValue());
                    mTitle.setText(mListCategory.get(position).getValue());
                    mCategoryID = mListCategory.get(position).getId();
                    level = mListCategory.get(position).getLevel();
                }
                break;
            case TYPE_SORT:
                mSortName.setText(mListSort.get(position).getValue());
                mOrderBy = mListSort.get(position).getId();
                break;
        }
        // These run whatever TYPE was on entry, so a reload happens even when no branch matched.
        mPage = 1;
        TYPE = 0;
        mPrensenter.getStoreLists(mPage,LIMIT,level,mBizsID,mCategoryID,mOrderBy);
        popupWindow.dismiss();
    }

    /**
     * Handles the back button and the three tabs that were also bound in the view injector; each
     * tab goes through changeIcon.
     */
    @OnClick({R.id.categories, R.id.stores, R.id.sort, R.id.action_back})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.stores:
                changeIcon(TYPE_STORE, view);
                break;
            case R.id.categories:
                changeIcon(TYPE_CATEGORY, view);
                break;
            case R.id.sort:
                changeIcon(TYPE_SORT, view);
                break;
            case R.id.action_back:
                quitNoAnim();
                break;
        }
    }

    /**
     * Tapping the tab whose menu is open closes it; tapping another tab closes any open menu and
     * opens that tab's menu. The dismiss comes before the arrow changes because the dismiss
     * listener turns every arrow down. TYPE is set only after showData, and the current tab label
     * is passed so the matching row can be highlighted.
     */
    private void changeIcon(int currentType, View view){
        switch (currentType) {
            case TYPE_STORE:
                if (TYPE != TYPE_STORE) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    mStoresStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.triangle_up));
                    mCategoriesStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.triangle_down));
                    mSortStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.triangle_down));
                    showData(mListBiz, view, TYPE_STORE, mStoresName.getText().toString());
                    TYPE = currentType;
                } else {
                    TYPE = 0;
                    mStoresStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.triangle_down));
                    popupWindow.dismiss();
                }
                break;
            case TYPE_CATEGORY:
                if (TYPE != TYPE_CATEGORY) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    mCategoriesStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.triangle_up));
                    mStoresStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.triangle_down));
                    mSortStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.triangle_down));
                    showData(mListCategory, view, TYPE_CATEGORY, mCategoriesName.getText().toString());
                    TYPE = currentType;
                } else {
                    TYPE = 0;
                    mCategoriesStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.triangle_down));
                    popupWindow.dismiss();
                }
                break;
            case TYPE_SORT:
                if (TYPE != TYPE_SORT) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    mSortStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.triangle_up));
                    mStoresStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.triangle_down));
                    mCategoriesStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.triangle_down));
                    showData(mListSort, view, TYPE_SORT, mSortName.getText().toString());
                    TYPE = currentType;
                } else {
                    TYPE = 0;
                    mSortStatus.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.triangle_down));
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void showData(List<ConditionListEntity.ConditionEntity> list, View view, int type, String highLightText) {
        // A new adapter is built on each opening, given the child list view, and child picks go to
        // setNameAndData with their parent's position.
        SortSelectionAdapter mAdapter = new SortSelectionAdapter(this, list, type, highLightText, (ListView) mPopContentView.findViewById(R.id.sort_child));
        mAdapter.setOnChildClickListener(new SortSelectionAdapter.OnChildClickListener() {
            @Override
            public void OnChildClick(ConditionListEntity.ConditionEntity child, int childPos, int parentPos, View view) {
                setNameAndData(parentPos, child);
            }
        });
        // The parent column is drawn pure white for the area and sort menus and in the title_white
        // color for the category menu.
        if (TYPE_SORT == type || TYPE_STORE == type) {
            mPopContentView.findViewById(R.id.sort_parent).setBackgroundColor(getResources().getColor(R.color.pure_white));
        } else {
            mPopContentView.findViewById(R.id.sort_parent).setBackgroundColor(getResources().getColor(R.color.title_white));
        }
        mSortGv.setAdapter(mAdapter);

        // From Android N on, the height is set explicitly to the space below the anchor, so with a
        // 1920-pixel screen and an anchor whose bottom is at 400, the popup is 1520 pixels tall.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(view);
        } else {
            Rect visibleFrame = new Rect();
            view.getGlobalVisibleRect(visibleFrame);
            int height = view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(view);
        }
    }

    /**
     * A failed load of page 2 or later steps the page back, so the next pull up asks for the same
     * page again; page 1 stays at 1.
     */
    @Override
    public void showError(String msg) {
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(BizListRspInfoEntity bizListRspInfoEntity) {

    }

    @Override
    public void setPresenter(CategoryStoreContract.Presenter presenter) {
        mPrensenter = presenter;
    }


    /**
     * mIsLast is refreshed from every response. A null list hides the recycler. An empty list
     * shows the empty view, and on page 1 it also clears the adapter's rows.
     */
    @Override
    public void setBizContent(StoreListRspEntity mStoreListRspEntity) {
        mIsLast=mStoreListRspEntity.getLast();
        if (mStoreListRspEntity.getList() != null){
            mCategoryList.setVisibility(View.VISIBLE);
            if (mStoreListRspEntity.getList().size() == 0){
                mNothing.setVisibility(View.VISIBLE);
                if (mPage == 1) {
                    mStoreAdapter.setStores(mStoreListRspEntity.getList(), true);
                }
            }else {
                mNothing.setVisibility(View.GONE);
                // Page 1 replaces the rows and later pages append, so two full pages leave 20
                // rows.
                mStoreAdapter.setStores(mStoreListRspEntity.getList(),mPage == 1 ? true : false);
            }


        } else {
            mCategoryList.setVisibility(View.GONE);
            mNothing.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The presenter is released first, and the popup is closed so it is not left showing once the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPrensenter.destroy();
        if (popupWindow != null){
            popupWindow.dismiss();
        }
    }
}
