/*
 * Draws an on/off switch whose whole look comes from one value, mValue, that runs from 0 (off) to
 * 1 (on). A click or setToggleValue stores the new state and either gives the spring a new end
 * value or jumps it there at once. While the spring moves, its system advances it every frame and
 * mSpringListener passes each value to calculateEffect, which stores it and asks for a redraw.
 * onDraw clamps the value and uses it to blend the track color, shrink the white face and slide
 * the knob.
 */
package com.telvorix.mars.ui.view.widget.togglebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.togglebutton.rebound.BaseSpringSystem;
import com.telvorix.mars.ui.view.widget.togglebutton.rebound.Spring;
import com.telvorix.mars.ui.view.widget.togglebutton.rebound.SpringListener;

/**
 * On/off switch: a round knob in a pill-shaped track that fills with the "on" color. A tap flips
 * it; the knob moves on a spring. OnToggleChanged hears every change.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    /**
     * Each switch owns its own spring system, which holds only mSpring, so its frame loop runs
     * only while this knob moves.
     */
    private final BaseSpringSystem mSpringSystem = new BaseSpringSystem();
    private final Spring mSpring;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private int mOnColor;
    private int mOffBorderColor;
    private int mOffColor;
    private int mSpotColor;
    private int mBorderWidth;
    private boolean mDefaultAnimate;

    private boolean mToggleOn = false;
    /**
     * 0 when off, 1 when on, in between while the knob moves.
     */
    private double mValue;
    private OnToggleChanged mListener;

    private final SpringListener mSpringListener = new SpringListener() {
        @Override
        public void onSpringUpdate(Spring spring) {
            // The value is stored unclamped because the spring can pass 0 or 1 before settling;
            // onDraw does the clamping.
            calculateEffect(spring.getCurrentValue());
        }

        @Override
        public void onSpringAtRest(Spring spring) {
        }

        @Override
        public void onSpringActivate(Spring spring) {
        }

        @Override
        public void onSpringEndStateChange(Spring spring) {
        }
    };

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
        mOnColor = a.getColor(R.styleable.ToggleButton_tbOnColor, Color.parseColor("#4ebb7f"));
        mOffBorderColor = a.getColor(R.styleable.ToggleButton_tbOffBorderColor, Color.parseColor("#dadbda"));
        mOffColor = a.getColor(R.styleable.ToggleButton_tbOffColor, Color.WHITE);
        mSpotColor = a.getColor(R.styleable.ToggleButton_tbSpotColor, Color.WHITE);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.ToggleButton_tbBorderWidth, Math.round(2 * density));
        mDefaultAnimate = a.getBoolean(R.styleable.ToggleButton_tbAnimate, true);
        mToggleOn = a.getBoolean(R.styleable.ToggleButton_tbAsDefaultOn, false);
        a.recycle();

        mSpring = mSpringSystem.createSpring();
        // These match Spring's defaults. Friction 22 is below 2√230.2 ≈ 30.3, so the spring is
        // underdamped and overshoots briefly.
        mSpring.setSpringConfig(230.2, 22);
        mSpring.addListener(mSpringListener);
        mSpring.setCurrentValue(mToggleOn ? 1 : 0);
        mValue = mToggleOn ? 1 : 0;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap animates only when the tbAnimate attribute is true, which is its default.
                setToggleValue(!mToggleOn, mDefaultAnimate);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    /**
     * Switches on or off, moving the knob on its spring when animate is true, and tells the
     * listener.
     */
    public void setToggleValue(boolean on, boolean animate) {
        mToggleOn = on;
        if (animate) {
            // Only the end value changes here; mValue then follows frame by frame, so the listener
            // below hears the new state before the knob arrives.
            mSpring.setEndValue(on ? 1 : 0);
        } else {
            // setCurrentValue also zeroes the velocity and end value, so any motion still under
            // way stops where the new state is.
            mSpring.setCurrentValue(on ? 1 : 0);
            calculateEffect(on ? 1 : 0);
        }
        // Called on every call, even when on equals the current state.
        if (mListener != null) {
            mListener.onToggle(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Any mode other than EXACTLY, including an AT_MOST limit, is replaced by a fixed size of
        // 50 × 30 dp; at density 3 that is 150 × 90 px.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(50 * density), MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(30 * density), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void calculateEffect(double value) {
        mValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float width = getWidth();
        final float height = getHeight();
        final float radius = height / 2f;
        // Clamping keeps an overshooting spring from pushing the knob past the track ends or the
        // blend fraction past 1.
        final float value = (float) Math.max(0, Math.min(1, mValue));

        // Track: border color turning into the "on" color.
        mRect.set(0, 0, width, height);
        mPaint.setColor(blendColor(mOffBorderColor, mOnColor, value));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // "Off" face inside the border, shrinking away as the switch turns on.
        float inset = mBorderWidth + (radius - mBorderWidth) * value;
        // The inset grows from mBorderWidth at 0 to radius at 1. With a height of 90 and a border
        // of 6, the radius is 45, and at 0.5 the inset is 6 + 39 × 0.5 = 25.5, giving an inner
        // radius of 19.5. At 1 the inset equals the radius, so the face is skipped.
        if (inset < radius) {
            mRect.set(inset, inset, width - inset, height - inset);
            float innerRadius = radius - inset;
            mPaint.setColor(mOffColor);
            canvas.drawRoundRect(mRect, innerRadius, innerRadius, mPaint);
        }

        // Knob, from the left end (off) to the right end (on).
        float spotX = radius + (width - 2 * radius) * value;
        // The knob's rim is drawn in the track color, then the spot fill covers it except for a
        // ring half the border width wide. With a width of 150 and a radius of 45, spotX runs from
        // 45 to 105.
        mPaint.setColor(blendColor(mOffBorderColor, mOnColor, value));
        canvas.drawCircle(spotX, radius, radius - mBorderWidth / 2f, mPaint);
        mPaint.setColor(mSpotColor);
        canvas.drawCircle(spotX, radius, radius - mBorderWidth, mPaint);
    }

    /**
     * Each channel is interpolated linearly and rounded; red going from 0x00 to 0xFF at 0.5 gives
     * round(127.5) = 128.
     */
    private static int blendColor(int from, int to, float fraction) {
        int a = Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
