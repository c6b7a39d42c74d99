/*
 * Binds one searched user into a list row: the nickname, the avatar, a badge when the user has an
 * identify value, and an optional bottom divider. Tapping the row opens that user's personal page
 * by uid. The constructor finds the child views once, and bindSearchUserViewHolder fills them for
 * each item.
 */
package com.telvorix.mars.ui.view.business.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yohoutils.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.utils.ImageViewUtil;

public class SearchUserViewHolder extends RecyclerView.ViewHolder {
    private View mRoot = null;
    public TextView mName = null;
    public SimpleDraweeView mPhoto = null;
    private ImageView mVip;
    private View mBottomLine;

    public SearchUserViewHolder(View itemView) {
        super(itemView);
        mName = (TextView) itemView.findViewById(R.id.user_name);
        mPhoto = (SimpleDraweeView) itemView.findViewById(R.id.user_image);
        mRoot = itemView.findViewById(R.id.user_root);
        mVip = (ImageView) itemView.findViewById(R.id.user_vip);
        mBottomLine = itemView.findViewById(R.id.bottom_line);
    }

    public void bindSearchUserViewHolder(SearchUserViewHolder holder, final UserInfoEntity item, Context mContext, boolean showBottom) {
        // Binding is skipped entirely when the holder, the context or the item is null, so the row
        // keeps whatever it held before.
        if (holder != null && mContext != null && item != null) {
            holder.mName.setText(item.getNickname());
            // The avatar is made visible and loaded only when the head picture URL is non-blank;
            // otherwise the photo view is left as it was.
            if (item.getHeadpic() != null && item.getHeadpic().trim().length() > 0) {
                holder.mPhoto.setVisibility(View.VISIBLE);
                ImageViewUtil.setImage(holder.mPhoto, item.getHeadpic(), true);
            }

            if (StringUtil.isEmpty(item.getIdentify())) {
                holder.mVip.setVisibility(View.GONE);
            } else {
                holder.mVip.setVisibility(View.VISIBLE);
            }

            // The listener captures this item, so rebinding the row replaces it with one for the
            // new user. The context comes from the clicked view, not from the passed mContext.
            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = PersonalPageActivity.getInstance(v.getContext(), item.getUid());
                    v.getContext().startActivity(intent);
                }
            });
            // Set on every bind because showBottom can differ from one bind to the next.
            if(showBottom) {
                mBottomLine.setVisibility(View.VISIBLE);
            } else {
                mBottomLine.setVisibility(View.GONE);
            }
        }
    }
}
