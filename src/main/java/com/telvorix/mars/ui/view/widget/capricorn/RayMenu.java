package com.telvorix.mars.ui.view.widget.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvorix.mars.R;

/**
 * Expanding action menu: a round button (the hint) in the bottom right corner; tapping it shows
 * the added items in a column above it, tapping again hides them. The layout itself is meant to
 * cover the screen as an overlay; it only takes touches outside the hint and items when made
 * clickable.
 */
public class RayMenu extends FrameLayout {

    private static final int ANIMATION_DURATION_MS = 200;

    private final LinearLayout mItemLayout;
    private final ImageView mHintView;
    private boolean mExpanded = false;
    private View.OnClickListener mHintClickListener;

    public RayMenu(Context context) {
        this(context, null);
    }

    public RayMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int margin = Math.round(16 * density);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.END | Gravity.BOTTOM);
        LayoutParams columnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM);
        columnParams.setMargins(margin, margin, margin, margin);
        addView(column, columnParams);

        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(LinearLayout.VERTICAL);
        mItemLayout.setGravity(Gravity.END);
        column.addView(mItemLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mHintView = new ImageView(context);
        mHintView.setImageResource(R.drawable.issue);
        int hintSize = Math.round(56 * density);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(hintSize, hintSize);
        hintParams.gravity = Gravity.END;
        hintParams.topMargin = margin;
        column.addView(mHintView, hintParams);
        mHintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHintClicked();
            }
        });
    }

    /**
     * Told of every tap on the hint button, just before the menu opens or closes.
     */
    public void setHintClickListener(View.OnClickListener listener) {
        mHintClickListener = listener;
    }

    /**
     * Adds an item above those added before. A tap on it closes the menu, then calls listener.
     */
    public void addItem(View item, final View.OnClickListener listener) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        params.topMargin = Math.round(12 * getResources().getDisplayMetrics().density);
        mItemLayout.addView(item, 0, params);
        item.setVisibility(mExpanded ? View.VISIBLE : View.GONE);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchState(false);
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public int getMenuCount() {
        return mItemLayout.getChildCount();
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Closes an open menu as a tap on the hint would, so the hint listener hears of it.
     */
    public void dismiss() {
        if (mExpanded) {
            onHintClicked();
        }
    }

    private void onHintClicked() {
        if (mHintClickListener != null) {
            mHintClickListener.onClick(mHintView);
        }
        switchState(!mExpanded);
    }

    private void switchState(boolean expand) {
        if (expand == mExpanded) {
            return;
        }
        mExpanded = expand;
        mHintView.animate().rotation(expand ? 45f : 0f).setDuration(ANIMATION_DURATION_MS).start();
        int count = mItemLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = mItemLayout.getChildAt(i);
            if (expand) {
                item.setVisibility(View.VISIBLE);
                // Items nearer the button come out first.
                item.startAnimation(createShowAnimation((count - 1 - i) * 30L));
            } else {
                item.clearAnimation();
                item.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fades an item in while it rises by half its height.
     */
    private Animation createShowAnimation(long startOffset) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f));
        set.setDuration(ANIMATION_DURATION_MS);
        set.setStartOffset(startOffset);
        return set;
    }
}
