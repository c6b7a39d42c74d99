// Stand-in for Tencent LiteAV's com.tencent.rtmp.ui.TXCloudVideoView (the player's video surface),
// which is not served on Maven Central. Nothing is decoded, so this plain FrameLayout shows no
// video.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No surface is held, so there is nothing to release. */
    public void onDestroy() {
    }
}
