package com.prirator.livevideo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Floating hearts: each addHeart puts a heart over the like button, lets it float up to the top
 * along a random cubic Bezier curve (BezierEvaluator) while it fades, and removes it at the end.
 */
public class PeriscopeLayout extends RelativeLayout {

    private static final long ENTER_DURATION = 200;
    private static final long FLOAT_DURATION = 3000;

    private Random mRandom = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param x             left of the like button
     * @param y             top of the like button
     * @param width         the button's width, also the heart's
     * @param height        the button's height, also the heart's
     * @param flagClickSelf true for the user's own tap: the heart first pops up from small
     * @param drawable      the heart's image
     */
    public void addHeart(float x, float y, int width, int height, boolean flagClickSelf, Drawable drawable) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(drawable);
        LayoutParams lp = new LayoutParams(width > 0 ? width : LayoutParams.WRAP_CONTENT,
                height > 0 ? height : LayoutParams.WRAP_CONTENT);
        heart.setLayoutParams(lp);
        heart.setX(x);
        heart.setY(y);
        addView(heart);

        Animator floating = getBezierAnimator(heart, x, y, width);
        AnimatorSet set = new AnimatorSet();
        if (flagClickSelf) {
            set.playSequentially(getEnterAnimator(heart), floating);
        } else {
            set.play(floating);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }

    private Animator getEnterAnimator(View target) {
        AnimatorSet enter = new AnimatorSet();
        enter.playTogether(
                ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f),
                ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f));
        enter.setDuration(ENTER_DURATION);
        enter.setInterpolator(new LinearInterpolator());
        return enter;
    }

    /**
     * From the button to a random point on the top edge, the two control points picked at random
     * in the lower and the upper half of the way.
     */
    private Animator getBezierAnimator(final View target, float x, float y, int width) {
        int span = Math.max(1, getWidth() - width);
        int rise = Math.max(1, (int) y);
        PointF control1 = new PointF(mRandom.nextInt(span), y - rise / 4f - mRandom.nextInt(Math.max(1, rise / 4)));
        PointF control2 = new PointF(mRandom.nextInt(span), y - rise * 3 / 4f + mRandom.nextInt(Math.max(1, rise / 4)));
        PointF start = new PointF(x, y);
        PointF end = new PointF(mRandom.nextInt(span), 0);

        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(control1, control2), start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                target.setX(point.x);
                target.setY(point.y);
                target.setAlpha(1f - animation.getAnimatedFraction());
            }
        });
        animator.setDuration(FLOAT_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }
}
