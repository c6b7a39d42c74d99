/*
 * Lists sort conditions with a divider between rows, showing each value cut at " / ". The selected
 * row is black with its marker and black icon, and every other row is grey with the grey icon.
 * setData sets the list and the selected text together. getView compares each row's shown text to
 * the selected text, and when no row in the list matches, it highlights the first row instead;
 * hasSelectedSort performs that list-wide check.
 */
package com.telvorix.mars.ui.view.business.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.ui.view.business.category.SortViewHolder;
import com.telvorix.mars.utils.ImageViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MartSortAdapter extends BaseAdapter {

    /**
     * Starts empty so that getCount works before setData. setData can still set it to null, which
     * getCount reports as 0.
     */
    private List<ConditionListEntity.ConditionEntity> mList = new ArrayList<>();
    private String mHighLightText;
    private Context mContext;

    public MartSortAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<ConditionListEntity.ConditionEntity> list, String mSelect) {
        this.mList = list;
        mHighLightText = mSelect;
        notifyDataSetChanged();
    }

    /**
     * True only when the selected text is non-blank and equals some row's value cut at " / ". For
     * example, the value "Price / Low" matches the selection "Price".
     */
    public boolean hasSelectedSort() {
        boolean hasSelected = false;
        if (null == mHighLightText || mList == null || mHighLightText.trim().length() <= 0) {
            return hasSelected;
        }
        for (ConditionListEntity.ConditionEntity item : mList) {
            String value = item.getValue();
            if (value.contains(" / ")) {
                value = value.substring(0, value.indexOf(" / "));
            }

            if (mHighLightText.equals(value)) {
                hasSelected = true;
                break;
            }
        }
        return hasSelected;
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
        SortViewHolder holder = null;
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.adapter_sort_item, parent, false);
            holder = new SortViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (SortViewHolder) v.getTag();
        }
        // Only the part before the first " / " is shown, so "Price / Low" displays as "Price".
        if (mList.get(position).getValue().contains(" / ")) {
            holder.mSortContent.setText(mList.get(position).getValue().substring(0, mList.get(position).getValue().indexOf(" / ")));
        } else {
            holder.mSortContent.setText(mList.get(position).getValue());
        }
        // The last row has no divider after it.
        holder.mImgLine.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);
        // A row is grey unless its shown text equals the selection, or it is row 0 and no row
        // matches. For the list ["All", "Sales"], the selection "Sales" highlights row 1 only,
        // while "" or "Hot" highlights row 0. Colour, marker and icon are set on every call
        // because row views are recycled.
        if (!mHighLightText.equals(holder.mSortContent.getText().toString()) && (position != 0 || hasSelectedSort())) {
            holder.mSortContent.setTextColor(mContext.getResources().getColor(R.color.grey));
            holder.mSortSelected.setVisibility(View.GONE);
            // A missing or blank icon URL hides the image view, so a recycled row does not keep
            // another row's icon.
            if (mList.get(position).getGreyimg() != null && mList.get(position).getGreyimg().trim().length() > 0) {
                ImageViewUtil.setImage(holder.mSortImg, mList.get(position).getGreyimg(), true);
                holder.mSortImg.setVisibility(View.VISIBLE);
            } else {
                holder.mSortImg.setVisibility(View.GONE);
            }
        } else {
            holder.mSortContent.setTextColor(mContext.getResources().getColor(R.color.pure_black));
            holder.mSortSelected.setVisibility(View.VISIBLE);
            if (mList.get(position).getBlackimg() != null && mList.get(position).getBlackimg().trim().length() > 0) {
                ImageViewUtil.setImage(holder.mSortImg, mList.get(position).getBlackimg(), true);
                holder.mSortImg.setVisibility(View.VISIBLE);
            } else {
                holder.mSortImg.setVisibility(View.GONE);
            }
        }
        return v;
    }

}
