package com.prirator.yohoview.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the bar views: the container the bar layout is inflated into, holding the back and menu
 * listeners that the bar's click handlers call.
 */
public abstract class BaseBar extends RelativeLayout {

    /**
     * Called when the back area is clicked; null lets the bar apply its default.
     */
    protected BackListener mBackListener;

    /**
     * Called when the menu area is clicked; null makes the click do nothing.
     */
    protected MenuListener mMenuListener;

    public BaseBar(Context context) {
        super(context);
    }

    public BaseBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
