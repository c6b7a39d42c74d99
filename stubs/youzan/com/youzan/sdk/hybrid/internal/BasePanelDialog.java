// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.BasePanelDialog: a dialog that
// shows a panel along the bottom of the screen; it is also the panel's close listener.
package com.youzan.sdk.hybrid.internal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePanelDialog extends Dialog implements View.OnClickListener {

    public BasePanelDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        View content = createContentView(context, root);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        root.addView(content, params);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Builds the panel; called once, from the constructor.
     */
    protected abstract View createContentView(Context context, ViewGroup root);

    /**
     * The panel's close control dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
