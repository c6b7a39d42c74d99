/*
 * Lists categories and handles taps in one of two modes chosen by setGetMap. In mode 1, a tap
 * returns the tag name and id to the calling activity as its result and finishes it, and the row
 * matching the preselected tag shows a check mark. In any other mode, a tap opens the store screen
 * for that category with the whole list and the tapped position.
 */
package com.telvorix.mars.ui.view.business.category;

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
import com.telvorix.mars.data.model.category.CategoryInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Serializable {
    private List<CategoryInfoEntity> mEntities = new ArrayList<>();

    private int mGetMap = 0;
    private String mTagId;
    private Activity mContext;

    public CategoryListAdapter(Activity me) {
        mContext = me;
    }

    public void setGetMap(int getMap, String tagId) {
        mGetMap = getMap;
        mTagId = tagId;
    }

    /**
     * Appends only items not already contained, by equals: existing [A, B] plus incoming [B, C]
     * gives [A, B, C]. A null list just redraws.
     */
    public void setContent(List<CategoryInfoEntity> cates) {
        if (cates != null) {
            for (CategoryInfoEntity item : cates) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        final CategoryInfoEntity item = mEntities.get(position);
        categoryViewHolder.mCate.setText(item.getTagName());
        // Outside pick mode, or with no preselected tag, the check mark's visibility is left as
        // the layout or a previous bind set it.
        if (!TextUtils.isEmpty(mTagId) && mGetMap == 1) {
            if (mTagId.equals(item.getTagId())) {
                categoryViewHolder.mCateSelect.setVisibility(View.VISIBLE);
                // The selected row clears any click listener and returns, so this bind adds
                // no tap handling.
                categoryViewHolder.mCate.setOnClickListener(null);
                return;
            } else {
                categoryViewHolder.mCateSelect.setVisibility(View.GONE);
            }
        }
        // The listener is set on every bind because holders are recycled and the selected row may
        // have cleared it.
        categoryViewHolder.mCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGetMap == 1) {
                    finishWithData(item.getTagName(), item.getTagId());
                } else {
                    // getAdapterPosition is read at click time, so it gives the row's current
                    // position rather than the one it was bound at.
                    Intent mIntent = CategoryStoreActivity.getInstance(mContext, mEntities, categoryViewHolder.getAdapterPosition());
                    mContext.startActivity(mIntent);
                }
            }
        });
    }

    private void finishWithData(String tagName, String tagId) {
        Intent data = new Intent();
        data.putExtra(CategoryActivity.EXTRA_STRING_TAG_NAME, tagName);
        data.putExtra(CategoryActivity.EXTRA_STRING_TAG_ID, tagId);
        // The result reaches the caller only if this activity was started for a result.
        mContext.setResult(Activity.RESULT_OK, data);
        mContext.finish();
    }

    @Override
    public int getItemCount() {
        return mEntities.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView mCate;
        public ImageView mCateSelect;


        public CategoryViewHolder(View itemView) {
            super(itemView);
            mCate = (TextView) itemView.findViewById(R.id.cate_title);
            mCateSelect = (ImageView) itemView.findViewById(R.id.cate_select);
        }
    }
}
