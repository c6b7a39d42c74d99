/*
 * Holds the two text views of an empty-list placeholder row and fills them for different screens.
 * Each bind method takes the holder to fill (not necessarily this one) and a Context, and does
 * nothing when either is null. The main line gets a screen-specific string, while the English line
 * either gets a matching text or is hidden: GONE (no space kept) in some methods, INVISIBLE (space
 * kept) in others.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.telvorix.mars.R;

public class EmptyDateHolder extends UltimateRecyclerviewViewHolder {

    private TextView mNothingText;
    private TextView mNothingEnglishText;

    /**
     * Both views are looked up once here, so the row layout must contain nothing_text and
     * nothing_english_text.
     */
    public EmptyDateHolder(View itemView) {
        super(itemView);
        mNothingText = (TextView) itemView.findViewById(R.id.nothing_text);
        mNothingEnglishText = (TextView) itemView.findViewById(R.id.nothing_english_text);
    }

    public void bindCommentViewHolder(EmptyDateHolder holder, boolean isMine, Context mContext) {
        if (holder != null && mContext != null) {
            // Own list: invitation text in both lines; someone else's: a no-comment message with
            // the English line removed.
            if (isMine) {
                holder.mNothingText.setText(mContext.getString(R.string.hope_your_comment));
                // No method here sets the English line back to VISIBLE, so once hidden it stays
                // hidden for the life of the holder.
                holder.mNothingEnglishText.setText(mContext.getString(R.string.hope_your_comment_english));
            } else {
                holder.mNothingText.setText(mContext.getString(R.string.not_comment));
                holder.mNothingEnglishText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same texts as the isMine branch above, without touching visibility.
     */
    public void bindCommentViewHolder(EmptyDateHolder holder, Context mContext) {
        if (holder != null && mContext != null) {

            holder.mNothingText.setText(mContext.getString(R.string.hope_your_comment));
            holder.mNothingEnglishText.setText(mContext.getString(R.string.hope_your_comment_english));
        }
    }

    public void bindPersonalPageRegisterViewHolder(EmptyDateHolder holder, boolean isMine, Context mContext) {
        if (holder != null && mContext != null) {
            holder.mNothingEnglishText.setVisibility(View.GONE);
            if (isMine) {
                holder.mNothingText.setText(mContext.getString(R.string.register_quick));
            } else {
                holder.mNothingText.setText(mContext.getString(R.string.not_register));
            }
        }
    }

    /**
     * Uses the same invitation strings as bindCommentViewHolder(holder, context).
     */
    public void bindStoreEmptyViewHolder(EmptyDateHolder holder, Context mContext) {
        if (holder != null && mContext != null) {
            holder.mNothingText.setText(mContext.getString(R.string.hope_your_comment));
            holder.mNothingEnglishText.setText(mContext.getString(R.string.hope_your_comment_english));
        }
    }

    public void bindUserEmptyViewHolder(EmptyDateHolder holder, Context mContext) {
        if (holder != null && mContext != null) {
            holder.mNothingText.setText(mContext.getString(R.string.nothing));
            // INVISIBLE keeps the line's space, unlike the GONE used in the comment and register
            // variants.
            holder.mNothingEnglishText.setVisibility(View.INVISIBLE);
        }
    }

    public void bindSearchUserEmptyViewHolder(EmptyDateHolder holder, Context mContext) {
        if (holder != null && mContext != null) {
            holder.mNothingText.setText(mContext.getString(R.string.search_no_user));
            holder.mNothingEnglishText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * textRes is a string resource id passed straight to setText(int).
     */
    public void bindInviteeEmptyViewHolder(EmptyDateHolder holder, int textRes, Context mContext) {
        if (holder != null && mContext != null) {
            holder.mNothingText.setText(textRes);
            holder.mNothingEnglishText.setVisibility(View.INVISIBLE);
        }
    }
}
