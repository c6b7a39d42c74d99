/*
 * Builds its views in code: a 36dp image beside a column holding the state label and a hidden
 * sub-label, all centered. The state methods only swap the label text or the image. onPull picks
 * an image from the pull scale, and pullToRefresh and releaseToRefresh change the label.
 * refreshing starts a frame loop that reposts itself on this view's message queue, and that loop
 * runs until reset, detachment or setLoadingDrawable removes it. Label setters only store text, so
 * new text shows at the next state change.
 */
package com.telvorix.mars.ui.view.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.ILoadingLayout;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.utils.LoadingImgUtil;

/**
 * The header or footer of a pull-to-refresh view: an image that follows the pull through the
 * loading frames, a state label and an optional "last updated" line.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /**
     * LoadingImgUtil steps one frame per 0.2 of scale over 22 frames.
     */
    private static final int FRAME_COUNT = 22;
    /**
     * Delay between loop frames, so one full cycle of 22 frames takes about 1.1 seconds.
     */
    private static final int FRAME_DELAY_MS = 50;

    private final ImageView mImage;
    private final TextView mLabel;
    private final TextView mSubLabel;

    private CharSequence mPullLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mRefreshingLabel;

    /**
     * False once a drawable was set through setLoadingDrawable; that drawable then stays.
     */
    private boolean mUseFrames = true;
    /**
     * Index of the loop's current frame, kept in 0..21 by the modulo below and set back to 0 by
     * reset.
     */
    private int mFrame;

    private final Runnable mFrameLoop = new Runnable() {
        @Override
        public void run() {
            // The frame advances before it is drawn, so after reset the first image shown is frame
            // 1, at scale 0.3. Frame 21 gives 4.3, and the next step wraps to frame 0 at 0.1.
            mFrame = (mFrame + 1) % FRAME_COUNT;
            mImage.setImageResource(LoadingImgUtil.getImgResIdByScale(mFrame * 0.2f + 0.1f));
            // Reposting keeps the loop going; only removeCallbacks stops it.
            postDelayed(this, FRAME_DELAY_MS);
        }
    };

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER_VERTICAL);
        addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Sizes are in dp: at density 2.0 the image is 72 px square and the label margin is 20 px.
        int imageSize = Math.round(36 * density);
        inner.addView(mImage, new LinearLayout.LayoutParams(imageSize, imageSize));

        LinearLayout labels = new LinearLayout(context);
        labels.setOrientation(LinearLayout.VERTICAL);
        labels.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams labelsParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelsParams.leftMargin = Math.round(10 * density);
        inner.addView(labels, labelsParams);

        mLabel = new TextView(context);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mLabel.setTextColor(Color.GRAY);
        labels.addView(mLabel);

        mSubLabel = new TextView(context);
        mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mSubLabel.setTextColor(Color.GRAY);
        mSubLabel.setVisibility(View.GONE);
        labels.addView(mSubLabel);

        // Every mode other than PULL_FROM_END gets the pull-down texts.
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            mPullLabel = "上拉加载更多";
            mReleaseLabel = "松开加载更多";
            mRefreshingLabel = "正在加载...";
        } else {
            mPullLabel = "下拉刷新";
            mReleaseLabel = "松开刷新";
            mRefreshingLabel = "正在刷新...";
        }
        // Sets the first label and the scale-0 image so the layout is not blank before the first
        // pull.
        reset();
    }

    /**
     * scale is the pull distance divided by this layout's height.
     */
    public final void onPull(float scale) {
        if (mUseFrames) {
            mImage.setImageResource(LoadingImgUtil.getImgResIdByScale(scale));
        }
    }

    public final void pullToRefresh() {
        mLabel.setText(mPullLabel);
    }

    public final void releaseToRefresh() {
        mLabel.setText(mReleaseLabel);
    }

    public final void refreshing() {
        mLabel.setText(mRefreshingLabel);
        if (mUseFrames) {
            // Removing first keeps a second refreshing call from starting a second loop that would
            // step frames twice as fast.
            removeCallbacks(mFrameLoop);
            post(mFrameLoop);
        }
    }

    public final void reset() {
        removeCallbacks(mFrameLoop);
        mLabel.setText(mPullLabel);
        if (mUseFrames) {
            mFrame = 0;
            mImage.setImageResource(LoadingImgUtil.getImgResIdByScale(0f));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so it does not keep running once the view leaves the window.
        removeCallbacks(mFrameLoop);
        super.onDetachedFromWindow();
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        removeCallbacks(mFrameLoop);
        // Passing null switches back to frames but leaves the image empty until the next onPull or
        // reset.
        mUseFrames = imageDrawable == null;
        mImage.setImageDrawable(imageDrawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // Null or empty text hides the line without clearing its old text.
        if (TextUtils.isEmpty(label)) {
            mSubLabel.setVisibility(View.GONE);
        } else {
            mSubLabel.setText(label);
            mSubLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mLabel.setTypeface(tf);
        mSubLabel.setTypeface(tf);
    }
}
