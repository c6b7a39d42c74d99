/*
 * Sizes and binds one banner image at full width. The height comes from the image's own
 * dimensions, shrunk in proportion when the image is wider than the screen, or is 200dp when the
 * width is unknown. Only banner types "0", "1", "2" and "4" get a click that runs the banner's
 * jump action. A missing banner or missing image info collapses the view to zero height.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.yohoutils.SystemUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BannerEntity;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

public class DiscoveryBannerHolder extends RecyclerView.ViewHolder{
    public SimpleDraweeView mTag;

    public DiscoveryBannerHolder(View itemView) {
        super(itemView);
        this.mTag = (SimpleDraweeView) itemView.findViewById(R.id.discovery_banner);
    }

    public void bindDiscoveryBannerHolder(DiscoveryBannerHolder holder, final BannerEntity mBanner, final Context mContext){
        if(holder!=null && mContext!=null){
            if(mBanner!=null&&mBanner.getImgInfo()!=null){
                LinearLayout.LayoutParams lp;
                // A width of 0 means there is no usable size, so a fixed 200dp height is used.
                if(mBanner.getImgInfo().getWidth()==0){
                    lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(mContext, 200));
                }else{
                    float sampleSize =1.0f;
                    int width = mBanner.getImgInfo().getWidth();
                    int reqWidth = MarsApplicationLike.SCREEN_W;
                    // The height only ever shrinks. A 1440-wide, 720-tall image on a 1080-pixel
                    // screen gives sampleSize 1.333 and a height of 540, while an image narrower
                    // than the screen keeps its own height.
                    if(reqWidth <= width){
                        sampleSize = width*1.0f / reqWidth;
                    }

                    int height =mBanner.getImgInfo().getHeight();
                    // A missing height becomes 200dp before the same division.
                    if(height==0){
                        height= SystemUtil.dip2px(mContext, 200);
                    }
                    height = (int) (height / sampleSize);
                    lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                }
                holder.mTag.setLayoutParams(lp);
                ImageViewUtil.setImage(holder.mTag, mBanner.getImgInfo().getUrl(), true);
                if("1".equals(mBanner.getType())||"2".equals(mBanner.getType())||"0".equals(mBanner.getType())||"4".equals(mBanner.getType())){
                    holder.mTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no jump entity, the tap does nothing.
                            if(mBanner.getJumpActionEntity()!=null){
                                JumpActionUtil.getInstance().jumpTarget(mContext, mBanner.getJumpActionEntity(), true, false);
                            }
                        }
                    });
                }else{
                    // Clears any click left by a previous banner on a recycled holder.
                    holder.mTag.setOnClickListener(null);
                }
            }else{
                // Zero height hides the banner without removing the view.
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtil.dip2px(mContext, 0));
                holder.mTag.setLayoutParams(lp);
            }
        }
    }
}
