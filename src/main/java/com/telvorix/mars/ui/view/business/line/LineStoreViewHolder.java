/*
 * Binds one store row of a route's detail list: a numbered marker and a patterned header chosen by
 * the row's position, the rating, a large head picture and a small icon, the first category name,
 * up to three store photos, and the English and local names. The constructor looks up the views
 * and sizes the three photo views as squares once. bindStoreViewHolder then fills them for each
 * store and wires taps: the header opens the store detail screen and each photo opens the image
 * browser at that photo. Selection highlighting comes from the recycler view's item callbacks.
 */
package com.telvorix.mars.ui.view.business.line;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.telvorix.mars.MarsApplication;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.category.CategoryInfoEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.ui.view.business.common.ImageBrowserActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.util.List;

public class LineStoreViewHolder extends UltimateRecyclerviewViewHolder {
    public View mFirstTtem;
    public View mRoot;
    public RatingBar mRatingBar;
    public SimpleDraweeView mBigImage;
    public SimpleDraweeView mSmallImage;
    public TextView mCate;
    public TextView mEnglishName;
    public TextView mLocation;
    public TextView mChineseName;
    private RelativeLayout mHeaderRl;
    public LinearLayout mStoreImages;
    public ImageView mHeaderImage;
    public TextView mIndexTxt;
    public TextView mDescription;

    /**
     * The three photo thumbnails, filled in order from the store's picture list; their count caps
     * how many photos a row shows.
     */
    public SimpleDraweeView[] mStores = new SimpleDraweeView[3];
    public LinearLayout storeLlayout;
    public RelativeLayout storeRlayout;
    /**
     * Fifteen header backgrounds picked by position - 1, so a bound position must lie between 1
     * and 15 or the lookup throws.
     */
    private final int[] lineBg = new int[]{
            R.drawable.line_store_background1,
            R.drawable.line_store_background2,
            R.drawable.line_store_background3,
            R.drawable.line_store_background4,
            R.drawable.line_store_background5,
            R.drawable.line_store_background6,
            R.drawable.line_store_background7,
            R.drawable.line_store_background8,
            R.drawable.line_store_background9,
            R.drawable.line_store_background10,
            R.drawable.line_store_background11,
            R.drawable.line_store_background12,
            R.drawable.line_store_background13,
            R.drawable.line_store_background14,
            R.drawable.line_store_background15
    };

    public LineStoreViewHolder(View itemView) {
        super(itemView);
        storeLlayout = (LinearLayout) itemView.findViewById(R.id.adapter_line_detail_store_linearlayout);
        storeRlayout = (RelativeLayout) itemView.findViewById(R.id.adapter_line_detail_store_layout);

        mRoot = itemView.findViewById(R.id.adapter_line_detail_root);
        mRatingBar = (RatingBar) itemView.findViewById(R.id.store_rating);
        mBigImage = (SimpleDraweeView) itemView.findViewById(R.id.big_img);
        mSmallImage = (SimpleDraweeView) itemView.findViewById(R.id.small_img);
        mCate = (TextView) itemView.findViewById(R.id.store_cate);
        mEnglishName = (TextView) itemView.findViewById(R.id.store_english);
        mLocation = (TextView) itemView.findViewById(R.id.store_location);
        mChineseName = (TextView) itemView.findViewById(R.id.store_chinese);
        mStoreImages = (LinearLayout) itemView.findViewById(R.id.store_images);
        mStores[0] = (SimpleDraweeView) itemView.findViewById(R.id.store_image1);
        mStores[1] = (SimpleDraweeView) itemView.findViewById(R.id.store_image2);
        mStores[2] = (SimpleDraweeView) itemView.findViewById(R.id.store_image3);

        mHeaderImage = (ImageView) itemView.findViewById(R.id.adapter_bizarea_map_store_item_header);
        mDescription = (TextView) itemView.findViewById(R.id.line_detail_description_item_textview);
        mHeaderRl = (RelativeLayout) itemView.findViewById(R.id.adapter_line_detail_store_header_rly);
        mIndexTxt = (TextView) itemView.findViewById(R.id.adapter_bizarea_map_store_item_header_text);

        mFirstTtem = itemView.findViewById(R.id.adapter_line_detail_first_item_layout);
        // Side of each square photo: the screen width less five 10dp gaps, split four ways. With a
        // 1080px screen and 10dp at 30px, (1080 - 150) / 4 = 232px.
        int size = (MarsApplication.SCREEN_W - MarsSystemUtil.dip2px(itemView.getContext(), 10) * 5) / 4;
        // The photo views must sit in a LinearLayout, since their layout params are cast to
        // LinearLayout.LayoutParams.
        for (SimpleDraweeView store : mStores) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) store.getLayoutParams();
            layoutParams.height = size;
            layoutParams.width = size;
            store.setLayoutParams(layoutParams);
        }

    }

    public void bindUserInfo(LineStoreViewHolder holder, LineListInfoEntity lineListInfoEntity, Context mContext) {
        if (holder == null || mContext == null || lineListInfoEntity == null) {
            return;
        }
        UserInfoEntity user = lineListInfoEntity.getUser();
        String nickname = user.getNickname();

    }

    /**
     * Restores a marker's plain look: dark text and the position's normal bubble from
     * LineDetailActivity.popoBg. Like the bind, this needs a position of at least 1.
     */
    public void resetBindStoreViewHolder(LineStoreViewHolder holder, int position) {
        String index = String.valueOf(position - 1);

        holder.mIndexTxt.setTextColor(getResources().getColor(R.color.title_black));
        holder.mIndexTxt.setBackgroundResource(LineDetailActivity.popoBg[position - 1]);
    }

    /**
     * 绑定数据
     */
    public void bindStoreViewHolder(LineStoreViewHolder holder, final StoreInfoEntity item, final Context mContext, int position) {
        if (holder == null || item == null || mContext == null) {
            return;
        }
        // Rows are offset by one, so position 3 shows marker "2" and uses line_store_background3.
        String index = String.valueOf(position - 1);
        mIndexTxt.setText(index);
        boolean tag = item.isTag();

        // A tagged store gets the large white bubble; any other store gets the bubble for its
        // position.
        if (tag) {
            mIndexTxt.setBackgroundResource(R.drawable.popo_big_white);
        } else {

            mIndexTxt.setBackgroundResource(LineDetailActivity.popoBg[position - 1]);

        }
        mHeaderImage.setImageResource(lineBg[position - 1]);
        //rating
        if (item.getScore() == 0) {
            holder.mRatingBar.setVisibility(View.GONE);
        } else {
            holder.mRatingBar.setVisibility(View.VISIBLE);
            holder.mRatingBar.setRating(item.getScore());
        }
        //big image
        if (item.getHeadpic() != null && item.getHeadpic().trim().length() > 0) {
            ImageViewUtil.setImage(holder.mBigImage, item.getHeadpic(), true);
        } else {
            holder.mBigImage.setImageURI((Uri) null);
        }
        //小图
        if (item.getIcon() != null && item.getIcon().trim().length() > 0) {
            // The icon is loaded at a fifth of the screen width on each side.
            ImageViewUtil.setImage(holder.mSmallImage, item.getIcon(), true, MarsApplication.SCREEN_W / 5, MarsApplication.SCREEN_W / 5);
        } else {
            holder.mSmallImage.setImageURI((Uri) null);
        }
        //分类
        List<CategoryInfoEntity> cates = item.getCategory();
        // Only the first category's tag name is shown; with no categories the text is empty.
        if (cates != null && cates.size() > 0) {
            holder.mCate.setText((cates.get(0)).getTagName());
        } else {
            holder.mCate.setText("");
        }
        //门店图片信息
        List<PictureInfoEntity> pics = item.getPics();
        if (pics != null && pics.size() > 0) {
            holder.mStoreImages.setVisibility(View.VISIBLE);
            // At most three photos are shown: with five pictures only the first three load, and
            // with one picture only the first slot loads.
            int size = Math.min(pics.size(), mStores.length);
            // All three slots are cleared first, so on a recycled row any slot beyond this store's
            // pictures does not keep the previous store's photo; entries with blank URLs also stay
            // empty.
            for (SimpleDraweeView store : holder.mStores) {
                store.setImageURI((Uri) null);
            }
            for (int i = 0; i < size; i++) {
                PictureInfoEntity pic = pics.get(i);
                if (pic.getUrl() != null && pic.getUrl().trim().length() > 0) {
                    // Thumbnails load at a sixth of the screen width.
                    ImageViewUtil.setImage(holder.mStores[i], pic.getUrl(), true, MarsApplication.SCREEN_W / 6, MarsApplication.SCREEN_W / 6);
                    holder.mStores[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        } else {
            holder.mStoreImages.setVisibility(View.GONE);
        }
        //英文名称
        if (item.getStoreEnglishName() != null && item.getStoreEnglishName().trim().length() > 0) {
            holder.mEnglishName.setText(item.getStoreEnglishName());
            holder.mEnglishName.setVisibility(View.VISIBLE);
        } else {
            holder.mEnglishName.setVisibility(View.GONE);
        }
        //中文名称
        if (item.getStoreName() != null && item.getStoreName().trim().length() > 0) {
            holder.mChineseName.setVisibility(View.VISIBLE);
            holder.mChineseName.setText(item.getStoreName());
        } else {
            holder.mChineseName.setVisibility(View.GONE);
        }
        //小位置
        if (item.getAddress() != null) {
        }

        // Tapping the header opens the store detail screen titled with the English name. It falls
        // back to the local name when the English one is null or blank.
        holder.mHeaderRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = item.getStoreEnglishName();
                if (name == null || name.trim().length() == 0) {
                    name = item.getStoreName();
                }
                Intent detail = StoreDetailActivity.getStartUpIntent(v.getContext(), item.getId(), name);
                v.getContext().startActivity(detail);
            }
        });

        // Each photo slot opens the image browser at its own index. The index is copied into the
        // final local pos so that each listener captures its own slot's index rather than the loop
        // variable.
        for (int i = 0; i < mStores.length; i++) {
            final int pos = i;
            mStores[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToImageBrowser(item, mContext, pos);
                }
            });
        }
    }

    /**
     * 跳转到大图模式
     */
    private void switchToImageBrowser(StoreInfoEntity item, Context context, int position) {
        // A slot index at or past the picture count is ignored, so tapping an empty slot opens
        // nothing. Otherwise the browser gets the whole list, the tapped index and that picture's
        // comment id.
        if (position < item.getPics().size()) {
            PictureInfoEntity entity = item.getPics().get(position);
            Intent intent = ImageBrowserActivity.getStartUpIntent(context, item.getPics(), entity.getCommentId(), position, null, true);
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemSelected() {
        // Highlights the row in light grey while the recycler view reports it as selected;
        // onItemClear resets it.
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear() {
        // Color 0 is fully transparent, which removes the highlight.
        itemView.setBackgroundColor(0);
    }
}
