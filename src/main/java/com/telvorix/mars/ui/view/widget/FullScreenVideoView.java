package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that fills the space it is given. Once the video's size is set it keeps the video's
 * proportions and grows until both sides are covered, so the overflow is cut off instead of
 * leaving bars.
 */
public class FullScreenVideoView extends VideoView {

    private int mVideoWidth;
    private int mVideoHeight;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoWidth(int videoWidth) {
        mVideoWidth = videoWidth;
        requestLayout();
    }

    public void setVideoHeight(int videoHeight) {
        mVideoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
            float scale = Math.max(width / (float) mVideoWidth, height / (float) mVideoHeight);
            width = Math.round(mVideoWidth * scale);
            height = Math.round(mVideoHeight * scale);
        }
        setMeasuredDimension(width, height);
    }
}
