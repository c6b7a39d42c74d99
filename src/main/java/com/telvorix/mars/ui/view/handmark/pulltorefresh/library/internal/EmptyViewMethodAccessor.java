/*
 * Declares two ways to set an empty view: one internal setter and one public one.
 */
package com.telvorix.mars.ui.view.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyViewInternal(View emptyView);

    public void setEmptyView(View emptyView);
}
