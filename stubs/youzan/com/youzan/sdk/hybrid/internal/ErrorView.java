// Stand-in for the Youzan SDK's com.youzan.sdk.hybrid.internal.ErrorView: the full-size view a
// hybrid view shows when a page fails; a tap on it retries.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

class ErrorView extends TextView {

    static final int STATUS_LOADING = 0;
    static final int STATUS_ERROR = 1;

    private static final String TEXT_LOADING = "加载中…";
    private static final String TEXT_RETRY = "点击重试";

    private String message;

    ErrorView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(HybridViewUtils.ColorPalette.GRAY_HINT);
        setTextSize(14);
    }

    void setMessage(String message) {
        this.message = message;
        setStatus(STATUS_ERROR);
    }

    void setStatus(int status) {
        if (status == STATUS_LOADING) {
            setText(TEXT_LOADING);
        } else {
            setText(TextUtils.isEmpty(message) ? TEXT_RETRY : message + "\n" + TEXT_RETRY);
        }
    }
}
