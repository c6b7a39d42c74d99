/*
 * Error handler for subscriber-based requests that turns known failures into toasts and otherwise
 * swallows them. A ResponseException with code 505 shows the re-login hint. A JSONException is
 * scanned for an embedded server reply with code 504 or 505, and that reply's message is shown.
 * Network-level exceptions show a network error only when the device reports no connectivity.
 * Every toast is shown only on the main thread, and exceptions thrown while reporting are printed,
 * not rethrown.
 */
package com.telvorix.mars.ui.view.base;

import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.exception.ResponseException;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.MarsSystemUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultErrorSubscriber<T> extends DefaultSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        if (e instanceof ResponseException) {
            ResponseException ex = (ResponseException) e;
            switch (ex.getCode()) {
                case 505://need login again
                    try {
                        if (Looper.getMainLooper() == Looper.myLooper())
                            CustomToast.makeText(MarsApplicationLike.getContext(), R.string.relogin_hint, Toast.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else if (e instanceof JSONException) {
            try {
                // The lookarounds capture a run of non-whitespace characters with a brace directly
                // before and after it. For a message ending in {"code":505,"message":"x"}, the
                // group is "code":505,"message":"x", which is wrapped in braces again below and
                // parsed. A reply that contains spaces yields no match.
                Pattern pattern = Pattern.compile("(?<=\\{)(\\S+)(?=\\})");
                Matcher matcher = pattern.matcher(e.getMessage());
                while (matcher.find()) {
                    String result = matcher.group();
                    BaseResponse res = JSON.parseObject("{" + result + "}", BaseResponse.class);
                    if (505 == res.getCode() || 504 == res.getCode()) {
                        if (res.getMessage() != null && res.getMessage().trim().length() > 0)
                            if (Looper.getMainLooper() == Looper.myLooper())
                            CustomToast.makeText(MarsApplicationLike.getContext(), res.getMessage(), Toast.LENGTH_LONG).show();
                        // Stops at the first 504 or 505 reply, even when its message is blank, so
                        // later matches are never parsed.
                        break;
                    }
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } else if (e instanceof java.net.ConnectException
                || e instanceof UnknownHostException
                || e instanceof SocketTimeoutException
                || e instanceof SocketException
                || e instanceof TimeoutException) {
            try {
                if (!MarsSystemUtil.isNetworkAvailable(MarsApplicationLike.getContext())) {
                    if (Looper.getMainLooper() == Looper.myLooper())
                        CustomToast.makeText(MarsApplicationLike.getContext(), R.string.net_work_error, Toast.LENGTH_LONG).show();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    /**
     * Returns true only for ConnectException, UnknownHostException and TimeoutException.
     * SocketTimeoutException, SocketException and null all give false.
     */
    public static boolean doNOTShowErrorDetail(Throwable throwable) {
        if (throwable != null) {

            if (throwable instanceof java.net.ConnectException
                    || throwable instanceof UnknownHostException
                    || throwable instanceof TimeoutException) {
                return true;
            }
        }
        return false;
    }
}
