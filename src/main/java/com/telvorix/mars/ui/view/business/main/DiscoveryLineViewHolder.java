/*
 * Binds one route card in the discovery list: its picture, which opens the route's detail page,
 * its title, and an author line built from the user's nickname or, failing that, identify. An
 * optional header tag carries an add button that opens the route creator in publish mode. When no
 * user id is stored, that button goes through the login screen first. The divider is shown or
 * hidden on each bind.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.yohoutils.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.ui.view.business.line.LineCreatorActivity;
import com.telvorix.mars.ui.view.business.line.LineDetailActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;

public class DiscoveryLineViewHolder  extends RecyclerView.ViewHolder {

    public View mTag;
    public View mDivider;
    public View mAdd ;
    public SimpleDraweeView mLineImage ;
    public TextView mTitle ;
    public TextView mUser ;
    public DiscoveryLineViewHolder(View itemView) {
        super(itemView);
        mTag = itemView.findViewById(R.id.discovery_line_tag);
        mDivider = itemView.findViewById(R.id.discovery_line_divider) ;
        mAdd = itemView.findViewById(R.id.discovery_add_line) ;
        mLineImage = (SimpleDraweeView) itemView.findViewById(R.id.line_img) ;
        mTitle = (TextView) itemView.findViewById(R.id.line_title) ;
        mUser = (TextView) itemView.findViewById(R.id.line_user);
        // The typeface is applied once here since it does not depend on the bound route.
        mUser.setTypeface(EnumSingleton.getTypeface(itemView.getContext()));
    }

    /**
     * Returns without touching the views when holder, item or context is null, so a recycled card
     * then keeps its previous content. The adapter passes isShowAdd true only for the first route
     * row and isShowDivider always true.
     */
    public void bindDiscoveryLineViewHolder(DiscoveryLineViewHolder holder , final LineListInfoEntity item , boolean isShowAdd , boolean isShowDivider ,
                                            final Context mContext) {
        if (holder == null || item == null || mContext == null) {
            return;
        }

        if (isShowAdd) {
            holder.mTag.setVisibility(View.VISIBLE) ;
            holder.mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The city id is read when the button is clicked, not at bind time, and falls
                    // back to an empty string.
                    String mCityID = SharedPrefUtil.instance(v.getContext()).getString("shared_pref_key_current_city_id", "");
                    // With no stored user id, the creator intent is not started directly. It gets
                    // an explicit class and FLAG_ACTIVITY_NEW_TASK and is handed to
                    // LoginAndRegisterActivity's start intent.
                    if (StringUtil.isEmpty(UserInfoUtil.getuId(v.getContext()))) {
                        Intent intent = LineCreatorActivity.getStartUpIntent(
                                v.getContext(), mCityID,
                                LineCreatorActivity.LINE_STATE_TYPE_PUBLISH, null,
                                null, null);
                        intent.setClass(mContext, LineCreatorActivity.class);
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent loginIntent = LoginAndRegisterActivity
                                .getStartUpIntent(mContext, intent);
                        mContext.startActivity(loginIntent);
                        // The same route-posting event with ENTRY 1 is logged in both branches, so
                        // logged-out taps count as entries too.
                        UmengAgent.MobclickAgentEvent(v.getContext(),
                                "MRS_POST_ROUTE", "",
                                new Object[] { "ENTRY", 1 });
                    } else {
                        // 已登录
                        Intent cIntent = LineCreatorActivity.getStartUpIntent(
                                v.getContext(), mCityID,
                                LineCreatorActivity.LINE_STATE_TYPE_PUBLISH, null,
                                null, null);
                        v.getContext().startActivity(cIntent);
                        UmengAgent.MobclickAgentEvent(v.getContext(),
                                "MRS_POST_ROUTE", "",
                                new Object[] { "ENTRY", 1 });
                    }
                }
            });
        } else {
            holder.mTag.setVisibility(View.GONE);
        }

        // With a null picture, the image is cleared; the click listener always opens this route.
        if (item.getLinePic() != null) {
            ImageViewUtil.setImage(holder.mLineImage, item.getLinePic(), true);
        } else {
            holder.mLineImage.setImageURI((Uri) null);
        }
        holder.mLineImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lineId = item.getId();
                Intent intent = LineDetailActivity.getStartUpIntent(v.getContext(), lineId);
                v.getContext().startActivity(intent);
            }
        });

        // The title is set directly, so a null title clears the text.
        holder.mTitle.setText(item.getTitle());
        // Nickname wins unless it is blank, and then identify is used. A nickname of spaces with
        // identify u42 gives suffix_user formatted with u42. When both are blank or there is no
        // user, the text is emptied so recycled cards do not show an old name.
        String userName = null;
        if (item.getUser() != null) {
            UserInfoEntity userInfoEntity = item.getUser();
            userName = item.getUser().getNickname();
            if (userName == null || userName.trim().length() == 0) {
                userName = userInfoEntity.getIdentify();
            }
        }
        if (userName != null && userName.trim().length() > 0) {
            holder.mUser.setText(mContext.getString(R.string.suffix_user, userName));
        } else {
            holder.mUser.setText("");
        }

        // This uses this holder's own divider, not the holder argument's; the two are the same
        // when the adapter binds.
        mDivider.setVisibility(isShowDivider ? View.VISIBLE : View.GONE);
    }
}
