/*
 * onSizeChanged computes mFrame, the one rectangle both child views read. The border view shades
 * around it on each draw, and the picture view fits, clamps and clips against it. The picture is
 * drawn through mMatrix, which holds only a uniform scale and a translation. fitToFrame resets
 * mMatrix to the smallest covering scale, and every drag or pinch edits it and then calls
 * keepFrameCovered. clip maps the frame back through the inverted matrix to bitmap pixels, and a
 * bitmap set before layout is fitted once onSizeChanged runs.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvorix.mars.R;

/**
 * Image cropper: the picture can be moved and pinch-zoomed under a fixed frame (full width less
 * a side margin, height by the aspect ratio, centered); outside the frame is shaded.
 * {@link #clip()} returns the part of the picture inside the frame, at the picture's own
 * resolution. The picture always covers the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    /**
     * The zoom limit is relative to the fitting scale: with mMinScale 0.96 the picture can grow to
     * 3.84, not to 4.
     */
    private static final float MAX_SCALE_FACTOR = 4f;

    private final ClipZoomImageView mZoomImageView;
    private final int mHorizontalPadding;
    /**
     * Frame height divided by frame width.
     */
    private final float mAspectRatio;
    /**
     * Held in this layout's coordinates; both children fill the layout, so they share those
     * coordinates.
     */
    private final RectF mFrame = new RectF();

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are a 20dp side margin and a ratio of 1, which gives a square frame.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClipImageLayout);
        mHorizontalPadding = a.getDimensionPixelSize(R.styleable.ClipImageLayout_clipHorizontalPadding,
                Math.round(20 * getResources().getDisplayMetrics().density));
        mAspectRatio = a.getFloat(R.styleable.ClipImageLayout_clipAspectRatio, 1f);
        a.recycle();

        mZoomImageView = new ClipZoomImageView(context);
        addView(mZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added last so it draws over the picture. As a plain, unclickable View it does not
        // consume touches, so they reach the picture below.
        addView(new ClipBorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mZoomImageView.setBitmap(bitmap);
    }

    /**
     * The part of the picture inside the frame; null while there is no picture or no layout yet.
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float frameWidth = w - 2 * mHorizontalPadding;
        // The min keeps a tall ratio from overflowing the view. Example: w 1080, h 1920 and
        // padding 60 at ratio 1 give width 960, height 960 and top 480, so the frame is (60, 480,
        // 1020, 1440).
        float frameHeight = Math.min(h, frameWidth * mAspectRatio);
        float top = (h - frameHeight) / 2f;
        mFrame.set(mHorizontalPadding, top, mHorizontalPadding + frameWidth, top + frameHeight);
        // Refits the picture to the new frame, dropping any zoom or drag.
        mZoomImageView.fitToFrame();
    }

    /**
     * Shades everything outside the frame and outlines the frame.
     */
    private class ClipBorderView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#aa000000"));
            canvas.drawRect(0, 0, getWidth(), mFrame.top, mPaint);
            canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mPaint);
            canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
            canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
            canvas.drawRect(mFrame, mPaint);
        }
    }

    /**
     * The picture, drawn through a matrix that drags and pinches change.
     */
    private class ClipZoomImageView extends ImageView {
        private final Matrix mMatrix = new Matrix();
        private final ScaleGestureDetector mScaleDetector;
        private Bitmap mBitmap;
        private float mMinScale = 1f;
        private float mLastX, mLastY;
        private int mLastPointerCount;

        ClipZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    if (mBitmap == null) {
                        return true;
                    }
                    float scale = getScale();
                    float factor = detector.getScaleFactor();
                    // Clamps to mMinScale..4×mMinScale and recomputes the factor so the scale
                    // lands exactly on the bound. Example: with mMinScale 0.96 and scale 3.6, a
                    // pinch of 1.2 would give 4.32, so the factor becomes 3.84 / 3.6.
                    float target = Math.max(mMinScale, Math.min(mMinScale * MAX_SCALE_FACTOR, scale * factor));
                    factor = target / scale;
                    mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    // Shrinking around a focus point away from the frame's center can uncover a
                    // frame edge, so the picture is shifted back.
                    keepFrameCovered();
                    setImageMatrix(mMatrix);
                    return true;
                }
            });
        }

        void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            setImageBitmap(bitmap);
            fitToFrame();
        }

        /**
         * Smallest scale at which the picture covers the frame, centered on it.
         */
        void fitToFrame() {
            // Without a bitmap or a laid-out frame nothing is fitted; setBitmap or onSizeChanged
            // calls this again later.
            if (mBitmap == null || mFrame.width() <= 0 || mFrame.height() <= 0) {
                return;
            }
            int bw = mBitmap.getWidth();
            int bh = mBitmap.getHeight();
            // Taking the larger ratio makes both sides cover the frame. Example: a 2000×1000
            // bitmap in a 960×960 frame gets max(0.48, 0.96) = 0.96, shows at 1920×960, and is
            // translated by (-420, 480) within the frame above.
            mMinScale = Math.max(mFrame.width() / bw, mFrame.height() / bh);
            mMatrix.reset();
            mMatrix.postScale(mMinScale, mMinScale);
            mMatrix.postTranslate(mFrame.centerX() - bw * mMinScale / 2f, mFrame.centerY() - bh * mMinScale / 2f);
            setImageMatrix(mMatrix);
        }

        private float getScale() {
            float[] values = new float[9];
            mMatrix.getValues(values);
            // Valid as the overall scale because only equal x and y scales and translations are
            // ever applied.
            return values[Matrix.MSCALE_X];
        }

        private RectF getImageRect() {
            RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(rect);
            return rect;
        }

        private void keepFrameCovered() {
            RectF rect = getImageRect();
            float dx = 0;
            float dy = 0;
            // At or above mMinScale the picture is at least frame-sized on each axis. So at most
            // one side per axis can sit inside the frame, and that side is pulled back to the
            // frame's edge.
            if (rect.left > mFrame.left) {
                dx = mFrame.left - rect.left;
            } else if (rect.right < mFrame.right) {
                dx = mFrame.right - rect.right;
            }
            if (rect.top > mFrame.top) {
                dy = mFrame.top - rect.top;
            } else if (rect.bottom < mFrame.bottom) {
                dy = mFrame.bottom - rect.bottom;
            }
            mMatrix.postTranslate(dx, dy);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mBitmap == null) {
                return false;
            }
            // The detector sees every event first, and the centroid drag below moves in the same
            // event.
            mScaleDetector.onTouchEvent(event);
            // Drags follow the center of all fingers.
            float x = 0;
            float y = 0;
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x /= pointerCount;
            y /= pointerCount;
            // Re-anchoring when a finger lands or lifts prevents a jump. One finger at x 100 plus
            // a second at 300 moves the centroid to 200, which would otherwise drag the picture
            // 100 px.
            if (pointerCount != mLastPointerCount) {
                mLastX = x;
                mLastY = y;
                mLastPointerCount = pointerCount;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    keepFrameCovered();
                    setImageMatrix(mMatrix);
                    mLastX = x;
                    mLastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A count of zero makes the next gesture's first event re-anchor, since its
                    // count of 1 differs.
                    mLastPointerCount = 0;
                    break;
                default:
                    break;
            }
            // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
            // this view.
            return true;
        }

        Bitmap clip() {
            if (mBitmap == null || mFrame.width() <= 0 || mFrame.height() <= 0) {
                return null;
            }
            Matrix inverse = new Matrix();
            // The inverse maps frame coordinates to bitmap pixels. With the example matrix, frame
            // (60, 480, 1020, 1440) becomes (500, 0, 1500, 1000), a 1000×1000 crop.
            mMatrix.invert(inverse);
            RectF source = new RectF(mFrame);
            inverse.mapRect(source);
            // Rounding can push an edge a pixel past the bitmap, so each edge is clamped to the
            // bitmap's bounds.
            int left = Math.max(0, Math.round(source.left));
            int top = Math.max(0, Math.round(source.top));
            int right = Math.min(mBitmap.getWidth(), Math.round(source.right));
            int bottom = Math.min(mBitmap.getHeight(), Math.round(source.bottom));
            // An empty rectangle after clamping yields null instead of reaching createBitmap with
            // a zero size, which throws.
            if (right <= left || bottom <= top) {
                return null;
            }
            return Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
        }
    }
}
