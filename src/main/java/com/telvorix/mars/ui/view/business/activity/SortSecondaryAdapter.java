/*
 * Shows each child classification as a row with its tag name, plus a check mark on the row whose
 * tag id equals the selected one. Tapping a row's text sets a RESULT_OK result on the hosting
 * activity with the name, the tag id and the unchanged parent id, then finishes the activity.
 * setData and setGetId should be called before the adapter is attached, so the first bind sees
 * them.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ChildClassifyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SortSecondaryAdapter extends RecyclerView.Adapter<SortSecondaryAdapter.MyViewHolder> implements Serializable {
    private List<ChildClassifyEntity> mEntities = new ArrayList<>();
    private Activity mContext;
    private String mTagId;
    private String mPtagId;

    public SortSecondaryAdapter(Activity me) {
        mContext = me;
    }

    public void setGetId(String tagId, String pCatId) {
        mTagId = tagId;
        mPtagId = pCatId;
    }

    public void setData(List<ChildClassifyEntity> data) {
        // Keeps the caller's list itself in place of the default empty list, so its size drives
        // getItemCount.
        mEntities = data;
    }

    @Override
    public SortSecondaryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.price_type_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SortSecondaryAdapter.MyViewHolder holder, int position) {
        final ChildClassifyEntity item = mEntities.get(position);
        holder.mTextView.setText(item.getTagName());
        // With no selected id, the check mark keeps whatever visibility the inflated layout gives
        // it.
        if (!TextUtils.isEmpty(mTagId)) {
            if (mTagId.equals(item.getTagId())) {
                holder.mCateSelect.setVisibility(View.VISIBLE);
            } else {
                holder.mCateSelect.setVisibility(View.GONE);
            }
        }
        // Only the text view takes the tap, not the whole row.
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithData(item.getTagName(), item.getTagId());
            }
        });

    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mCateSelect;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.price);
            mCateSelect = (ImageView) itemView.findViewById(R.id.price_select);
        }
    }

    @Override
    public int getItemCount() {
        return mEntities.size();
    }

    private void finishWithData(String tagName, String tagId) {
        Intent intent = new Intent();
        intent.putExtra(SortSecondaryActivity.EXTRA_STRING_TAG_NAME, tagName);
        intent.putExtra(SortSecondaryActivity.EXTRA_STRING_TAG_ID, tagId);
        // The parent id is the same for every row, taken from setGetId.
        intent.putExtra(SortSecondaryActivity.EXTRA_STRING_PTAG_ID, mPtagId);
        mContext.setResult(Activity.RESULT_OK, intent);
        // Finishing the host delivers the result to the activity that started it.
        mContext.finish();
    }


}
