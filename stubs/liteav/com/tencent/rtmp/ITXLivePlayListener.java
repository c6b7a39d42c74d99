// Stand-in for Tencent LiteAV's com.tencent.rtmp.ITXLivePlayListener, which is not served on Maven
// Central.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    /** A play event (TXLiveConstants.PLAY_EVT_* / PLAY_ERR_*) with its parameters. */
    void onPlayEvent(int event, Bundle param);

    /** Periodic stream status (TXLiveConstants.NET_STATUS_* keys). */
    void onNetStatus(Bundle status);
}
