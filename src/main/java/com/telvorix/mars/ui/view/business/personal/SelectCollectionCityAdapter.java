/*
 * Shows a list of cities split into a domestic block and an abroad block, with a tag row at the
 * start of each block. The row whose name matches the selected city gets a mark, and a tap returns
 * that city's id and name to the hosting activity and finishes it. setData supplies the list and
 * the block sizes, and setSelectedCity supplies the name to mark. The sticky-header methods give
 * every row the same header id.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.city.CityFollowEntity;
import com.telvorix.mars.ui.view.business.post.AddressItemViewHolder;
import com.telvorix.mars.ui.view.widget.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.List;

public class SelectCollectionCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter{

    private List<CityFollowEntity.CityData> mCities;
    /**
     * Count of domestic entries; the binding treats rows 1 to mDomesticSize as the domestic block,
     * so row 0 sits before it.
     */
    private int mDomesticSize;
    /**
     * Only checked for being above zero, which decides whether the abroad tag and the divider
     * break before it are shown.
     */
    private int mAbroadSize;
    private String mCityName;
    private String mCityId;
    private Activity mActivity;

    public SelectCollectionCityAdapter(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * paresData runs before the cities and sizes are read. A null entity leaves the previous list
     * and sizes in place but still refreshes the view.
     */
    public void setData(CityFollowEntity data) {
        if (data != null) {
            data.paresData();
            mCities = data.getCities();
            mDomesticSize = data.getDomesticSize();
            mAbroadSize = data.getAbroadSize();
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the values; nothing is redrawn until the next bind, and only the name is used
     * when marking the selected row.
     */
    public void setSelectedCity(String name,String id){
        mCityName = name;
        mCityId = id;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address_total, parent, false);
        return new AddressItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AddressItemViewHolder address = (AddressItemViewHolder) holder;
        // Rows are recycled, so the tag, sub line and create row are hidden and the divider is
        // shown first; the checks below then change only the special positions.
        address.mCreate.setVisibility(View.GONE);
        address.mTag.setVisibility(View.GONE);
        address.mSub.setVisibility(View.GONE);
        address.mDivider.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) address.mName.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        address.mName.setLayoutParams(lp);

        final CityFollowEntity.CityData city = mCities.get(position);
        if(city!=null){
            LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, MarsSystemUtil.dip2px(mActivity, 28));
            // With mDomesticSize 3 and mAbroadSize 2: row 0 has no divider, row 1 gets the
            // domestic tag, row 3 (the last domestic row) loses its divider, and row 4 gets the
            // abroad tag.
            if(position==0){
                address.mDivider.setVisibility(View.GONE);
            }
            if(position==1 && mDomesticSize>0) {
                address.mTag.setVisibility(View.VISIBLE);
                address.mTag.setLayoutParams(rp);
                address.mTagName.setText(mActivity.getResources().getString(R.string.city_domestic));
            }
            if(position == mDomesticSize+1 && mAbroadSize>0) {
                address.mTag.setVisibility(View.VISIBLE);
                address.mTag.setLayoutParams(rp);
                address.mTagName.setText(mActivity.getResources().getString(R.string.city_abroad));
            }
            if(position==mDomesticSize && mAbroadSize>0){
                address.mDivider.setVisibility(View.GONE);
            }
            address.mName.setText(city.getCityName());
            // Selection is matched by city name, not id, and a null name is never marked.
            if(city.getCityName()!=null && city.getCityName().equals(mCityName)){
                address.mSelect.setVisibility(View.VISIBLE);
            }else{
                address.mSelect.setVisibility(View.INVISIBLE);
            }
        }
        // The listener uses the city captured for this position and ends the activity with
        // RESULT_OK and both extras.
        address.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("STRING_EXTRA_ID", city.getCityId());
                data.putExtra("STRING_EXTRA_NAME", city.getCityName());
                SharedPrefUtil.instance(v.getContext()).getString("shared_pref_key_follow_city",city.getCityName());
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
            }
        });
    }

    /**
     * Every position returns 0, so all rows share one sticky header group.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address_total, parent, false);
        return new AddressItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Zero until setData has received a non-null entity.
        return mCities == null ? 0 : mCities.size();
    }

}
