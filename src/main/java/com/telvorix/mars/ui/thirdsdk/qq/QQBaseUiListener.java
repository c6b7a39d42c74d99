/*
 * Base callback for Tencent QQ SDK UI results. It shows a login error toast for a null response or
 * an empty JSON object, a toast with the error detail on error, and a cancel toast on cancel. Any
 * other response is parsed with fastjson and passed to doComplete, which does nothing here, so
 * subclasses override it to act on the result.
 */
package com.telvorix.mars.ui.thirdsdk.qq;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.widget.CustomToast;

public class QQBaseUiListener implements IUiListener {
    private Context mContext;
    public QQBaseUiListener(Context context) {
        super();
        mContext = context;
    }
    @Override
    public void onComplete(Object response) {
        if(response == null) {
            CustomToast.makeText(mContext, R.string.login_error, Toast.LENGTH_LONG).show();
        } else {
            String responseStr = response.toString();
            JSONObject jsonResponse = JSON.parseObject(responseStr);
            // A null parse result fails this test, so doComplete can receive null; only a parsed
            // object with no keys shows the error toast.
            if( jsonResponse !=null && jsonResponse.size() == 0) {
                CustomToast.makeText(mContext, R.string.login_error, Toast.LENGTH_LONG).show();
            } else  {
                doComplete(jsonResponse);
            }
        }
    }

    @Override
    public void onError(UiError uiError) {
        // An error with a null or blank detail shows no toast at all.
        if (uiError.errorDetail != null && uiError.errorDetail.trim().length()>0) {
            CustomToast.makeText(mContext, uiError.errorDetail, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancel() {
        CustomToast.makeText(mContext, R.string.cancel, Toast.LENGTH_LONG).show();
    }

    protected void doComplete(JSONObject values) {
    }

}
