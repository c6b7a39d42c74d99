/*
 * Holds the header row of a business area screen and fills it from a BizInfoEntity. The
 * constructor looks up the views and sets the English name's typeface once. bindViewHolder then
 * writes the picture, names and description, and makes both the map icon and its label open the
 * map screen for that area.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.ui.view.business.bizarea.BizAreaMapActivity;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageViewUtil;

public class BizsAreaDetailHeaderViewHolder extends  RecyclerView.ViewHolder{
    SimpleDraweeView mStoresPic;
    TextView mEnglishName;
    TextView mName;
    TextView mContent;
    TextView mStoresMapText;
    ImageView mStoresMap;

    BizsAreaDetailHeaderViewHolder(View view) {
        super(view);
        mStoresPic = (SimpleDraweeView)view.findViewById(R.id.stores_pic);

        mEnglishName = (TextView)view.findViewById(R.id.english_name);
        // Set here rather than in bindViewHolder, so it is applied once per holder and not on
        // every bind.
        mEnglishName.setTypeface(EnumSingleton.getTypeface(view.getContext()));

        mName = (TextView)view.findViewById(R.id.name);
        mContent = (TextView)view.findViewById(R.id.content);
        mStoresMapText = (TextView)view.findViewById(R.id.stores_map_text);
        mStoresMap = (ImageView)view.findViewById(R.id.stores_map);
    }

    /**
     * Binds the holder passed in, not necessarily this one, and does nothing when that holder or
     * the entity is null; each bind replaces both map listeners, so they open the most recently
     * bound area.
     */
    public void bindViewHolder(BizsAreaDetailHeaderViewHolder viewHolder, final BizInfoEntity entity, Context mContext) {
        if (viewHolder == null || entity == null) {
            return;
        }

        ImageViewUtil.setImage(viewHolder.mStoresPic,entity.getHeadpic(),true);
        viewHolder.mEnglishName.setText(entity.getEnglishName());
        viewHolder.mName.setText(entity.getName());
        viewHolder.mContent.setText(entity.getDescription());

        viewHolder.mStoresMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(BizAreaMapActivity.getStartUpIntent(
                        view.getContext(), entity.getId(), entity.getName()));
            }
        });

        viewHolder.mStoresMapText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(BizAreaMapActivity.getStartUpIntent(
                        view.getContext(), entity.getId(), entity.getName()));
            }
        });
    }
}
