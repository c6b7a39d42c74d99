/*
 * Builds a comment preview block with one row per comment, showing the sender, an optional reply
 * target and the text. Each nickname is a tappable span that opens that user's personal page, and
 * a bold "more" label appears when the comment count exceeds three. The three-argument constructor
 * stores the entity, wires clicks on the container and label to one handler that opens the comment
 * screen, then calls initView to add rows. addClickablePart builds each row's spanned text.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.storecomment.CommentEntity;
import com.telvorix.mars.ui.view.business.comment.CommentActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.utils.UserInfoUtil;

/**
 * 更多评论
 */
public class MoreCommentLayout extends RelativeLayout {

    /**
     * Compared with strictly greater-than, so 4 comments show the label while 3 hide it.
     */
    private static int SHOW_MORE_NUMBER_FLAG = 3;// 达到这个值之后显示更多，否则不显示
    private TextView mTxtMoreComment;
    private LinearLayout mLlMoreComment;
    private CommentInfoEntity mItem;

    /**
     * Only inflates the layout; mItem and the view fields stay unset and no rows are added, since
     * initView runs only from the three-argument constructor.
     */
    public MoreCommentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.more_comment_layout, this);
    }

    public MoreCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.more_comment_layout, this);
    }

    /**
     * position is captured by the click handler and passed on to the comment screen.
     */
    public MoreCommentLayout(Context context, CommentInfoEntity commentInfoEntity, final int position) {
        super(context);
        this.mItem = commentInfoEntity;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.more_comment_layout, this);
        mLlMoreComment = (LinearLayout) view.findViewById(R.id.llMoreComment);
        mLlMoreComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mTxtMoreComment is assigned a few lines below, but this listener reads it only
                // at click time, after the constructor has finished.
                mTxtMoreComment.callOnClick();
            }
        });
        mTxtMoreComment = (TextView) view.findViewById(R.id.txtMoreCommentHasMore);
        mTxtMoreComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // TextUtils.isEmpty covers both a null and an empty id, and either one counts as
                // logged out.
                if (TextUtils.isEmpty(UserInfoUtil.getuId(v.getContext()))) {
                    // The comment-screen intent is built first and handed to the login screen,
                    // which receives it as its target.
                    Intent targetIntent = CommentActivity.getInstance(v.getContext(), mItem.getId(), position, false);
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent = LoginAndRegisterActivity.getStartUpIntent(v.getContext(), targetIntent);
                } else {
                    intent = CommentActivity.getInstance(v.getContext(), mItem.getId(), position, false);
                }
                v.getContext().startActivity(intent);
            }
        });
        // Must run last: initView reads mItem and both view fields set above.
        initView();
    }

    private final String mBlank = " ";

    private void initView() {
        int commentNum = mItem.getCommentNum();
        if (commentNum > SHOW_MORE_NUMBER_FLAG) { // 评论数大于3需要显示更多
            mTxtMoreComment.setVisibility(View.VISIBLE);
            // The comment count fills the format placeholder in the string resource.
            mTxtMoreComment.setText(String.format(getContext().getString(R.string.more_comment_text), mItem.getCommentNum()));
            // 加粗
            TextPaint tp = mTxtMoreComment.getPaint();
            // Sets fake bold on this TextView's own paint, so the emphasis stays local to the
            // label.
            tp.setFakeBoldText(true);
            mTxtMoreComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize11));

        } else {
            mTxtMoreComment.setVisibility(View.GONE);
        }
        // A null or empty list adds no rows and leaves only the label.
        if (mItem.getComment() != null && mItem.getComment().size() != 0) {
            for (final CommentEntity commentEntity : this.mItem.getComment()) {
                // addClickablePart dereferences getUser(), so entries without a sender are skipped
                // rather than rendered.
                if (commentEntity.getUser() == null) {
                    continue;
                }
                LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView txtUser = new TextView(getContext());
                txtUser.setTextColor(getResources().getColor(R.color.title_black));
                txtUser.setText(addClickablePart(commentEntity), TextView.BufferType.SPANNABLE);
                // LinkMovementMethod is what lets the ClickableSpans inside the text receive taps.
                txtUser.setMovementMethod(LinkMovementMethod.getInstance());
                txtUser.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize11));
                txtUser.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mTxtMoreComment != null) {
                            // callOnClick runs the label's listener even when the label is GONE,
                            // so a row opens the comment screen whatever the comment count.
                            mTxtMoreComment.callOnClick();
                        }
                    }
                });
                mLlMoreComment.addView(txtUser, txtParams);
            }
        }

    }

    private SpannableStringBuilder addClickablePart(final CommentEntity entity) {
        String s = mBlank + getContext().getString(R.string.call_back) + mBlank;
        // For sender "A" and content "hi" with no target this gives "A  hi", with two spaces. With
        // target "B" it gives "A", the call_back text, then "B hi", each part separated by single
        // spaces.
        String spanStr = entity.getUser().getNickname() + (null == entity.getToUser() ? mBlank : s) + (null == entity.getToUser() ? mBlank : (entity.getToUser().getNickname() + mBlank)) + entity.getContent();
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
        // The string begins with the sender's nickname, so this is 0.
        int fromUserStartP = spanStr.indexOf(entity.getUser().getNickname());
        // The span covers only the sender's nickname, so with sender "A" it runs from 0 to 1.
        int fromUserEndP = fromUserStartP + entity.getUser().getNickname().length();
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Appending "" turns the uid into the string the personal-page intent takes.
                Intent intent = PersonalPageActivity.getInstance(getContext(), entity.getUser().getUid() + "");
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link's default state but applies the app's highlight color and drops
                // the underline.
                ds.setColor(getResources().getColor(R.color.secondary_selected_color));
                ds.setUnderlineText(false);
            }
        }, fromUserStartP, fromUserEndP, 0);

        if (entity.getToUser() != null) {
            // search after the sender's nickname so a matching substring there is not taken
            int toUserStartP = spanStr.indexOf(entity.getToUser().getNickname(), fromUserEndP);
            // With "A", a one-space call_back text and "B", the target name starts at index 4 and
            // ends at 5.
            int toUserEndP = toUserStartP + entity.getToUser().getNickname().length();
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = PersonalPageActivity.getInstance(getContext(), entity.getToUser().getUid() + "");
                    getContext().startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.secondary_selected_color));
                    ds.setUnderlineText(false);
                }
            }, toUserStartP, toUserEndP, 0);

        }

        return ssb;
    }
}
