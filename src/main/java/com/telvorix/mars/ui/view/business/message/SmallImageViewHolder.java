/*
 * Binds one row of a message list. bindViewHolder sets the time, makes taps on the detail area act
 * like taps on the text, then picks a binder by message type. Each binder chooses the round or
 * square avatar and the VIP badge, shows a thumbnail only when a picture URL is present, and
 * builds the text, mostly with a green tappable nickname. Taps go to JumpActionUtil, usually
 * followed by a Umeng redirect event. Several binders first show the header alone and measure it
 * in a one-shot pre-draw pass, then swap in the full text capped at the header's lines plus three.
 * The default binder also moves the image and text by the picture's align value, caching layout
 * params in four instance fields.
 */
package com.telvorix.mars.ui.view.business.message;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.messagelist.InfoEntity;
import com.telvorix.mars.data.model.messagelist.MessageEntity;
import com.telvorix.mars.data.model.messagelist.PicEntity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.jumputil.JumpActionEntity;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

/**
 * message center viewholder It can show like blow: | user_icon | -----------|
 * Describtion | thumbnail image |
 */
public class SmallImageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Suffix added after a comment is cut to MAX_COMMENT_LEN - 1 characters, so a 60-character
     * comment becomes 49 characters plus these three, 52 in all.
     */
    private final String MORE = "...";
    /**
     * Extra lines allowed below the measured header in the pre-draw passes: a header that wraps to
     * 2 lines gives a cap of 5 lines, and the last one ends in an ellipsis if the body is longer.
     */
    private static final int MAX_LINE_NUMBER = 3;
    /**
     * asGood and approve cut comments longer than this; a comment of exactly 50 characters is kept
     * whole.
     */
    private static final int MAX_COMMENT_LEN = 50;

    /**
     * The round and square avatars share one slot. Each binder makes one visible and the other
     * GONE, and only asGood uses the square one.
     */
    @InjectView(R.id.user_image_round)
    SimpleDraweeView mUserImageRound;
    @InjectView(R.id.user_image_rect)
    SimpleDraweeView mUserImageRect;
    @InjectView(R.id.user_vip)
    ImageView mUserVip;
    @InjectView(R.id.content)
    TextView mContent;
    @InjectView(R.id.time)
    TextView mTime;
    /**
     * Thumbnail placed at the right, or below the text when the default binder gets "bottom"
     * alignment. It is hidden whenever the message carries no usable picture URL.
     */
    @InjectView(R.id.small_right_image)
    SimpleDraweeView mContentImage;

    /**
     * Detail area whose taps bindViewHolder forwards to the click listener that the chosen binder
     * put on mContent.
     */
    @InjectView(R.id.comment_detail_info)
    RelativeLayout mCommentDetailInfo;

    /**
     * Built lazily by bindDefaultLayout for "bottom" alignment and reused on every later bind
     * through this instance, so the dimension resources are read only once.
     */
    private RelativeLayout.LayoutParams mBottomContent;
    private RelativeLayout.LayoutParams mBottomImage;

    /**
     * Same lazy cache for "right" alignment: a square image at the right, with the text to its
     * left.
     */
    private RelativeLayout.LayoutParams mRightImage;
    private RelativeLayout.LayoutParams mRightContent;

    /**
     * Fills the annotated fields from itemView. Every binder dereferences those fields, so this
     * must have run before any bind.
     */
    public SmallImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    /**
     * Binders act on the viewHolder argument, while the layout-param cache belongs to the instance
     * this is called on. The span is built from the light_green colour on each call and passed
     * down to the chosen binder.
     */
    public void bindViewHolder(final SmallImageViewHolder viewHolder, final MessageEntity entity, final Context mContext) {
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.light_green));
        // Set before dispatch, so every type shows its time, including commentPass, which shows no
        // header.
        viewHolder.mTime.setText(entity.getCtime());
        // Replays whatever listener the current binder left on mContent. When commentPass or
        // bindDefaultLayout has cleared it to null, callOnClick finds no listener and nothing
        // happens.
        viewHolder.mCommentDetailInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.mContent != null) {
                    viewHolder.mContent.callOnClick();
                }
            }
        });
        // TYPE_SYSTEM_INVITE and any unrecognised type both end in bindDefaultLayout.
        switch (entity.getType()) {
            case MessageAdapter.TYPE_COMMENT_IMAGE://自己的晒精彩被评论
                commentImage(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_COMMENT_ADDRESS://关注店铺消息右侧配图为店铺logo图
                commentStore(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_REPLY_COMMENT://回复评论
                replyComment(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_AS_GOOD://评论被选为优选
                asGood(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_APPROVE://精彩点赞
                approve(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_COMMENT_PASS://精彩评论审核通过
                commentPass(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_SYSTEM_INVITE:
                bindDefaultLayout(viewHolder, entity, mContext, span);
                break;
            default:
                bindDefaultLayout(viewHolder, entity, mContext, span);
                break;
        }
    }

    /**
     * type = 1
     */
    public void commentImage(final SmallImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, ForegroundColorSpan span) {
        // Builds the nickname and action, a line break, then the comment body. The nickname is a
        // green link to the user, and the header is measured so that at most three lines of the
        // body follow it.
        if (entity != null) {
            String content = "";
            String nickName = "";
            // A trailing space is added only to a non-empty nickname, so the link range 0..length
            // covers the name and its space. An empty name gives a zero-length range that nobody
            // can tap.
            if (entity.getUser() != null) {
                nickName = entity.getUser().getNickname();
                if (!TextUtils.isEmpty(nickName)) {
                    nickName = nickName + " ";
                }
                String vip = entity.getUser().getVip();
                // The badge shows only for the exact string "1"; null, empty or any other value
                // hides it. Setting it both ways keeps a recycled row from keeping the previous
                // message's badge.
                if (!TextUtils.isEmpty(vip) && "1".equals(vip)) {
                    viewHolder.mUserVip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mUserVip.setVisibility(View.GONE);
                }
                viewHolder.mUserImageRound.setVisibility(View.VISIBLE);
                viewHolder.mUserImageRect.setVisibility(View.GONE);
                // A new avatar is requested only when a head picture URL is present; the 0, 0
                // arguments are passed to ImageUrlUtil unchanged.
                if (!TextUtils.isEmpty(entity.getUser().getHeadpic())) {
                    viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
                }
            } else {
                viewHolder.mUserImageRound.setVisibility(View.VISIBLE);
                viewHolder.mUserImageRect.setVisibility(View.GONE);
            }
            if (entity.getInfo() != null) {
                // The thumbnail needs both a pic object and a URL that is not the empty string. A
                // null URL string still passes this test.
                if (entity.getInfo().getPic() != null && !"".equals(entity.getInfo().getPic().getPic())) {
                    viewHolder.mContentImage.setVisibility(View.VISIBLE);
                    viewHolder.mContentImage.setImageURI(ImageUrlUtil.convertImageUri(entity.getInfo().getPic().getPic(), 0, 0));

                    // The handler checks info and pic again at tap time before jumping, then logs
                    // the redirect event.
                    viewHolder.mContentImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entity.getInfo() != null && entity.getInfo().getPic() != null) {
                                JumpActionUtil.getInstance().jumpTarget(mContext,
                                        entity.getInfo().getPic().getJump(), true, false);
                                UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                            }
                        }
                    });

                } else {
                    // Hidden in both missing-data branches, so a recycled row does not show the
                    // previous message's picture.
                    viewHolder.mContentImage.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mContentImage.setVisibility(View.GONE);
            }

            InfoEntity infoEntity = entity.getInfo();
            if (infoEntity != null && infoEntity.getContent() != null) {
                content = infoEntity.getContent().getContent();
            }
            // Measured after the trailing space is added; this is the end offset of the nickname
            // link.
            final int nickNameLength = nickName.length();
            String action = entity.getAction();

            final SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
            // Example: "Ann " + "liked" + "\n" + body puts "Ann liked" on its own line, with the
            // body starting on the next line.
            mSpannableStringBuilder.append(nickName).append(action).append("\n").append(content);
            // Opens the user's jump target. updateDrawState paints the range light green and
            // removes the default link underline.
            mSpannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getUser().getJump(), true, false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(mContext, R.color.light_green));
                    ds.setUnderlineText(false);
                }
            }, 0, nickNameLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.mContent.setText(mSpannableStringBuilder);
            // LinkMovementMethod is what routes touches to the ClickableSpan; without it the
            // nickname would not respond to taps.
            viewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());

            viewHolder.mUserImageRound.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpActionUtil.getInstance().jumpTarget(mContext,
                            entity.getUser().getJump(), true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            });

            // A tap on the text, or one forwarded from the detail area, opens the content's jump
            // target only when info, content and its jump all exist.
            viewHolder.mContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (entity.getInfo() != null && entity.getInfo().getContent() != null && entity.getInfo().getContent().getJump() != null) {
                        JumpActionUtil.getInstance().jumpTarget(mContext,
                                entity.getInfo().getContent().getJump(), true, false);
                        UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                    }
                }
            });


            // Replaces the full text just set with the header alone, so the pre-draw pass can
            // count how many lines the header wraps to at the view's real width.
            viewHolder.mContent.setText(nickName + action);
            viewHolder.mContent.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            // Removed first, so the text change below cannot run this listener
                            // again on later draws.
                            viewHolder.mContent.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Example: a one-line header gives a cap of 4 lines, which is the
                            // header plus three lines of body.
                            int lineCount = viewHolder.mContent.getLineCount();
                            viewHolder.mContent.setText(mSpannableStringBuilder);
                            viewHolder.mContent.setMaxLines(lineCount + MAX_LINE_NUMBER);
                            viewHolder.mContent.setEllipsize(TruncateAt.END);
                            // Returning true lets this draw go ahead with the text that was just
                            // swapped in.
                            return true;
                        }
                    });
        }
    }


    /**
     * type = 2
     */
    public void commentStore(final SmallImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, ForegroundColorSpan span) {
        // Works like commentImage, but the header also names a store. Both the nickname and the
        // store name are separate green links.
        if (entity != null) {
            String content = "";
            String nickName = "";
            if (entity.getUser() != null) {
                nickName = entity.getUser().getNickname();
                if (!TextUtils.isEmpty(nickName)) {
                    nickName = nickName + " ";
                }
                String vip = entity.getUser().getVip();
                if (!TextUtils.isEmpty(vip) && "1".equals(vip)) {
                    viewHolder.mUserVip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mUserVip.setVisibility(View.GONE);
                }
                viewHolder.mUserImageRound.setVisibility(View.VISIBLE);
                viewHolder.mUserImageRect.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.getUser().getHeadpic())) {
                    viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
                }
            } else {
                viewHolder.mUserImageRound.setVisibility(View.VISIBLE);
                viewHolder.mUserImageRect.setVisibility(View.GONE);
            }

            // A single combined check, unlike commentImage's nested one; the outcome is the same.
            if (entity.getInfo() != null && entity.getInfo().getPic() != null && !"".equals(entity.getInfo().getPic().getPic())) {
                viewHolder.mContentImage.setVisibility(View.VISIBLE);
                viewHolder.mContentImage.setImageURI(ImageUrlUtil.convertImageUri(entity.getInfo().getPic().getPic(), 0, 0));

                viewHolder.mContentImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (entity.getInfo() != null && entity.getInfo().getPic() != null) {
                            JumpActionUtil.getInstance().jumpTarget(mContext,
                                    entity.getInfo().getPic().getJump(), true, false);
                            UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                        }
                    }
                });

            } else {
                viewHolder.mContentImage.setVisibility(View.GONE);
            }

            InfoEntity infoEntity = entity.getInfo();
            if (infoEntity != null && infoEntity.getContent() != null) {
                content = infoEntity.getContent().getContent();
            }
            final int nickNameLength = nickName.length();
            String action = entity.getAction();
            // Used below to find where the store name starts.
            final int actionLength = action.length();
            // Empty when info, store or name is missing. A leading space is added only to a
            // non-empty name, to separate it from the action.
            String storeName = infoEntity != null && infoEntity.getStore() != null && infoEntity.getStore().getName() != null ? infoEntity.getStore().getName() : "";
            if(!TextUtils.isEmpty(storeName)){
                storeName = " "+storeName;
            }
            // Example: "Ann " (4) + "followed" (8) + " Cafe" (5) puts the store link at 12..17,
            // covering " Cafe".
            int storeNameLength = storeName.length();

            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
            mSpannableStringBuilder.append(nickName).append(action).append(storeName).append("\n").append(content);
            // The shared colour span also tints the nickname, on top of the colour the
            // ClickableSpan below paints.
            mSpannableStringBuilder.setSpan(span, 0, nickNameLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mSpannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getUser().getJump(), true, false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(mContext, R.color.light_green));
                    ds.setUnderlineText(false);
                }
            }, 0, nickNameLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // Opens the store's jump target. With an empty store name the range is zero-length, so
            // this link cannot be reached.
            mSpannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getInfo().getStore().getJump(), true, false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(mContext, R.color.light_green));
                    ds.setUnderlineText(false);
                }

            }, nickNameLength + actionLength, nickNameLength + actionLength + storeNameLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            viewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.mUserImageRound.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpActionUtil.getInstance().jumpTarget(mContext,
                            entity.getUser().getJump(), true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            });

            viewHolder.mContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (entity.getInfo() != null && entity.getInfo().getContent() != null && entity.getInfo().getContent().getJump() != null) {
                        JumpActionUtil.getInstance().jumpTarget(mContext,
                                entity.getInfo().getContent().getJump(), true, false);
                        UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                    }
                }
            });


            // This measured header includes the store name, so the three-line cap applies only to
            // the body after the line break.
            viewHolder.mContent.setText(nickName + action +storeName);
            viewHolder.mContent.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            viewHolder.mContent.getViewTreeObserver().removeOnPreDrawListener(this);
                            int lineCount = viewHolder.mContent.getLineCount();
                            viewHolder.mContent.setText(mSpannableStringBuilder);
                            viewHolder.mContent.setMaxLines(lineCount + MAX_LINE_NUMBER);
                            viewHolder.mContent.setEllipsize(TruncateAt.END);
                            return true;
                        }
                    });
        }
    }


    /**
     * type = 11
     */
    public void asGood(final SmallImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, ForegroundColorSpan span) {
        // Renders the congratulations string, the nickname, the as_good string and the comment in
        // quotes, with the square avatar. The nickname link starts after the congratulations
        // prefix.
        if (entity != null) {
            String nickName = "";
            String content = "";
            if (entity.getUser() != null) {
                String vip = entity.getUser().getVip();
                if (!TextUtils.isEmpty(vip) && "1".equals(vip)) {
                    viewHolder.mUserVip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mUserVip.setVisibility(View.GONE);
                }
                // This binder uses the square avatar where the others use the round one.
                viewHolder.mUserImageRound.setVisibility(View.GONE);
                viewHolder.mUserImageRect.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(entity.getUser().getHeadpic())) {
                    viewHolder.mUserImageRect.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
                }
                nickName = entity.getUser().getNickname();
                if (!TextUtils.isEmpty(nickName)) {
                    nickName = nickName + " ";
                }
            } else {
                viewHolder.mUserImageRound.setVisibility(View.GONE);
                viewHolder.mUserImageRect.setVisibility(View.VISIBLE);
                viewHolder.mUserImageRect.setImageURI(Uri.parse("res:///" + R.drawable.headportrait));
            }

            final InfoEntity infoEntity = entity.getInfo();
            // The thumbnail comes from the assessment's picture rather than from info's own pic.
            if (infoEntity != null && infoEntity.getAssessment() != null && infoEntity.getAssessment().getPic() != null && !"".equals(infoEntity.getAssessment().getPic().getPic())) {
                viewHolder.mContentImage.setVisibility(View.VISIBLE);
                viewHolder.mContentImage.setImageURI(ImageUrlUtil.convertImageUri(infoEntity.getAssessment().getPic().getPic(), 0, 0));

                // infoEntity is captured as final. The handler checks the assessment and its
                // picture again on tap.
                viewHolder.mContentImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (infoEntity.getAssessment() != null && infoEntity.getAssessment().getPic() != null) {
                            JumpActionUtil.getInstance().jumpTarget(mContext, infoEntity.getAssessment().getPic().getJump(), true, false);
                            UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                        }
                    }
                });

            } else {
                viewHolder.mContentImage.setVisibility(View.GONE);
            }
            if (infoEntity != null && infoEntity.getContent() != null) {
                content = infoEntity.getContent().getContent();
            }
            // Only the prefix length matters for the link offsets; the as_good text follows the
            // nickname and is not linked.
            String congratulations = mContext.getString(R.string.congratulations);
            int congratulationsLength = congratulations.length();
            String asGood = mContext.getString(R.string.as_good);
            final int nickNameLength = nickName.length();

            // A null comment becomes empty, so the length checks below can run.
            if (content == null) {
                content = "";
            }
            // Example: an 80-character comment becomes its first 49 characters plus "...", 52 in
            // all.
            if(content.length()>MAX_COMMENT_LEN){
                content = content.substring(0,MAX_COMMENT_LEN-1)+MORE;
            }

            final SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
            // Quotes are added only around a non-empty comment; otherwise the text ends right
            // after as_good.
            if(content.length()>0){
                mSpannableStringBuilder.append(congratulations).append(nickName)
                        .append(asGood).append("\"" + content + "\"");
            }else {
                mSpannableStringBuilder.append(congratulations).append(nickName)
                        .append(asGood);
            }
            // Example: if the congratulations string has 5 characters and the nickname is "Ann ",
            // the link covers 5..9.
            mSpannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getUser().getJump(), true, false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(mContext, R.color.light_green));
                    ds.setUnderlineText(false);
                }
            }, congratulationsLength, congratulationsLength + nickNameLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // The text is set once, without the header measuring and line cap used by
            // commentImage.
            viewHolder.mContent.setText(mSpannableStringBuilder);
            viewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());

            // A tap on the square avatar opens the store's jump target, not the user's.
            viewHolder.mUserImageRect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpActionUtil.getInstance().jumpTarget(mContext,
                            entity.getInfo().getStore().getJump(), true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            });

            viewHolder.mContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Prefers the assessment content's jump, falls back to the assessment
                    // picture's jump, and does nothing if neither exists.
                    JumpActionEntity actionEntity = null;
                    if (entity.getInfo() != null && entity.getInfo().getAssessment() != null) {
                        if (entity.getInfo().getAssessment().getContent() != null) {
                            actionEntity = entity.getInfo().getAssessment().getContent().getJump();
                        } else if (entity.getInfo().getAssessment().getPic() != null) {
                            actionEntity = entity.getInfo().getAssessment().getPic().getJump();
                        }
                    }

                    if (actionEntity != null) {
                        JumpActionUtil.getInstance().jumpTarget(mContext, actionEntity, true, false);
                        UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                    }
                }
            });
        }
    }


    /**
     * type = 12
     */
    public void approve(final SmallImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, ForegroundColorSpan span) {
        // Renders the nickname and action, with the comment in quotes added only when there is no
        // picture, using the round avatar.
        if (entity != null) {
            String nickName = "";
            String content = "";
            if (entity.getUser() != null) {
                String vip = entity.getUser().getVip();
                if (!TextUtils.isEmpty(vip) && "1".equals(vip)) {
                    viewHolder.mUserVip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mUserVip.setVisibility(View.GONE);
                }
                viewHolder.mUserImageRound.setVisibility(View.VISIBLE);
                viewHolder.mUserImageRect.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.getUser().getHeadpic())) {
                    viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
                }
                nickName = entity.getUser().getNickname();
                if (!TextUtils.isEmpty(nickName)) {
                    nickName = nickName + " ";
                }
            } else {
                viewHolder.mUserImageRound.setVisibility(View.VISIBLE);
                viewHolder.mUserImageRect.setVisibility(View.GONE);
            }
            // When a picture is shown, content stays empty, so the text below is just the header.
            if (entity.getInfo() != null && entity.getInfo().getPic() != null && !"".equals(entity.getInfo().getPic().getPic())) {
                viewHolder.mContentImage.setVisibility(View.VISIBLE);
                viewHolder.mContentImage.setImageURI(ImageUrlUtil.convertImageUri(entity.getInfo().getPic().getPic(), 0, 0));
                viewHolder.mContentImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (entity.getInfo() != null && entity.getInfo().getPic() != null) {
                            JumpActionUtil.getInstance().jumpTarget(mContext,
                                    entity.getInfo().getPic().getJump(), true, false);
                            UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                        }
                    }
                });

            } else {
                viewHolder.mContentImage.setVisibility(View.GONE);

                // Without a picture, the body is read from info's content, set to empty if null,
                // and cut like in asGood.
                InfoEntity infoEntity = entity.getInfo();
                if (infoEntity != null && infoEntity.getContent() != null) {
                    content = infoEntity.getContent().getContent();
                }

                if (content == null) {
                    content = "";
                }
                if(content.length()>MAX_COMMENT_LEN){
                    content = content.substring(0,MAX_COMMENT_LEN-1)+MORE;
                }
            }
            final int nickNameLength = nickName.length();
            String action = entity.getAction();

            final SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
            // No separator is inserted: "Ann " + "liked" + "\"nice\"" renders as Ann liked"nice".
            if(content.length()>0){
                mSpannableStringBuilder.append(nickName).append(action).append("\"" + content + "\"");
            }else {
                mSpannableStringBuilder.append(nickName).append(action);
            }

            // The nickname link opens the user's jump target, drawn green without an underline.
            mSpannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getUser().getJump(), true, false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(mContext, R.color.light_green));
                    ds.setUnderlineText(false);
                }
            }, 0, nickNameLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.mContent.setText(mSpannableStringBuilder);

            viewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
            // A text tap opens the content's jump target only when one exists.
            viewHolder.mContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getInfo() != null && entity.getInfo().getContent() != null && entity.getInfo().getContent().getJump() != null) {
                        JumpActionUtil.getInstance().jumpTarget(mContext,
                                entity.getInfo().getContent().getJump(), true, false);
                        UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                    }
                }
            });

            // An avatar tap always opens the user's jump target.
            viewHolder.mUserImageRound.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpActionUtil.getInstance().jumpTarget(mContext,
                            entity.getUser().getJump(), true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            });
        }
    }

    /**
     * type = 8
     */
    public void replyComment(final SmallImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, ForegroundColorSpan span) {

        // Works like commentImage, but the body follows the action with no line break, and there
        // is no length cut.
        if (entity != null) {
            String nickName = "";
            String content = "";
            if (entity.getUser() != null) {
                String vip = entity.getUser().getVip();
                if (!TextUtils.isEmpty(vip) && "1".equals(vip)) {
                    viewHolder.mUserVip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mUserVip.setVisibility(View.GONE);
                }
                viewHolder.mUserImageRound.setVisibility(View.VISIBLE);
                viewHolder.mUserImageRect.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.getUser().getHeadpic())) {
                    viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
                }
                nickName = entity.getUser().getNickname();
                if (!TextUtils.isEmpty(nickName)) {
                    nickName = nickName + " ";
                }
            } else {
                viewHolder.mUserImageRound.setVisibility(View.VISIBLE);
                viewHolder.mUserImageRect.setVisibility(View.GONE);
            }

            // Picture handling is the same as in approve.
            if (entity.getInfo() != null && entity.getInfo().getPic() != null && !"".equals(entity.getInfo().getPic().getPic())) {
                viewHolder.mContentImage.setVisibility(View.VISIBLE);
                viewHolder.mContentImage.setImageURI(ImageUrlUtil.convertImageUri(entity.getInfo().getPic().getPic(), 0, 0));

                viewHolder.mContentImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (entity.getInfo() != null && entity.getInfo().getPic() != null) {
                            JumpActionUtil.getInstance().jumpTarget(mContext,
                                    entity.getInfo().getPic().getJump(), true, false);
                            UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                        }
                    }
                });
            } else {
                viewHolder.mContentImage.setVisibility(View.GONE);
            }

            final int nickNameLength = nickName.length();
            String action = entity.getAction();
            InfoEntity infoEntity = entity.getInfo();
            if (infoEntity != null && infoEntity.getContent() != null) {
                content = infoEntity.getContent().getContent();
            }

            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
            // Example: "Ann " + action + "thanks" runs together with no separator between the
            // action and the body.
            mSpannableStringBuilder.append(nickName).append(action).append(content);
            mSpannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getUser().getJump(), true, false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(mContext, R.color.light_green));
                    ds.setUnderlineText(false);
                }
            }, 0, nickNameLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // This full text is replaced just below by the header alone for measuring.
            viewHolder.mContent.setText(mSpannableStringBuilder);
            viewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());

            viewHolder.mUserImageRound.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpActionUtil.getInstance().jumpTarget(mContext,
                            entity.getUser().getJump(), true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            });
            viewHolder.mContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (entity.getInfo() != null && entity.getInfo().getContent() != null && entity.getInfo().getContent().getJump() != null) {
                        JumpActionUtil.getInstance().jumpTarget(mContext,
                                entity.getInfo().getContent().getJump(), true, false);
                        UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                    }
                }
            });


            // Same measuring as commentImage: the header goes first, then the full text with a cap
            // of the header's lines plus three.
            viewHolder.mContent.setText(nickName + action);
            viewHolder.mContent.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            viewHolder.mContent.getViewTreeObserver().removeOnPreDrawListener(this);
                            int lineCount = viewHolder.mContent.getLineCount();
                            viewHolder.mContent.setText(mSpannableStringBuilder);
                            viewHolder.mContent.setMaxLines(lineCount + MAX_LINE_NUMBER);
                            viewHolder.mContent.setEllipsize(TruncateAt.END);
                            return true;
                        }
                    });
        }
    }


    /**
     * type = 15
     */
    public void commentPass(final SmallImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, ForegroundColorSpan span) {

        // Shows only the assessment's comment text, with no nickname header or links.
        if (entity != null) {
            if (entity.getUser() != null) {
                String vip = entity.getUser().getVip();
                if (!TextUtils.isEmpty(vip) && "1".equals(vip)) {
                    viewHolder.mUserVip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mUserVip.setVisibility(View.GONE);
                }
                viewHolder.mUserImageRound.setVisibility(View.VISIBLE);
                viewHolder.mUserImageRect.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.getUser().getHeadpic())) {
                    viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
                }
            } else {
                viewHolder.mUserImageRound.setVisibility(View.VISIBLE);
                viewHolder.mUserImageRect.setVisibility(View.GONE);
            }
            // The thumbnail comes from the assessment's picture.
            if (entity.getInfo() != null && entity.getInfo().getAssessment() != null && entity.getInfo().getAssessment().getPic() != null && !"".equals(entity.getInfo().getAssessment().getPic().getPic())) {
                viewHolder.mContentImage.setVisibility(View.VISIBLE);
                viewHolder.mContentImage.setImageURI(ImageUrlUtil.convertImageUri(entity.getInfo().getAssessment().getPic().getPic(), 0, 0));
                viewHolder.mContentImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks info and assessment again at tap time before jumping.
                        if (entity.getInfo() != null && entity.getInfo().getAssessment() != null) {
                            JumpActionUtil.getInstance().jumpTarget(mContext,
                                    entity.getInfo().getAssessment().getPic().getJump(), true, false);
                            UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                        }
                    }
                });

            } else {
                viewHolder.mContentImage.setVisibility(View.GONE);
            }
            // Stays empty when the assessment or its content is missing.
            String content = "";
            InfoEntity infoEntity = entity.getInfo();
            if (infoEntity != null && infoEntity.getAssessment() != null && infoEntity.getAssessment().getContent() != null) {
                content = infoEntity.getAssessment().getContent().getContent();
            }
            viewHolder.mContent.setText(content);
            // Cleared, so taps on the text and the ones forwarded from the detail area do nothing
            // for this type.
            viewHolder.mContent.setOnClickListener(null);
        }

    }

    /**
     * Handles system and unrecognised types: plain text, an optional image placed by pic's align
     * value, and click targets only where jump data exist. Returns at once if the entity, holder
     * or context is null.
     */
    private void bindDefaultLayout(final SmallImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, ForegroundColorSpan span) {
        if (entity == null || viewHolder == null || mContext == null)
            return;
        if (entity.getUser() != null) {
            String vip = entity.getUser().getVip();
            if (!TextUtils.isEmpty(vip) && "1".equals(vip)) {
                viewHolder.mUserVip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mUserVip.setVisibility(View.GONE);
            }
            viewHolder.mUserImageRound.setVisibility(View.VISIBLE);
            viewHolder.mUserImageRect.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(entity.getUser().getHeadpic())) {
                viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
            }
        } else {
            viewHolder.mUserImageRound.setVisibility(View.VISIBLE);
            viewHolder.mUserImageRect.setVisibility(View.GONE);
        }
        // Image visibility and position are decided only when info has a pic object; otherwise the
        // image is hidden.
        if (entity.getInfo() != null && entity.getInfo().getPic() != null) {
            final PicEntity pic = entity.getInfo().getPic();
            // Stricter than the other binders: a URL that is whitespace only after trimming hides
            // the image.
            if (pic.getPic() != null && pic.getPic().trim().length() > 0) {
                viewHolder.mContentImage.setVisibility(View.VISIBLE);
                // Loads through ImageViewUtil rather than ImageUrlUtil as the other binders do.
                ImageViewUtil.setImage(viewHolder.mContentImage, pic.getPic(), true);
            } else {
                viewHolder.mContentImage.setVisibility(View.GONE);
            }
            // The listener is either set or cleared, so a recycled row never keeps the previous
            // message's target.
            if (pic.getJump() != null) {
                viewHolder.mContentImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpActionUtil.getInstance().jumpTarget(mContext,
                                pic.getJump(), true, false);
                        UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                    }
                });
            } else {
                viewHolder.mContentImage.setOnClickListener(null);
            }

            // Any align value other than "bottom" or "right", including null, leaves the current
            // layout params as they are.
            if ("bottom".equals(pic.getAlign())) {
                // Text spans the full width at the top, with the common horizontal margin on both
                // sides.
                if (mBottomContent == null) {
                    mBottomContent = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    mBottomContent.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mBottomContent.setMargins((int) mContext.getResources().getDimension(R.dimen.common_margin_10dp), 0, (int) mContext.getResources().getDimension(R.dimen.common_margin_10dp), 0);
                }
                viewHolder.mContent.setLayoutParams(mBottomContent);
                // The image is below the text, centred horizontally, with the common margin above
                // and below.
                if (mBottomImage == null) {
                    mBottomImage = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.big_image_width), (int) mContext.getResources().getDimension(R.dimen.big_image_height));
                    mBottomImage.addRule(RelativeLayout.BELOW, R.id.content);
                    mBottomImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    mBottomImage.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.common_margin_10dp), 0, (int) mContext.getResources().getDimension(R.dimen.common_margin_10dp));
                }
                // Next, the time view's existing params are edited in place to sit below the
                // image.
                viewHolder.mContentImage.setLayoutParams(mBottomImage);
                ((RelativeLayout.LayoutParams) viewHolder.mTime.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.small_right_image);

            } else if ("right".equals(pic.getAlign())) {
                // A square image using small_image_width for both sides, placed at the right edge
                // and centred vertically.
                if (mRightImage == null) {
                    mRightImage = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.small_image_width), (int) mContext.getResources().getDimension(R.dimen.small_image_width));
                    mRightImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mRightImage.addRule(RelativeLayout.CENTER_VERTICAL);
                    mRightImage.setMargins((int) mContext.getResources().getDimension(R.dimen.common_margin_10dp), 0, (int) mContext.getResources().getDimension(R.dimen.common_margin_10dp), 0);
                }
                viewHolder.mContentImage.setLayoutParams(mRightImage);

                // Text fills the space left of the image and lines up with its top.
                if (mRightContent == null) {
                    mRightContent = new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    mRightContent.addRule(RelativeLayout.LEFT_OF, R.id.small_right_image);
                    mRightContent.addRule(RelativeLayout.ALIGN_TOP, R.id.small_right_image);
                    mRightContent.setMargins((int) mContext.getResources().getDimension(R.dimen.common_margin_10dp), 0, (int) mContext.getResources().getDimension(R.dimen.common_margin_10dp), 0);
                }
                // Next, the time is anchored below the text. Both branches write the same BELOW
                // rule, so the anchor from the latest bind replaces the earlier one.
                viewHolder.mContent.setLayoutParams(mRightContent);

                ((RelativeLayout.LayoutParams) viewHolder.mTime.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.content);
            }
        } else {
            viewHolder.mContentImage.setVisibility(View.GONE);
        }
        // When info exists but has no content object, the text and its click listener are not
        // touched.
        if (entity.getInfo() != null) {
            if (entity.getInfo().getContent() != null) {
                String content = entity.getInfo().getContent().getContent();

                // Falls back to the title when the content text is null or blank.
                if (content == null || content.trim().length() == 0) {
                    content = entity.getInfo().getContent().getTitle();
                }
                // If the title is blank as well, the text is set to empty so the row shows nothing
                // from a previous bind.
                if (content != null && content.trim().length() > 0) {
                    viewHolder.mContent.setText(content);
                } else {
                    viewHolder.mContent.setText("");
                }
                // The listener is set only when a content jump exists and is cleared otherwise,
                // which also decides whether detail-area taps do anything.
                if (entity.getInfo().getContent().getJump() != null) {
                    viewHolder.mContent.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JumpActionUtil.getInstance().jumpTarget(mContext,
                                    entity.getInfo().getContent().getJump(), true, false);
                            UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                        }
                    });
                } else {
                    viewHolder.mContent.setOnClickListener(null);
                }
            }

        }
    }


}
