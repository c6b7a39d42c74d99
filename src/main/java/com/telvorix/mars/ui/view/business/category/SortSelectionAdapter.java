package com.telvorix.mars.ui.view.business.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.utils.ImageViewUtil;

import java.util.List;

/**
 * Rows of the first-level options of a filter popup (biz areas, categories or sort orders). The
 * row matching the highlighted text is marked. In the category list (type 2) a parent with
 * children opens them in the child ListView of the popup, where a tap is passed to the
 * OnChildClickListener together with the parent's position.
 */
public class SortSelectionAdapter extends BaseAdapter {

    /**
     * The type value of the category list, the only one whose parents open a child list.
     */
    private static final int TYPE_CATEGORY = 2;

    private Context mContext;
    private List<ConditionListEntity.ConditionEntity> mList;
    private int mType;
    private String mHighLightText;
    private ListView mChildListView;
    /**
     * Position of the parent whose children are shown, or -1 when none is.
     */
    private int mParentSelectItem = -1;
    private OnChildClickListener mOnChildClickListener;

    /**
     * list may be null (no rows). highLightText is the label the popup's tab shows now, and
     * childListView is the popup's second list that shows the children of a category parent.
     */
    public SortSelectionAdapter(Context context, List<ConditionListEntity.ConditionEntity> list, int type,
                                String highLightText, ListView childListView) {
        mContext = context;
        refreshData(list, type, highLightText, childListView);
    }

    /**
     * Replaces the rows, the type, the highlighted text and the child list. In the category list
     * the parent holding the highlighted text (as its own label or as one of its children) opens
     * its children; otherwise the child list is hidden. Callers notify the change themselves.
     */
    public void refreshData(List<ConditionListEntity.ConditionEntity> list, int type, String highLightText,
                            ListView childListView) {
        mList = list;
        mType = type;
        mHighLightText = highLightText;
        mChildListView = childListView;
        mParentSelectItem = findHighlightedParent();
        if (mType == TYPE_CATEGORY && hasChildren(mParentSelectItem)) {
            showChildren(mParentSelectItem);
        } else {
            hideChildren();
        }
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /**
     * True when the row at position has at least one child option.
     */
    public boolean hasChildren(int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return false;
        }
        ConditionListEntity.ConditionEntity item = mList.get(position);
        return item != null && item.getChild() != null && item.getChild().size() > 0;
    }

    /**
     * Marks the parent at position and shows its children in the child list.
     */
    public void setParentSelectItem(int position) {
        mParentSelectItem = position;
        if (hasChildren(position)) {
            showChildren(position);
        } else {
            hideChildren();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ConditionListEntity.ConditionEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sort_item, parent, false);
            holder = new SortViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SortViewHolder) convertView.getTag();
        }
        ConditionListEntity.ConditionEntity item = mList.get(position);
        if (item != null) {
            holder.mSortContent.setText(getShowText(item));
            // No divider under the last row.
            holder.mImgLine.setVisibility(position != mList.size() - 1 ? View.VISIBLE : View.GONE);
            boolean selected = isSelected(position, item);
            holder.mSortContent.setTextColor(mContext.getResources().getColor(selected ? R.color.pure_black : R.color.grey));
            holder.mSortSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
            String img = selected ? item.getBlackimg() : item.getGreyimg();
            if (img != null && img.trim().length() > 0) {
                holder.mSortImg.setVisibility(View.VISIBLE);
                ImageViewUtil.setImage(holder.mSortImg, img, true);
            } else {
                holder.mSortImg.setVisibility(View.GONE);
            }
            // In the category list the open parent takes the child list's white background, so
            // the two read as one column.
            if (mType == TYPE_CATEGORY && position == mParentSelectItem) {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.pure_white));
            } else {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }
        }
        return convertView;
    }

    /**
     * In the category list the open parent is the marked row. Elsewhere, and while no parent is
     * open, the row whose shown text equals the highlighted text is.
     */
    private boolean isSelected(int position, ConditionListEntity.ConditionEntity item) {
        if (mType == TYPE_CATEGORY && mParentSelectItem >= 0) {
            return position == mParentSelectItem;
        }
        return mHighLightText != null && mHighLightText.equals(getShowText(item));
    }

    /**
     * The row of the highlighted text: its own shown text, or in the category list one of its
     * children's values. -1 when none matches.
     */
    private int findHighlightedParent() {
        if (mList == null || mHighLightText == null) {
            return -1;
        }
        for (int i = 0; i < mList.size(); i++) {
            ConditionListEntity.ConditionEntity item = mList.get(i);
            if (item == null) {
                continue;
            }
            if (mHighLightText.equals(getShowText(item))) {
                return i;
            }
            if (mType == TYPE_CATEGORY && item.getChild() != null) {
                for (ConditionListEntity.ConditionEntity child : item.getChild()) {
                    if (child != null && mHighLightText.equals(child.getValue())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Only the text before " / " is shown: "A / B" shows as "A".
     */
    private String getShowText(ConditionListEntity.ConditionEntity item) {
        String value = item.getValue();
        if (value != null && value.contains(" / ")) {
            value = value.substring(0, value.indexOf(" / "));
        }
        return value;
    }

    private void showChildren(final int parentPosition) {
        if (mChildListView == null) {
            return;
        }
        final ConditionListEntity.ConditionEntity parentItem = mList.get(parentPosition);
        final SortSelectionChildAdapter childAdapter = new SortSelectionChildAdapter(mContext,
                parentItem.getChild(), mHighLightText, getShowText(parentItem));
        mChildListView.setAdapter(childAdapter);
        mChildListView.setVisibility(View.VISIBLE);
        mChildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnChildClickListener != null) {
                    mOnChildClickListener.OnChildClick(childAdapter.getItem(position), position, parentPosition, view);
                }
            }
        });
    }

    private void hideChildren() {
        if (mChildListView != null) {
            mChildListView.setAdapter(null);
            mChildListView.setVisibility(View.GONE);
        }
    }

    /**
     * Told of a tap on a child option: the child, its position, and the position of its parent.
     */
    public interface OnChildClickListener {
        void OnChildClick(ConditionListEntity.ConditionEntity child, int childPos, int parentPos, View view);
    }
}
