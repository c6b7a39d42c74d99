/*
 * Draws a single cell of its bitmap, treating the bitmap as a 4×4 grid of equal cells and
 * stretching that cell over the whole view. setPosition chooses the row and column, and showNext
 * steps down the rows of the current column, wrapping after the fourth row and asking for a
 * redraw. Drawables that are not bitmaps fall back to the normal ImageView drawing.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TelvoRixClipImageView extends ImageView {

    private int currentRowIndex = 0;
    private int currentColIndex = 0;
    private Paint paint = new Paint();
    private Rect src = new Rect();
    private Rect des = new Rect();

    public TelvoRixClipImageView(Context context) {
        super(context);
    }

    public TelvoRixClipImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TelvoRixClipImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPosition(int row, int col) {
        // Indices are reduced modulo 4, so setPosition(5, 2) selects row 1, column 2; no redraw is
        // requested here.
        currentRowIndex = row % 4;
        currentColIndex = col % 4;
    }

    public void showNext() {
        // Wraps around, so row 3 goes back to row 0.
        currentRowIndex = (++currentRowIndex) % 4;
        invalidate();
    }

    public int getCurrentRowIndex(){
        return currentRowIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {

            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                // Cell edges are computed in floats and cast one by one, so cells meet without
                // gaps: a width of 102 gives a cell of 25.5, and column 1 spans 25 to 51.
                float cellWidth = bitmap.getWidth() / 4f;
                float cellHeight = bitmap.getHeight() / 4f;

                int sleft = (int) (cellWidth * currentColIndex);
                int sright = (int) (cellWidth * (currentColIndex + 1));
                int stop = (int) (cellHeight * currentRowIndex);
                int sbottom = (int) (cellHeight * (currentRowIndex + 1));

                src.set(sleft, stop, sright, sbottom);
                // The destination is the full view size, without regard to scaleType or padding.
                des.set(0, 0,getWidth(), getHeight());
                canvas.drawBitmap(bitmap, src, des, paint);
            }

        } else {
            super.onDraw(canvas);
        }
    }
}
