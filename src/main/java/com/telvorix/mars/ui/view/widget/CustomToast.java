package com.telvorix.mars.ui.view.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app: each makeText updates the toast already made (text and duration)
 * instead of stacking a new one behind it, so rapid messages replace each other. The caller shows
 * it.
 */
public class CustomToast {

    private static Toast sToast;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            sToast.setText(text);
            sToast.setDuration(duration);
        }
        return sToast;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
