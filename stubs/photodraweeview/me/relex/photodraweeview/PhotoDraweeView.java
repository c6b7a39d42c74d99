// Stand-in for the PhotoDraweeView library's me.relex.photodraweeview.PhotoDraweeView (a zoomable
// Fresco view, here in the app's modified form with the slide-out drag listener), which is not
// served on Maven Central. This one does not zoom.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A SimpleDraweeView that reports taps and, when slide-out is on, vertical drags. The photo is
 * taken as fitted and centred in the view at the size given to {@link #update}. A confirmed single
 * tap inside the photo goes to the photo listener (as fractions of the photo), any other tap to
 * the view listener. With slide-out on, a drag past the touch slop reports ACTION_MOVE with the
 * distance from the touch-down point on every move, and ACTION_UP with the final distance on
 * release.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    /** Drag events of the slide-out gesture. */
    public interface OnMoveEventListener {
        void OnMoveEvent(int keyAction, float moveDistanceX, float moveDistanceY, boolean isMoveDown);
    }

    private final GestureDetector mGestureDetector;
    private final int mTouchSlop;
    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;
    private OnMoveEventListener mMoveEventListener;
    private boolean mNeedSlidOut;
    private int mImageWidth;
    private int mImageHeight;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public PhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        mGestureDetector = createGestureDetector(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PhotoDraweeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = createGestureDetector(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The size of the loaded photo. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        mImageWidth = imageInfoWidth;
        mImageHeight = imageInfoHeight;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnMoveEventListener(OnMoveEventListener listener) {
        mMoveEventListener = listener;
    }

    /** Whether a vertical drag slides the photo out (reported to the move listener). */
    public void setNeedSlidOut(boolean needSlidOut) {
        mNeedSlidOut = needSlidOut;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && mNeedSlidOut && mMoveEventListener != null) {
                    mMoveEventListener.OnMoveEvent(MotionEvent.ACTION_MOVE, dx, dy, dy > 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging && mNeedSlidOut && mMoveEventListener != null) {
                    float upDy = event.getY() - mDownY;
                    mMoveEventListener.OnMoveEvent(MotionEvent.ACTION_UP, event.getX() - mDownX, upDy, upDy > 0);
                }
                mDragging = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event) || handled;
    }

    private GestureDetector createGestureDetector(Context context) {
        return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF photo = getPhotoRect();
                if (mPhotoTapListener != null && photo != null && photo.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(PhotoDraweeView.this,
                            (e.getX() - photo.left) / photo.width(), (e.getY() - photo.top) / photo.height());
                    return true;
                }
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                    return true;
                }
                return false;
            }
        });
    }

    /** Where the photo lies in the view, fitted and centred; null before its size is known. */
    private RectF getPhotoRect() {
        if (mImageWidth <= 0 || mImageHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        float scale = Math.min((float) getWidth() / mImageWidth, (float) getHeight() / mImageHeight);
        float width = mImageWidth * scale;
        float height = mImageHeight * scale;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }
}
