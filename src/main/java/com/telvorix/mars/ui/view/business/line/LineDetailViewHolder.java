/*
 * Binds one store row on the line detail screen: a selection marker, the store picture, a display
 * name and a short category line. When all arguments are non-null, each of these is set, cleared
 * or hidden on every bind, so a recycled row shows nothing left over from its previous store.
 * Tapping the picture opens the store detail screen. formatCate builds the category text from the
 * first category's tag name and the BizInfoEntity name.
 */
package com.telvorix.mars.ui.view.business.line;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageViewUtil;

import java.util.List;

public class LineDetailViewHolder extends RecyclerView.ViewHolder {
    /**
     * Marker made visible only for the selected store.
     */
    private View mSelected;
    private SimpleDraweeView mImage;
    private TextView mCate;
    private TextView mName;

    public LineDetailViewHolder(View itemView) {
        super(itemView);
        mSelected = itemView.findViewById(R.id.store_selected);
        mImage = (SimpleDraweeView) itemView.findViewById(R.id.store_img);
        mCate = (TextView) itemView.findViewById(R.id.store_cate);
        mName = (TextView) itemView.findViewById(R.id.store_english);

        // The typeface is applied once per holder, when the holder is created, rather than on
        // every bind.
        mName.setTypeface(EnumSingleton.getTypeface(itemView.getContext()));
    }

    public void bindLineViewHolder(LineDetailViewHolder holder, final StoreInfoEntity item, final Context mContext) {
        if (holder == null || item == null || mContext == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout stays the same
        // whether or not the store is selected.
        holder.mSelected.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // A null or blank picture path clears the image with a null Uri, so a reused row does not
        // keep the previous store's picture.
        if (item.getHeadpic() != null && item.getHeadpic().trim().length() > 0)
            ImageViewUtil.setImage(holder.mImage, item.getHeadpic(), true);
        else
            holder.mImage.setImageURI((Uri) null);
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read at tap time and prefers a non-blank English name over the store
                // name, the same choice the label below makes.
                String name = item.getStoreEnglishName();
                if (name == null || name.trim().length() == 0) {
                    name = item.getStoreName();
                }
                // Uses the getStartUpIntent form that takes only the context, id and name.
                Intent detail = StoreDetailActivity.getStartUpIntent(v.getContext(), item.getId(), name);
                v.getContext().startActivity(detail);
            }
        });
        // The label falls back from the English name to the store name and is removed from the
        // layout (GONE) when both are null or blank.
        if (item.getStoreEnglishName() == null || item.getStoreEnglishName().trim().length() <= 0) {
            if (item.getStoreName() == null || item.getStoreName().trim().length() <= 0) {
                holder.mName.setVisibility(View.GONE);
            } else {
                holder.mName.setText(item.getStoreName());
                holder.mName.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mName.setText(item.getStoreEnglishName());
            holder.mName.setVisibility(View.VISIBLE);
        }
        String cate = formatCate(item.getCategory(), item.getBizinfo(), mContext);
        if (cate == null || cate.trim().length() <= 0) {
            holder.mCate.setVisibility(View.GONE);
        } else {
            holder.mCate.setText(cate);
            holder.mCate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both names non-blank gives the line_item_cate string with the tag first and the
     * BizInfoEntity name second; exactly one non-blank gives that one alone; neither gives null,
     * which the caller hides. E.g. tag "Cafe" with a blank name yields just "Cafe". Only index 0
     * of the category list is read, even when that entry is null and later entries are not.
     */
    private static String formatCate(List<CategoryInfoEntity> cs, BizInfoEntity b, Context mContext) {
        String retValue = null;
        String bizinfo = null;
        String catetag = null;
        if (b != null) {
            bizinfo = b.getName();
        }
        if (cs != null && cs.size() > 0) {
            CategoryInfoEntity c = cs.get(0);
            if (c != null) {
                catetag = c.getTagName();
            }
        }
        if (bizinfo != null && bizinfo.trim().length() > 0 && catetag != null && catetag.trim().length() > 0) {
            retValue = mContext.getString(R.string.line_item_cate, catetag, bizinfo);
        } else if (bizinfo != null && bizinfo.trim().length() > 0) {
            retValue = bizinfo;
        } else if (catetag != null && catetag.trim().length() > 0) {
            retValue = catetag;
        }
        return retValue;
    }
}
