/*
 * Starts activities from a context and can finish one, with optional transition animations. Every
 * method silently does nothing when the context or activity is null.
 */
package com.telvorix.mars.ui.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telvorix.mars.R;

public class Navigator {

    public Navigator() {

    }

    /**
     * When the argument's static type is Activity, the Activity overload below is chosen instead;
     * neither overload changes the transition.
     */
    public void startActivity(Context context, Class cls) {
        if (context != null) {
            Intent i = new Intent(context, cls);
            context.startActivity(i);

        }

    }

    public void startActivity(Activity context, Class<?> cls) {
        if (context != null) {
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        }
    }

    public void quitNoAnim(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Applies a slide-in and slide-out from the top. Use the Context overload for the default
     * transition.
     */
    public void startActivity(Activity context, Intent intent) {
        if (context != null) {
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_top);
        }
    }

    /**
     * This is the only launch method that also skips a null intent.
     */
    public void startActivity(Context context, Intent intent) {
        if (context != null && intent != null)
            context.startActivity(intent);
    }

    public void startActivityZoom(Activity context, Intent intent) {
        if (context != null) {
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }
    }

    /**
     * Passing 0 for both animations turns off the transition.
     */
    public void startActivityNoAnim(Activity context, Intent intent) {
        if (context != null) {
            context.startActivity(intent);
            context.overridePendingTransition(0, 0);
        }
    }
}
