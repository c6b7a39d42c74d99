/*
 * Lists the child options of a filter or category as rows, each with a label, a divider, a
 * selected mark and an image. One row is highlighted in black with the mark and the black image,
 * and the others are grey with the grey image. Which row is highlighted depends on the highlight
 * text: if it equals the parent text, the first row is highlighted; otherwise it is the row whose
 * label equals that text. setData and setHighLightText each replace one of these inputs and ask
 * the list to redraw.
 */
package com.telvorix.mars.ui.view.business.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.utils.ImageViewUtil;

import java.util.List;

/**
 * @Description 筛选或者分类下面的子选项的Adapter
 */
public class SortSelectionChildAdapter extends BaseAdapter {

    private Context mContext;
    private List<ConditionListEntity.ConditionEntity> mList;
    /**
     * This is compared with each row's label, and with mParentText, to decide which row is
     * highlighted.
     */
    private String mHighLightText;
    private String mParentText;

    public SortSelectionChildAdapter(Context context, List<ConditionListEntity.ConditionEntity> list, String highlighted, String parentText) {
        mContext = context;
        mList = list;
        mHighLightText = highlighted;
        mParentText = parentText;
    }

    public void setData(List<ConditionListEntity.ConditionEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setHighLightText(String highLightText) {
        mHighLightText = highLightText;
        notifyDataSetChanged();
    }

    /**
     * The parameter hides the field of the same name. Returns the index of the first entry whose
     * full value equals the given text, or -1 when there is no match or the list is null or empty.
     */
    public int getCurrentSelected(String mHighLightText) {
        int selected = -1;
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                ConditionListEntity.ConditionEntity item = mList.get(i);
                if (item != null && item.getValue() != null && item.getValue().equals(mHighLightText)) {
                    selected = i;
                    break;
                }
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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
            // A new row is inflated only when there is no view to reuse; its holder is stored as
            // the view's tag so that reused views skip the lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sort_item, parent, false);
            holder = new SortViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SortViewHolder)convertView.getTag();
        }
        // The image is set to GONE at the start of every bind, because a reused row may still have
        // it visible from its last use.
        holder.mSortImg.setVisibility(View.GONE);
        ConditionListEntity.ConditionEntity item = mList.get(position);
        if (item != null) {
            if (item.getValue() != null && item.getValue().contains("/")) {
                // Only the text before the first "/" is shown, so a value of "A/B" is labelled
                // "A".
                holder.mSortContent.setText(item.getValue().substring(0,item.getValue().indexOf("/")));
            } else {
                holder.mSortContent.setText(item.getValue());
            }
            // The last row has no divider line.
            holder.mImgLine.setVisibility(position != mList.size() - 1 ? View.VISIBLE : View.GONE);
            // When the highlight text equals the parent text, the first row is highlighted
            // whatever its label.
            if (mHighLightText != null && mHighLightText.equals(mParentText)) {
                if (position == 0) {
                    holder.mSortContent.setTextColor(mContext.getResources().getColor(R.color.pure_black));
                    holder.mSortSelected.setVisibility(View.VISIBLE);
                    ImageViewUtil.setImage(holder.mSortImg,item.getBlackimg(), true);
                } else {
                    holder.mSortContent.setTextColor(mContext.getResources().getColor(R.color.grey));
                    holder.mSortSelected.setVisibility(View.GONE);
                    ImageViewUtil.setImage(holder.mSortImg, item.getGreyimg(), true);
                }
            } else {
                // The match is made against the shortened label on screen, not the full value. A
                // value of "A/B" is therefore highlighted by "A" and not by "A/B".
                if (mHighLightText != null && mHighLightText.equals(holder.mSortContent.getText().toString())) {
                    holder.mSortContent.setTextColor(mContext.getResources().getColor(R.color.pure_black));
                    holder.mSortSelected.setVisibility(View.VISIBLE);
                    ImageViewUtil.setImage(holder.mSortImg, item.getBlackimg(), true);
                } else {
                    holder.mSortContent.setTextColor(mContext.getResources().getColor(R.color.grey));
                    holder.mSortSelected.setVisibility(View.GONE);
                    ImageViewUtil.setImage(holder.mSortImg, item.getGreyimg(), true);
                }
            }

        }
        return convertView;
    }
}
