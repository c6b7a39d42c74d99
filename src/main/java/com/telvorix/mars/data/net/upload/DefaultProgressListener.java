/*
 * Converts byte counts reported during an upload into a whole percentage and posts it as a Message
 * to the supplied Handler, with the request code in what so the receiver can match it.
 */
package com.telvorix.mars.data.net.upload;

import android.os.Handler;
import android.os.Message;

public class DefaultProgressListener implements ProgressListener {

    private Handler mHandler;

    private int mRequestCode;

    public DefaultProgressListener(Handler handler, int requestCode) {
        mHandler = handler;
        mRequestCode = requestCode;
    }

    @Override public void onProgress(long hasWrittenLen, long totalLen, boolean hasFinish) {
        if (mHandler != null) {
            // Multiplies before dividing so integer math keeps precision, e.g. 512 of 2048 bytes
            // gives 51200 / 2048 = 25; totalLen must be non-zero, as long division by zero throws.
            int progress = (int) (hasWrittenLen * 100 / totalLen);
            Message msg = Message.obtain();
            msg.what = mRequestCode;
            msg.arg1 = progress;
            mHandler.sendMessage(msg);
        }
    }
}
