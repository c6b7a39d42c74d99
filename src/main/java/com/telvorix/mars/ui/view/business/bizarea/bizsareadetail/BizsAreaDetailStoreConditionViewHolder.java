/*
 * A RecyclerView holder for a two-button condition bar, category and sort, that opens a dropdown
 * list in a PopupWindow under the bar. The constructor binds the views and builds this holder's
 * popup, and bindViewHolder stores both lists and wires the listeners. A button click posts a
 * Bundle on RxBus, then changeIcon toggles the popup: TYPE records which list is open (0 none, 2
 * category, 3 sort), and showData refreshes the adapter and shows the window. Picking a row goes
 * through setNameAndData, which updates the label, the condition bean and the StoresView, then
 * resets TYPE and dismisses. A static weak reference to the last shown window lets
 * dismissPopupWindow close it without a holder.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.ui.view.business.category.SortSelectionAdapter;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.UmengAgent;

import java.lang.ref.WeakReference;
import java.util.List;

public class BizsAreaDetailStoreConditionViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.condition)
    LinearLayout mCondition;
    @InjectView(R.id.condition_text_one)
    TextView mConditionTextOne;
    @InjectView(R.id.condition_iv_one)
    ImageView mConditionIvOne;
    @InjectView(R.id.condition_one)
    RelativeLayout mConditionOne;
    @InjectView(R.id.condition_text_two)
    TextView mConditionTextTwo;
    @InjectView(R.id.condition_iv_two)
    ImageView mConditionIvTwo;
    @InjectView(R.id.condition_two)
    RelativeLayout mConditionTwo;
    /**
     * Created with a null list in initPopWindow, so showData normally takes its refresh branch
     * rather than building a new adapter.
     */
    private SortSelectionAdapter mAdapter;
    /**
     * Replaced on every bind; setNameAndData indexes these by the clicked row position, so they
     * must be the lists showData last handed to the adapter.
     */
    private List<ConditionListEntity.ConditionEntity> mListCategory;
    private List<ConditionListEntity.ConditionEntity> mListSort;
    private View mContentView;
    private View mPopContentView;
    private ListView mSortGv;
    /**
     * Each holder owns its window. The static dismissPopupWindow closes whichever window was
     * shown last.
     */
    private PopupWindow mPopupWindow;
    /**
     * Weak so this static slot does not hold a window and its views in memory; get() can return
     * null once the window is collected.
     */
    private static WeakReference<PopupWindow> sLastPopupWindow;
    /**
     * Bundle key under which sendRxBus posts CATE_TYPE or SORT_TYPE.
     */
    public final static String SCROLL_TYPE = "type_scroll";
    /**
     * Popup mode: 0 when closed, 2 for category, 3 for sort. It uses a different scale from
     * CATE_TYPE and SORT_TYPE, which only travel on RxBus.
     */
    private int TYPE = 0;
    public final static int CATE_TYPE = 1001;
    public final static int SORT_TYPE = 1002;

    /**
     * The context is stored before initPopWindow, which receives the field.
     */
    BizsAreaDetailStoreConditionViewHolder(View view, Context context) {
        super(view);
        ButterKnife.inject(this, view);
        mContentView = view;
        mContext = context;
        initPopWindow(mContext);
    }

    private Context mContext;

    /**
     * Views are reached through the viewHolder argument, while the lists, popup, adapter and TYPE
     * used by the listeners belong to this instance. Every listener is replaced on each bind and
     * captures the latest bean and StoresView.
     */
    public void bindViewHolder(final BizsAreaDetailStoreConditionViewHolder viewHolder, final Context mContext,
                               final BizsAreaDetailContract.StoresView mStoreView,
                               final BizsAreaDetailConditionBean mConditionBean,
                               List<ConditionListEntity.ConditionEntity> mListCategory,
                               List<ConditionListEntity.ConditionEntity> mListSort) {
        this.mListCategory = mListCategory;
        this.mListSort = mListSort;

        // Each bind restores both labels from the bean and both arrows to the down state.
        viewHolder.mConditionIvOne.setVisibility(View.VISIBLE);
        viewHolder.mConditionIvTwo.setVisibility(View.VISIBLE);
        viewHolder.mConditionTextOne.setText(mConditionBean.getTextOne());
        viewHolder.mConditionTextTwo.setText(mConditionBean.getTextTwo());
        viewHolder.mConditionIvOne.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.triangle_down));
        viewHolder.mConditionIvTwo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.triangle_down));
        viewHolder.mConditionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The RxBus event goes out on every click, including a click that only closes the
                // open list.
                sendRxBus(CATE_TYPE);
                changeIcon(2, mContentView, mContext, viewHolder.mConditionIvOne, viewHolder.mConditionIvTwo);

            }
        });
        viewHolder.mConditionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRxBus(SORT_TYPE);

                changeIcon(3, mContentView, mContext, viewHolder.mConditionIvOne, viewHolder.mConditionIvTwo);

            }
        });
        // In category mode a row with children only marks that parent through setParentSelectItem
        // and leaves the popup open; a leaf row, or any row in sort mode, is applied and the popup
        // closes.
        mSortGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                if (TYPE == 2) {
                    SortSelectionAdapter adapter = (SortSelectionAdapter) mSortGv.getAdapter();
                    if (adapter.hasChildren(position)) {
                        adapter.setParentSelectItem(position);
                    } else {
                        setNameAndData(position, viewHolder.mConditionTextOne, viewHolder.mConditionTextTwo, mStoreView, mConditionBean, null);
                    }

                } else {
                    setNameAndData(position, viewHolder.mConditionTextOne, viewHolder.mConditionTextTwo, mStoreView, mConditionBean, null);
                }
            }
        });
        // The child listener is attached only when the list's adapter is a SortSelectionAdapter; a
        // child pick passes the parent's position together with the child.
        if (mSortGv.getAdapter() != null && mSortGv.getAdapter() instanceof SortSelectionAdapter) {
            ((SortSelectionAdapter) mSortGv.getAdapter()).setOnChildClickListener(new SortSelectionAdapter.OnChildClickListener() {
                @Override
                public void OnChildClick(ConditionListEntity.ConditionEntity child, int childPos, int parentPos, View view) {
                    setNameAndData(parentPos, viewHolder.mConditionTextOne, viewHolder.mConditionTextTwo, mStoreView, mConditionBean, child);

                }
            });
        }
        // Any dismissal, whether by cover tap, outside touch, selection or toggle, turns both
        // arrows back down.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewHolder.mConditionIvOne.setImageDrawable(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.triangle_down));
                viewHolder.mConditionIvTwo.setImageDrawable(ContextCompat.getDrawable(mContext.getApplicationContext(), R.drawable.triangle_down));

            }
        });

    }


    /**
     * Builds one popup per holder, as wide as the screen, holding a parent list (mSortGv), a child
     * list given to the adapter, and a cover view that closes it.
     */
    private void initPopWindow(Context mContext) {
        mPopContentView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.view_categories_popwindow, null);
        mPopupWindow = new PopupWindow(mPopContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSortGv = (ListView) mPopContentView.findViewById(R.id.sort_parent);
        // Starts with a null list and TYPE 0; showData later supplies the real list and mode.
        mAdapter = new SortSelectionAdapter(mContext, null, TYPE, "", (ListView) mPopContentView.findViewById(R.id.sort_child));
        mSortGv.setAdapter(mAdapter);
        View mCover = mPopContentView.findViewById(R.id.cover);
        mCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting TYPE lets the next click on either button open its list again.
                TYPE = 0;
                dismissOwnPopupWindow();
            }
        });
        // Left empty here; bindViewHolder installs the real dismiss listener.
        mPopupWindow.setOnDismissListener(null);
        mPopupWindow.setWidth(mContext.getResources().getDisplayMetrics().widthPixels);
        mPopupWindow.setContentView(mPopContentView);
        mPopupWindow.setFocusable(false);// 能否弹窗内的东西获取焦点，true为可以
        mPopupWindow.setOutsideTouchable(true);// 这个是外面能否被点击，像菜单通常还是false才对
        // Touches outside the window close it and are consumed by returning true; all other
        // touches go on to the window's own views.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismissOwnPopupWindow();
                    // 说明触摸范围超出了popupwindow的范围
                    return true;
                }
                return false;
            }
        });
        mPopupWindow.setAnimationStyle(R.style.fadeAnimation);
    }

    /**
     * position indexes mListCategory in mode 2 or mListSort in mode 3. For a child pick the
     * child's value becomes the label, while setPopData still gets the parent's index. Example:
     * TYPE 3, position 1 sets the sort label and the bean's text two to
     * mListSort.get(1).getValue(). Any other TYPE changes nothing but still closes the popup.
     */
    private void setNameAndData(int position,
                                TextView mCategory,
                                TextView mSort,
                                BizsAreaDetailContract.StoresView mStoreView,
                                BizsAreaDetailConditionBean mConditionBean,
                                ConditionListEntity.ConditionEntity child) {
        switch (TYPE) {
            case 2:
                if (child != null) {
                    mCategory.setText(child.getValue());
                    mConditionBean.setTextOne(child.getValue());
                    mStoreView.setPopData(2, position, child);
                    mStoreView.setConditionName(2, child.getValue());
                } else {
                    mCategory.setText(mListCategory.get(position).getValue());
                    mConditionBean.setTextOne(mListCategory.get(position).getValue());
                    mStoreView.setPopData(2, position, null);
                    mStoreView.setConditionName(2, mListCategory.get(position).getValue());
                }
                break;
            case 3:
                // Only sort picks are reported to Umeng, with the chosen value under FILTER.
                UmengAgent.MobclickAgentEvent(mContext, "MRS_TA_SORT_SUC", "", new Object[]{"FILTER", mListSort.get(position).getValue()});
                mSort.setText(mListSort.get(position).getValue());
                mConditionBean.setTextTwo(mListSort.get(position).getValue());
                mStoreView.setPopData(3, position, null);
                mStoreView.setConditionName(3, mListSort.get(position).getValue());

                break;
        }
        // Reset before dismissing so the next button click opens a list instead of counting as a
        // close.
        TYPE = 0;
        BizsAreaDetailStoreConditionViewHolder.this.dismissOwnPopupWindow();
    }

    /**
     * Clicking the button whose list is open (TYPE equals currentType) closes it. Otherwise any
     * showing popup is dismissed first, because its dismiss listener turns both arrows down, and
     * only then is this button's arrow flipped up and its list shown. Example: TYPE 3 and the
     * category button is clicked: dismiss, category arrow up, showData with mode 2, TYPE becomes
     * 2.
     */
    private void changeIcon(int currentType, View view, Context mContext, ImageView mCategory, ImageView mSort) {
        switch (currentType) {
            case 2://兴趣
                if (TYPE != 2) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    mCategory.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.triangle_up));
                    // The button's current label goes to the adapter as highlightText.
                    showData(mListCategory, view, 2, mContext, mConditionTextOne.getText().toString());
                    // TYPE changes only after showData, so it reflects the list that is now
                    // showing.
                    TYPE = currentType;
                } else {
                    TYPE = 0;
                    dismissOwnPopupWindow();
                }
                break;
            case 3://排序
                if (TYPE != 3) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    mSort.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.triangle_up));
                    showData(mListSort, view, 3, mContext, mConditionTextTwo.getText().toString());
                    TYPE = currentType;
                } else {
                    TYPE = 0;
                    dismissOwnPopupWindow();
                }
                break;
            default:
                break;

        }


    }

    /**
     * Refreshes the adapter with the given list, mode and highlight, then shows the popup anchored
     * below view.
     */
    public void showData(List<ConditionListEntity.ConditionEntity> list,
                         View view, int type, Context mContext, String highlightText) {
        if (mAdapter == null) {
            mAdapter = new SortSelectionAdapter(mContext, list, type, highlightText, (ListView) mPopContentView.findViewById(R.id.sort_child));
            mSortGv.setAdapter(mAdapter);
        } else {
            mAdapter.refreshData(list, type, highlightText, (ListView) mPopContentView.findViewById(R.id.sort_child));
            mAdapter.notifyDataSetChanged();
        }
        // Recorded before showing, so the static dismissPopupWindow reaches the window most
        // recently shown by any holder.
        sLastPopupWindow = new WeakReference<PopupWindow>(mPopupWindow);
        // 适配android7.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mPopupWindow.showAsDropDown(view);
        } else {
            // On Android N and later the height is the screen height minus the anchor's bottom
            // edge; a 1920 px screen with the anchor ending at y=600 gives a 1320 px popup filling
            // the rest of the screen.
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            mPopupWindow.setHeight(h);
            mPopupWindow.showAsDropDown(view);
        }
    }

    /**
     * Posts a Bundle holding only SCROLL_TYPE mapped to the given type.
     */
    private void sendRxBus(int type) {
        Bundle mBundle = new Bundle();
        mBundle.putInt(BizsAreaDetailStoreConditionViewHolder.SCROLL_TYPE,
                type);
        RxBus.INSTANCE.send(mBundle);
    }

    /**
     * Does nothing when no window was recorded or it has been collected; any exception from
     * dismiss is printed, not thrown.
     */
    public static void dismissPopupWindow() {
        try {
            PopupWindow popupWindow = sLastPopupWindow != null ? sLastPopupWindow.get() : null;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes only this holder's window and leaves TYPE alone, so callers that need a closed state
     * set TYPE to 0 first.
     */
    private void dismissOwnPopupWindow() {
        try {
            mPopupWindow.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
