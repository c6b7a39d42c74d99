/*
 * Shows address search results in a list and returns the row the user taps to the calling screen.
 * setSearchData replaces the whole list and redraws it. Each row shows a name and an address, with
 * the tag and create views hidden. Tapping a row converts the entry to a StoreSearchEntity and
 * puts it in the result intent under "parcelable_address_selected". It then sets RESULT_OK and
 * finishes the hosting activity.
 */
package com.telvorix.mars.ui.view.business.post;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.store.StoreSearchEntity;
import com.telvorix.mars.data.model.system.AddressSearchEntity;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description: SearchAddress adapter
 */
public class SearchAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps its own list and copies entries into it, so later changes to the caller's
     * list are not shown until setSearchData is called again.
     */
    private ArrayList<AddressSearchEntity> mSearch = new ArrayList<AddressSearchEntity>();

    private Activity mActivity;

    public SearchAddressAdapter(Activity me) {
        this.mActivity = me;
    }

    public void setSearchData(List<AddressSearchEntity> data) {
        // Clearing first means a null argument leaves an empty list rather than the previous
        // results.
        mSearch.clear();
        if (data != null) {
            mSearch.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address_total, parent, false);
        return new AddressItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AddressItemViewHolder address = (AddressItemViewHolder) holder;
        final AddressSearchEntity data = mSearch.get(position);
        // A null entry skips every binding step, so a recycled row keeps whatever text and
        // visibility it showed before.
        if (data != null) {
            address.mTag.setVisibility(View.GONE);
            address.mItem.setVisibility(View.VISIBLE);
            address.mCreate.setVisibility(View.GONE);
            address.mName.setText(data.getName());
            address.mSub.setText(data.getAddress());
            address.mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection mark is made visible just before the activity finishes with
                    // this entry as its result.
                    address.mSelect.setVisibility(View.VISIBLE);
                    finishWithData(data.convertToStoreSearchEntity(), v);
                }
            });
        }
    }

    /**
     * 完成地址新建或选择, 回传数据给上一个页面
     */
    private void finishWithData(StoreSearchEntity item, View v) {
        Intent data = new Intent();
        data.putExtra("parcelable_address_selected", item);
        MarsSystemUtil.hideKeyboard(v);
        // The result goes to the activity that started this screen for a result, which reads it
        // back under the same extra key.
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }

    @Override
    public int getItemCount() {
        return (mSearch == null) ? 0 : mSearch.size();
    }
}
