/*
 * Shows the stores of one business area as a paged, pull-up-to-load list with category and sort
 * filters. On the first view creation, initData builds the adapter and presenter and asks for the
 * filter lists. setCategoryContent then requests page 1, and setContent receives each page and
 * tells the adapter whether to replace or append. One popup serves both filter bars: changeIcon
 * opens or toggles it, TYPE records which list it shows, and setNameAndData applies a pick and
 * restarts from page 1. A bus Bundle with "type_scroll" scrolls to the filter bar and opens a
 * popup after a delay; bus subscriptions are dropped in onDestroyView.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.model.store.StoreListRspEntity;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.business.category.SortSelectionAdapter;
import com.telvorix.mars.ui.view.business.post.CreateCommentActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BizsAreaDetailStoreFragment extends BaseFragment implements BizsAreaDetailContract.StoresView {
    //条件地区ID
    private String mCityID = null;
    @InjectView(R.id.store)
    PullToRefreshRecyclerView mRecyclerView;

    @InjectView(R.id.category_text)
    TextView mCategoryText;       //分类文字
    @InjectView(R.id.category_iv)
    ImageView mCategoryIv;      //分类图标

    @InjectView(R.id.sort_text)
    TextView mSortText;
    @InjectView(R.id.sort_iv)
    ImageView mSortIv;
    @InjectView(R.id.condition_all)
    LinearLayout mConditionAll;
    @InjectView(R.id.nothing)
    LinearLayout mNothing;          //无内容
    @InjectView(R.id.add_recommend)
    FloatingActionButton mFloatingActionButton;
    private String mBizsID = "";    //商圈id
    private String mCategoryID = ""; //筛选分类ID
    private String mOrderBy = "";  //筛选排序id
    /**
     * 1-based page number: raised before each load-more request, lowered again by showError, and
     * reset to 1 whenever a filter changes.
     */
    private int mPage = 1;
    private final int LIMIT = 10;
    /**
     * Set by a popup pick so the next setContent replaces the list; cleared after every response.
     */
    private boolean mIsFirstRequest = false;

    private PopupWindow mPopupWindow;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private ListView mSortParent;
    private View mPopContentView;
    private BizsAreaDetailStoreAdapter mStoreAdapter;
    private BizsAreaDetailContract.StoresPresenter mPresenter;
    private List<ConditionListEntity.ConditionEntity> mListSort;
    private List<ConditionListEntity.ConditionEntity> mListCategory;
    private BizsAreaDetailConditionBean mStoreConditionBean;
    private BizInfoEntity mBizInfoEntity; //商圈数据传递


    /**
     * Copied from each response; while it equals 1, pull-up sends no further request.
     */
    private int mIsLast;  //是否最后一页,0没有,1有
    private boolean mIsFirstRequestAll = true;  //是否第一次请求

    /**
     * Which list the popup is open for: 0 none, 2 category, 3 sort. changeIcon reads it to decide
     * open versus close, and item clicks read it to pick the list.
     */
    private int TYPE = 0;  //0没有选中 1 品牌（暂时没用） 2 分类 3 排序


    private final int TYPE_SELECT_CATEGORY = 2;
    private final int TYPE_SELECT_SORT = 3;
    /**
     * Milliseconds passed to postDelayed before scrollPosition opens a popup.
     */
    private static final int DIALOG_DROP_TIME = 500;
    private CompositeSubscription mCompositeSubscription;

    /**
     * Needs to be set before the first onCreateView, because initData sends it with the
     * condition-list request.
     */
    public void setBizsID(String bizsID) {
        mBizsID = bizsID;
    }

    /**
     * Handed to the adapter in initData, so it only takes effect if set before the first
     * onCreateView.
     */
    public void setBizInfoEntity(BizInfoEntity bizInfoEntity) {

        mBizInfoEntity = bizInfoEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView outlives view destruction, so the layout, adapter, popup and presenter are
        // built once. Later calls only rebind the views to the kept layout.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_bizs_detail_store, container, false);
            ButterKnife.inject(this, mContentView);
            initData();
            initPopWindow();
            initRecycle();
        } else {
            ButterKnife.inject(this, mContentView);
            // onDestroyView removed the dismiss listener and unsubscribed the bus, so both are
            // restored here.
            mPopupWindow.setOnDismissListener(mOnDismissListener);
            rxBusObservers();
        }
        return mContentView;
    }

    private void initData() {

        mCategoryText.setText(getString(R.string.all_category));
        mStoreConditionBean = BizsAreaDetailConditionBean.getStoreBean(getActivity());
        mStoreAdapter = new BizsAreaDetailStoreAdapter(getActivity(), mStoreConditionBean, this);
        mStoreAdapter.setBizDetail(mBizInfoEntity);
        // The presenter object is not kept here; mPresenter is only assigned through setPresenter,
        // and the call below relies on that having happened.
        new BizsAreaDetailStorePresenter(this);
        mListSort = new ArrayList<>();
        mListCategory = new ArrayList<>();
        //获取筛选条件列表
        mPresenter.getCondList(mBizsID);
        rxBusObservers();
    }
    /**
     * Listens on the shared bus and reacts only to Bundle events, scrolling to the filter named by
     * "type_scroll". getInt yields 0 when the key is absent.
     */
    private void rxBusObservers() {
        Subscription rxSubscription = RxBus.INSTANCE.toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof Bundle) {
                            Bundle bundle = (Bundle) o;
                            int type = bundle.getInt("type_scroll");
                            scrollPosition(type);
                        }
                    }
                });
        addSubscription(rxSubscription);
    }
    public void addSubscription(Subscription subscription) {
        // Created lazily because onDestroyView sets it to null and a later rebind needs a fresh
        // one.
        if (this.mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(subscription);
    }
    public void initRecycle() {
        mFloatingActionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.translucent_black_90)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mStoreAdapter);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //下拉刷新
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //上拉刷新
                if (mIsLast != 1) {
                    //此处的page传递进去的应该是上次的page+1
                    mPage++;
                    mPresenter.getStoreLists(mPage, LIMIT, "", mBizsID, mCategoryID, mOrderBy, mCityID);
                }
                // Completes at once, before any response, so the load indicator also clears when
                // the last page was reached and nothing was sent.
                mRecyclerView.onRefreshComplete();
            }
        });
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The fixed filter bar shows once the first visible row is at position 1 or
                // beyond. At position 0 it is INVISIBLE, so it keeps its layout space.
                if (mRecyclerView.getFirstVisiblePosition() >= 1) {
                    mConditionAll.setVisibility(View.VISIBLE);
                } else {
                    mConditionAll.setVisibility(View.INVISIBLE);
                }
                // Any scroll closes both popups and resets TYPE, so the next bar tap opens a list
                // instead of toggling it shut.
                BizsAreaDetailStoreConditionViewHolder.dismissPopupWindow();
                if (mPopupWindow != null) {
                    TYPE = 0;
                    mPopupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void showError(String errorMsg) {
        // Undoes the increment of a failed load-more so the next pull-up asks for the same page
        // again. Page 1 is never lowered.
        if (mPage > 1) {
            mPage--;
        }
    }

    @Override
    public void showLoading(boolean isLoading) {

    }

    @Override
    public void setContent(StoreListRspEntity list) {
        // With page 1 and an empty or null list, the adapter gets null and true. Otherwise the
        // second argument is true for page 1 or right after a popup pick. For example, page 3 with
        // no fresh pick passes false.
        mIsLast = list.getLast();
        if ((list.getList() == null || list.getList().size() == 0) && mPage == 1) {
            if (mIsFirstRequestAll) {
                mStoreAdapter.setStores(null, true);
            } else {
                mIsFirstRequestAll = false;
            }
        } else {
            mStoreAdapter.setStores(list.getList(), mIsFirstRequest || mPage == 1);
            UmengAgent.MobclickAgentEvent(getActivity(),"MRS_TA_FILTER_SUC");
        }
        // Cleared after every response, so only the first page after a pick is flagged.
        mIsFirstRequest = false;
    }


    @Override
    public void setPresenter(BizsAreaDetailContract.StoresPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setPopData(int typeFunction, int position, ConditionListEntity.ConditionEntity child) {
        String level = "";
        switch (typeFunction) {
            case TYPE_SELECT_CATEGORY:

                if (child != null) {
                    mCategoryID = child.getId();
                    level = child.getLevel();
                } else {
                    mCategoryID = mListCategory.get(position).getId();
                    level = mListCategory.get(position).getLevel();
                }

                break;
            case TYPE_SELECT_SORT:
                mOrderBy = mListSort.get(position).getId();
                break;
            default:
                break;
        }
        mIsFirstRequestAll = true;
        mPage = 1;
        mPresenter.getStoreLists(mPage, LIMIT, level, mBizsID, mCategoryID, mOrderBy, mCityID);
    }

    @Override
    public void setConditionName(int typeFunction, String name) {
        switch (typeFunction) {
            case TYPE_SELECT_CATEGORY:
                mCategoryText.setText(name);
                break;
            case TYPE_SELECT_SORT:
                mSortText.setText(name);
                break;
            default:
                break;
        }
    }

    /**
     * 滚动到筛选栏并弹出对应的筛选框
     */
    private void scrollPosition(int sort) {

        if (mStoreAdapter.getItemViewType(0) == mStoreAdapter.TYPE_HEARD) {
            mRecyclerView.scrollToPosition(3);
        } else if (mStoreAdapter.getItemViewType(0) == mStoreAdapter.TYPE_CONDITION) {
            mRecyclerView.scrollToPosition(2);
        } else if (mStoreAdapter.getItemViewType(0) == mStoreAdapter.TYPE_CONTENT) {
            mRecyclerView.scrollToPosition(1);
        }

        if (sort == BizsAreaDetailStoreConditionViewHolder.CATE_TYPE) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeIcon(TYPE_SELECT_CATEGORY, mConditionAll);
                }
            }, DIALOG_DROP_TIME);

        } else {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeIcon(TYPE_SELECT_SORT, mConditionAll);
                }
            }, DIALOG_DROP_TIME);

        }
    }


    @Override
    public void setCategoryContent(ConditionListEntity categories) {

        if (categories != null) {

            if (categories.getCategory() != null) {
                mListCategory.add(ConditionListEntity.ConditionEntity.forkAllData(getContext()));
                if (categories.getCategory().getList() != null) {
                    mListCategory.addAll(categories.getCategory().getList());
                }

            }

            // Set on the adapter even when the response had no category block, in which case it is
            // empty.
            mStoreAdapter.setListCategory(mListCategory);

            if (categories.getOrder_by() != null && categories.getOrder_by().getList() != null) {
                mListSort.addAll(categories.getOrder_by().getList());
                mStoreAdapter.setListSort(mListSort);
                if (!mListSort.isEmpty()) {
                    mOrderBy = mListSort.get(0).getId();
                    mSortText.setText(mListSort.get(0).getValue());
                }
            }
        }
        mPresenter.getStoreLists(mPage, LIMIT, "", mBizsID, mCategoryID, mOrderBy, mCityID);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BizsAreaDetailStoreConditionViewHolder.dismissPopupWindow();
        if (mPopupWindow != null) {
            mPopupWindow.setOnDismissListener(null);
            mPopupWindow.dismiss();
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }

    }

    @OnClick({R.id.category, R.id.sort, R.id.add_recommend})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.category:
                changeIcon(TYPE_SELECT_CATEGORY, mConditionAll);
                break;

            case R.id.sort:
                changeIcon(TYPE_SELECT_SORT, mConditionAll);
                break;

            case R.id.add_recommend:
                // Reads a stored permission code for comment creation, defaulting to 200 when none
                // is stored. Any other code shows the stored message (or the default error
                // string), asks YohoIntentService to run check_permission, and returns without
                // opening the composer.
                int code = SharedPrefUtil.instance(view.getContext())
                        .getInt("comment/comment/create", 200);
                if (200 != code) {
                    String msg = SharedPrefUtil.instance(view.getContext()).getString("comment/comment/create/msg",
                            view.getContext().getString(R.string.api_permission_error));
                    showLongToast(msg);
                    Intent intent = new Intent(view.getContext(), YohoIntentService.class);
                    intent.putExtra("command_tag", "check_permission");
                    view.getContext().startService(intent);
                    return;
                }
                startActivity(CreateCommentActivity.getStoreStartUpIntent(view.getContext()));
                UmengAgent.MobclickAgentEvent(view.getContext(), "MRS_POST_CM", "", new Object[]{"ENTRY", 3});
                break;


            default:
                break;
        }
    }


    private void initPopWindow() {
        // Inflated without a parent, since the popup supplies its own window.
        mPopContentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_categories_popwindow, null);
        // The last argument makes the popup focusable, but setFocusable(false) below overrides
        // that; setOutsideTouchable then lets touches outside close it.
        mPopupWindow = new PopupWindow(mPopContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSortParent = (ListView) mPopContentView.findViewById(R.id.sort_parent);

        // Tapping the cover closes the popup and resets TYPE so the same bar reopens it on its
        // next tap.
        View mCover = mPopContentView.findViewById(R.id.cover);
        mCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYPE = 0;
                mPopupWindow.dismiss();
            }
        });
        mSortParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In the category list, a parent with children is only selected, and the adapter
                // shows its children in sort_child. A leaf applies the choice. Sort items always
                // apply directly.
                if (TYPE_SELECT_CATEGORY == TYPE) {
                    SortSelectionAdapter sortSelectionAdapter = (SortSelectionAdapter) mSortParent.getAdapter();
                    if (sortSelectionAdapter.hasChildren(position)) {
                        sortSelectionAdapter.setParentSelectItem(position);
                    } else {
                        UmengAgent.MobclickAgentEvent(view.getContext(),"TRADINGAREA_PLACE_FILTER_SUC");
                        setNameAndData(position, null);
                    }
                } else {
                    setNameAndData(position, null);
                }
            }
        });
        mPopupWindow.setContentView(mPopContentView);
        mPopupWindow.setFocusable(false);
        // popupWindow消失的点击事件
        mPopupWindow.setOutsideTouchable(true);
        // 设置Content宽度
        mPopupWindow.setWidth(getResources().getDisplayMetrics().widthPixels);
        mPopupWindow.setAnimationStyle(R.style.fadeAnimation);
        // Kept in a field so onCreateView can reattach it. On every dismiss both arrows point down
        // and both condition flags are cleared in the adapter.
        mPopupWindow.setOnDismissListener(mOnDismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCategoryIv.setImageResource(R.drawable.triangle_down);
                mSortIv.setImageResource(R.drawable.triangle_down);
                mStoreConditionBean.setConditionOne(false);
                mStoreConditionBean.setConditionTwo(false);
                mStoreAdapter.upDateCondition(mStoreConditionBean);
            }
        });
    }

    /**
     * Applies a pick from the open list to the bar label, the ID sent to the server and the
     * adapter's condition text, then reloads page 1 and closes the popup. It relies on TYPE still
     * naming the open list; with TYPE 0 only the reload runs. Example: sort position 1 sets
     * mOrderBy to that entry's ID and requests page 1 with an empty level.
     */
    private void setNameAndData(int position, ConditionListEntity.ConditionEntity child) {
        String level = "";

        switch (TYPE) {
            case TYPE_SELECT_CATEGORY: //1 品牌（暂时没用） 2 分类 3 排序
                if (child != null) {
                    mCategoryText.setText(child.getValue());
                    mCategoryID = child.getId();
                    mStoreConditionBean.setTextOne(child.getValue());
                    level = child.getLevel();
                    mStoreAdapter.upDateCondition(mStoreConditionBean);

                } else {
                    mCategoryText.setText(mListCategory.get(position).getValue());
                    mCategoryID = mListCategory.get(position).getId();
                    level = mListCategory.get(position).getLevel();
                    mStoreConditionBean.setTextOne(mListCategory.get(position).getValue());
                    mStoreAdapter.upDateCondition(mStoreConditionBean);
                }

                break;
            case TYPE_SELECT_SORT:

                UmengAgent.MobclickAgentEvent(getActivity(), "MRS_TA_SORT_SUC", "", new Object[]{"FILTER", mListSort.get(position).getValue()});
                mSortText.setText(mListSort.get(position).getValue());
                mOrderBy = mListSort.get(position).getId();
                mStoreConditionBean.setTextTwo(mListSort.get(position).getValue());
                mStoreAdapter.upDateCondition(mStoreConditionBean);
                break;
            default:
                break;
        }
        // Makes the next setContent replace the list instead of appending to it.
        mIsFirstRequest = true;
        mPage = 1;
        TYPE = 0;  //重置TYPE

        mPresenter.getStoreLists(mPage, LIMIT, level, mBizsID, mCategoryID, mOrderBy, mCityID);
        // Dismissing runs onDismiss, which turns both arrows back down.
        mPopupWindow.dismiss();
    }

    /**
     * Opens the given filter's list, or closes the popup when that filter is already open. The old
     * popup is dismissed before the arrow flips up because onDismiss resets both arrows down. TYPE
     * is set after showData, so switching straight from category to sort opens sort in one tap.
     */
    private void changeIcon(int currentType, View view) {

        switch (currentType) {
            case TYPE_SELECT_CATEGORY:  //类别
                if (TYPE != TYPE_SELECT_CATEGORY) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    mCategoryIv.setImageResource(R.drawable.triangle_up);
                    showData(mListCategory, view, TYPE_SELECT_CATEGORY, mCategoryText.getText().toString());
                    TYPE = currentType;
                } else {
                    TYPE = 0;
                    mPopupWindow.dismiss();
                }
                break;
            case TYPE_SELECT_SORT:  //排序
                if (TYPE != TYPE_SELECT_SORT) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    mSortIv.setImageResource(R.drawable.triangle_up);
                    showData(mListSort, view, TYPE_SELECT_SORT, mSortText.getText().toString());
                    TYPE = currentType;
                } else {
                    TYPE = 0;
                    mPopupWindow.dismiss();
                }
                break;
            default:

                break;
        }
    }

    public void showData(List<ConditionListEntity.ConditionEntity> list, View view, int type, String highLightText) {
        // A new adapter is built on each open, highlighting the current label and filling
        // sort_child with children. A child pick is applied through setNameAndData with its parent
        // position.
        SortSelectionAdapter mAdapter = new SortSelectionAdapter(getActivity(), list, type, highLightText,
                (ListView) mPopContentView.findViewById(R.id.sort_child));
        mAdapter.setOnChildClickListener(new SortSelectionAdapter.OnChildClickListener() {
            @Override
            public void OnChildClick(ConditionListEntity.ConditionEntity conditionParentEntity, int childPosition, int parentPosition, View ibParentChecked) {
                setNameAndData(parentPosition, conditionParentEntity);
            }
        });
        mSortParent.setAdapter(mAdapter);
        // Shows nothing unless the fragment is attached and its activity is not finishing, because
        // the popup needs the activity's live window.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mPopupWindow.showAsDropDown(view);
            } else {
                // From API 24 the height is limited to the screen space below the anchor. For
                // example, a 1920-pixel display with the anchor's bottom at 600 gives a 1320-pixel
                // popup. Below API 24 the height stays WRAP_CONTENT.
                Rect locationOnScreen = new Rect();
                view.getGlobalVisibleRect(locationOnScreen);
                int height = view.getResources().getDisplayMetrics().heightPixels - locationOnScreen.bottom;
                // 设置PopupWindow窗口的高度，用于修改弹框内容较多时滚动显示，但是弹框位置不变
                mPopupWindow.setHeight(height);
                mPopupWindow.showAsDropDown(view);
            }
        }
    }
}
