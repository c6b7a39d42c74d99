/*
 * Binds one ranked store row with its cover image, name, rank badge, score text and quoted
 * subtitle, and opens the store's detail screen when the row is tapped. The adapter passes the
 * store index rather than the raw adapter position, and that index chooses the badge.
 */
package com.telvorix.mars.ui.view.business.special;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.special.SpecialStoreEntity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.utils.ImageViewUtil;

public class RankViewHolder extends RecyclerView.ViewHolder {

    /**
     * Badge drawables for ranks 1 to 20, indexed by the zero-based store index.
     */
    private static final int[] RANK_RES = new int[]{
            R.drawable.colle_1,
            R.drawable.colle_2,
            R.drawable.colle_3,
            R.drawable.colle_4,
            R.drawable.colle_5,
            R.drawable.colle_6,
            R.drawable.colle_7,
            R.drawable.colle_8,
            R.drawable.colle_9,
            R.drawable.colle_10,
            R.drawable.colle_11,
            R.drawable.colle_12,
            R.drawable.colle_13,
            R.drawable.colle_14,
            R.drawable.colle_15,
            R.drawable.colle_16,
            R.drawable.colle_17,
            R.drawable.colle_18,
            R.drawable.colle_19,
            R.drawable.colle_20
    };

    public View mRoot;
    public SimpleDraweeView mBigImage;
    public ImageView mRank;
    public TextView mScore;
    public TextView mName;
    public TextView mSubTitle;

    public RankViewHolder(View itemView) {
        super(itemView);
        this.mRoot = itemView.findViewById(R.id.item_root);
        this.mBigImage = (SimpleDraweeView) itemView.findViewById(R.id.store_img);
        this.mRank = (ImageView) itemView.findViewById(R.id.store_rank);
        this.mScore = (TextView) itemView.findViewById(R.id.store_ranks);
        this.mName = (TextView) itemView.findViewById(R.id.store_name);
        this.mSubTitle = (TextView) itemView.findViewById(R.id.store_des);
    }

    public void bindStoreViewHolder(RankViewHolder holder, SpecialStoreEntity item, int position, Context mContext) {
        // With a null holder, item, context or store, nothing is set, so the row keeps whatever it
        // last showed.
        if (holder != null && item != null && mContext != null) {
            final StoreInfoEntity store = item.getStores();
            if (store != null) {
                // Only a null head picture hides the image; INVISIBLE keeps its space so every row
                // has the same layout.
                if (store.getHeadpic() != null) {
                    ImageViewUtil.setImage(holder.mBigImage, store.getHeadpic(), true);
                    holder.mBigImage.setVisibility(View.VISIBLE);
                } else {
                    holder.mBigImage.setVisibility(View.INVISIBLE);
                }
                // The English name wins when it is non-blank, then the store name, then an empty
                // string; switchToStoreDetail repeats the same choice for the title it passes on.
                String name = store.getStoreEnglishName();
                if (name == null || name.trim().length() == 0) {
                    name = store.getStoreName();
                }
                holder.mName.setText(name == null ? "" : name);

                // Non-blank text is shown after the over_high string prefix; otherwise the score
                // view is hidden but keeps its space.
                if (item.getText() != null && item.getText().trim().length() > 0) {
                    holder.mScore.setText(mContext.getResources().getString(R.string.over_high) + item.getText());
                    holder.mScore.setVisibility(View.VISIBLE);
                } else {
                    holder.mScore.setVisibility(View.INVISIBLE);
                }
                // Index 0 shows colle_1 and index 19 shows colle_20; from 20 on the modulo wraps,
                // so index 20 shows colle_1 again.
                holder.mRank.setImageResource(RANK_RES[position % RANK_RES.length]);
                if (store.getStoreSubTitle() != null && store.getStoreSubTitle().trim().length() > 0) {
                    // The subtitle is wrapped by the quotation_format string resource.
                    holder.mSubTitle.setText(mContext.getResources().getString(R.string.quotation_format, store.getStoreSubTitle()));
                    holder.mSubTitle.setVisibility(View.VISIBLE);
                } else {
                    holder.mSubTitle.setVisibility(View.INVISIBLE);
                }

                // A new listener replaces the one from the row's earlier binding, so a recycled
                // row opens the store it now shows.
                holder.mRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchToStoreDetail(store, v.getContext());
                    }
                });
            }
        }
    }

    private void switchToStoreDetail(StoreInfoEntity item, Context context) {
        String name = item.getStoreEnglishName();
        if (name == null || name.trim().length() == 0) {
            name = item.getStoreName();
        }
        // Starts the store detail from the tapped view's context, passing the store id and the
        // chosen name.
        Intent detail = StoreDetailActivity.getStartUpIntent(context, item.getId(), name);
        context.startActivity(detail);
    }
}
