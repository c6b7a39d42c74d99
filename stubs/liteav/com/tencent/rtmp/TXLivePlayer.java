// Stand-in for Tencent LiteAV's com.tencent.rtmp.TXLivePlayer, which is not served on Maven Central
// and plays streams with native code. This one decodes nothing: it only reports the events a
// player sends while playing a URL.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays nothing but reports, on the main thread, what a player reports for the URL: after
 * {@link #startPlay} PLAY_EVT_PLAY_BEGIN; for a recorded video (PLAY_TYPE_VOD_*) then
 * PLAY_EVT_PLAY_PROGRESS once a second with position and length in seconds, and PLAY_EVT_PLAY_END
 * when the position reaches the length; a live stream plays on until {@link #stopPlay}. The length
 * of a recorded video cannot be read without fetching and decoding it: it is the one set with
 * {@link #setMediaDuration} for that URL (a test and start-command hook), else
 * {@value #DEFAULT_VOD_DURATION} seconds.
 */
public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    /** Length in seconds of a recorded video whose length was not set. */
    public static final int DEFAULT_VOD_DURATION = 60;

    private static final Map<String, Integer> sDurations = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView mPlayerView;
    private ITXLivePlayListener mListener;
    private int mRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
    private int mRenderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
    private boolean mHardwareDecode;
    private boolean mVod;
    private boolean mPlaying;
    private int mPosition;
    private int mDuration;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mPosition >= mDuration) {
                mPlaying = false;
                sendEvent(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
                return;
            }
            mPosition++;
            sendProgress();
            mHandler.postDelayed(this, 1000);
        }
    };

    public TXLivePlayer(Context context) {
    }

    /** Sets the length in seconds reported for a recorded video URL (not part of the LiteAV API). */
    public static void setMediaDuration(String url, int seconds) {
        synchronized (sDurations) {
            sDurations.put(url, seconds);
        }
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    /** Nothing is decoded either way; the choice is kept. */
    public boolean enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
        return true;
    }

    /**
     * @return 0 when playing starts, -1 for an empty URL, -2 for a URL that does not fit the play
     * type (rtmp:// for PLAY_TYPE_LIVE_RTMP, http:// or https:// for the others), -3 for an
     * unknown play type
     */
    public int startPlay(String playUrl, int playType) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        if (playType < PLAY_TYPE_LIVE_RTMP || playType > PLAY_TYPE_VOD_MP4) {
            return -3;
        }
        boolean rtmp = playUrl.startsWith("rtmp://");
        boolean http = playUrl.startsWith("http://") || playUrl.startsWith("https://");
        if (playType == PLAY_TYPE_LIVE_RTMP ? !rtmp : !http) {
            return -2;
        }
        stopPlay(false);
        mVod = playType >= PLAY_TYPE_VOD_FLV;
        mPosition = 0;
        synchronized (sDurations) {
            Integer duration = sDurations.get(playUrl);
            mDuration = duration != null ? duration : DEFAULT_VOD_DURATION;
        }
        mPlaying = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sendEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                if (mVod) {
                    sendProgress();
                    mHandler.postDelayed(mTick, 1000);
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        return 0;
    }

    public void pause() {
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        if (mPlaying && mVod) {
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, 1000);
        }
    }

    /** Moves a recorded video to the given second. */
    public void seek(int time) {
        if (mVod) {
            mPosition = Math.max(0, Math.min(mDuration, time));
        }
    }

    private void sendProgress() {
        Bundle param = new Bundle();
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, mPosition);
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION, mDuration);
        sendEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
    }

    private void sendEvent(int event, Bundle param) {
        if (mListener != null) {
            mListener.onPlayEvent(event, param);
        }
    }
}
