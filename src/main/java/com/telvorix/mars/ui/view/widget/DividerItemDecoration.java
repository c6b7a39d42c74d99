/*
 * Item decoration that reserves space for a divider under or beside RecyclerView rows and paints
 * it there. getItemOffsets adds the drawable's intrinsic height (vertical) or width (any other
 * orientation value) to the item's bottom or right side, and onDraw paints into exactly that
 * strip. Both decide through hasDivider, so the space and the drawing stay in step.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Divider between the rows of a RecyclerView: under each row for VERTICAL, right of each item for
 * HORIZONTAL. The last item gets none unless setNeedFooter(true). The drawable defaults to the
 * theme's list divider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read once in the constructor for the default drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final int mOrientation;
    private Drawable mDivider;
    private boolean mNeedFooter = false;
    /**
     * Reused for every child while drawing, so a frame does not create a Rect per child.
     */
    private final Rect mBounds = new Rect();

    /**
     * orientation is LinearLayout.VERTICAL (1) or LinearLayout.HORIZONTAL (0), as the list's.
     */
    public DividerItemDecoration(Context context, int orientation) {
        // The TypedArray must be recycled once the drawable is read; a theme without listDivider
        // leaves mDivider null, which turns off both drawing and offsets.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    public void setDividerDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    /**
     * With true, the last item gets a divider too.
     */
    public void setNeedFooter(boolean needFooter) {
        mNeedFooter = needFooter;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn without a drawable or before a layout manager is attached.
        if (mDivider == null || parent.getLayoutManager() == null) {
            return;
        }
        if (mOrientation == LinearLayout.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            // Decorated bounds include the offset from getItemOffsets, so the divider's bottom is
            // the bottom of that reserved strip; adding the translation makes it follow rows that
            // are animating.
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Same as the vertical case on the right edge: with an intrinsic width of 2 and a
            // decorated right of 300, the divider covers 298 to 300.
            final int right = mBounds.right + Math.round(child.getTranslationX());
            final int left = right - mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        if (mNeedFooter) {
            return true;
        }
        // Example with 5 items: positions 0 to 3 get a divider and 4 does not; a child with no
        // adapter position, or a list with no adapter, gets none.
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets must match what drawVertical and drawHorizontal paint, so an item without a
        // divider gets a zero rect.
        if (mDivider == null || !hasDivider(parent, view)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
