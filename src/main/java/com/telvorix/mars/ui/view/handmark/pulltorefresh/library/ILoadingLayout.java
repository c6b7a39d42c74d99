package com.telvorix.mars.ui.view.handmark.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the loading view shown during pull-to-refresh. Each call replaces the current
 * drawable, label or typeface rather than adding to it.
 */
public interface ILoadingLayout {


    /**
     * Set the Drawable set the View to use. This will replace the currently
     * visible Drawable.
     *
     * @param imageDrawable - Drawable to display.
     */
    public abstract void setLoadingDrawable(Drawable imageDrawable);

    /**
     * Set the text to display when in the the 'Pull to Refresh' state
     *
     * @param pullLabel - Label to set
     */
    public abstract void setPullLabel(CharSequence pullLabel);

    /**
     * Set the text to display when in the the 'Release to Refresh' state
     *
     * @param releaseLabel - Label to set
     */
    public abstract void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Set the text to display when the the Layout is refreshing
     *
     * @param refreshingLabel - Label to set
     */
    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Set the text to display as the 'Last Updated Text'
     *
     * @param label - Label to set
     */
    public abstract void setLastUpdatedLabel(CharSequence label);

    /**
     * Typeface for the label text. The other setters leave it unchanged.
     */
    public abstract void setTextTypeface(Typeface tf);

}
