/*
 * Renders one message row in a RecyclerView list, where the row shows an avatar, a VIP badge, an
 * optional large image, a time stamp and a text line. bindViewHolder first puts the recycled views
 * back into a known state, then picks one binder per message type from entity.getType(). Most
 * binders build the text with a SpannableStringBuilder whose green, non-underlined ClickableSpans
 * open targets through JumpActionUtil, and LinkMovementMethod lets the TextView deliver those span
 * clicks. Views and listeners are reused across rows, so bindViewHolder must run before any
 * per-type method for each binding.
 */
package com.telvorix.mars.ui.view.business.message;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.messagelist.MessageEntity;
import com.telvorix.mars.ui.view.business.setting.SettingFeedBackActivity;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.jumputil.JumpActionEntity;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

public class BigImageViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.user_image_round)
    SimpleDraweeView mUserImageRound;
    @InjectView(R.id.user_image_rect)
    SimpleDraweeView mUserImageRect;
    @InjectView(R.id.user_vip)
    ImageView mUserVip;
    @InjectView(R.id.content)
    TextView mContent;
    @InjectView(R.id.message_big_image)
    SimpleDraweeView mContentImage;
    @InjectView(R.id.time)
    TextView mTime;
    @InjectView(R.id.comment_detail_info)
    LinearLayout mRootLy;

    BigImageViewHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
    }

    /**
     * Works on the holder passed in rather than on this, reading the type, time and payload from
     * entity and the colors and strings from mContext.
     */
    public void bindViewHolder(BigImageViewHolder viewHolder, final MessageEntity entity, final Context mContext) {
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.light_green));
        viewHolder.mTime.setText(entity.getCtime());
        // storeInfo swaps the round avatar for the square one, so every binding starts from the
        // round avatar being shown.
        viewHolder.mUserImageRound.setVisibility(View.VISIBLE);
        viewHolder.mUserImageRect.setVisibility(View.GONE);
        viewHolder.mContent.setVisibility(View.VISIBLE);
        // Listeners left from an earlier row would fire for this one. setOnClickListener also
        // makes a view clickable even when given null, which is why mContent is then set back to
        // non-clickable.
        viewHolder.mRootLy.setOnClickListener(null);
        viewHolder.mContent.setOnClickListener(null);
        viewHolder.mContent.setClickable(false);
        // TYPE_SYSTEM_ACTIVITY and TYPE_SYSTEM_REJECT_ACTIVITY fall through to the same binder.
        // Every other listed type has its own method.
        switch (entity.getType()) {
            case MessageAdapter.TYPE_ATTENTION_YOU:
                attentionYou(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_ATTENTION_LINE:
                attentionLine(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_ATTESTATION_SUCCESS:
                attestationSuccess(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_SYSTEM_INFO:
                systemInfo(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_SYSTEM_ACTIVITY:
            case MessageAdapter.TYPE_SYSTEM_REJECT_ACTIVITY:
                systemActivityInfo(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_ATTENTION_ADDRESS:
                attentionStore(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_MARS_POINT_INFO:
                marsPointInfo(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_BIZ:
                storeInfo(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_APPROVE_CANCEL:
                approveCancel(viewHolder, entity, mContext, span);
                break;
            case MessageAdapter.TYPE_CITY:
                recommendCity(viewHolder, entity, mContext, span);

                break;
            case MessageAdapter.TYPE_ERROR:
                reportError(viewHolder, entity, mContext, span);
                break;
            default:
                // An unknown type hides the avatar, the big image and the text. The time set above
                // stays visible.
                viewHolder.mUserImageRound.setVisibility(View.GONE);
                viewHolder.mContentImage.setVisibility(View.GONE);
                viewHolder.mContent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the text "nickname action store", with the nickname and the store name as separate
     * links. It shows the message picture when one is given, and it also links the avatar to the
     * user.
     */
    public void attentionStore(final BigImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, final ForegroundColorSpan span) {
        viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
        String vip = entity.getUser().getVip();
        // The badge shows only when the VIP value is exactly "1". Any other value, empty or null
        // included, hides it.
        if (!TextUtils.isEmpty(vip) && "1".equals(vip)){
            viewHolder.mUserVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mUserVip.setVisibility(View.GONE);
        }
        // The image is hidden when there is no picture object or its path is the empty string.
        // Otherwise the image is loaded and, when tapped, follows the picture's jump.
        if (entity.getInfo().getPic() == null ||"".equals(entity.getInfo().getPic().getPic())){
            viewHolder.mContentImage.setVisibility(View.GONE);
        } else {
            viewHolder.mContentImage.setVisibility(View.VISIBLE);
            viewHolder.mContentImage.setImageURI(ImageUrlUtil.convertImageUri(entity.getInfo().getPic().getPic(), 0, 0));
            viewHolder.mContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click re-reads the entity when tapped and does nothing if the info or
                    // picture is gone by then.
                    if (entity.getInfo() == null || entity.getInfo().getPic() == null) {
                        return;
                    }
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getInfo().getPic().getJump(), true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            });
        }
        // The trailing space separates the name from the action. An empty nickname gets no space,
        // so its length is 0 and the first link covers nothing.
        String nickName = entity.getUser().getNickname();
        if (!TextUtils.isEmpty(nickName)) {
            nickName = nickName + " ";
        }
        // The lengths are taken after the spaces are added, so they match what is appended below
        // and can serve as span offsets.
        final int nickNameLength = nickName.length();
        String action = entity.getAction();
        final int actionLength = action.length();
        String storeName = entity.getInfo().getStore().getName();
        if (!TextUtils.isEmpty(storeName)) {
            storeName = " " + storeName;
        }
        int storeNameLength = storeName.length();
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        mSpannableStringBuilder.append(nickName).append(action).append(storeName);
        // The nickname span covers [0, nickNameLength). For example, "Ann " + "liked" + " Cafe"
        // gives "Ann liked Cafe", and this span is [0, 4).
        mSpannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.light_green));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                JumpActionUtil.getInstance().jumpTarget(mContext, entity.getUser().getJump(), true, false);
            }
        }, 0, nickNameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The store span starts after the name and the action and runs to the end. In the "Ann
        // liked Cafe" example it is [4+5, 4+5+5) = [9, 14), which includes the leading space of "
        // Cafe".
        mSpannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.light_green));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                JumpActionUtil
                        .getInstance().jumpTarget(mContext, entity.getInfo().getStore().getJump(), true, false);
            }
        }, nickNameLength + actionLength, nickNameLength + actionLength + storeNameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        viewHolder.mContent.setText(mSpannableStringBuilder);
        // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod, so without
        // this line both links would be inert.
        viewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Tapping the avatar opens the user's jump target and records the MRS_MESSAGE_REDIRECT
        // event through UmengAgent.
        viewHolder.mUserImageRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActionUtil.getInstance().jumpTarget(mContext, entity.getUser().getJump(), true, false);
                UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
            }
        });
    }

    /**
     * Builds "nickname action" with only the nickname linked to the user. There is never a big
     * image for this type.
     */
    public void attentionYou(final BigImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, final ForegroundColorSpan span) {
        viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
        viewHolder.mContentImage.setVisibility(View.GONE);
        String nickName = entity.getUser().getNickname();
        if (!TextUtils.isEmpty(nickName)) {
            nickName = nickName + " ";
        }
        String vip = entity.getUser().getVip();
        if (!TextUtils.isEmpty(vip) && "1".equals(vip)){
            viewHolder.mUserVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mUserVip.setVisibility(View.GONE);
        }
        final int nickNameLength = nickName.length();
        String action = entity.getAction();
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        mSpannableStringBuilder.append(nickName).append(action);
        // The only span is [0, nickNameLength). With "Ann " and "followed you", just "Ann " is
        // green and clickable, and the action stays plain text.
        mSpannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.light_green));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                JumpActionUtil.getInstance().jumpTarget(mContext, entity.getUser().getJump(), true, false);
            }
        }, 0, nickNameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        viewHolder.mContent.setText(mSpannableStringBuilder);
        viewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.mUserImageRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActionUtil.getInstance().jumpTarget(mContext, entity.getUser().getJump(), true, false);
                UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
            }
        });
    }

    /**
     * Works like attentionStore, but the third segment is the line name from entity.getLine() and
     * links to that line's jump target. There is no big image.
     */
    public void attentionLine(final BigImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, final ForegroundColorSpan span) {
        viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
        viewHolder.mContentImage.setVisibility(View.GONE);
        String nickName = entity.getUser().getNickname();
        if (!TextUtils.isEmpty(nickName)) {
            nickName = nickName + " ";
        }
        String vip = entity.getUser().getVip();
        if (!TextUtils.isEmpty(vip) && "1".equals(vip)){
            viewHolder.mUserVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mUserVip.setVisibility(View.GONE);
        }
        final int nickNameLength = nickName.length();
        String action = entity.getAction();
        final int actionLength = action.length();
        // The leading space separates the action from the line name. An empty name adds nothing,
        // so lineNameLength is 0 and the second span is empty.
        String lineName = entity.getLine().getName();
        if (!TextUtils.isEmpty(lineName)) {
            lineName = " " + lineName;
        }
        final int lineNameLength = lineName.length();
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        mSpannableStringBuilder.append(nickName).append(action).append(lineName);
        mSpannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.light_green));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                JumpActionUtil.getInstance().jumpTarget(mContext, entity.getUser().getJump(), true, false);
            }
        }, 0, nickNameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The second span spans [nickNameLength + actionLength, end). For example, "Bo " (3) +
        // "joined" (6) + " Route 5" (8) places it at [9, 17).
        mSpannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.light_green));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                JumpActionUtil.getInstance().jumpTarget(mContext, entity.getLine().getJump(), true, false);
            }
        }, nickNameLength + actionLength, nickNameLength + actionLength + lineNameLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        viewHolder.mContent.setText(mSpannableStringBuilder);
        viewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.mUserImageRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActionUtil.getInstance().jumpTarget(mContext, entity.getUser().getJump(), true, false);
                UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
            }
        });
    }

    /**
     * Shows the action as plain text with no spans or listeners. Only the avatar, the badge and
     * the time accompany it.
     */
    public void attestationSuccess(final BigImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, final ForegroundColorSpan span) {
        viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
        viewHolder.mContentImage.setVisibility(View.GONE);
        String action = entity.getAction();
        String vip = entity.getUser().getVip();
        if (!TextUtils.isEmpty(vip) && "1".equals(vip)){
            viewHolder.mUserVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mUserVip.setVisibility(View.GONE);
        }
        viewHolder.mContent.setText(action);
    }

    /**
     * Text is the message followed by a green remark link. The big image is optional, and a tap on
     * the whole row follows one jump target chosen from the remark, the content or the picture.
     */
    public void systemInfo(final BigImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, final ForegroundColorSpan span) {
        viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
        String message = "";
        String vip = entity.getUser().getVip();
        if (!TextUtils.isEmpty(vip) && "1".equals(vip)){
            viewHolder.mUserVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mUserVip.setVisibility(View.GONE);
        }
        // This check also covers a null info, whereas attentionStore dereferences info without
        // checking.
        if (entity.getInfo() == null || entity.getInfo().getPic() == null ||"".equals(entity.getInfo().getPic().getPic())){
            viewHolder.mContentImage.setVisibility(View.GONE);
        } else {
            viewHolder.mContentImage.setVisibility(View.VISIBLE);
            viewHolder.mContentImage.setImageURI(ImageUrlUtil.convertImageUri(entity.getInfo().getPic().getPic(), 0, 0));
        }

        // The row's jump is picked in order: remark, then content, then picture. Once a remark
        // exists its jump is taken as is, so a remark with no jump makes the row tap do nothing
        // even when content or the picture has one.
        viewHolder.mRootLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpActionEntity jumpActionEntity = null;
                if (entity.getInfo() != null && entity.getInfo().getRemark() != null) {
                    jumpActionEntity = entity.getInfo().getRemark().getJump();
                } else if (entity.getInfo() != null && entity.getInfo().getContent() != null && entity.getInfo().getContent().getJump() != null) {
                    jumpActionEntity = entity.getInfo().getContent().getJump();
                } else if (entity.getInfo() != null && entity.getInfo().getPic() != null && entity.getInfo().getPic().getJump() != null) {
                    jumpActionEntity = entity.getInfo().getPic().getJump();
                }
                if (jumpActionEntity != null) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, jumpActionEntity, true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            }
        });
        // The content text wins over info.getMessage(). When info is null the message stays "", so
        // the text starts empty.
        if (entity.getInfo() != null && entity.getInfo().getContent() != null && entity.getInfo().getContent().getContent() != null) {
            message = entity.getInfo().getContent().getContent();
        } else if (entity.getInfo() != null) {
            message = entity.getInfo().getMessage();
        }
        String remark = "";
        // The remark stays "" unless both the remark object and its text exist, which makes the
        // span below zero-length in that case.
        if (entity.getInfo() != null && entity.getInfo().getRemark() != null && entity.getInfo().getRemark().getRemark() != null) {
            remark = entity.getInfo().getRemark().getRemark();
        }
        final int messageLength = message.length();
        final int remarkLength = remark.length();
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        mSpannableStringBuilder.append(message).append(remark);
        // The span covers only the remark, [messageLength, messageLength + remarkLength). For
        // example, "Approved." (9) + " See details" (12) gives [9, 21). Tapping it follows the
        // content's jump, not the remark's.
        mSpannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.light_green));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (entity.getInfo() == null) {
                    return;
                }
                if (entity.getInfo().getContent() != null && entity.getInfo().getContent().getJump() != null) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getInfo().getContent().getJump(), true, false);
                }
            }
        }, messageLength, messageLength + remarkLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The limit of 999 lines lets long system texts show in full instead of being cut at the
        // layout's line limit.
        viewHolder.mContent.setMaxLines(999);
        viewHolder.mContent.setText(mSpannableStringBuilder);
        viewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the content text as plain text and makes the whole row open the content's jump. There
     * is no big image.
     */
    public void systemActivityInfo(final BigImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, final ForegroundColorSpan span) {
        viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
        viewHolder.mContentImage.setVisibility(View.GONE);
        String vip = entity.getUser().getVip();
        if (!TextUtils.isEmpty(vip) && "1".equals(vip)){
            viewHolder.mUserVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mUserVip.setVisibility(View.GONE);
        }
        viewHolder.mContent.setMaxLines(999);
        String message = "";
        // The message falls back to "" rather than to info.getMessage() when the content is
        // missing.
        if (entity.getInfo() != null && entity.getInfo().getContent() != null && entity.getInfo().getContent().getContent() != null) {
            message = entity.getInfo().getContent().getContent();
        }
        viewHolder.mContent.setText(message);
        // The row tap does nothing unless info, content and content's jump are all present. The
        // analytics event is recorded only when a jump happens.
        viewHolder.mRootLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getInfo() != null && entity.getInfo().getContent() != null && entity.getInfo().getContent().getJump() != null) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getInfo().getContent().getJump(),
                            true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            }
        });
    }

    public void approveCancel(final BigImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, final ForegroundColorSpan span) {

    }

    /**
     * Builds "message + has_question + click_here" and links only the click_here part, which opens
     * SettingFeedBackActivity rather than a JumpActionUtil target.
     */
    public void marsPointInfo(final BigImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, final ForegroundColorSpan span) {
        String vip = entity.getUser().getVip();
        if (!TextUtils.isEmpty(vip) && "1".equals(vip)){
            viewHolder.mUserVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mUserVip.setVisibility(View.GONE);
        }
        viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
        viewHolder.mContentImage.setVisibility(View.GONE);
        String message = entity.getInfo().getMessage();
        final int messageLength = message.length();
        // The two string resources are read twice, once for their lengths and once to append them.
        // Both reads resolve the same resource, so the offsets line up.
        final int questionLength = mContext.getString(R.string.has_question).length();
        final int clickLength = mContext.getString(R.string.click_here).length();
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        mSpannableStringBuilder.append(message).append(mContext.getString(R.string.has_question))
                .append(mContext.getString(R.string.click_here));
        // For example, a message of 10 chars, has_question of 6 and click_here of 4 put the span
        // at [16, 20), the final four chars.
        mSpannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.light_green));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, SettingFeedBackActivity.class);
                mContext.startActivity(intent);
            }
        }, messageLength + questionLength, messageLength + questionLength + clickLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        viewHolder.mContent.setText(mSpannableStringBuilder);
        viewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows an optional big image linked to the picture's jump, text taken from the content or the
     * message, and separate tap targets for the image, the text and the row.
     */
    private void recommendCity(final BigImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, final ForegroundColorSpan span) {
        viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
        String vip = entity.getUser().getVip();
        if (!TextUtils.isEmpty(vip) && "1".equals(vip)){
            viewHolder.mUserVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mUserVip.setVisibility(View.GONE);
        }
        if (entity.getInfo() == null || entity.getInfo().getPic() == null ||"".equals(entity.getInfo().getPic().getPic())){
            viewHolder.mContentImage.setVisibility(View.GONE);
        } else {
            viewHolder.mContentImage.setVisibility(View.VISIBLE);
            viewHolder.mContentImage.setImageURI(ImageUrlUtil.convertImageUri(entity.getInfo().getPic().getPic(), 0, 0));
            viewHolder.mContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getInfo() == null || entity.getInfo().getPic() == null) {
                        return;
                    }
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getInfo().getPic().getJump(), true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            });
        }

        // The row tap follows the remark's jump only when a remark exists. Unlike systemInfo there
        // is no fallback to the content or the picture.
        viewHolder.mRootLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entity.getInfo() != null && entity.getInfo().getRemark() != null) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getInfo().getRemark().getJump(),
                            true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            }
        });

        // The text is the content string, falling back to info.getMessage(), and stays "" when
        // info is null.
        String message = "";
        if (entity.getInfo() != null && entity.getInfo().getContent() != null && entity.getInfo().getContent().getContent() != null) {
            message = entity.getInfo().getContent().getContent();
        } else if (entity.getInfo() != null) {
            message = entity.getInfo().getMessage();
        }
        viewHolder.mContent.setText(message);
        // Setting a listener makes mContent clickable again after the reset in bindViewHolder. A
        // tap uses the content's jump, and only when one exists.
        viewHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entity.getInfo() != null && entity.getInfo().getContent() != null && entity.getInfo().getContent().getJump() != null) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getInfo().getContent().getJump(),true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            }
        });
    }

    /**
     * Carries out the same steps as recommendCity: an optional big image, row taps through the
     * remark's jump, and text taps through the content's jump.
     */
    private void reportError(final BigImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, final ForegroundColorSpan span) {
        viewHolder.mUserImageRound.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
        String vip = entity.getUser().getVip();
        if (!TextUtils.isEmpty(vip) && "1".equals(vip)){
            viewHolder.mUserVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mUserVip.setVisibility(View.GONE);
        }
        if (entity.getInfo() == null || entity.getInfo().getPic() == null ||"".equals(entity.getInfo().getPic().getPic())){
            viewHolder.mContentImage.setVisibility(View.GONE);
        } else {
            viewHolder.mContentImage.setVisibility(View.VISIBLE);
            viewHolder.mContentImage.setImageURI(ImageUrlUtil.convertImageUri(entity.getInfo().getPic().getPic(), 0, 0));
            viewHolder.mContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getInfo() == null || entity.getInfo().getPic() == null) {
                        return;
                    }
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getInfo().getPic().getJump(), true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            });
        }

        viewHolder.mRootLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entity.getInfo() != null && entity.getInfo().getRemark() != null) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getInfo().getRemark().getJump(),
                            true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            }
        });

        // The fallback order matches recommendCity: the content string first, then
        // info.getMessage(), else "".
        String message = "";
        if (entity.getInfo() != null && entity.getInfo().getContent() != null && entity.getInfo().getContent().getContent() != null) {
            message = entity.getInfo().getContent().getContent();
        } else if (entity.getInfo() != null) {
            message = entity.getInfo().getMessage();
        }
        viewHolder.mContent.setText(message);
        viewHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entity.getInfo() != null && entity.getInfo().getContent() != null && entity.getInfo().getContent().getJump() != null) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getInfo().getContent().getJump(),true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            }
        });
    }

    /**
     * Store messages use the square avatar and link it to the user's jump. The text comes from the
     * info title, and the row and the image follow the remark's and the picture's jumps.
     */
    private void storeInfo(final BigImageViewHolder viewHolder, final MessageEntity entity, final Context mContext, final ForegroundColorSpan span){
        // This reverses the round-avatar default from bindViewHolder, and the next binding
        // restores it.
        viewHolder.mUserImageRound.setVisibility(View.GONE);
        viewHolder.mUserImageRect.setVisibility(View.VISIBLE);
        viewHolder.mUserImageRect.setImageURI(ImageUrlUtil.convertImageUri(entity.getUser().getHeadpic(), 0, 0));
        viewHolder.mUserImageRect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActionUtil.getInstance().jumpTarget(mContext, entity.getUser().getJump(), true, false);
                UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
            }
        });
        String vip = entity.getUser().getVip();
        if (!TextUtils.isEmpty(vip) && "1".equals(vip)){
            viewHolder.mUserVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mUserVip.setVisibility(View.GONE);
        }
        if (entity.getInfo() == null || entity.getInfo().getPic() == null ||"".equals(entity.getInfo().getPic().getPic())){
            viewHolder.mContentImage.setVisibility(View.GONE);
        } else {
            viewHolder.mContentImage.setVisibility(View.VISIBLE);
            viewHolder.mContentImage.setImageURI(ImageUrlUtil.convertImageUri(entity.getInfo().getPic().getPic(), 0, 0));
            viewHolder.mContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getInfo() == null || entity.getInfo().getPic() == null) {
                        return;
                    }
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getInfo().getPic().getJump(), true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            });
        }

        viewHolder.mRootLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entity.getInfo() != null && entity.getInfo().getRemark() != null) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getInfo().getRemark().getJump(),
                            true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            }
        });

        // A present title object supplies the text even if its own title is null. Only a missing
        // title object falls back to info.getMessage().
        String message = "";
        if (entity.getInfo() != null && entity.getInfo().getTitle() != null) {
            message = entity.getInfo().getTitle().getTitle();
        } else if (entity.getInfo() != null) {
            message = entity.getInfo().getMessage();
        }
        viewHolder.mContent.setText(message);
        // A tap on the text follows the title's jump only when info, title and jump are all
        // non-null.
        viewHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entity.getInfo() != null && entity.getInfo().getTitle() != null && entity.getInfo().getTitle().getJump() != null) {
                    JumpActionUtil.getInstance().jumpTarget(mContext, entity.getInfo().getTitle().getJump(),true, false);
                    UmengAgent.MobclickAgentEvent(mContext, "MRS_MESSAGE_REDIRECT");
                }
            }
        });
    }
}
