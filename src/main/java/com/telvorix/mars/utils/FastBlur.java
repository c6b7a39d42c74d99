/*
 * Blurs bitmaps with a stack blur: doBlur slides a window of 2·radius+1 pixels, weighted in a
 * triangle that peaks at the centre, first along each row and then down each column. It keeps
 * running sums as the window moves, so it does not re-add the whole window for each pixel.
 * GetBlurBitmap blurs a copy of a bitmap. GetUrlBitmap downloads an image, shrinks it and blurs it
 * at radius 8. blur shrinks a bitmap, paints a colour over it, blurs it in place and sets it as a
 * view's background.
 */
package com.telvorix.mars.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Box-blur approximation of a Gaussian blur (a stack blur) done in Java on the pixels, plus helpers
 * that load or scale the image first.
 */
public class FastBlur {

    /**
     * A blurred copy of bitmap, or null for a null bitmap or radius below 1.
     */
    public static Bitmap GetBlurBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        // Passing false means the caller's bitmap is never changed; doBlur works on a mutable
        // ARGB_8888 copy.
        return doBlur(bitmap, radius, false);
    }

    /**
     * Loads the image at url (on the calling thread), scales it down by scaleRatio and blurs it.
     * Null when it can't be loaded.
     */
    public static Bitmap GetUrlBitmap(String url, int scaleRatio) {
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 10 s; the catch below then turns the failure
            // into null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = connection.getInputStream();
            Bitmap origin = BitmapFactory.decodeStream(in);
            if (origin == null) {
                return null;
            }
            // A ratio of zero or below counts as 1, so the division can't fail; for example,
            // 800x600 with ratio 4 becomes 200x150, never less than 1x1.
            int ratio = scaleRatio > 0 ? scaleRatio : 1;
            Bitmap scaled = Bitmap.createScaledBitmap(origin,
                    Math.max(1, origin.getWidth() / ratio), Math.max(1, origin.getHeight() / ratio), false);
            return doBlur(scaled, 8, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block runs on every return as well, so the stream is closed and the
            // connection dropped even when decoding gives null.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Sets a blurred, tinted copy of bkg as the background of view: bkg is drawn scaled down by
     * scaleFactor under the overlay color, blurred with radius and stretched over the view.
     */
    public static void blur(Bitmap bkg, View view, float radius, float scaleFactor, int color, Activity activity) {
        if (bkg == null || view == null || activity == null) {
            return;
        }
        // Example: a 1080x1920 background with scaleFactor 8 becomes a 135x240 overlay, which
        // keeps the blur cheap before it is stretched back over the view.
        float factor = scaleFactor > 0 ? scaleFactor : 1f;
        int width = Math.max(1, (int) (bkg.getWidth() / factor));
        int height = Math.max(1, (int) (bkg.getHeight() / factor));
        Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas lets bkg be drawn at its full size and land inside the smaller
        // overlay.
        canvas.scale(1 / factor, 1 / factor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        // The colour is painted over the drawn image, so how strongly it tints depends on the
        // colour's alpha.
        canvas.drawColor(color);
        Bitmap blurred = doBlur(overlay, (int) radius, true);
        // A radius below 1 makes doBlur return null, and the view's background is then left as it
        // was.
        if (blurred != null) {
            view.setBackground(new BitmapDrawable(activity.getResources(), blurred));
        }
    }

    /**
     * Stack blur of sentBitmap with the given radius. With canReuseInBitmap the pixels of
     * sentBitmap itself are changed when it is mutable.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap;
        // setPixels at the end needs a mutable bitmap, so an immutable source is always copied.
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        int div = radius + radius + 1;

        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
        int[] vmin = new int[Math.max(w, h)];

        // divsum is (radius+1)², the sum of the triangle weights; for radius 2 the weights
        // 1,2,3,2,1 add up to 9. dv divides a weighted channel sum by divsum through a lookup
        // table, which covers sums up to 255·divsum.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int[] dv = new int[256 * divsum];
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }

        yw = yi = 0;

        // Ring buffer holding the RGB of the pixels now in the window; stackpointer marks the
        // centre.
        int[][] stack = new int[div][3];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        int r1 = radius + 1;
        int routsum, goutsum, boutsum;
        int rinsum, ginsum, binsum;

        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // Builds the first window of the row; positions left of the row repeat pixel 0.
            // Example: radius 1 and reds 10,20,… give 10·1+10·2+20·1=50, and dv[50]=12.
            for (i = -radius; i <= radius; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // Pixels right of the centre go into the "in" sums. The centre and the pixels left
                // of it go into the "out" sums.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackpointer = radius;

            for (x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                // Sliding one step lowers every weight on the left half by one.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - radius + div;
                // The oldest entry leaves the window, and its slot is reused for the pixel that
                // enters on the right.
                sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (y == 0) {
                    // The entering pixel's index is cached on the first row only and clamped to
                    // the last column; later rows reuse it.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                // The right half, now including the new pixel, gains one weight each.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // The new centre moves from the "in" side to the "out" side, which keeps the two
                // half sums consistent.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer) % div];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi++;
            }
            yw += w;
        }
        // The vertical pass reads the row results from r, g and b and writes the final pixels into
        // pix.
        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                // Rows above the top are clamped to row 0.
                yi = Math.max(0, yp) + x;

                sir = stack[i + radius];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = r1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }

                // The row offset stops advancing at the last row, so the window repeats the bottom
                // row when the image is short.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; y++) {
                // Keep the alpha channel of the source pixel.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (x == 0) {
                    // vmin is reused for rows and holds an offset, not an index. It is filled for
                    // the first column before each use and clamped to the last row.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi += w;
            }
        }

        // Writes into either the copy or the reused mutable source, and that same bitmap is
        // returned.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
