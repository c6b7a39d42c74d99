/*
 * Binds one row of a ranking list: name, avatar, rank number, VIP badge and a follow button come
 * from a RankItemEntity, and the row's visibility is chosen by comparing the viewer's rank
 * (myRank) with the row's rank. The follow button keeps its state in the ImageView tag: -1 for the
 * viewer's own row, 0 for not followed, 1 for followed, 2 for mutual. A click reads the tag to
 * choose the create or delete use case. A successful reply updates the tag, the entity's attention
 * string and an RxBus broadcast made through sendBus. Reply codes 504 and 505 open the login
 * screen instead.
 */
package com.telvorix.mars.ui.view.business.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yohoutils.SystemUtil;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.follow.FollowCreateInfoEntity;
import com.telvorix.mars.data.model.topic.RankItemEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.net.api.FollowApi;
import com.telvorix.mars.domain.interactor.follow.FollowCreateUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowDeleteUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.UserInfoUtil;

public class RankViewHolder extends RecyclerView.ViewHolder {

    public TextView mName;
    public TextView mRankGrowth;
    public SimpleDraweeView mPhoto;
    private ImageView mVip;
    private ImageView mJgz;
    private RelativeLayout mRoot;
    private TextView userRank;
    private RelativeLayout mRootEmpty;
    /**
     * Both use cases are built once per holder and reused on every click; each click sets uid,
     * type and follow id again before subscribing, so values from an earlier row never carry over.
     */
    private FollowCreateUseCase mFollowCreateUseCase;
    private FollowDeleteUseCase mFollowDeleteUseCase;
    public RankViewHolder(View itemView) {
        super(itemView);
        mName = (TextView)itemView.findViewById(R.id.user_name);
        mRankGrowth = (TextView)itemView.findViewById(R.id.rank_growth);
        mPhoto = (SimpleDraweeView)itemView.findViewById(R.id.user_image);
        mVip = (ImageView)itemView.findViewById(R.id.user_vip);
        mJgz = (ImageView)itemView.findViewById(R.id.ib_jgz);
        mRoot = (RelativeLayout) itemView.findViewById(R.id.user_root);
        userRank = (TextView) itemView.findViewById(R.id.user_rank);
        mRootEmpty = (RelativeLayout) itemView.findViewById(R.id.user_root_empty);
        mFollowCreateUseCase = new FollowCreateUseCase();
        mFollowDeleteUseCase = new FollowDeleteUseCase();
    }

    /**
     * Returns without binding anything when holder, context or item is null. myRank is the
     * viewer's own rank, and it is compared with this row's rank to pick the follow icon and
     * decide which rows are shown.
     */
    public void bindRankViewHolder(RankViewHolder holder, final RankItemEntity item, final Context mContext, int myRank){
        if(holder == null || mContext == null || item == null)
            return;
        holder.mName.setText(item.getNickname());
        // An avatar URL that is null, empty or only whitespace goes to the overload that also
        // takes the headportrait drawable, so that image can stand in for the missing one.
        if(item.getHeadpic() != null && item.getHeadpic().trim().length() > 0) {
            ImageViewUtil.setImage(holder.mPhoto, item.getHeadpic(), true);
        }else{
            ImageViewUtil.setImage(holder.mPhoto, item.getHeadpic(), true,R.drawable.headportrait);
        }
        // roomRank stays -2 when the rank string is empty, so it falls outside every visibility
        // range below. A rank that will not parse becomes 0, which lands in the 0 to 50 range and
        // is shown like a top row; for example, "abc" gives 0 and the row becomes visible.
        int roomRank = -2;//当前条目排名
        if(!TextUtils.isEmpty(item.getRank())){
            roomRank = MarsSystemUtil.parseToInt(item.getRank(), 0);
            userRank.setText(item.getRank());
            // Text size follows digit count: up to 3 characters uses textSize21, 4–5 uses
            // textSize13, 6 or more uses textSize12.
            if(item.getRank().length() <=3){
                userRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().
                        getDimension(R.dimen.textSize21));
            }else if(item.getRank().length() > 3 && item.getRank().length() < 6){
                userRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().
                        getDimension(R.dimen.textSize13));
            }else if(item.getRank().length() > 5){
                userRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().
                        getDimension(R.dimen.textSize12));
            }
        }
        // A row whose rank equals myRank is the viewer's own, so it gets rank_me and tag -1 and
        // clicks do nothing. An attention value other than "0", "1" or "2" leaves the icon and tag
        // set by an earlier bind of this recycled holder.
        if(myRank == roomRank){
            mJgz.setImageResource(R.drawable.rank_me);
            mJgz.setTag(-1);
        }else if(item.getAttention().equals("0")){//未关注
            mJgz.setImageResource(R.drawable.rank_jgz);
            mJgz.setTag(0);
        }else if(item.getAttention().equals("1")){//已关注
            mJgz.setImageResource(R.drawable.rank_ygz);
            mJgz.setTag(1);
        }else if(item.getAttention().equals("2")){//互相关注
            mJgz.setImageResource(R.drawable.rank_hxgz);
            mJgz.setTag(2);
        }
        // Tag 0 sends a follow request and tag 1 or 2 sends an unfollow. Tag -1 or no tag does
        // nothing. A uid that will not parse is sent as 0.
        mJgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the click happens. Each reply changes the icon
                // only if the holder still shows that adapter position, because a scrolled list
                // may have rebound it to another row. The entity and the bus are updated either
                // way.
                final int position = getAdapterPosition();
                if(Integer.valueOf(0).equals(mJgz.getTag())) {
                    mFollowCreateUseCase.setUid(UserInfoUtil.getuId(mContext));
                    mFollowCreateUseCase.setType(FollowApi.FOLLOW_TYPE_USER);
                    mFollowCreateUseCase.setFollowId(MarsSystemUtil.parseToInt(item.getUid(), 0));
                    mFollowCreateUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
                        @Override
                        public void onError(Throwable e){
                            super.onError(e);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onNext(Object object) {
                            // The reply arrives as a plain Object and is parsed by fastjson from
                            // its toString text. A null parse result changes nothing.
                            if (object != null) {
                                FollowCreateInfoEntity follow = JSON.parseObject(object.toString(), FollowCreateInfoEntity.class);
                                if (follow == null || follow.getCode() == 505 || follow.getCode() == 504) {
                                    if (follow != null && (follow.getCode() == 505 || follow.getCode() == 504)) {
                                        Intent intent = LoginAndRegisterActivity.getStartUpIntent(mContext, false, true);
                                        mContext.startActivity(intent);
                                    }
                                } else {
                                    FollowCreateInfoEntity.FollowInfoEntity data = follow.getData();
                                    if (data != null) {
                                        // isFav 2 means mutual follow and 1 means followed. Any
                                        // other value leaves the icon, tag and entity as they
                                        // were.
                                        if (2 == data.getIsFav()) {
                                            if (getAdapterPosition() == position) {
                                                mJgz.setImageResource(R.drawable.rank_hxgz);
                                                mJgz.setTag(2);
                                            }
                                            item.setAttention("2");
                                            sendBus("2",item.getUid());
                                        } else if (1 == data.getIsFav()) {
                                            if (getAdapterPosition() == position) {
                                                mJgz.setImageResource(R.drawable.rank_ygz);
                                                mJgz.setTag(1);
                                            }
                                            item.setAttention("1");
                                            sendBus("1",item.getUid());
                                        }
                                    } else {
                                        // A reply with no data still counts as followed when its
                                        // message equals the already_follow_reply string, so the
                                        // button moves to the followed state instead of staying
                                        // stuck on "follow".
                                        if (follow.getMessage().equals(mContext.getString(R.string.already_follow_reply))) {
                                            if (getAdapterPosition() == position) {
                                                mJgz.setImageResource(R.drawable.rank_ygz);
                                                mJgz.setTag(1);
                                            }
                                            item.setAttention("1");
                                            sendBus("1",item.getUid());
                                        }

                                    }
                                }
                            }
                            super.onNext(object);
                        }
                    });
                }else if(Integer.valueOf(1).equals(mJgz.getTag())||Integer.valueOf(2).equals(mJgz.getTag())) {
                    mFollowDeleteUseCase.setUid(UserInfoUtil.getuId(mContext));
                    mFollowDeleteUseCase.setType(FollowApi.FOLLOW_TYPE_USER);
                    mFollowDeleteUseCase.setFollowId(MarsSystemUtil.parseToInt(item.getUid(), 0));
                    mFollowDeleteUseCase.subscribe(new DefaultErrorSubscriber<BaseResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onNext(BaseResponse objects) {
                            // Any code other than 504 or 505 is treated as a successful unfollow,
                            // which resets the button to tag 0 and attention "0".
                            if (objects.getCode() == 505||objects.getCode() == 504) {
                                Intent intent = LoginAndRegisterActivity.getStartUpIntent(mContext, false, true);
                                mContext.startActivity(intent);
                            }else {
                                if (getAdapterPosition() == position) {
                                    mJgz.setImageResource(R.drawable.rank_jgz);
                                    mJgz.setTag(0);
                                }
                                item.setAttention("0");
                                sendBus("0",item.getUid());
                            }
                            super.onNext(objects);
                        }
                    });
                }
            }
        });
        // The VIP badge shows for any userType other than "0".
        if(!item.getUserType().equals("0")){
            holder.mVip.setVisibility(View.VISIBLE);
        }else{
            holder.mVip.setVisibility(View.GONE);
        }
        // A blank spacer row appears below rank 50 only when the viewer ranks 53 or lower,
        // separating the top 50 from the viewer's neighbours. For example, myRank 60 and row 50
        // show the spacer; with myRank 52 it stays hidden, because ranks 51 to 53 follow rank 50
        // directly.
        if(myRank > 52 && roomRank == 50){//前50名之后新增一行空的
            mRootEmpty.setVisibility(View.VISIBLE);
        }else{
            mRootEmpty.setVisibility(View.GONE);
        }
        // Rows ranked 0 to 50 are always shown, with the name centred vertically and the growth
        // text hidden. A later branch can still hide row 50.
        if(roomRank >= 0 && roomRank <= 50){
            mRoot.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mName.getLayoutParams());
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mName.setLayoutParams(lp);
            mRankGrowth.setVisibility(View.GONE);
        }
        // A viewer inside the top 50 sees no rows past 50.
        if(myRank <= 50 && roomRank > 50){//自己前50名，列表不显示50名之后
            mRoot.setVisibility(View.GONE);
        }
        // For a viewer at 51 or 52, rows from 50 upward show only when growth_value is non-empty
        // and the rank is within one of myRank. With myRank 51, rows 50, 51 and 52 stay visible;
        // row 50 with an empty growth_value is hidden here even though the branch above showed it.
        if(myRank >= 51 && myRank <= 52 && roomRank >= 50){//51、52名时只显示自己及前后名次
            if(!TextUtils.isEmpty(item.getGrowth_value())&&(myRank == roomRank||roomRank == myRank - 1||roomRank == myRank +1)){
                mRoot.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mName.getLayoutParams());
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                mName.setLayoutParams(lp);
                mRankGrowth.setVisibility(View.GONE);
            }else{
                mRoot.setVisibility(View.GONE);
            }
        }
        // For a viewer at 53 or lower, only the viewer's row and the rows just above and below it
        // past 50 are shown, and they also show the growth text. The new params copy only width
        // and height from the name's current params, so any centring rule from an earlier bind is
        // dropped.
        if(myRank >= 53 && roomRank > 50){//定位自己前后的
            if(!TextUtils.isEmpty(item.getGrowth_value())&&(myRank == roomRank||roomRank == myRank - 1||roomRank == myRank +1)){
                mRoot.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mName.getLayoutParams());
                mName.setLayoutParams(lp);
                mRankGrowth.setVisibility(View.VISIBLE);
                mRankGrowth.setText(addQuoteSpannableStr(item.getGrowth_value(),mContext));
            }else{
                mRoot.setVisibility(View.GONE);
            }
        }
        // Tapping the row opens the personal page for the item's uid.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = PersonalPageActivity.getInstance(v.getContext(), item.getUid());
                v.getContext().startActivity(intent);
            }
        });

    }
    /**
     * Builds "<score_tag> <value>" with the whole text at 10dp. The first five characters are
     * coloured secondary_unselected and the rest pure_white, so the split falls after the label
     * and its space only when score_tag is four characters long.
     */
    private SpannableStringBuilder addQuoteSpannableStr(String resoneStr,Context mContext) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mContext.getResources().getString(R.string.score_tag)+ " "+resoneStr);
        int length = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(SystemUtil.dip2px(mContext, 10)), 0, length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.secondary_unselected)), 0, 5,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.pure_white)), 5, length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
    /**
     * The item's uid is sent under the key SEND_TYPE_UID.
     */
    private void sendBus(String attention,String uid){
        // The new attention value ("0", "1" or "2") goes under SEND_TYPE_ATTENTION and is
        // published on the app-wide RxBus alongside the uid.
        Bundle bundle = new Bundle();
        bundle.putString("SEND_TYPE_ATTENTION",attention);
        bundle.putString("SEND_TYPE_UID",uid);
        RxBus.INSTANCE.send(bundle);
    }
}
