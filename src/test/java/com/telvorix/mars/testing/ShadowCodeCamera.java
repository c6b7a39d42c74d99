package com.telvorix.mars.testing;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

/**
 * The camera under Robolectric: Robolectric's camera, which remembers the one the app opened so a
 * test can hold a QR code (drawn with ZXing's encoder) in front of it.
 */
@Implements(Camera.class)
public class ShadowCodeCamera extends ShadowCamera {

    private static Camera sOpened;

    @Implementation
    protected static Camera open() {
        return sOpened = ShadowCamera.open();
    }

    /**
     * Hands the app's preview callback the frame the camera would give with a QR code holding
     * text in view: NV21, black modules on white, grey colour.
     */
    public static void show(String text) throws WriterException {
        Camera.Size size = sOpened.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        ((ShadowCamera) Shadow.extract(sOpened)).invokePreviewCallback(frame);
    }
}
