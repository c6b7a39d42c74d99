/*
 * Custom view that draws a two-label pill and keeps one boolean for which half is chosen. The
 * click listener set in the constructor is the only place that flips it; each flip redraws the
 * view and then reports the new value. onMeasure supplies a default size, and onDraw paints the
 * outline, the filled half and both labels with one Paint whose settings carry over from step to
 * step.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.telvorix.mars.R;

/**
 * Two-choice switch drawn as a pill with a label on each half: the "off" choice on the left, the
 * "on" choice on the right. The chosen half is filled; a tap switches to the other one and tells
 * the OnSwitchListener. Starts off.
 */
public class MySwitchButton extends View {

    public interface OnSwitchListener {
        void onSwitched(boolean isSwitchOn);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mColor;
    private final String mTextOff;
    private final String mTextOn;
    /**
     * False means the left label is chosen.
     */
    private boolean mSwitchOn = false;
    private OnSwitchListener mOnSwitchListener;

    public MySwitchButton(Context context) {
        this(context, null);
    }

    public MySwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MySwitchButton);
        mColor = a.getColor(R.styleable.MySwitchButton_msbColor,
                ContextCompat.getColor(context, R.color.secondary_selected_color));
        String textOff = a.getString(R.styleable.MySwitchButton_msbTextOff);
        String textOn = a.getString(R.styleable.MySwitchButton_msbTextOn);
        a.recycle();
        // Labels not given as attributes fall back to built-in defaults.
        mTextOff = textOff != null ? textOff : "总榜";
        mTextOn = textOn != null ? textOn : "周榜";
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels: multiplying by scaledDensity makes the labels follow the user's font
        // size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the redraw and the callback, so the listener receives the
                // new value.
                mSwitchOn = !mSwitchOn;
                invalidate();
                if (mOnSwitchListener != null) {
                    mOnSwitchListener.onSwitched(mSwitchOn);
                }
            }
        });
    }

    public void setOnSwitchStateListener(OnSwitchListener listener) {
        mOnSwitchListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Any mode other than EXACTLY, AT_MOST included, is replaced by a fixed size; at density 2
        // that is 200 by 52 pixels.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(100 * density), MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(26 * density), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        float stroke = getResources().getDisplayMetrics().density;

        // Outline of the whole pill.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mColor);
        // Inset by half the stroke so the outer half of the outline is not cut off at the view's
        // edges.
        mRect.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // The chosen half, filled.
        mPaint.setStyle(Paint.Style.FILL);
        // The fill keeps the color set for the outline.
        if (mSwitchOn) {
            mRect.set(width / 2, 0, width, height);
        } else {
            mRect.set(0, 0, width / 2, height);
        }
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centers the text vertically: with ascent -22 and descent 6 the baseline sits 8 below the
        // middle, at 34 in a 52-pixel view.
        float baseline = height / 2f - (fm.ascent + fm.descent) / 2f;
        // The label on the filled half is white and the other is in mColor, so each stands out
        // against its background.
        mPaint.setColor(mSwitchOn ? mColor : Color.WHITE);
        // Each label is centered on its own half, at a quarter and at three quarters of the width.
        canvas.drawText(mTextOff, width / 4f, baseline, mPaint);
        mPaint.setColor(mSwitchOn ? Color.WHITE : mColor);
        canvas.drawText(mTextOn, width * 3f / 4f, baseline, mPaint);
    }
}
