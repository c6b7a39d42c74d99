package com.telvorix.mars.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, scaling, rotating, compressing and saving bitmaps.
 */
public class BitmapUtil {

    /**
     * Longest side of a share thumbnail made by zoomImage(Bitmap).
     */
    private static final int THUMB_MAX_SIDE = 150;

    /**
     * Upper limit of a WeChat thumbnail in bytes.
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    public static void bitmapRecycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Largest power of two that keeps the decoded size at least reqWidth x reqHeight; options must
     * hold the bounds (outWidth/outHeight) of the image.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Fills size with the display size of a width x height image shown targetWidth wide: x is
     * targetWidth and y the height at the same aspect ratio. A zero width leaves y at 0.
     */
    public static void getSampleSize(Point size, int width, int height, int targetWidth) {
        size.x = targetWidth;
        size.y = width > 0 ? (int) ((long) height * targetWidth / width) : 0;
    }

    /**
     * Rotation in degrees recorded in the EXIF data of the JPEG at path, 0 when there is none.
     */
    public static int getDegree(String path) {
        int degree = 0;
        if (path == null) {
            return degree;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * A copy of bitmap rotated by degree; with recycle the source is recycled when a new bitmap
     * was made.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree, boolean recycle) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Decodes the image file at path, null when it is missing or can't be decoded.
     */
    public static Bitmap getBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes the image at uri, sampled down to about the screen size.
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream input = activity.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(input, null, bounds);
        } finally {
            if (input != null) {
                input.close();
            }
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int reqWidth = MarsApplicationLike.SCREEN_W > 0 ? MarsApplicationLike.SCREEN_W : bounds.outWidth;
        int reqHeight = MarsApplicationLike.SCREEN_H > 0 ? MarsApplicationLike.SCREEN_H : bounds.outHeight;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize(bounds, reqWidth, reqHeight);
        input = activity.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * Writes bitmap to file, as PNG when the name ends in .png and as JPEG otherwise. Missing
     * folders are created. Returns whether it was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            boolean done = bitmap.compress(format, 100, out);
            out.flush();
            return done;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes bitmap as fileName into the folder dir (see saveBitmap(Bitmap, File)).
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        return saveBitmap(bitmap, new File(dir, fileName));
    }

    /**
     * Scales bitmap down so that its longer side is at most 150 px, as share thumbnails need.
     * Smaller bitmaps are returned as they are.
     */
    public static Bitmap zoomImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= THUMB_MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) THUMB_MAX_SIDE / longer;
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Decodes the image file at path scaled to width, keeping the aspect ratio; filter smooths the
     * scaling. Null when the file can't be decoded.
     */
    public static Bitmap zoomImage(String path, int width, boolean filter) {
        if (path == null || width <= 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int height = (int) ((long) bounds.outHeight * width / bounds.outWidth);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize(bounds, width, Math.max(1, height));
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, Math.max(1, height), filter);
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    /**
     * A thumbnail of bitmap (zoomImage) as a JPEG whose quality is lowered until it stays under
     * 32 KB. A null bitmap is replaced by the app logo.
     */
    public static Bitmap compressBitmap(Resources res, Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(res, R.drawable.mars_logo);
        }
        byte[] data = bmpToByteArray(res, bitmap);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * JPEG bytes of a thumbnail of bitmap (zoomImage), quality lowered in steps of 10 until it is
     * under 32 KB. A null bitmap is replaced by the app logo.
     */
    public static byte[] bmpToByteArray(Resources res, Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(res, R.drawable.mars_logo);
        }
        Bitmap thumb = zoomImage(bitmap);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.size() > THUMB_MAX_BYTES && quality > 10) {
            output.reset();
            quality -= 10;
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        return output.toByteArray();
    }

    /**
     * Writes a JPEG copy of the image at srcPath to destPath that is at most maxSize bytes: the
     * image is sampled down while its pixels would not fit, turned upright by its EXIF rotation,
     * and its quality lowered in steps of 10.
     */
    public static void compressUploadImage(String srcPath, String destPath, long maxSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + srcPath);
        }
        // A JPEG rarely needs more than one byte per pixel at high quality; sample down until the
        // pixel count is within a few times the byte budget.
        int sample = 1;
        while ((long) (bounds.outWidth / sample) * (bounds.outHeight / sample) > maxSize * 4) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("can't decode " + srcPath);
        }
        bitmap = rotateBitmap(bitmap, getDegree(srcPath), true);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.size() > maxSize && quality > 10) {
            output.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        bitmap.recycle();
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(dest);
        try {
            output.writeTo(out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Draws view, laid out at width x height, into a new bitmap.
     */
    public static Bitmap convertViewToBitmap(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The drawable resId with text drawn in color at its centre (a numbered map marker); null when
     * the drawable can't be decoded.
     */
    public static Bitmap drawTextToBitmap(Context context, int resId, int color, String text) {
        Resources resources = context.getResources();
        Bitmap source = BitmapFactory.decodeResource(resources, resId);
        if (source == null) {
            return null;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(bitmap.getHeight() / 3f);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float x = (bitmap.getWidth() - bounds.width()) / 2f - bounds.left;
        float y = (bitmap.getHeight() + bounds.height()) / 2f - bounds.bottom;
        canvas.drawText(text, x, y, paint);
        return bitmap;
    }
}
