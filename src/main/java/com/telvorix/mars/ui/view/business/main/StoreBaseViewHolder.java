/*
 * Fills one tile in a grid of business areas. A real entry shows its name, picture and a capped
 * store count and opens that area's detail screen, while a null entry becomes an "all" tile that
 * opens the full list for a city. Because holders are recycled, each bind resets visibility, left
 * margin, image size and background in both cases instead of relying on earlier state. Binding
 * works on the holder passed in, not necessarily on this instance.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizListInfoEntity;
import com.telvorix.mars.ui.view.business.bizarea.bizlist.BizListActivity;
import com.telvorix.mars.ui.view.business.bizarea.bizsareadetail.BizsAreaDetailActivity;
import com.telvorix.mars.utils.ImageViewUtil;

public class StoreBaseViewHolder extends RecyclerView.ViewHolder {
    public TextView mCate;
    public View mRoot;
    public SimpleDraweeView mStoreImage;
    public TextView mCount;
    public TextView mName;
    public View mCountLayout;
    public ImageView mStoreNew;
    public RelativeLayout mRlStoreImgContent;

    /**
     * Both branches of the bind reset the image container's left margin to this value.
     */
    private static final int MARGIN_VALUE_ZERO = 0;

    public StoreBaseViewHolder(View itemView) {
        super(itemView);
        mRlStoreImgContent = (RelativeLayout) itemView.findViewById(R.id.rl_store_item_img_content);
        mStoreNew = (ImageView) itemView.findViewById(R.id.store_new);
        mName = (TextView) itemView.findViewById(R.id.store_name);
        mCount = (TextView) itemView.findViewById(R.id.store_count);
        mCate = (TextView) itemView.findViewById(R.id.store_cate);
        mCountLayout = itemView.findViewById(R.id.store_count_layout);
        mStoreImage = (SimpleDraweeView) itemView.findViewById(R.id.store_image);
        mRoot = itemView;
    }

    /**
     * A null item selects the "all" tile; mCityID is used only by that tile, and mContext starts
     * the next screen.
     */
    public void bindStoreBaseViewHolder(StoreBaseViewHolder holder, final BizListInfoEntity item, final String mCityID,final Context mContext){

        if (item != null) {
            holder.mName.setVisibility(View.VISIBLE);
            // The "new" badge is hidden in both branches.
            holder.mStoreNew.setVisibility(View.GONE);
            setPrivateMarginLeft(holder, MARGIN_VALUE_ZERO);

            holder.mName.setText(item.getName());
            android.view.ViewGroup.LayoutParams params = holder.mStoreImage.getLayoutParams();
            // A real store's image fills its container.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.mStoreImage.setLayoutParams(params);
            // Clears the "all" drawable that a recycled holder may still carry as background.
            holder.mStoreImage.setBackgroundResource(0);
            // A blank or whitespace-only head picture clears the image instead of loading one, so
            // a recycled tile does not keep the previous store's picture.
            if (item.getHeadpic() != null && item.getHeadpic().trim().length() > 0) {
                ImageViewUtil.setImage(holder.mStoreImage, item.getHeadpic(), true);
            } else {
                holder.mStoreImage.setImageURI((android.net.Uri) null);
            }

            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = BizsAreaDetailActivity.getStartUpIntent(mContext, item.getId());
                    mContext.startActivity(intent);
                }
            });

            // Counts above 99 are capped: 150 shows the suffix_plus string formatted with 99, 42
            // shows "42", and zero or less hides the count layout.
            if (item.getStoreNum() > 0) {
                holder.mCountLayout.setVisibility(View.VISIBLE);
                if (item.getStoreNum() > 99) {
                    holder.mCount.setText(mContext.getString(R.string.suffix_plus, 99));
                } else {
                    holder.mCount.setText(String.valueOf(item.getStoreNum()));
                }
            } else {
                holder.mCountLayout.setVisibility(View.GONE);
            }
        } else {
            holder.mName.setVisibility(View.GONE);
            holder.mCountLayout.setVisibility(View.GONE);
            holder.mStoreNew.setVisibility(View.GONE);
            setPrivateMarginLeft(holder, MARGIN_VALUE_ZERO);
            ViewGroup.LayoutParams params = holder
                    .mStoreImage.getLayoutParams();
            // The "all" icon keeps its own size instead of being stretched.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.mStoreImage.setLayoutParams(params);
            holder.mStoreImage.setBackgroundResource(R.drawable.all);

            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing when the city id is null or blank, so the tile stays clickable
                    // but starts no screen.
                    if (mCityID != null && mCityID.trim().length() > 0) {
                        Intent startup = BizListActivity.getStartUpIntent(mContext, mCityID);
                        mContext.startActivity(startup);
                    }
                }
            });
        }
    }

    /**
     * Casts the image container's layout params to FrameLayout.LayoutParams, so that container
     * must be a direct child of a FrameLayout or a ClassCastException is thrown.
     */
    public void setPrivateMarginLeft(StoreBaseViewHolder holder, int val) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.mRlStoreImgContent
                .getLayoutParams();
        layoutParams.leftMargin = val;
        holder.mRlStoreImgContent.setLayoutParams(layoutParams);
    }
}
