/*
 * Custom view that paints a rounded track across its padded width and, over it, a fill whose
 * length is the fraction set through setIndicator. Each change of the fraction redraws the view.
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
 * Horizontal progress line: a track with its left part filled in the indicator color.
 */
public class LineIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mTrackColor;
    private final int mIndicatorColor;
    /**
     * Fraction from 0 to 1; it starts at 0, so only the track shows until setIndicator is called.
     */
    private float mIndicator;

    public LineIndicator(Context context) {
        this(context, null);
    }

    public LineIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineIndicator);
        // Attributes missing from the layout fall back to fixed defaults.
        mTrackColor = a.getColor(R.styleable.LineIndicator_liTrackColor, Color.parseColor("#e5e5e5"));
        mIndicatorColor = a.getColor(R.styleable.LineIndicator_liIndicatorColor,
                ContextCompat.getColor(context, R.color.secondary_selected_color));
        a.recycle();
    }

    /**
     * Filled share of the line, from 0 (empty) to 1 (full); values outside are cut to that range.
     */
    public void setIndicator(float indicator) {
        mIndicator = Math.max(0f, Math.min(1f, indicator));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Half the padded height, so both ends of the track and of the fill are semicircles.
        float radius = (bottom - top) / 2f;

        mPaint.setColor(mTrackColor);
        mRect.set(getPaddingLeft(), top, getPaddingLeft() + width, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // A zero fraction draws no fill at all.
        if (mIndicator > 0f) {
            mPaint.setColor(mIndicatorColor);
            // Example: a padded width of 200 and a fraction of 0.3 give a fill 60 pixels long,
            // starting at the left padding.
            mRect.set(getPaddingLeft(), top, getPaddingLeft() + width * mIndicator, bottom);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
