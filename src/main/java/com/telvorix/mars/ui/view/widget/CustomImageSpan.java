/*
 * Image span that adds a third vertical alignment, centering the picture on the middle of the
 * font's ascent-to-descent range. For that mode getSize widens the line metrics and draw shifts
 * the canvas to the same center; other alignments go to ImageSpan unchanged.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan that can also center its image on the middle of the surrounding text
 * (ALIGN_FONTCENTER), besides the bottom and baseline alignments of ImageSpan.
 */
public class CustomImageSpan extends ImageSpan {

    /**
     * Value 2, next to ImageSpan's ALIGN_BOTTOM (0) and ALIGN_BASELINE (1).
     */
    public static final int ALIGN_FONTCENTER = 2;

    public CustomImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (mVerticalAlignment != ALIGN_FONTCENTER) {
            return super.getSize(paint, text, start, end, fm);
        }
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // The line grows only where the image sticks out above or below the text.
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Example: ascent -28 and descent 8 give center -10; a 40-pixel image gives half 20,
            // so ascent becomes -30 and descent 10.
            int fontCenter = (fontMetrics.descent + fontMetrics.ascent) / 2;
            int half = rect.height() / 2;
            fm.ascent = Math.min(fontMetrics.ascent, fontCenter - half);
            fm.top = Math.min(fontMetrics.top, fm.ascent);
            fm.descent = Math.max(fontMetrics.descent, fontCenter + rect.height() - half);
            fm.bottom = Math.max(fontMetrics.bottom, fm.descent);
        }
        // The advance width is the right edge of the drawable's bounds.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (mVerticalAlignment != ALIGN_FONTCENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // With baseline y 100, center -10 and height 40, the image's top lands at 70, so it spans
        // 70 to 110 around 90.
        int transY = y + (fontMetrics.descent + fontMetrics.ascent) / 2 - drawable.getBounds().height() / 2;
        // save and restore keep the translation from reaching whatever is drawn after this span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
