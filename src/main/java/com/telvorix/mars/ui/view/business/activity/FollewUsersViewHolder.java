/*
 * Holds one user row and fills it from a FollewActivityUser: VIP badge, serial number, nickname,
 * avatar, and a click that opens that user's personal page. The constructor looks up all child
 * views once. Binding writes through the holder passed in rather than through this.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.FollewActivityUser;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;

public class FollewUsersViewHolder extends RecyclerView.ViewHolder {
    public TextView mName;
    public SimpleDraweeView mPhoto;
    public TextView mNo;
    private View mRoot, mBottomLine;
    private ImageView mVip;

    public FollewUsersViewHolder(View itemView) {
        super(itemView);
        mName = (TextView) itemView.findViewById(R.id.user_name);
        mNo = (TextView) itemView.findViewById(R.id.user_no);
        mPhoto = (SimpleDraweeView) itemView.findViewById(R.id.user_image);
        mRoot = itemView.findViewById(R.id.user_root);
        mVip = (ImageView) itemView.findViewById(R.id.user_vip);
        mBottomLine = itemView.findViewById(R.id.bottom_line);
    }

    public void bindFollewUserViewHolder(FollewUsersViewHolder holder, final FollewActivityUser item, Context mContext) {

        // If any argument is null, the row keeps whatever it showed from its previous binding.
        if (holder != null && mContext != null && item != null) {
            // Any non-zero user type shows the VIP badge; 0 hides it.
            if (item.getUserType() != 0) {
                holder.mVip.setVisibility(View.VISIBLE);
            } else {
                holder.mVip.setVisibility(View.GONE);
            }

            // A serial number of 0 or below hides the number view.
            if (item.getSerialNo() > 0) {
                holder.mNo.setText(String.valueOf(item.getSerialNo()));
                holder.mNo.setVisibility(View.VISIBLE);
            } else {
                holder.mNo.setVisibility(View.GONE);
            }
            holder.mName.setText(item.getNickname());
            holder.mBottomLine.setVisibility(View.VISIBLE);
            // The dimension is converted with ScreenUtils.dip2px, and the result is used as both
            // width and height when building the avatar image URL.
            int avatarSize = ScreenUtils.dip2px(mContext, mContext.getResources().getDimension(R.dimen.approve_user_item_w));
            String imgUrl = ImageUrlUtil.getImageUrl(item.getHeadpic(), null, avatarSize, avatarSize);
            ImageViewUtil.setImage(holder.mPhoto, imgUrl, false);
            // The listener is replaced on every bind, so a recycled row opens the page of the user
            // it now shows.
            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = PersonalPageActivity.getInstance(v.getContext(), item.getUid());
                    v.getContext().startActivity(intent);
                }
            });
        }

    }
}
