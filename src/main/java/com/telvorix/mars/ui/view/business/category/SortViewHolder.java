/*
 * Holds the child views of one sort row (label, selected mark, image, divider and root) so an
 * adapter can reuse them instead of looking them up again.
 */
package com.telvorix.mars.ui.view.business.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;

public class SortViewHolder {

    public TextView mSortContent;
    public ImageView mSortSelected;
    public SimpleDraweeView mSortImg;
    public View mImgLine;
    public RelativeLayout mRoot;

    public SortViewHolder(View convertView) {
        // If the given view is null, every field stays null.
        if (convertView != null) {
            mSortContent = (TextView)convertView.findViewById(R.id.sort_content);
            mSortSelected = (ImageView)convertView.findViewById(R.id.sort_selected);
            mSortImg = (SimpleDraweeView) convertView.findViewById(R.id.sort_img);
            mImgLine = convertView.findViewById(R.id.sort_item_line);
            mRoot  = (RelativeLayout)convertView.findViewById(R.id.sort_root);
        }
    }
}
