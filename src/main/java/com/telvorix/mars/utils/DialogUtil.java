package com.telvorix.mars.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.telvorix.mars.R;

/**
 * Dialogs used across screens: a plain message dialog with up to three buttons, and the bottom
 * two-choice dialog of UIUtil (window_mine_info_layout) for a few fixed choices.
 */
public class DialogUtil {

    /**
     * Click on one of the choices of a bottom dialog; the view is the tapped row
     * (R.id.window_mine_info_first_relativeLayout or R.id.window_mine_info_second_relativeLayout).
     */
    public interface DialogOnclickListener {
        void onClickAction(View view);
    }

    /**
     * Shows a message dialog with one button that closes it; the title may be null.
     */
    public static void ShowDialog(Context context, String message, String title, String positiveText) {
        ShowDialog(context, message, title, positiveText, null, null, null, null, null);
    }

    /**
     * Shows a message dialog. Title, button texts and listeners may be null; a button is added
     * only when its text is set. A button without a listener just closes the dialog.
     */
    public static void ShowDialog(Context context, String message, String title,
                                  String positiveText, String neutralText, String negativeText,
                                  DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener neutralListener,
                                  DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, neutralListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        builder.create().show();
    }

    /**
     * Bottom dialog with two choices (string ids) and a cancel row.
     */
    public static AlertDialog showChangeDialog(Context context, int itemAStringId, int itemBStringId,
                                               final DialogOnclickListener listener) {
        return UIUtil.showChangeDialog(context, itemAStringId, itemBStringId, new UIUtil.DiglogOnclickListener() {
            @Override
            public void onClickAction(View view) {
                if (listener != null) {
                    listener.onClickAction(view);
                }
            }
        });
    }

    /**
     * How to publish an activity: first row on the web page (PC), second row in the app.
     */
    public static AlertDialog showSubmitActivityDialog(Context context, DialogOnclickListener listener) {
        return showChangeDialog(context, R.string.webpage_activity, R.string.activity_submit, listener);
    }

    /**
     * What to report about a store: first row wrong information, second row a dispute.
     */
    public static AlertDialog showStoreReportContentDialog(Context context, DialogOnclickListener listener) {
        return showChangeDialog(context, R.string.store_report_information, R.string.store_report_dispute, listener);
    }

    /**
     * Resource id by name, e.g. ("com.telvorix.mars", "drawable", "name"); 0 when missing.
     */
    public static int getCompentID(String pkg, String className, String objName) {
        return UIUtil.getCompentID(pkg, className, objName);
    }
}
