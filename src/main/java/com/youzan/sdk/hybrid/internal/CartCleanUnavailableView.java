/*
 * Builds in code a white footer strip that holds a centred text button with an orange outline and
 * a thin grey divider along its bottom edge. Every constructor calls init, which first creates and
 * styles the two children and then adds them with their layout parameters. Callers attach
 * behaviour only through setOnCleanListener, which forwards to the button.
 */
package com.youzan.sdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youzan.sdk.hybrid.R;

/**
 * The Cart Clean Unavailable footer view.
 *
 * @see android.view.View
 */
public class CartCleanUnavailableView extends FrameLayout {

    private TextView cleanButton;
    private View divider;


    public CartCleanUnavailableView(Context context) {
        super(context);
        this.init(context);
    }

    public CartCleanUnavailableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public CartCleanUnavailableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CartCleanUnavailableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    /**
     * The order matters: initViews must create cleanButton and divider before initLayout adds
     * them, or addView would receive null.
     */
    private void init(Context context) {
        initViews(context);
        initLayout(context);
    }

    private void initViews(Context context) {

        this.setBackgroundColor(0xFFFFFFFF);
        // All sizes are given in dp and converted to pixels through the shared helper, so padding,
        // stroke and corners are density-independent values.
        int cornerRadiusPx = HybridViewUtils.DpUtils.dpToPx(2);
        int strokeWidthPx = HybridViewUtils.DpUtils.dpToPx(1);
        int horizontalPaddingNormalPx = HybridViewUtils.DpUtils.dpToPx(45);
        int verticalPaddingNormalPx = HybridViewUtils.DpUtils.dpToPx(8);
        this.cleanButton = new TextView(context);
        this.cleanButton.setPadding(horizontalPaddingNormalPx, verticalPaddingNormalPx, horizontalPaddingNormalPx, verticalPaddingNormalPx);
        this.cleanButton.setText(R.string.yzappsdk_cart_clean_unavailable);
        this.cleanButton.setTextSize(14);
        this.cleanButton.setTextColor(0xFFFF6600);
        // The background is built from the 2 dp corner radius, the 1 dp stroke width, the same
        // orange as the text and a transparent colour.
        this.cleanButton.setBackgroundDrawable(
                HybridViewUtils.DrawableFactory.createStrokedShape(cornerRadiusPx, strokeWidthPx, 0xFFFF6600, Color.TRANSPARENT)
        );

        this.divider = new View(context);
        this.divider.setBackgroundColor(0xFFE5E5E5);
    }

    private void initLayout(Context context) {

        int dividerHeightPx = HybridViewUtils.DpUtils.dpToPx(1);
        int verticalMarginPx = HybridViewUtils.DpUtils.dpToPx(15);
        FrameLayout.LayoutParams cleanParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Equal 15 dp margins above and below leave space around the button, and Gravity.CENTER
        // keeps the button centred in the footer.
        cleanParams.setMargins(0, verticalMarginPx, 0, verticalMarginPx);
        cleanParams.gravity = Gravity.CENTER;
        this.addView(this.cleanButton, cleanParams);

        // The divider is a 1 dp line across the full width, pinned to the bottom. It is added
        // after the button, so FrameLayout draws it on top where they overlap.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeightPx);
        dividerParams.gravity = Gravity.BOTTOM;
        this.addView(this.divider, dividerParams);
    }

    /**
     * Setting a new listener replaces any earlier one, and passing null clears it.
     */
    public void setOnCleanListener(OnClickListener listener) {
        this.cleanButton.setOnClickListener(listener);
    }

}
