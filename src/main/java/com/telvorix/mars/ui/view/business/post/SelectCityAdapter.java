/*
 * Lists cities in a ListView-style adapter, one adapter_city_item row per city. The selected
 * city's text is colored differently, matched by id. setData adds a synthetic "other" city with id
 * "0" at the end, and setNormalData shows the list as given. setSelect only stores the choice; the
 * colors change on the next rebind, such as the next setData call.
 */
package com.telvorix.mars.ui.view.business.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.CityInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectCityAdapter extends BaseAdapter {

    private Context mContext;
    private List<CityInfoEntity> mList = new ArrayList<>();
    private CityInfoEntity mSelect;
    private int mSelectColor;
    private int mNormalColor;
    /**
     * Static, so it is shared by every instance; each constructor replaces it, with the name taken
     * from that constructor's context.
     */
    private static CityInfoEntity mForkCity;
    public static final String FORK_CITY_ID = "0";

    public SelectCityAdapter(Context context) {
        mContext = context;
        mSelectColor = mContext.getResources().getColor(R.color.secondary_selected_color);
        mNormalColor = mContext.getResources().getColor(R.color.secondary_unselected);
        mForkCity = new CityInfoEntity();
        mForkCity.setId(FORK_CITY_ID);
        mForkCity.setName(mContext.getString(R.string.other));
    }

    public void setData(List<CityInfoEntity> list) {
        mList.clear();
        // A null list leaves the adapter empty, without the "other" entry. A non-null list of 3
        // cities gives 4 rows.
        if (null != list) {
            mList.addAll(list);
            mList.add(mForkCity);
        }
        notifyDataSetChanged();
    }

    public void setNormalData(List<CityInfoEntity> list) {
        mList.clear();
        if (null != list) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelect(CityInfoEntity data) {
        mSelect = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CityInfoEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates a row and its holder only when no recycled view is given; a recycled row reuses
        // the holder stored in its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_city_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();
        CityInfoEntity item = mList.get(position);
        viewHolder.mCityContent.setText(item.getName());
        if (null != mSelect) {
            // Highlights a row only when both ids are non-null and equal, so an item with a null
            // id is never highlighted.
            viewHolder.mCityContent.setTextColor(null != item.getId() && null != mSelect.getId() && mSelect.getId().equals(item.getId()) ? mSelectColor : mNormalColor);
        } else viewHolder.mCityContent.setTextColor(mNormalColor);
        return convertView;
    }

    static class ViewHolder {
        private TextView mCityContent;

        ViewHolder(View view) {
            mCityContent = (TextView) view.findViewById(R.id.city_content);
        }
    }
}
