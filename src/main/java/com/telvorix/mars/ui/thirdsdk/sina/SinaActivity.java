/*
 * Screen that receives Weibo share results. It lazily creates the Weibo API held in SDKConstant
 * and passes each launching or new intent to it. The SDK then calls onResponse, which toasts the
 * outcome and closes the screen.
 */
package com.telvorix.mars.ui.thirdsdk.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.thirdsdk.SDKConstant;
import com.telvorix.mars.ui.view.widget.CustomToast;

public class SinaActivity extends Activity implements IWeiboHandler.Response {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        if (SDKConstant.mWeiboShareAPI == null) {
            SDKConstant.mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        }
        SDKConstant.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the API created in onCreate, so a response delivered to an already running
        // instance is handled the same way.
        SDKConstant.mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        String result = "";
        switch (baseResponse.errCode) {
            case 0: // success
                result = getResources().getString(R.string.share_success);
                // Only a successful share updates the shared flag; cancel and failure leave it
                // unchanged.
                SDKConstant.shareWXFlag = 5;
                break;
            case 1: // cancel
                result = getResources().getString(R.string.share_cancel);
                break;
            case 2: // fail
                result = getResources().getString(R.string.share_fail);
                break;
        }
        // Any errCode other than 0, 1 or 2 leaves result empty, so no toast appears, but the
        // activity still finishes.
        if (result != null && result.trim().length() > 0) {
            CustomToast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

}
