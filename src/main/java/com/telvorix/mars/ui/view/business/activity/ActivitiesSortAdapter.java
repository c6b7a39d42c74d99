/*
 * Shows a list of categories and lets the user pick one, either directly or through a second-level
 * screen. setContent fills the shared entity list, and onBindViewHolder decides each row's
 * indicator and click behaviour from the entity's child list and the ids given to setGetId. A row
 * with children opens SortSecondaryActivity for a result in the host activity. A leaf row returns
 * its name and id to the host's caller and closes the host.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ChildClassifyEntity;
import com.telvorix.mars.data.model.activity.ClassifyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivitiesSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Serializable {
    /**
     * Grows across setContent calls and is never cleared, so later calls can only add entries.
     */
    private List<ClassifyEntity> mEntities = new ArrayList<>();
    private Activity mContext;
    private String mPTagId;
    private String mTagId;

    public ActivitiesSortAdapter(Activity activity) {
        mContext = activity;
    }

    /**
     * pTagId marks the leaf shown as selected, and tagId is forwarded to the second-level screen;
     * both must be set before rows bind for them to take effect.
     */
    public void setGetId(String pTagId, String tagId) {
        mPTagId = pTagId;
        mTagId = tagId;
    }

    /**
     * Appends each entry that the list does not already contain by equals(): holding [A, B], a
     * call with [B, C] leaves [A, B, C]. A null list changes nothing but still refreshes.
     */
    public void setContent(List<ClassifyEntity> cates) {
        if (cates != null) {
            for (ClassifyEntity item : cates) {
                if (!mEntities.contains(item)) {
                    mEntities.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_item, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        final ClassifyEntity item = mEntities.get(position);
        categoryViewHolder.mCate.setText(item.getTagName());
        final String pActid = item.getTagId();
        final ArrayList<ChildClassifyEntity> childEntity = item.getChildClassify();
        // Leaf rows start with the indicator hidden; only the selected leaf shows it again.
        if (childEntity.size() == 0) {
            categoryViewHolder.mCateSelect.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mPTagId)) {
                // The selected leaf shows the marker captured from the layout, loses any listener
                // a recycled holder still had, and returns before the finishing listener is
                // attached.
                if (mPTagId.equals(item.getTagId())) {
                    // The currently selected leaf item gets no click listener
                    categoryViewHolder.mCateSelect.setImageDrawable(categoryViewHolder.mSelectMarker);
                    categoryViewHolder.mCateSelect.setVisibility(View.VISIBLE);
                    categoryViewHolder.mCate.setOnClickListener(null);
                    return;
                }
                categoryViewHolder.mCateSelect.setVisibility(View.GONE);
            }
        } else {
            categoryViewHolder.mCateSelect.setVisibility(View.VISIBLE);
            // Parent rows overwrite the holder's image, which is why the holder keeps its own copy
            // of the original marker.
            categoryViewHolder.mCateSelect.setImageResource(R.drawable.rank_jt);
        }
        categoryViewHolder.mCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childEntity.size() > 0) {
                    // Request code 0; the result arrives in the host activity's onActivityResult,
                    // not in this adapter.
                    mContext.startActivityForResult(SortSecondaryActivity.getStartUpIntent(
                            v.getContext(), childEntity, mTagId, pActid), 0);
                } else {
                    finishWithData(item.getTagName(), item.getTagId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntities.size();
    }

    /**
     * Returns "select_tag_name" and "pCatid" with RESULT_OK and closes the host activity at once.
     */
    private void finishWithData(String tagName, String tagId) {
        Intent data = new Intent();
        data.putExtra("select_tag_name", tagName);
        data.putExtra("pCatid", tagId);
        mContext.setResult(Activity.RESULT_OK, data);
        mContext.finish();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView mCate;
        public ImageView mCateSelect;
        private Drawable mSelectMarker;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            mCate = (TextView) itemView.findViewById(R.id.cate_title);
            mCateSelect = (ImageView) itemView.findViewById(R.id.cate_select);
            // Read once, before any bind can replace the image, so a recycled holder can still
            // show the marker after holding a parent row's drawable.
            mSelectMarker = mCateSelect.getDrawable();
        }
    }
}
