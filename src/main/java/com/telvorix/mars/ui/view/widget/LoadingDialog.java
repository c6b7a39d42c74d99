/*
 * Modal dialog that plays the frame animation held in its loading image's background. show starts
 * the animation, and dismissing the dialog stops it, drops the view and drawable references, and
 * then calls the optional callback.
 */
package com.telvorix.mars.ui.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.telvorix.mars.R;

public class LoadingDialog extends Dialog {

    private ImageView vLoadingImg;
    private AnimationDrawable mAnimation;
    private DialogDismissCallBack dialogDismissCallBack;

    public LoadingDialog(Context context, DialogDismissCallBack callBack) {
        super(context, R.style.view_dialog_common_style);
        setContentView(R.layout.view_dialog_loading_dialog);
        initView();
        initImg();
        initListener();
        // The image background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        mAnimation = (AnimationDrawable) vLoadingImg.getBackground();
        dialogDismissCallBack = callBack;
    }

    /**
     * init view
     */
    private void initView() {
        vLoadingImg = (ImageView) findViewById(R.id.yoho_sdk_view_dialog_loadingdialog_img);
    }

    /**
     * init image
     */
    private void initImg() {
        mAnimation = (AnimationDrawable) vLoadingImg.getBackground();
    }

    /**
     * init listener
     */
    private void initListener() {
        // The order on dismiss is stop, then release, then callback; since start and stop check
        // mAnimation for null, they do nothing on this instance after a dismissal.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stop();
                clearRes();
                if(dialogDismissCallBack != null){
                    dialogDismissCallBack.onDismissCallBack();
                }
            }
        });
    }

    /**
     * start
     */
    private void start() {
        if (mAnimation != null) {
            mAnimation.start();
        }
    }

    /**
     * stop
     */
    private void stop() {
        if (mAnimation != null) {
            mAnimation.stop();
        }
    }

    /**
     * free resource
     */
    private void clearRes(){
        mAnimation = null;
        vLoadingImg = null;
    }

    /**
     * show dialog
     */
    @Override
    public void show() {
        // The dialog is shown before the animation starts.
        super.show();
        start();
    }

    /**
     * Called once per dismissal, after the animation stops; a null callback is allowed and
     * skipped.
     */
    public interface DialogDismissCallBack {
        void onDismissCallBack();
    }

}
