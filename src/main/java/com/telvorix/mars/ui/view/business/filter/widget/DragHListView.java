/*
 * Lays out the adapter's views in one row and turns touches into scrolls, flings, taps and
 * drag-and-drop reports. A data change only sets mDataChanged; the next onMeasure rebinds children
 * through fillChildren, and onLayout places them, records mContentWidth and runs any scroll that
 * was waiting for layout. Touch handling is a state machine in mTouchMode: a press arms a delayed
 * long-press check, moving past the touch slop switches to scrolling, and the check firing while
 * still pressed switches to dragging. Every scroll passes through scrollTo, which clamps x to the
 * last laid-out content width. The dragged child is only translated; the child list is not
 * reordered here.
 */
package com.telvorix.mars.ui.view.business.filter.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * Horizontal list of the adapter's items, one after the other with mDividerWidth between them.
 * A swipe scrolls it, a tap reports the item to the OnItemClickListener, and a long press picks
 * the item up: it then follows the finger, and letting go hands the old and the new position to
 * the DropListener. The OnLongClickListener hears View.VISIBLE when an item is picked up and
 * View.GONE when it is let go.
 */
public class DragHListView extends AdapterView<ListAdapter> {

    /**
     * Called when a dragged item is let go.
     */
    public interface DropListener {
        /**
         * @param from position the item was picked up at
         * @param to   position it was let go at
         */
        void drop(int from, int to);
    }

    /**
     * Called with View.VISIBLE when a long press picks an item up and View.GONE when it is let go.
     */
    public interface OnLongClickListener {
        void onLongClick(int visible);
    }

    /**
     * Marks no position in mMotionPosition, mDragPosition and mPendingScrollPosition.
     */
    private static final int INVALID_POSITION = -1;
    /**
     * States of mTouchMode: REST between gestures, DOWN from a press until it becomes a tap,
     * scroll or drag, SCROLL while the list follows the finger, DRAG while a picked-up item
     * follows it.
     */
    private static final int TOUCH_MODE_REST = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_SCROLL = 2;
    private static final int TOUCH_MODE_DRAG = 3;

    /**
     * Width, in dp, of the strips at both ends where a dragged item scrolls the list.
     */
    private static final int DRAG_EDGE_DP = 48;
    /**
     * Distance, in dp, the list scrolls per move while a dragged item sits in an edge strip.
     */
    private static final int DRAG_SCROLL_STEP_DP = 8;

    private ListAdapter mAdapter;
    private boolean mDataChanged;
    /**
     * Adapter changes only flag a rebind and request layout, so several changes before the next
     * measure cost one rebind.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    private DropListener mDropListener;
    private OnLongClickListener mOnLongListener;
    private int mDividerWidth;
    /**
     * Applied to each child as fillChildren binds it, so children added later still get it.
     */
    private int mCacheColorHint;
    private Drawable mSelector;

    private OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    private int mDragEdge;
    private int mDragScrollStep;

    /**
     * Width of children, dividers and both paddings as of the last onLayout; it is 0 before the
     * first layout, so clampScrollX pins every scroll to 0 until then.
     */
    private int mContentWidth;
    private int mTouchMode = TOUCH_MODE_REST;
    /**
     * Finger x and scroll offset at the press; dragTo measures the dragged item's offset from this
     * pair.
     */
    private float mDownX;
    private float mLastX;
    private int mDownScrollX;
    /**
     * Item under the press; reset once the press turns into a scroll, so the selector and the tap
     * no longer apply.
     */
    private int mMotionPosition = INVALID_POSITION;
    private int mDragPosition = INVALID_POSITION;
    private View mDragView;
    /**
     * Position smoothScrollToPosition could not reach yet; onLayout tries it again once children
     * are placed.
     */
    private int mPendingScrollPosition = INVALID_POSITION;
    /**
     * True only while onLayout replays a pending scroll, letting smoothScrollToPosition run
     * although isLayoutRequested still reports true.
     */
    private boolean mInLayout;

    private final Runnable mLongPressCheck = new Runnable() {
        @Override
        public void run() {
            // Picks an item up only if the gesture is still a press on an item; a scroll, release
            // or cancel in the meantime has changed the mode or removed this callback.
            if (mTouchMode == TOUCH_MODE_DOWN && mMotionPosition != INVALID_POSITION) {
                startDrag();
            }
        }
    };

    public DragHListView(Context context) {
        super(context);
        init(context);
    }

    public DragHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        float density = context.getResources().getDisplayMetrics().density;
        // Computed once from screen density; at density 2.0 the edge strips are 96 px wide and
        // each drag move scrolls 16 px.
        mDragEdge = (int) (DRAG_EDGE_DP * density);
        mDragScrollStep = (int) (DRAG_SCROLL_STEP_DP * density);
        // The dragged item is drawn last, above its neighbours.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter stops notifying this view before the new one registers, so a replaced
        // adapter cannot trigger rebinds.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        // Old children are dropped without their own layout pass; the flag below makes the next
        // measure bind the new adapter's views, and the scroll returns to the start.
        removeAllViewsInLayout();
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        mDataChanged = true;
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setOnLongListener(OnLongClickListener listener) {
        mOnLongListener = listener;
    }

    /**
     * Space between two items, in pixels.
     */
    public void setDividerWidth(int width) {
        mDividerWidth = width;
        requestLayout();
        invalidate();
    }

    /**
     * Background color of the items' drawing caches.
     */
    public void setCacheColorHint(int color) {
        mCacheColorHint = color;
        setDrawingCacheBackgroundColor(color);
        // Children already bound get the color now; later ones get it in fillChildren.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setDrawingCacheBackgroundColor(color);
        }
    }

    /**
     * Drawable shown behind the item being pressed.
     */
    public void setSelector(int resID) {
        mSelector = ContextCompat.getDrawable(getContext(), resID);
        invalidate();
    }

    /**
     * Scrolls just far enough to show the item at position. Before the item is laid out, the
     * scroll waits for the next layout.
     */
    public void smoothScrollToPosition(int position) {
        // Deferred while data awaits rebinding, while a layout is pending outside onLayout, or
        // while the position is outside the current children; the position is stored for onLayout
        // to try again.
        if (mDataChanged || (isLayoutRequested() && !mInLayout) || position < 0 || position >= getChildCount()) {
            mPendingScrollPosition = position;
            return;
        }
        View child = getChildAt(position);
        // The target stays at the current scroll when the item is fully visible, otherwise it
        // moves just enough to show its left or right edge. Example: width 300, scroll 0, no
        // padding, item spanning 280 to 380 gives target 80.
        int target = getScrollX();
        if (child.getLeft() - getPaddingLeft() < target) {
            target = child.getLeft() - getPaddingLeft();
        } else if (child.getRight() + getPaddingRight() > target + getWidth()) {
            target = child.getRight() + getPaddingRight() - getWidth();
        }
        target = clampScrollX(target);
        // A running fling or scroll is stopped so the new one starts from the current offset;
        // computeScroll then applies it frame by frame.
        mScroller.forceFinished(true);
        mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
        invalidate();
    }

    /**
     * Binds one child per adapter position, reusing the child already at that position.
     */
    private void fillChildren() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            // Child index equals adapter position, so the view already at index i is offered to
            // the adapter for reuse.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = mAdapter.getView(i, old, this);
            // A different view replaces the old one at the same index, keeping the adapter's own
            // layout params when it set any.
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = generateDefaultLayoutParams();
                }
                addViewInLayout(child, i, lp, true);
            }
            child.setDrawingCacheBackgroundColor(mCacheColorHint);
        }
        // Extra children are removed from the end; 5 children and 3 items leave indexes 0 to 2.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children without params size to their content in width and fill the height.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebinding can replace the dragged view, so a drag in progress is dropped; its later
        // moves and release then do nothing because mDragView is null.
        if (mDataChanged) {
            mDragView = null;
            mDragPosition = INVALID_POSITION;
            fillChildren();
            mDataChanged = false;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        int contentWidth = 0;
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec;
            // A fixed width is exact, MATCH_PARENT gets the inner width when the parent gives one,
            // and anything else lets the child choose; height follows the usual parent rules.
            if (lp.width >= 0) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else if (lp.width == LayoutParams.MATCH_PARENT && widthMode != MeasureSpec.UNSPECIFIED) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - horizontalPadding),
                        MeasureSpec.EXACTLY);
            } else {
                childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            // Dividers go only between items: 3 items 100 wide with divider 10 give 320.
            contentWidth += child.getMeasuredWidth();
            if (i > 0) {
                contentWidth += mDividerWidth;
            }
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }

        // The measured width can be narrower than the content; the rest is reached by scrolling.
        int width = contentWidth + horizontalPadding;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = maxChildHeight + verticalPadding;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
                Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions here are content coordinates; scrolling shifts all children together.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i > 0) {
                left += mDividerWidth;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // Re-clamping keeps the scroll valid when the content shrank: content going from 900 to
        // 500 in a 300 wide view moves a scroll of 500 back to 200.
        mContentWidth = left + getPaddingRight();
        scrollTo(getScrollX(), 0);
        // A scroll requested before its item existed runs here once; a position still beyond the
        // children stays pending.
        if (mPendingScrollPosition != INVALID_POSITION && mPendingScrollPosition < getChildCount()) {
            int position = mPendingScrollPosition;
            mPendingScrollPosition = INVALID_POSITION;
            // Layout stays flagged as requested until onLayout returns.
            mInLayout = true;
            smoothScrollToPosition(position);
            mInLayout = false;
        }
    }

    private int clampScrollX(int x) {
        // The range is 0 to content width minus view width; content narrower than the view allows
        // only 0.
        int max = Math.max(0, mContentWidth - getWidth());
        return Math.max(0, Math.min(x, max));
    }

    @Override
    public void scrollTo(int x, int y) {
        // Touch, fling, drag and setAdapter scrolls all pass through here, and vertical scroll
        // stays 0.
        super.scrollTo(clampScrollX(x), 0);
    }

    @Override
    public void computeScroll() {
        // Advances a fling or smooth scroll one frame and requests another draw until the scroller
        // finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }

    /**
     * Position of the item under (x, y), in view coordinates, or INVALID_POSITION.
     */
    private int pointToPosition(float x, float y) {
        // Children sit at content coordinates, so the scroll is added to the touch x; gaps between
        // items give INVALID_POSITION.
        float contentX = x + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (contentX >= child.getLeft() && contentX < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    private void onTouchDown(MotionEvent ev) {
        // A check left over from the previous gesture is removed before a new one is armed.
        removeCallbacks(mLongPressCheck);
        mDownX = ev.getX();
        mLastX = mDownX;
        mDownScrollX = getScrollX();
        if (!mScroller.isFinished()) {
            // A touch during a fling stops it and goes on scrolling from there.
            mScroller.abortAnimation();
            mTouchMode = TOUCH_MODE_SCROLL;
            mMotionPosition = INVALID_POSITION;
        } else {
            mTouchMode = TOUCH_MODE_DOWN;
            mMotionPosition = pointToPosition(ev.getX(), ev.getY());
            if (mMotionPosition != INVALID_POSITION) {
                // Only a press on an item can become a long press; a press in a gap can still
                // become a scroll.
                postDelayed(mLongPressCheck, ViewConfiguration.getLongPressTimeout());
            }
        }
        invalidate();
    }

    /**
     * Runs once the finger passes the touch slop while still pressed: the long press and tap are
     * cancelled, and the parent is asked not to take the gesture.
     */
    private void beginScroll(float x) {
        removeCallbacks(mLongPressCheck);
        mTouchMode = TOUCH_MODE_SCROLL;
        mMotionPosition = INVALID_POSITION;
        // Scrolling starts from here, so the slop distance already moved is not jumped over.
        mLastX = x;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                // Only a touch that stops a fling is taken from the children at once; otherwise
                // they get the press until a scroll or drag starts.
                return mTouchMode == TOUCH_MODE_SCROLL;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == TOUCH_MODE_DOWN && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    beginScroll(ev.getX());
                }
                return mTouchMode == TOUCH_MODE_SCROLL || mTouchMode == TOUCH_MODE_DRAG;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release of a drag is taken so onTouchEvent can end it and report the drop.
                if (mTouchMode == TOUCH_MODE_DRAG) {
                    return true;
                }
                removeCallbacks(mLongPressCheck);
                mTouchMode = TOUCH_MODE_REST;
                invalidate();
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // One tracker per gesture; resetTouch recycles it after up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == TOUCH_MODE_DOWN && Math.abs(x - mDownX) > mTouchSlop) {
                    beginScroll(x);
                }
                if (mTouchMode == TOUCH_MODE_SCROLL) {
                    // The content moves with the finger: x going from 200 to 190 scrolls by +10.
                    scrollBy((int) (mLastX - x), 0);
                } else if (mTouchMode == TOUCH_MODE_DRAG) {
                    dragTo(x);
                }
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPressCheck);
                if (mTouchMode == TOUCH_MODE_DOWN) {
                    int position = mMotionPosition;
                    if (position != INVALID_POSITION && position < getChildCount()) {
                        // A tap is a release still in DOWN, so the finger never passed the slop
                        // and no long press fired.
                        performItemClick(getChildAt(position), position, mAdapter.getItemId(position));
                    }
                } else if (mTouchMode == TOUCH_MODE_SCROLL) {
                    // Velocity in pixels per second, capped at the system maximum; the fling runs
                    // opposite to the finger, bounded by 0 and the scroll limit.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        mScroller.fling(getScrollX(), 0, -velocity, 0, 0,
                                Math.max(0, mContentWidth - getWidth()), 0, 0);
                        invalidate();
                    }
                } else if (mTouchMode == TOUCH_MODE_DRAG) {
                    endDrag(true);
                }
                resetTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressCheck);
                if (mTouchMode == TOUCH_MODE_DRAG) {
                    // Cancelling puts the item back without telling the DropListener.
                    endDrag(false);
                }
                resetTouch();
                break;
            default:
                break;
        }
        return true;
    }

    private void resetTouch() {
        mTouchMode = TOUCH_MODE_REST;
        mMotionPosition = INVALID_POSITION;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        invalidate();
    }

    /**
     * Picks up the item under the long press.
     */
    private void startDrag() {
        // The item stays at its index in the child list; only its translation changes while
        // dragging.
        mDragPosition = mMotionPosition;
        mDragView = getChildAt(mDragPosition);
        mTouchMode = TOUCH_MODE_DRAG;
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        if (mOnLongListener != null) {
            mOnLongListener.onLongClick(View.VISIBLE);
        }
    }

    /**
     * Moves the dragged item with the finger, scrolling the list while the finger is near an end.
     */
    private void dragTo(float x) {
        if (mDragView == null) {
            return;
        }
        // Scrolls one step per move event inside an edge strip, so a finger held still does not
        // keep scrolling.
        if (x < mDragEdge) {
            scrollBy(-mDragScrollStep, 0);
        } else if (x > getWidth() - mDragEdge) {
            scrollBy(mDragScrollStep, 0);
        }
        // Offset is finger movement plus scroll change since the press, keeping the item under the
        // finger as the list scrolls: pressed at 100 with scroll 0, now at 150 with scroll 16,
        // gives 66.
        mDragView.setTranslationX(x + getScrollX() - (mDownX + mDownScrollX));
        invalidate();
    }

    /**
     * Position the dragged item's centre is over: the last item whose left edge lies before it.
     */
    private int dropPosition() {
        // Example: items at 0, 110 and 220, each 100 wide; item 0 translated by 150 has centre
        // 200, past 110 but not 220, so it drops at 1. A centre left of every item gives 0.
        float center = mDragView.getLeft() + mDragView.getTranslationX() + mDragView.getWidth() / 2f;
        int position = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (center >= getChildAt(i).getLeft()) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Puts the dragged item back in its place and, when drop is true, reports where it was let go.
     */
    private void endDrag(boolean drop) {
        if (mDragView == null) {
            return;
        }
        // The drop position is read before the translation is cleared, since it depends on it.
        int from = mDragPosition;
        int to = dropPosition();
        mDragView.setTranslationX(0);
        mDragView = null;
        mDragPosition = INVALID_POSITION;
        invalidate();
        if (mOnLongListener != null) {
            mOnLongListener.onLongClick(View.GONE);
        }
        if (drop && mDropListener != null) {
            mDropListener.drop(from, to);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The dragged child is drawn last and the ones after it move down: 4 children with the
        // drag at index 1 draw in order 0, 2, 3, 1.
        int dragIndex = mDragView == null ? -1 : indexOfChild(mDragView);
        if (dragIndex < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return dragIndex;
        }
        return i >= dragIndex ? i + 1 : i;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn under the children, only during a press on an item that has not yet become a
        // scroll or drag.
        if (mSelector != null && mTouchMode == TOUCH_MODE_DOWN && mMotionPosition != INVALID_POSITION
                && mMotionPosition < getChildCount()) {
            View child = getChildAt(mMotionPosition);
            mSelector.setBounds(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            mSelector.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed so a pending long-press check cannot run after the view leaves the window.
        removeCallbacks(mLongPressCheck);
        super.onDetachedFromWindow();
    }
}
