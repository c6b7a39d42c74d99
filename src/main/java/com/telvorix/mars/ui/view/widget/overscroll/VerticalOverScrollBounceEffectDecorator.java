/*
 * Vertical axis of the bounce effect: the base class's drag and spring-back logic runs on the
 * finger's raw screen Y and the view's translationY.
 */
package com.telvorix.mars.ui.view.widget.overscroll;

import android.view.MotionEvent;
import android.view.View;

/**
 * Bounce effect past the top and bottom of a vertically scrolling view.
 */
public class VerticalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase {

    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter) {
        super(viewAdapter);
    }

    @Override
    protected float getPosition(MotionEvent event) {
        // Raw Y stays fixed while the view is translated, whereas a view-relative Y would shift
        // under the finger as the view moves.
        return event.getRawY();
    }

    @Override
    protected float getTranslation(View view) {
        return view.getTranslationY();
    }

    @Override
    protected void setTranslation(View view, float offset) {
        view.setTranslationY(offset);
    }
}
