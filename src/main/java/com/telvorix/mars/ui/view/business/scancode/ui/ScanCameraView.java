package com.telvorix.mars.ui.view.business.scancode.ui;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Camera preview of the scan screens (ScanCodeActivity, WebScanCodeActivity): each preview frame
 * is decoded with ZXing until one holds a code, whose text goes to the listener once. start()
 * again scans for the next code.
 */
public class ScanCameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnScanListener {
        void onScan(String text);
    }

    private final MultiFormatReader mReader = new MultiFormatReader();
    private OnScanListener mListener;
    private Camera mCamera;
    private boolean mSurfaceReady;

    public ScanCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Opens the camera if it is closed and asks it for a frame. Without a camera (or the
     * permission) the screen stays as it is.
     */
    public void start(OnScanListener listener) {
        mListener = listener;
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                return;
            }
            if (mCamera == null) {
                return;
            }
            // The scan screens are portrait; the back camera's frames are landscape.
            mCamera.setDisplayOrientation(90);
            if (mSurfaceReady) {
                startPreview();
            }
        }
        mCamera.setOneShotPreviewCallback(this);
    }

    public void stop() {
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * A preview frame is NV21: its first width * height bytes are the luminance ZXing reads.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text;
        try {
            text = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (ReaderException e) {
            camera.setOneShotPreviewCallback(this);
            return;
        } finally {
            mReader.reset();
        }
        mListener.onScan(text);
    }
}
