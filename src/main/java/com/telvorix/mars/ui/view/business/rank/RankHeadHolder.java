/*
 * Binds the header row of a ranking list: the first three ranked users' avatars, nicknames, VIP
 * badges and follow buttons, plus an optional notice banner and a switch between weekly and
 * overall rankings. The constructor looks up every view and creates one follow-create and one
 * follow-delete use case, which all follow-button clicks reuse. bindRankHeadHolder fills the views
 * from a RankEntity and wires the listeners. A follow-button click goes through setAttentionClick,
 * which reads the button's tag to choose between following and unfollowing. It then updates the
 * icon, the tag and the entry's attention value, and broadcasts the change on RxBus through
 * sendBus.
 */
package com.telvorix.mars.ui.view.business.rank;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.follow.FollowCreateInfoEntity;
import com.telvorix.mars.data.model.topic.RankEntity;
import com.telvorix.mars.data.model.topic.RankItemEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.net.api.FollowApi;
import com.telvorix.mars.domain.interactor.follow.FollowCreateUseCase;
import com.telvorix.mars.domain.interactor.follow.FollowDeleteUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.ui.view.widget.MySwitchButton;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;

public class RankHeadHolder extends RecyclerView.ViewHolder {
    private LinearLayout mRankroot;
    public SimpleDraweeView mRankView3;
    public SimpleDraweeView mRankView1;
    public SimpleDraweeView mRankView2;
    public TextView mRankText1;
    public TextView mRankText2;
    public TextView mRankText3;
    /**
     * Follow buttons for ranks one to three. Each button's tag holds its follow state: -1 for the
     * current user's own entry, 0 not followed, 1 followed, 2 mutual. bindRankHeadHolder sets the
     * tag and setAttentionClick reads and updates it.
     */
    public ImageView mRankIB1;
    public ImageView mRankIB2;
    public ImageView mRankIB3;
    private RelativeLayout mRankremind;
    private TextView mRankremindtext;

    private MySwitchButton mRankSwitchButton;

    /**
     * Shared by all three follow buttons; setAttentionClick overwrites its uid, type and follow id
     * before each subscribe.
     */
    private FollowCreateUseCase mFollowCreateUseCase;

    private FollowDeleteUseCase mFollowDeleteUseCase;

    public RankHeadHolder(View itemView) {
        super(itemView);
        mRankroot = (LinearLayout) itemView.findViewById(R.id.rank_root);
        mRankView3 = (SimpleDraweeView) itemView.findViewById(R.id.rankImageView3);
        mRankView1 = (SimpleDraweeView) itemView.findViewById(R.id.rankImageView1);
        mRankView2 = (SimpleDraweeView) itemView.findViewById(R.id.rankImageView2);

        mRankText1 = (TextView) itemView.findViewById(R.id.rank_text1);
        mRankText2 = (TextView) itemView.findViewById(R.id.rank_text2);
        mRankText3 = (TextView)  itemView.findViewById(R.id.rank_text3);
        // The three nickname views get the typeface from EnumSingleton once, when the holder is
        // created, not on every bind.
        mRankText1.setTypeface(EnumSingleton.getTypeface(itemView.getContext()));
        mRankText2.setTypeface(EnumSingleton.getTypeface(itemView.getContext()));
        mRankText3.setTypeface(EnumSingleton.getTypeface(itemView.getContext()));

        mRankIB1 = (ImageView) itemView.findViewById(R.id.ib_jgz_1);
        mRankIB2 = (ImageView) itemView.findViewById(R.id.ib_jgz_2);
        mRankIB3 = (ImageView) itemView.findViewById(R.id.ib_jgz_3);
        mRankremind = (RelativeLayout) itemView.findViewById(R.id.rank_remind);
        mRankremindtext = (TextView) itemView.findViewById(R.id.rank_remind_text);
        mRankSwitchButton = (MySwitchButton) itemView.findViewById(R.id.rank_switch_button);

        mFollowCreateUseCase = new FollowCreateUseCase();
        mFollowDeleteUseCase = new FollowDeleteUseCase();
    }


    public void bindRankHeadHolder(final RankHeadHolder holder, final RankEntity rankEntity, final Context mContext) {
        // At least three ranked entries are needed because indexes 0 to 2 are read below with no
        // further check. When any check fails nothing is bound, and the root's visibility is left
        // as it was.
        if(rankEntity == null || mContext == null || holder == null || rankEntity.getRanklist() == null || rankEntity.getRanklist().size() < 3) {
            return;
        }
        mRankroot.setVisibility(View.VISIBLE);

        // The listener is replaced on each bind. Switching on logs direction 2 and asks the
        // activity for the weekly ranking; switching off logs direction 1 and asks for the overall
        // ranking. The cast means the passed context has to be a RankActivity, or the switch
        // throws ClassCastException.
        mRankSwitchButton.setOnSwitchStateListener(new MySwitchButton.OnSwitchListener() {
            @Override
            public void onSwitched(boolean isSwitchOn) {
                if (isSwitchOn) {
                    UmengAgent.MobclickAgentEvent(mContext,"MRS_RANK_SWITCH","",new Object[]{"DIRECTION",2});
                    ((RankActivity)mContext).setRankWeek();
                } else {
                    UmengAgent.MobclickAgentEvent(mContext,"MRS_RANK_SWITCH","",new Object[]{"DIRECTION",1});
                    ((RankActivity)mContext).setRankAll();
                }
            }
        });
        // The notice banner shows only when its show flag is exactly "1". A missing notice, an
        // empty flag or any other value hides it with GONE, so it takes no space.
        if(rankEntity.getRankNoteEntity()!=null&&!TextUtils.isEmpty(rankEntity.getRankNoteEntity().getShowOrNo())
                &&rankEntity.getRankNoteEntity().getShowOrNo().equals("1")){
            holder.mRankremind.setVisibility(View.VISIBLE);
            holder.mRankremindtext.setText(rankEntity.getRankNoteEntity().getTitle());
            holder.mRankremind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read again at click time, and an empty link makes the tap do
                    // nothing instead of opening a web page.
                    if(!TextUtils.isEmpty(rankEntity.getRankNoteEntity().getRankNoteLink())){
                        Intent intent = YohoMarsWebViewActivity.getStartUpIntent(mContext,
                                rankEntity.getRankNoteEntity().getRankNoteLink(), "", false);
                        mContext.startActivity(intent);
                    }
                }
            });
        }else{
            holder.mRankremind.setVisibility(View.GONE);
        }
        // Ranklist index 0 is rank one and goes to mRankView1, index 1 to mRankView2 and index 2
        // to mRankView3. The avatar, nickname and follow button of each slot all read the same
        // index.
        ImageViewUtil.setImage(holder.mRankView1, rankEntity.getRanklist().get(0).getHeadpic(), true);
        ImageViewUtil.setImage(holder.mRankView2, rankEntity.getRanklist().get(1).getHeadpic(), true);
        ImageViewUtil.setImage(holder.mRankView3, rankEntity.getRanklist().get(2).getHeadpic(), true);
        // Tapping an avatar or a nickname opens that user's personal page, looked up by the
        // entry's uid when the tap happens.
        holder.mRankView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = PersonalPageActivity.getInstance(v.getContext(), rankEntity.getRanklist().get(0).getUid());
                mContext.startActivity(intent);
            }
        });
        holder.mRankView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = PersonalPageActivity.getInstance(v.getContext(), rankEntity.getRanklist().get(1).getUid());
                mContext.startActivity(intent);
            }
        });
        holder.mRankView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = PersonalPageActivity.getInstance(v.getContext(), rankEntity.getRanklist().get(2).getUid());
                mContext.startActivity(intent);
            }
        });

        holder.mRankText1.setText(rankEntity.getRanklist().get(0).getNickname());
        // Any user type other than "0" shows the VIP badge after the nickname. Both branches call
        // setVip, so a recycled header also drops a badge left from an earlier bind.
        if (!rankEntity.getRanklist().get(0).getUserType().equals("0")) {
            setVip(mContext, mRankText1, true);
        } else {
            setVip(mContext, mRankText1, false);
        }
        holder.mRankText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = PersonalPageActivity.getInstance(v.getContext(), rankEntity.getRanklist().get(0).getUid());
                mContext.startActivity(intent);
            }
        });

        holder.mRankText2.setText(rankEntity.getRanklist().get(1).getNickname());
        if (!rankEntity.getRanklist().get(1).getUserType().equals("0")) {
            setVip(mContext, mRankText2, true);
        } else {
            setVip(mContext, mRankText2, false);
        }
        holder.mRankText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = PersonalPageActivity.getInstance(v.getContext(), rankEntity.getRanklist().get(1).getUid());
                mContext.startActivity(intent);
            }
        });

        holder.mRankText3.setText(rankEntity.getRanklist().get(2).getNickname());
        if (!rankEntity.getRanklist().get(2).getUserType().equals("0")) {
            setVip(mContext, mRankText3, true);
        } else {
            setVip(mContext, mRankText3, false);
        }
        holder.mRankText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = PersonalPageActivity.getInstance(v.getContext(), rankEntity.getRanklist().get(2).getUid());
                mContext.startActivity(intent);
            }
        });

        // The current user's own entry shows the 'me' icon and tag -1, so its button neither
        // follows nor unfollows. Otherwise the attention string, parsed with 0 as fallback, picks
        // the icon and tag. For example, "2" gives the mutual icon and tag 2, so a later tap
        // unfollows. An empty string, or a parsed value outside 0 to 2, leaves the button's icon
        // and tag unchanged.
        if (UserInfoUtil.getuId(mContext).equals(rankEntity.getRanklist().get(0).getUid())) { //自已
            holder.mRankIB1.setImageResource(R.drawable.rank_me);
            holder.mRankIB1.setTag(-1);
        } else if(!TextUtils.isEmpty(rankEntity.getRanklist().get(0).getAttention())){
            switch (MarsSystemUtil.parseToInt(rankEntity.getRanklist().get(0).getAttention(), 0)) {
                case 0://未关注
                    holder.mRankIB1.setImageResource(R.drawable.rank_jgz);
                    holder.mRankIB1.setTag(0);
                    break;
                case 1://已关注
                    holder.mRankIB1.setImageResource(R.drawable.rank_ygz);
                    holder.mRankIB1.setTag(1);
                    break;
                case 2://互相关注
                    holder.mRankIB1.setImageResource(R.drawable.rank_hxgz);
                    holder.mRankIB1.setTag(2);
                    break;
            }
        }

        // Same rule as for rank one, applied to the second entry and mRankIB2.
        if (UserInfoUtil.getuId(mContext).equals(rankEntity.getRanklist().get(1).getUid())) {
            holder.mRankIB2.setImageResource(R.drawable.rank_me);
            holder.mRankIB2.setTag(-1);
        } else if(!TextUtils.isEmpty(rankEntity.getRanklist().get(1).getAttention())){
            switch (MarsSystemUtil.parseToInt(rankEntity.getRanklist().get(1).getAttention(), 0)) {
                case 0://未关注
                    holder.mRankIB2.setImageResource(R.drawable.rank_jgz);
                    holder.mRankIB2.setTag(0);
                    break;
                case 1://已关注
                    holder.mRankIB2.setImageResource(R.drawable.rank_ygz);
                    holder.mRankIB2.setTag(1);
                    break;
                case 2://互相关注
                    holder.mRankIB2.setImageResource(R.drawable.rank_hxgz);
                    holder.mRankIB2.setTag(2);
                    break;
            }
        }

        // Same rule again, for the third entry and mRankIB3.
        if (UserInfoUtil.getuId(mContext).equals(rankEntity.getRanklist().get(2).getUid())) {
            holder.mRankIB3.setImageResource(R.drawable.rank_me);
            holder.mRankIB3.setTag(-1);
        } else if(!TextUtils.isEmpty(rankEntity.getRanklist().get(2).getAttention())){
            switch (MarsSystemUtil.parseToInt(rankEntity.getRanklist().get(2).getAttention(), 0)) {
                case 0://未关注
                    holder.mRankIB3.setImageResource(R.drawable.rank_jgz);
                    holder.mRankIB3.setTag(0);
                    break;
                case 1://已关注
                    holder.mRankIB3.setImageResource(R.drawable.rank_ygz);
                    holder.mRankIB3.setTag(1);
                    break;
                case 2://互相关注
                    holder.mRankIB3.setImageResource(R.drawable.rank_hxgz);
                    holder.mRankIB3.setTag(2);
                    break;
            }
        }

        // Each button passes its own entry object. setAttentionClick then updates that entry's
        // attention value in place, so a later rebind from the same RankEntity shows the new
        // state.
        holder.mRankIB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAttentionClick(mContext, mRankIB1, rankEntity.getRanklist().get(0));
            }
        });
        holder.mRankIB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAttentionClick(mContext, mRankIB2,  rankEntity.getRanklist().get(1));
            }
        });
        holder.mRankIB3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAttentionClick(mContext, mRankIB3,  rankEntity.getRanklist().get(2));
            }
        });
    }

    /**
     * The button's tag selects the action. 0 creates a follow, 1 or 2 deletes it, and -1 (the
     * current user) or a tag never set during binding does nothing.
     */
    private void setAttentionClick(final Context context, final ImageView imageView, final RankItemEntity rankItemEntity) {
        if (rankItemEntity==null) {
            return;
        }
        // Follow path. The request carries the signed-in user's uid, the user follow type, and the
        // target uid parsed to int with 0 as fallback.
        if (Integer.valueOf(0).equals(imageView.getTag())) {//未关注
            mFollowCreateUseCase.setUid(UserInfoUtil.getuId(context));
            mFollowCreateUseCase.setType(FollowApi.FOLLOW_TYPE_USER);
            mFollowCreateUseCase.setFollowId(MarsSystemUtil.parseToInt(rankItemEntity.getUid(), 0));
            mFollowCreateUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onNext(Object entity) {
                    // The raw result is turned into text and parsed as JSON into
                    // FollowCreateInfoEntity. With a code other than 504 or 505, isFav 2 sets the
                    // mutual icon and tag 2, and isFav 1 sets the followed icon and tag 1. Any
                    // other isFav leaves the button as it was. With no data, a message equal to
                    // the already-followed string is treated as followed. Codes 504 and 505 open
                    // the login-and-register screen instead.
                    if (entity != null) {
                        FollowCreateInfoEntity followCreateInfoEntity =
                                JSON.parseObject(entity.toString(), FollowCreateInfoEntity.class);
                        if ((followCreateInfoEntity != null) && (followCreateInfoEntity.getCode()!=505) && (followCreateInfoEntity.getCode()!=504)) {
                            FollowCreateInfoEntity.FollowInfoEntity followInfoEntity  = followCreateInfoEntity.getData();
                            if (followInfoEntity != null) {
                                if (2 == followInfoEntity.getIsFav()) {
                                    imageView.setImageResource(R.drawable.rank_hxgz);
                                    imageView.setTag(2);
                                    rankItemEntity.setAttention("2");
                                    sendBus("2", rankItemEntity.getUid());
                                } else if (1 == followInfoEntity.getIsFav()) {
                                    imageView.setImageResource(R.drawable.rank_ygz);
                                    imageView.setTag(1);
                                    rankItemEntity.setAttention("1");
                                    sendBus("1", rankItemEntity.getUid());
                                }
                            } else if (followCreateInfoEntity.getMessage().equals(context.getString(R.string.already_follow_reply))) {
                                imageView.setImageResource(R.drawable.rank_ygz);
                                imageView.setTag(1);
                                rankItemEntity.setAttention("1");
                                sendBus("1", rankItemEntity.getUid());
                            }
                        } else if ((followCreateInfoEntity != null) && ((followCreateInfoEntity.getCode()==505)||(followCreateInfoEntity.getCode()==504))){
                            context.startActivity(LoginAndRegisterActivity.getStartUpIntent(context,false, true));
                        }
                    }
                    // super.onNext runs after the handling above, and also when the entity is
                    // null.
                    super.onNext(entity);
                }
            });
        } else if(Integer.valueOf(1).equals(imageView.getTag())||Integer.valueOf(2).equals(imageView.getTag())){//已关注
            // Unfollow path, taken for tag 1 or 2. It uses the same request fields as the follow
            // path but sends them through the delete use case.
            mFollowDeleteUseCase.setUid(UserInfoUtil.getuId(context));
            mFollowDeleteUseCase.setType(FollowApi.FOLLOW_TYPE_USER);
            mFollowDeleteUseCase.setFollowId(MarsSystemUtil.parseToInt(rankItemEntity.getUid(), 0));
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
                public void onNext(BaseResponse obs) {
                    // Codes 504 and 505 send the user to login and keep the button as it was. Any
                    // other code resets the button to the not-followed icon with tag 0, stores "0"
                    // on the entry and broadcasts "0".
                    if((obs.getCode()==505)||(obs.getCode()==504)){
                        context.startActivity(LoginAndRegisterActivity.getStartUpIntent(context,false, true));
                    }else{
                        imageView.setImageResource(R.drawable.rank_jgz);
                        imageView.setTag(0);
                        rankItemEntity.setAttention("0");
                        sendBus("0", rankItemEntity.getUid());
                    }
                    super.onNext(obs);
                }
            });
        }
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are first
     * set to its minimum size. The badge goes on the right with a 5-pixel gap, and passing all
     * nulls removes it.
     */
    private void setVip(Context context, TextView textView, boolean isShow) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.vip);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (isShow) {
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setCompoundDrawablePadding(5);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Posts a Bundle on the app-wide RxBus with the new attention value under SEND_TYPE_ATTENTION
     * and the user's uid under SEND_TYPE_UID, so subscribers elsewhere can update their view of
     * the same user.
     */
    private void sendBus(String type, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("SEND_TYPE_ATTENTION", type);
        bundle.putString("SEND_TYPE_UID", uid);
        RxBus.INSTANCE.send(bundle);
    }
}
