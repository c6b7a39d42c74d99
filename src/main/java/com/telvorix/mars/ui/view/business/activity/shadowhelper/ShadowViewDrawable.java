package com.telvorix.mars.ui.view.business.activity.shadowhelper;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background drawable: a rounded rectangle of one colour with a blurred shadow around it. The
 * rectangle is inset from the bounds by the shadow radius on each side the ShadowProperty names,
 * so the shadow has room there. The blur needs a software layer (ActivityUtils.setShadow sets
 * one).
 */
public class ShadowViewDrawable extends Drawable {

    private final ShadowProperty mShadowProperty;
    private final Paint mPaint;
    private final RectF mDrawRect = new RectF();
    private final float mRx;
    private final float mRy;

    /**
     * color fills the rectangle; rx and ry are its corner radii in pixels.
     */
    public ShadowViewDrawable(ShadowProperty shadowProperty, int color, float rx, float ry) {
        mShadowProperty = shadowProperty;
        mRx = rx;
        mRy = ry;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mPaint.setShadowLayer(shadowProperty.getShadowRadius(), 0, shadowProperty.getShadowDy(),
                shadowProperty.getShadowColor());
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mDrawRect.set(bounds.left + mShadowProperty.getSideOffset(ShadowProperty.LEFT),
                bounds.top + mShadowProperty.getSideOffset(ShadowProperty.TOP),
                bounds.right - mShadowProperty.getSideOffset(ShadowProperty.RIGHT),
                bounds.bottom - mShadowProperty.getSideOffset(ShadowProperty.BOTTOM));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mDrawRect, mRx, mRy, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
