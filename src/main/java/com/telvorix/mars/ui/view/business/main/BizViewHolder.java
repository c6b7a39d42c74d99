/*
 * Binds one business-area entry in a list. It shows a section header only when the entry asks for
 * a divider, with the text and icon picked by the entry's type. It also shows the Chinese and
 * English names, a head image that opens the area's detail screen, and a grid of the area's
 * stores. The store grid gets a fresh HomeStoreAdapter on every bind, capped by a count set
 * beforehand through setMaxStoreCount. Blank fields hide their views or clear the image, so a
 * recycled holder does not keep the previous entry's values.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizListInfoEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.ui.view.business.bizarea.bizsareadetail.BizsAreaDetailActivity;
import com.telvorix.mars.ui.view.widget.CustomGridView;
import com.telvorix.mars.utils.ImageViewUtil;

import java.util.List;

public class BizViewHolder extends RecyclerView.ViewHolder{
    public RelativeLayout mBizTagLayout;
    public ImageView mBizTagImage;
    public TextView mBizTagText;
    public View mDivder;
    public TextView mBizEnglish;
    public TextView mBizChinese;
    public SimpleDraweeView mBizHeadImage;
    public CustomGridView mStores;
    /**
     * -1 means no cap; only a positive value is forwarded to the store adapter.
     */
    private int mMaxCount = -1;

    public BizViewHolder(View itemView) {
        super(itemView);
        this.mBizTagLayout = (RelativeLayout) itemView.findViewById(R.id.biz_tag);
        this.mBizTagImage = (ImageView) itemView.findViewById(R.id.biz_tag_img);
        this.mBizTagText = (TextView) itemView.findViewById(R.id.biz_tag_text);
        this.mBizEnglish = (TextView) itemView.findViewById(R.id.biz_english_name);
        this.mBizChinese = (TextView) itemView.findViewById(R.id.biz_chinese_name);
        this.mBizHeadImage = (SimpleDraweeView) itemView.findViewById(R.id.biz_image);
        this.mStores = (CustomGridView) itemView.findViewById(R.id.biz_stores_layout);
        this.mDivder =itemView.findViewById(R.id.divider_title);
        mStores.setFocusable(false);
    }

    /**
     * Takes effect on the next bind, because the cap is read only when that bind builds the
     * adapter.
     */
    public void setMaxStoreCount(int count){
        this.mMaxCount=count;
    }

    public void bindBizViewHolder(BizViewHolder holder, final BizListInfoEntity item, Context mContext) {
        if(holder!=null && item!=null && mContext!=null){
            // Each branch sets visibility both ways because a recycled holder may carry the
            // previous entry's state.
            if (item.mIsShowDivider) {
                holder.mBizTagLayout.setVisibility(View.VISIBLE);
                // Type 0 gets the nearby header; any other value, such as 1, gets the eye header.
                if (item.mType == 0) {
                    holder.mBizTagText.setText(R.string.home_nearby);
                    holder.mBizTagImage.setImageResource(R.drawable.homepage_near);
                } else{
                    holder.mBizTagText.setText(R.string.home_eye);
                    holder.mBizTagImage.setImageResource(R.drawable.homepage_eye);
                }
            }else{
                holder.mBizTagLayout.setVisibility(View.GONE);
            }
            // A name that is null, empty or only whitespace hides its view. Trimming is used only
            // for the check, and the untrimmed name is what gets displayed.
            if(item.getName()!=null&&item.getName().trim().length()>0){
                holder.mBizChinese.setVisibility(View.VISIBLE);
                holder.mBizChinese.setText(item.getName());
            }else{
                holder.mBizChinese.setVisibility(View.GONE);
            }
            if(item.getEnglishName()!=null&&item.getEnglishName().trim().length()>0){
                holder.mBizEnglish.setVisibility(View.VISIBLE);
                holder.mBizEnglish.setText(item.getEnglishName());
            }else{
                holder.mBizEnglish.setVisibility(View.GONE);
            }
            // A blank head picture URL skips loading and clears any image the view already had.
            if(item.getHeadpic()!=null&&item.getHeadpic().trim().length()>0){
                ImageViewUtil.setImage(holder.mBizHeadImage, item.getHeadpic(), true);
            }else{
                holder.mBizHeadImage.setImageURI((Uri) null);
            }
            // Tapping the head image opens the area detail screen for this entry's id, using the
            // tapped view's context.
            mBizHeadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = BizsAreaDetailActivity.getStartUpIntent(v.getContext(),item.getId());
                    v.getContext().startActivity(intent);
                }
            });
            List<StoreInfoEntity> stores = item.getStores();
            if(stores!=null&&stores.size()>0){
                int type = item.mType;
                holder.mStores.setVisibility(View.VISIBLE);
                // The entry's type is handed to the adapter, along with the stores and the area
                // id.
                HomeStoreAdapter adapter = new HomeStoreAdapter(mContext,type);
                // With the default of -1, setMaxCount is not called at all.
                if(mMaxCount>0){
                    adapter.setMaxCount(mMaxCount);
                }
                adapter.setStores(stores);
                adapter.setBizId(item.getId());
                holder.mStores.setAdapter(adapter);
            }else{
                // A null or empty store list hides the grid rather than showing an empty one.
                holder.mStores.setVisibility(View.GONE);
            }
        }
    }
}
