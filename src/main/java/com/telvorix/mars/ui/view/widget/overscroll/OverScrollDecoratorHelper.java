package com.telvorix.mars.ui.view.widget.overscroll;

import android.widget.HorizontalScrollView;

import com.telvorix.mars.ui.view.widget.overscroll.adapters.HorizontalScrollViewOverScrollDecorAdapter;

/**
 * Attaches a bounce effect to a view in one call.
 */
public class OverScrollDecoratorHelper {

    public static IOverScrollDecor setUpOverScroll(HorizontalScrollView scrollView) {
        return new HorizontalOverScrollBounceEffectDecorator(new HorizontalScrollViewOverScrollDecorAdapter(scrollView));
    }
}
