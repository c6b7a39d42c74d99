/*
 * Horizontal axis of the bounce effect: the base class's drag and spring-back logic runs on the
 * finger's raw screen X and the view's translationX.
 */
package com.telvorix.mars.ui.view.widget.overscroll;

import android.view.MotionEvent;
import android.view.View;

/**
 * Bounce effect past the left and right ends of a horizontally scrolling view.
 */
public class HorizontalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase {

    public HorizontalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter) {
        super(viewAdapter);
    }

    @Override
    protected float getPosition(MotionEvent event) {
        // Raw X stays fixed while the view is translated, whereas a view-relative X would shift
        // under the finger as the view moves.
        return event.getRawX();
    }

    @Override
    protected float getTranslation(View view) {
        return view.getTranslationX();
    }

    @Override
    protected void setTranslation(View view, float offset) {
        view.setTranslationX(offset);
    }
}
