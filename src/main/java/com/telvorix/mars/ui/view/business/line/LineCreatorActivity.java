/*
 * Lets the user pick the stores for a route in one city: a paged, pull-to-refresh list of the
 * city's stores, a popup to switch city, and a horizontal strip of chips for the chosen stores
 * that slides up from the bottom once anything is chosen. The presenter loads store pages and the
 * city list and calls back into setContent, setCityListContent and setCityListEntityContent. Taps
 * in the list, results sent back through onNewIntent, and stores preloaded from the start intent
 * all go through addStore, which toggles a store in or out of the selection. The Next action
 * passes 3 to 15 chosen stores on to LineSortActivity.
 */
package com.telvorix.mars.ui.view.business.line;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yohoutils.StringUtil;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.store.StoreListEntity;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.post.SelectAddressActivity;
import com.telvorix.mars.ui.view.business.post.SelectCityAdapter;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.nicespinner.NiceSpinner;
import com.telvorix.mars.utils.DialogUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.UmengAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LineCreatorActivity extends BaseActivity implements View.OnClickListener, LineCreatorContract.View,
        Animation.AnimationListener {
    /**
     * True until the stores passed in the start intent have been preloaded into the selection, so
     * that a later refresh does not add them again.
     */
    public boolean addSelectedStoreFlag = true;
    /**
     * Inclusive bounds on how many stores a route may have, used by Next, by addStore's limit
     * check and by the Next text colour.
     */
    private final int MinSelectStoreCount = 3;
    private final int MaxSelectStoreCount = 15;
    private ImageView mImgBack;
    private TextView mTxtTitle;
    private TextView mTxtNext;
    private TextView mTxtSelectedCount;
    private PullToRefreshRecyclerView mListView;
    private RelativeLayout mRlLineCreatorSearchStores;
    private NiceSpinner mNiceSpinner;
    private SelectCityAdapter mCityAdapter;
    private PopupWindow mPopupWindow;

    private LinearLayout llBottom;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout llSelectedStore;

    private List<CityInfoEntity> mLstCityInfoEntity;

    private LineCreatorAdapter mAdapter;
    private LineCreatorContract.Presenter mPresenter;
    /**
     * Chosen stores in the order they were added; each index matches the child at the same index
     * of llSelectedStore, because addStore appends to both and the delete path removes from both
     * at the same index.
     */
    private List<StoreInfoEntity> lstStoreSelected = new ArrayList<StoreInfoEntity>();

    /**
     * City highlighted in the popup; null until one is picked or matched against mCityID.
     */
    private CityInfoEntity mCurrentSelect;
    private String mCityID;
    private static final String EXTRA_LST_STORE = "EXTRA_LST_STORE";
    private static final String EXTRA_STRING_CITY_ID = "EXTRA_STRING_CITY_ID";
    public static final String EXTRA_LINE_STATE_TYPE = "EXTRA_LINE_STATE_TYPE";
    public static final String EXTRA_LINE_ID = "EXTRA_LINE_ID";
    public static final String EXTRA_LINE_NAME = "EXTRA_LINE_NAME";
    public static final String EXTRA_SELECTED_STORE = "EXTRA_SELECTED_STORE";
    public static String LINE_STATE_TYPE_PUBLISH = "LINE_STATE_TYPE_PUBLISH";
    public static String LINE_STATE_TYPE_EDITE = "LINE_STATE_TYPE_EDITE";


    /**
     * Milliseconds used both as the delay before the bottom bar moves and as the length of its
     * slide.
     */
    private static final int ANIMATION_DURATION = 100;
    /**
     * Tag values for llBottom; they are compared by reference, so the tag must always be set from
     * these constants.
     */
    private static final String LL_STATE_UP = "STATE_UP";
    private static final String LL_STATE_DOWN = "STATE_DOWN";
    private static final int REQUEST_CODE_SELECT_ADDRESS = 2000;
    /**
     * Least number of chosen stores for which the bottom bar may slide up.
     */
    private static final int SHOW_MIN_COUNT = 1;
    /**
     * Set from the last loaded page; when true, pull-up stops the refresh at once instead of
     * asking for another page.
     */
    private boolean noMoreData;

    /**
     * Every argument goes into an extra. lstStore is cast to Serializable, so the list passed in
     * must be serializable, though null is allowed. A null lineID makes the screen show the
     * generic creator title instead of lineName.
     */
    public static Intent getStartUpIntent(@Nullable Context me, @Nullable String cityID, String type, @Nullable List<StoreInfoEntity> lstStore, @Nullable String lineID, @Nullable String lineName) {
        Intent startUp = new Intent(me, LineCreatorActivity.class);
        startUp.putExtra(EXTRA_STRING_CITY_ID, cityID);
        startUp.putExtra(EXTRA_LINE_STATE_TYPE, type);
        startUp.putExtra(EXTRA_LST_STORE, (Serializable) lstStore);
        startUp.putExtra(EXTRA_LINE_ID, lineID);
        startUp.putExtra(EXTRA_LINE_NAME, lineName);
        return startUp;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_linecreator_layout);

        // initViews must run first: it reads mCityID from the intent, and setPresenter forwards
        // mCityID to the presenter.
        initViews();
        // mPresenter is only assigned in setPresenter, so the next line depends on this
        // constructor having handed the presenter back through that method.
        new LineCreatorPresenter(this);
        // Loads the first page of stores; a city id that does not parse becomes 0.
        mPresenter.setStoreList(MarsSystemUtil.parseToInt(mCityID, 0), true);
        mPresenter.setCityList(1);

        UmengAgent.MobclickAgentEvent(this, "MRS_POST_ROUTE_PROGRESS", "", new Object[]{"PROGRESS", 1});
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            StoreInfoEntity entity = (StoreInfoEntity) intent.getSerializableExtra(EXTRA_SELECTED_STORE);
            // Only runs once the list holds stores. A store that matches a loaded one by id is
            // toggled through the loaded instance, so the list row and the chip share one object;
            // otherwise the passed entity itself is toggled. Since addStore toggles, a store that
            // is already chosen is removed.
            if (entity != null && mAdapter.getmStores().size() != 0) {
                boolean added = false;
                for (StoreInfoEntity storeInfoEntity : mAdapter.getmStores()) {
                    if (storeInfoEntity.getId().equals(entity.getId())) {
                        added = true;
                        addStore(storeInfoEntity);
                    }
                }
                if (!added) {
                    addStore(entity);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        mAdapter = new LineCreatorAdapter(this, mPresenter, this);
        mRlLineCreatorSearchStores = (RelativeLayout) findViewById(R.id.rlLineCreatorSearchStores);
        llBottom = (LinearLayout) findViewById(R.id.ll_linecreator_bottom);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        llSelectedStore = (LinearLayout) findViewById(R.id.ll_selectedstore);

        // Scrolls the chip strip to its right end after each layout change, so the chip just added
        // stays in view.
        llSelectedStore.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mHorizontalScrollView.smoothScrollTo((llSelectedStore.getRight()), 0);
            }
        });

        mNiceSpinner = (NiceSpinner) findViewById(R.id.linecreator_nicespinner);
        mListView = (PullToRefreshRecyclerView) findViewById(R.id.linecreator_store_list);
        mImgBack = (ImageView) findViewById(R.id.action_back);
        mTxtTitle = (TextView) findViewById(R.id.text_title);
        mTxtNext = (TextView) findViewById(R.id.title_function);
        mTxtSelectedCount = (TextView) findViewById(R.id.txt_linecreator_selectcount);
        mTxtNext.setText(getResources().getString(R.string.regist_next));
        mTxtNext.setTextColor(getResources().getColor(R.color.text_gray));
        mTxtNext.setVisibility(View.VISIBLE);

        mTxtSelectedCount.setText("0");
        mCityID = getIntent().getStringExtra(EXTRA_STRING_CITY_ID);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(linearLayoutManager);
        mListView.setAdapter(mAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                // Pull-down reloads the first page (true makes setContent replace the list instead
                // of appending).
                mPresenter.setStoreList(MarsSystemUtil.parseToInt(mCityID, 0), true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (noMoreData) {
                    mListView.onRefreshComplete();
                } else {
                    mPresenter.setStoreList(MarsSystemUtil.parseToInt(mCityID, 0), false);
                }
            }
        });

        // The bar starts out hidden; setBottomUp only acts while the tag is DOWN.
        llBottom.setTag(LL_STATE_DOWN);
        // Without a line id the generic creator title is shown; otherwise the name of the line
        // being edited.
        mTxtTitle.setText(getIntent().getStringExtra(EXTRA_LINE_ID) == null ? getResources().getText(R.string.line_creator) : getIntent().getStringExtra(EXTRA_LINE_NAME));

        mRlLineCreatorSearchStores.setOnClickListener(this);
        mNiceSpinner.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mTxtNext.setOnClickListener(this);
    }

    private void showSelectCityDialog(List<CityInfoEntity> City, View anchor) {
        if (City != null) {
            // The popup and its adapter are built on the first call only and reused afterwards;
            // only the data and the highlighted city are refreshed each time.
            if (mPopupWindow == null) {
                View mPopContentView = LayoutInflater.from(this).inflate(R.layout.view_city_pop, null);
                mPopupWindow = new PopupWindow(mPopContentView, (int) getResources().getDimension(R.dimen.select_city_width),
                        (int) getResources().getDimension(R.dimen.select_city_height), true);

                ListView mSortList = (ListView) mPopContentView.findViewById(R.id.city_list);
                mCityAdapter = new SelectCityAdapter(this);
                mSortList.setAdapter(mCityAdapter);

                mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

                mSortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                        // Changing city clears the selection, so the user is asked to confirm only
                        // when stores are already chosen; both buttons close the popup.
                        if (lstStoreSelected.size() == 0) {
                            changeCityOpeartion(position);
                            mPopupWindow.dismiss();
                        } else {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
                            dialog.setTitle(R.string.show_tip);
                            dialog.setMessage(R.string.change_city_warning);
                            dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    changeCityOpeartion(position);
                                    mPopupWindow.dismiss();
                                }
                            });
                            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPopupWindow.dismiss();
                                }
                            });
                            dialog.create().show();
                        }
                    }
                });
            }
            mCityAdapter.setNormalData(City);
            if (mCurrentSelect != null) {
                mCityAdapter.setSelect(mCurrentSelect);
            } else {
                // With no earlier pick, the city whose id equals mCityID is highlighted; if none
                // matches, mCurrentSelect stays null.
                for (CityInfoEntity cityInfoEntity : City) {
                    if (cityInfoEntity.getId().equals(mCityID)) {
                        mCurrentSelect = cityInfoEntity;
                    }
                }
                mCityAdapter.setSelect(mCurrentSelect);
            }
            // Below Android N the popup drops down under the spinner; from N on it is placed at
            // the spinner's top screen y, with x of 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mPopupWindow.showAsDropDown(anchor);
            } else {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1]);
            }
        }
    }

    /**
     * Order matters: the new city id is stored first so later refreshes and the address search use
     * it, then the old selection is cleared before the new city's first page is requested, and
     * finally the spinner label is updated.
     */
    private void changeCityOpeartion(int position) {
        mCurrentSelect = mCityAdapter.getItem(position);
        setCityID(mCurrentSelect.getId());
        clearSelectedStore();
        mPresenter.setStoreList(Integer.valueOf(mCurrentSelect.getId()), true);
        mNiceSpinner.setText(mCurrentSelect.getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.linecreator_nicespinner://选择城市
                showSelectCityDialog(mLstCityInfoEntity, mNiceSpinner);
                break;
            case R.id.rlLineCreatorSearchStores:
                // The ids of the chosen stores are sent along with the current city to the address
                // search, which is started for a result under REQUEST_CODE_SELECT_ADDRESS.
                ArrayList<String> arrSelected = new ArrayList<>();
                for (StoreInfoEntity storeInfoEntity : lstStoreSelected) {
                    arrSelected.add(storeInfoEntity.getId());
                }
                Intent address = SelectAddressActivity.getStartUpIntent(this, false, this.getClass().getSimpleName(), mCityID, arrSelected);
                startActivityForResult(address, REQUEST_CODE_SELECT_ADDRESS);
                break;
            // The delete icon's tag is the chosen entity. Its index in lstStoreSelected is also
            // the index of its chip, so both are removed at that index. The count is lowered by
            // parsing the number currently shown, e.g. "4" becomes "3".
            case R.id.img_delete:
                int index = lstStoreSelected.indexOf(v.getTag());
                StoreInfoEntity entity = lstStoreSelected.get(index);
                entity.setSelected(false);
                lstStoreSelected.remove(v.getTag());
                llSelectedStore.removeViewAt(index);
                mTxtSelectedCount.setText((Integer.valueOf(mTxtSelectedCount.getText().toString()) - 1) + "");
                mAdapter.notifyDataSetChanged();
                if (lstStoreSelected.size() == 0) {
                    afterMoveAllStores();
                }
                changeNextColorState();
                break;
            case R.id.title_function: //下一步
                // Next only goes on with 3 to 15 stores; for example 2 shows the minimum warning
                // and 16 shows the maximum one.
                if (lstStoreSelected.size() < MinSelectStoreCount) {
                    DialogUtil.ShowDialog(this, getResources().getString(R.string.mustbe_greater_than_3), null, getResources().getString(R.string.filter_right_ensure));
                    return;
                }
                if (lstStoreSelected.size() > MaxSelectStoreCount) {
                    DialogUtil.ShowDialog(this, getResources().getString(R.string.mustbe_less_than_15), null, getResources().getString(R.string.filter_right_ensure));
                    return;
                }

                Intent intent = LineSortActivity.getStartUpIntent(this, lstStoreSelected, getIntent().getStringExtra(EXTRA_LINE_STATE_TYPE), getIntent().getStringExtra(EXTRA_LINE_ID));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(StoreListEntity storeListEntity) {

    }

    @Override
    public void setContent(StoreListEntity storeListEntity, boolean isUpdate) {
        // A null page is treated as an empty list, so a first-page refresh with no data still
        // empties the list.
        if (storeListEntity.getList() == null) {
            storeListEntity.setList(new ArrayList<StoreInfoEntity>());
        }
        // Each loaded store whose id matches a chosen store is replaced by the chosen instance, so
        // the row keeps its selected state and tapping it finds the chip tagged with that same
        // object.
        for (StoreInfoEntity storeInfoEntity : storeListEntity.getList()) {
            for (StoreInfoEntity storeInfoEntitySelected : lstStoreSelected) {
                if (storeInfoEntitySelected.getId().equals(storeInfoEntity.getId())) {
                    storeListEntity.getList().set(storeListEntity.getList().indexOf(storeInfoEntity), storeInfoEntitySelected);
                }
            }
        }
        if (isUpdate) {
            mAdapter.setStores(storeListEntity.getList());
            // Only on a first-page load, and only once per activity, the stores passed in the
            // start intent are chosen. A matching loaded instance is preferred; a store not on the
            // first page is added from the intent's own copy.
            List<StoreInfoEntity> selectStores = (List<StoreInfoEntity>) getIntent().getSerializableExtra(EXTRA_LST_STORE);
            if (selectStores != null && addSelectedStoreFlag) {
                addSelectedStoreFlag = false;
                for (StoreInfoEntity itemSelected : selectStores) {
                    boolean addFlag = false;
                    for (StoreInfoEntity entity : storeListEntity.getList()) {
                        if (entity.getId().equals(itemSelected.getId())) {
                            addStore(entity);
                            addFlag = true;
                        }
                    }
                    if (!addFlag) {
                        addStore(itemSelected);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter.addStores(storeListEntity.getList());
        }
        // A page whose last flag is 1 marks the end; later pull-ups then just stop the refresh.
        noMoreData = storeListEntity.getLast() == 1 ? true : false;
        mListView.onRefreshComplete();
    }

    @Override
    public void setCityListContent(List<String> list) {
        mNiceSpinner.attachDataSource(list, mPresenter, this);
    }

    @Override
    public void setCityListEntityContent(List<CityInfoEntity> list) {
        mLstCityInfoEntity = list;
    }


    @Override
    public void showError(String msg) {
        showLongToast(msg);
        // Stops the refresh spinner so a failed load does not leave the list stuck refreshing.
        mListView.onRefreshComplete();
    }

    @Override
    public void setPresenter(LineCreatorContract.Presenter presenter) {
        mPresenter = presenter;
        // Hands the city id read by initViews to the new presenter.
        mPresenter.setCityID(mCityID);
    }

    @Override
    public void addStore(StoreInfoEntity entity) {
        // Toggle. When not chosen, the store is added unless 15 are already chosen (15 > 14 shows
        // the maximum warning and returns). A chip is inflated with the entity as its delete
        // icon's tag, labelled with the English name, or the plain store name when that is empty.
        if (!entity.isSelected()) {//添加
            if (lstStoreSelected.size() > MaxSelectStoreCount - 1) {
                DialogUtil.ShowDialog(this, getResources().getString(R.string.mustbe_less_than_15), null, getResources().getString(R.string.filter_right_ensure));
                return;
            }
            entity.setSelected(true);
            mTxtSelectedCount.setText((Integer.valueOf(mTxtSelectedCount.getText().toString()) + 1) + "");
            lstStoreSelected.add(entity);
            LinearLayout llStoreItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.adapter_linecreator_selectedstore_item, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) getApplicationContext().getResources().getDimension(R.dimen.linecreator_storeselected_width), (int) getApplicationContext().getResources().getDimension(R.dimen.linecreator_storeselected_height));
            lp.leftMargin = (int) getApplicationContext().getResources().getDimension(R.dimen.linecreator_storeselected_marginleft);
            llStoreItem.setLayoutParams(lp);
            TextView txtTitle = (TextView) llStoreItem.findViewById(R.id.txt_title);
            ImageView imgDel = (ImageView) llStoreItem.findViewById(R.id.img_delete);
            imgDel.setOnClickListener(this);
            imgDel.setTag(entity);
            txtTitle.setText(StringUtil.isEmpty(entity.getStoreEnglishName()) ? entity.getStoreName() : entity.getStoreEnglishName());
            llSelectedStore.addView(llStoreItem);
            mAdapter.notifyDataSetChanged();
        } else {//删除
            // An already chosen store is removed by clicking its chip's delete icon, found through
            // the entity tag, so removal runs the same path as a manual delete in onClick.
            ImageView imgDel = (ImageView) llSelectedStore.findViewWithTag(entity);
            imgDel.performClick();
            if (lstStoreSelected.size() == 0)
                afterMoveAllStores();
        }
        // Any remaining selection raises the bottom bar; setBottomUp does nothing if it is already
        // up.
        if (lstStoreSelected.size() > 0)
            setBottomUp();
        changeNextColorState();
    }

    @Override
    public void clearSelectedStore() {
        // Starts the bar sliding down, then empties the list, the count and the chips together so
        // they stay in step.
        afterMoveAllStores();
        lstStoreSelected.clear();
        mTxtSelectedCount.setText("0");
        llSelectedStore.removeAllViews();
        changeNextColorState();
    }

    public void afterMoveAllStores() {
        setBottomDown();
    }

    public void setBottomUp() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (llBottom.getTag() == LL_STATE_DOWN && lstStoreSelected.size() >= SHOW_MIN_COUNT) {
                    llBottom.setTag(LL_STATE_UP);
                    AnimationSet set = new AnimationSet(true);
                    TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
                    translate.setAnimationListener(LineCreatorActivity.this);
                    set.addAnimation(translate);
                    set.setFillAfter(true);
                    translate.setDuration(ANIMATION_DURATION);
                    llBottom.offsetTopAndBottom(-llBottom.getHeight());
                    llBottom.startAnimation(set);
                }
            }
        }, ANIMATION_DURATION);
    }

    public void setBottomDown() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (llBottom.getTag() == LL_STATE_UP) {
                    llBottom.setTag(LL_STATE_DOWN);
                    AnimationSet set = new AnimationSet(true);
                    TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f);
                    translate.setAnimationListener(LineCreatorActivity.this);
                    set.addAnimation(translate);
                    set.setFillAfter(true);
                    translate.setDuration(ANIMATION_DURATION);
                    llBottom.offsetTopAndBottom(llBottom.getHeight());
                    llBottom.startAnimation(set);
                }
            }
        }, ANIMATION_DURATION);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Once a slide ends, the bottom margin is set for the new state (0 when up, the dimension
        // margin when down), so the next layout keeps the bar where the animation left it.
        if (llBottom.getTag() == LL_STATE_UP) {
            RelativeLayout.LayoutParams llParam = (RelativeLayout.LayoutParams) llBottom.getLayoutParams();
            llParam.bottomMargin = 0;
            llBottom.setLayoutParams(llParam);
        } else if (llBottom.getTag() == LL_STATE_DOWN) {
            RelativeLayout.LayoutParams llParam = (RelativeLayout.LayoutParams) llBottom.getLayoutParams();
            llParam.bottomMargin = (int) getApplicationContext().getResources().getDimension(R.dimen.ll_linecreator_bottom_marginbottom);
            llBottom.setLayoutParams(llParam);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private void changeNextColorState() {
        // Next is highlighted only while the count is from 3 to 15 inclusive; for example 2 is
        // grey, while 3 and 15 are highlighted.
        mTxtNext.setTextColor(getResources().getColor(lstStoreSelected.size() >= MinSelectStoreCount && lstStoreSelected.size() <= MaxSelectStoreCount ? R.color.secondary_selected_color : R.color.text_gray));
    }


    @Override
    public void setCityID(String cityID) {
        mCityID = cityID;
    }
}
