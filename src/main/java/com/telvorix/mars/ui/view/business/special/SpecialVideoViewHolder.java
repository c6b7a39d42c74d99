/*
 * Shows a video thumbnail in a topic row and, when tapped, passes the video URL to an external app
 * that can view it. The image view is handed in by the caller rather than looked up from the item
 * view, and the bind method sets both the image and its click listener.
 */
package com.telvorix.mars.ui.view.business.special;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.data.model.special.SpecialStoreEntity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;

/***
 * 专题视频布局
 *
 */
public class SpecialVideoViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView mImg;

    public SpecialVideoViewHolder(View itemView, View img) {
        super(itemView);
        mImg = (SimpleDraweeView) img;
    }

    public void bindVideoViewHolder(SpecialVideoViewHolder hodler,
                                 final SpecialStoreEntity item, final Context mContext) {
        if (hodler == null || item == null || mContext == null)
            return;
        // Appends a fixed query template with {width} and {height} placeholders to the video URL
        // and passes the view's current size. Before the view is laid out, getWidth and getHeight
        // return 0.
        ImageViewUtil.setImage(mImg, ImageUrlUtil.getImageUrl(item.getVedio() +"?vframe/jpg/offset/1/w/{width}/h/{height}", null, mImg.getWidth(),mImg.getHeight()), true);
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri mUri = Uri.parse(item.getVedio());
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                // The explicit video/mp4 type is matched together with the URL's scheme when the
                // system picks an app to handle the intent.
                mIntent.setDataAndType(mUri, "video/mp4");
                try {
                    mContext.startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    // No app available to play the video; leave the tap without effect.
                }
            }
        });
    }
}
