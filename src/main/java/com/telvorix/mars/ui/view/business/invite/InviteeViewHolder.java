/*
 * Holds the views of one invitee row and fills them from one entry. bindInviteeViewHolder sets the
 * rank, nickname, points or a no-points text, photo and VIP badge. It also makes the row log a
 * click event and open the invitee's personal page. It writes through the holder argument rather
 * than through this, so the adapter passes the holder itself.
 */
package com.telvorix.mars.ui.view.business.invite;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.invite.InviteInfoEntity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.UmengAgent;

public class InviteeViewHolder extends RecyclerView.ViewHolder {
    public TextView mName;
    public TextView mStatus;
    public TextView mNum;
    public SimpleDraweeView mPhoto;
    private View mRoot;
    private ImageView mVip;

    public InviteeViewHolder(View itemView) {
        super(itemView);
        mName = (TextView) itemView.findViewById(R.id.user_name);
        mStatus = (TextView) itemView.findViewById(R.id.user_status);
        mNum = (TextView) itemView.findViewById(R.id.user_num);
        mPhoto = (SimpleDraweeView)itemView.findViewById(R.id.user_image);
        mRoot = itemView.findViewById(R.id.user_root);
        mVip = (ImageView) itemView.findViewById(R.id.user_vip);
    }

    /**
     * Returns without changes if the holder, context or item is null, so the row keeps whatever it
     * showed before.
     */
    public void bindInviteeViewHolder(InviteeViewHolder holder, final InviteInfoEntity item, final int pos, Context mContext){
        if (holder == null || mContext == null || item == null) {
            return;
        }

        // The rank is 1-based: position 0 shows "1".
        holder.mNum.setText(String.valueOf(pos + 1));
        holder.mName.setText(item.getNickName());
        // Zero or negative points show a fixed text instead of a number.
        if(item.getReceivePoints() <= 0) {
            holder.mStatus.setText(R.string.invite_no_comment);
        } else {
            holder.mStatus.setText(String.valueOf(item.getReceivePoints()));
        }
        holder.mName.setText(item.getNickName());
        // An image is loaded only for a non-blank headPic. A null or blank value clears the photo
        // view.
        if(item.getHeadPic() != null && item.getHeadPic().trim().length() > 0){
            holder.mPhoto.setVisibility(View.VISIBLE);
            ImageViewUtil.setImage(holder.mPhoto, item.getHeadPic(), true);
        } else {
            // Clearing the controller keeps a reused row from showing the previous invitee's
            // picture.
            holder.mPhoto.setController(null);
        }
        // An isVip of 0 hides the badge; any other value shows it.
        if(item.getIsVip() == 0) {
            holder.mVip.setVisibility(View.GONE);
        } else {
            holder.mVip.setVisibility(View.VISIBLE);
        }
        // Each bind sets a new listener that holds this item, so a reused row opens the current
        // invitee's page and not an earlier one.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click event is logged before the personal page is opened.
                UmengAgent.MobclickAgentEvent(v.getContext(), "INVITE_FRIENDS_CLICK");

                Intent intent = PersonalPageActivity.getInstance(v.getContext(),item.getInviteeUid());
                v.getContext().startActivity(intent);
            }
        });
    }
}
