/*
 * Binds a category grid of at most ten cells. Each bind builds a new CateAdapter from a copied
 * list, and getItem returns null for the tenth cell so that getView turns it into a "more" tile.
 * For example, 12 categories give 10 cells: positions 0 to 8 show categories and position 9 opens
 * the full category screen. By contrast, 5 categories give 5 category cells and no "more" tile.
 * Tapping a category passes the whole copied list and the tapped position to the store list
 * screen.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.ui.view.business.category.CategoryActivity;
import com.telvorix.mars.ui.view.business.category.CategoryStoreActivity;
import com.telvorix.mars.ui.view.widget.CustomGridView;
import com.telvorix.mars.utils.ImageViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewHolder extends RecyclerView.ViewHolder{
    public CustomGridView mCate;
    public CategoryViewHolder(View itemView) {
        super(itemView);
        this.mCate = (CustomGridView) itemView.findViewById(R.id.discovery_cate_layout);
        mCate.setFocusable(false);
    }

    public void bindCategoryViewHolder(CategoryViewHolder holder, List<CategoryInfoEntity> datas, Context context){
        // A new adapter is built on each bind; a null list leaves it empty, so the grid shows no
        // cells.
        CateAdapter adapter = new CateAdapter(context);
        if(datas!=null){
            adapter.setCates(datas);
        }
        holder.mCate.setAdapter(adapter);
    }

    /**
     * Caps the cell count, and also fixes which position becomes the "more" tile, namely
     * MAX_CATE_SIZE - 1.
     */
    public static final int MAX_CATE_SIZE = 10;
    public class CateAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * The adapter keeps its own list, so later changes to the caller's list do not reach the
         * grid until setCates is called again.
         */
        private ArrayList<CategoryInfoEntity> mCates = new ArrayList<>();

        public CateAdapter(Context me) {
            mContext = me;
        }

        public void setCates(List<CategoryInfoEntity> stores) {
            mCates.clear();
            if (stores != null) {
                mCates.addAll(stores);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int count = 0;
            if (null != mCates) {
                // Equivalent to min(size, 10): 12 categories give 10 cells and 7 give 7.
                if (mCates.size() >= CategoryViewHolder.MAX_CATE_SIZE) {
                    count = CategoryViewHolder.MAX_CATE_SIZE;
                } else {
                    count = mCates.size();
                }
            }
            return count;
        }

        // The last grid cell is reserved for the "more" entry
        @Override
        public CategoryInfoEntity getItem(int position) {
            // With exactly 10 categories, the tenth one is never shown, because position 9 returns
            // null here.
            return (position < CategoryViewHolder.MAX_CATE_SIZE - 1 && position >= 0 && position < mCates.size()) ? mCates.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CateViewHolder holder;
            // Reuses the tagged holder when the grid recycles a cell, which avoids inflating and
            // looking up views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discovery_cate_item, parent, false);
                holder = new CateViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CateViewHolder) convertView.getTag();
            }
            final CategoryInfoEntity item = getItem(position);
            if (item != null) {

                // Names of up to 4 characters show in full. Longer ones show their first 3
                // characters plus "...", so a 6-character name becomes 3 characters and the
                // ellipsis.
                if(item.getTagName().length()<=4){
                    holder.mName.setText(item.getTagName());
                }else{
                    holder.mName.setText(item.getTagName().substring(0,3)+"...");
                }

                // A blank icon URL skips loading and leaves whatever image the cell already had.
                if (item.getIcon() != null && item.getIcon().trim().length() > 0) {
                    ImageViewUtil.setImage(holder.mImage, item.getIcon(), true);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position indexes this adapter's copy of the category list.
                        Intent mIntent = CategoryStoreActivity.getInstance(mContext,mCates,position);
                        mContext.startActivity(mIntent);
                    }
                });
            } else {
                // A null item marks the reserved last cell, so it gets the "more" label and icon.
                holder.mName.setText(R.string.more);
                holder.mImage.setImageResource(R.drawable.found_more_icon);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full category screen with 0 and an empty string as its start
                        // arguments.
                        Intent cate = CategoryActivity.getStartUpIntent(v.getContext(),0,"");
                        v.getContext().startActivity(cate);
                    }
                });
            }
            return convertView;
        }


        /**
         * Caches the name and image views of one grid cell in the cell's tag.
         */
        public class CateViewHolder {
            public TextView mName;
            public SimpleDraweeView mImage;

            public CateViewHolder(View itemView) {
                mName = (TextView) itemView.findViewById(R.id.cate_name);
                mImage = (SimpleDraweeView) itemView.findViewById(R.id.cate_image);
            }
        }
    }
}
