/*
 * Binds one route entry of the moment list: the route picture or an empty placeholder, the title,
 * the publish time, and the author's avatar, name, level and badge. Taps on these open the
 * author's page or the route detail and log an analytics event. After binding, it checks for a
 * stored share request for that route and, if one is pending, sends the matching share once and
 * clears the request.
 */
package com.telvorix.mars.ui.view.business.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.view.business.line.LineDetailActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.ShareUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;

public class MomentLineViewHolder extends RecyclerView.ViewHolder{

	public TextView mLineEmpty;
	public TextView mTime;
	public TextView mUser;
	public TextView mUserLevel;
	public TextView mDetail;
	public ImageView mVip;
	public SimpleDraweeView mLineImage;
	public SimpleDraweeView mUserRound;
	public SimpleDraweeView mUserRect;

	public MomentLineViewHolder(View view){
		super(view);

		mLineImage = (SimpleDraweeView)view.findViewById(R.id.line_image);
		mLineEmpty = (TextView) view.findViewById(R.id.line_empty);
		mUserRound = (SimpleDraweeView)view.findViewById(R.id.user_image_round);
		mUserRect = (SimpleDraweeView)view.findViewById(R.id.user_image_rect);
		mTime = (TextView)view.findViewById(R.id.line_publish_time);
		mUser = (TextView)view.findViewById(R.id.line_user_name);
		mDetail = (TextView) view.findViewById(R.id.line_text_detail);
		mVip = (ImageView)view.findViewById(R.id.user_vip);
		mUserLevel = (TextView) view.findViewById(R.id.comment_user_level);
	}

	/**
	 * View updates run only when holder, item and context are all non-null; the share check
	 * afterwards needs only item and context.
	 */
	public void bindMomentLineViewHolder(MomentLineViewHolder holder,
										 final LineListInfoEntity item, final Context mContext) {
		if(holder != null) {
			if (item != null && mContext != null) {
				// A blank picture url shows the placeholder text instead of the picture.
				if (item.getLinePic() != null && item.getLinePic().trim().length() > 0) {
					ImageViewUtil.setImage(holder.mLineImage, item.getLinePic(), true);
					holder.mLineEmpty.setVisibility(View.GONE);
				}else{
					holder.mLineEmpty.setVisibility(View.VISIBLE);
				}
				holder.mDetail.setText(item.getTitle());
				// Publish time is shown only when it is non-blank.
				if (item.getPublishTimeStr() != null && item.getPublishTimeStr().trim().length() > 0) {
					holder.mTime.setText(item.getPublishTimeStr());
				} else {
					// The text is cleared rather than left alone because holders are reused across
					// rows.
					holder.mTime.setText("");
				}
				// The displayed name is the nickname, or the identify value when the nickname is
				// blank; it stays null when the route has no user.
				String name = null;
				if (item.getUser() != null) {
					final UserInfoEntity user = item.getUser();
					name = item.getUser().getNickname();
					if(name == null || name.trim().length() == 0){
						name = user.getIdentify();
					}
					// Only the round avatar is used for authors; the rectangular one is hidden.
					holder.mUserRect.setVisibility(View.GONE);
					holder.mUserRound.setVisibility(View.VISIBLE);
					if (user.getHeadpic() != null && user.getHeadpic().trim().length() > 0) {
						ImageViewUtil.setImage(holder.mUserRound, user.getHeadpic(), true);
					}
					holder.mUserRound.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = PersonalPageActivity.getInstance(v.getContext(), item.getUser().getUid());
							v.getContext().startActivity(intent);
							UmengAgent.MobclickAgentEvent(mContext, "MRS_FLW_FLR", "",
									new Object[]{"CID", item.getId(), "FLW_TYPE", 1});

						}
					});
					// The badge shows whenever identify is non-blank, so an author shown by
					// identify in place of a nickname always gets the badge.
					if (user.getIdentify() != null && user.getIdentify().trim().length() > 0) {
						holder.mVip.setVisibility(View.VISIBLE);
					} else {
						holder.mVip.setVisibility(View.GONE);
					}
				} else {
					holder.mUserRound.setVisibility(View.GONE);
					// The listener is also cleared, because a reused holder may still carry one
					// from a row that had a user.
					holder.mUserRound.setOnClickListener(null);
					holder.mVip.setVisibility(View.GONE);
				}
				// The name tap has the same target and event as the avatar tap; it calls
				// item.getUser() again, which is non-null whenever name is non-blank.
				if(name != null && name.trim().length() > 0){
					holder.mUser.setText(name);
					holder.mUser.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = PersonalPageActivity.getInstance(mContext, item.getUser().getUid());
							mContext.startActivity(intent);
							UmengAgent.MobclickAgentEvent(mContext, "MRS_FLW_FLR", "",
									new Object[]{"CID", item.getId(), "FLW_TYPE", 1});

						}
					});
					if(!TextUtils.isEmpty(item.getUser().getLevel())){
						holder.mUserLevel.setVisibility(View.VISIBLE);
						// For example, level 5 is shown as Lv.5.
						holder.mUserLevel.setText("Lv."+item.getUser().getLevel());
					}else{
						holder.mUserLevel.setVisibility(View.GONE);
					}
				}else{
					holder.mUser.setText("");
					holder.mUserLevel.setVisibility(View.GONE);
				}
				// The route picture opens the route detail by item id and logs the same event as
				// the author taps.
				holder.mLineImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = LineDetailActivity.getStartUpIntent(v.getContext(), item.getId());
						v.getContext().startActivity(intent);
						UmengAgent.MobclickAgentEvent(mContext, "MRS_FLW_FLR", "",
								new Object[]{"CID", item.getId(), "FLW_TYPE", 1});
					}
				});
			}
		}

		//分享
		if (item != null && mContext != null) {
			// Without a picture, an empty string is passed as the share image url.
			boolean hasPic = (item.getLinePic() != null && item.getLinePic().trim().length() > 0);
			sendShareIfNecessary(item.getId(), item.getDescription(), hasPic ? item.getLinePic():"", mContext);
		}
	}

	//判定是否需要发送分享
	private void sendShareIfNecessary(String id, String title, String url, Context context) {
		// Requests are keyed per route id under this prefix; a missing key reads as 0, which means
		// there is nothing to send.
		String shareID = "LINE_SHARE_PRE_" + id;
		String type = SharedPrefUtil.instance(context).getString(shareID, "0");

		// Each recognised code sends one share and then removes the key, so a request fires once,
		// on the next bind; any other code stays stored untouched.
		if (!"0".equals(type)) {
			if ("2".equals(type)) {
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setTitle(title);
				shareInfo.setContent(context.getString(R.string.good_place));
				shareInfo.setImgUrl(url);
				// Codes 2 and 4 use share url kind 1, while codes 8 and 9 use kind 3.
				shareInfo.setUrl(ApiService.getShareUrl(context, 1, id));
				ShareUtil.shareWXPengyouquan(context, shareInfo, null);
				SharedPrefUtil.instance(context).removeKey(shareID);
			}else if("4".equals(type)){//微信消息
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setTitle(title);
				shareInfo.setContent(context.getString(R.string.good_place));
				shareInfo.setImgUrl(url);
				shareInfo.setUrl(ApiService.getShareUrl(context, 1, id));
				// sendSingleMessage needs an Activity; with any other context nothing is sent, but
				// the key is still removed.
				if(context instanceof Activity){
					ShareUtil.sendSingleMessage((Activity)context,shareInfo);
				}
				SharedPrefUtil.instance(context).removeKey(shareID);
			}else if("8".equals(type)){//Facebook
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setTitle(title);
				shareInfo.setContent(context.getString(R.string.good_place));
				shareInfo.setImgUrl(url);
				shareInfo.setUrl(ApiService.getShareUrl(context, 3, id));
				ShareUtil.sendFacebook(context,shareInfo);
				SharedPrefUtil.instance(context).removeKey(shareID);
			}else if("9".equals(type)){//Twitter
				ShareInfo shareInfo = new ShareInfo();
				// For code 9, title and content swap roles: the fixed phrase becomes the title and
				// the route description becomes the content, and the url is also set as the local
				// image.
				shareInfo.setTitle(context.getString(R.string.good_place));
				shareInfo.setContent(title);
				shareInfo.setImgUrl(url);
				shareInfo.setLocalImgUrl(url);
				shareInfo.setUrl(ApiService.getShareUrl(context, 3, id));
				ShareUtil.sendTwitter(context,shareInfo);
				SharedPrefUtil.instance(context).removeKey(shareID);
			}
		}

	}
}
