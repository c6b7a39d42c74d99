/*
 * Hosts the Youzan shop in a YouzanBrowser, loading either the URL passed in the starting intent
 * or a stored store URL. It wires the SDK's login, file chooser and share events, and injects
 * JavaScript that hides page elements on matching order pages. A login event without a stored
 * token opens the login screen for a result; onActivityResult then syncs the token and cookie from
 * SharedPrefUtil into the browser. Other results go to the browser as chosen files, and back
 * presses step through page history before closing.
 */
package com.telvorix.mars.ui.view.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.youzan.sdk.web.plugin.YouzanClient;

/**
 * 有赞商城Activity
 */
public class YouzanActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreate; getStartUpIntent writes it.
     */
    public static final String URL_PARAMS = "youzan-page-url";
    private YouzanBrowser mView;

    /**
     * Lets onActivityResult tell the login result apart from file chooser results, whose request
     * codes come from the SDK.
     */
    private static final int CODE_REQUEST_LOGIN = 257;

    /**
     * Both element scripts find a single node by absolute XPath and hide it, so they depend on the
     * page's exact layout.
     */
    private static final String HIDE_ELEM1 = "javascript:(function(){var ele = document.evaluate('/html/body/div[1]/div[2]/div[1]/div[2]/div[3]', document, null, XPathResult.FIRST_ORDERED_NODE_TYPE, null).singleNodeValue;ele.style.display='none';})();";
    private static final String HIDE_ELEM2 = "javascript:(function(){var ele = document.evaluate('/html/body/div[1]/div[2]/div[1]/div[2]/div[2]', document, null, XPathResult.FIRST_ORDERED_NODE_TYPE, null).singleNodeValue;ele.style.display='none';})();";
    /**
     * The logo scripts hide every element that carries the given class names.
     */
    private static final String HIDE_LOGO1 = "javascript:(function(){var ele=document.getElementsByClassName('center action-tip js-pay-tip');for(var i=0; i<ele.length; i++){ele[i].style.display = 'none';}})();";
    private static final String HIDE_LOGO2 = "javascript:(function(){var ele=document.getElementsByClassName('yz-logo');for(var i=0; i<ele.length; i++){ele[i].style.display = 'none';}})();";

    public static Intent getStartUpIntent(Context mContext, String url) {
        Intent intent = new Intent(mContext, YouzanActivity.class);
        intent.putExtra(URL_PARAMS, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youzan);
        mView = (YouzanBrowser) findViewById(R.id.youzan_view);

        ImageView mActionBack = (ImageView) findViewById(R.id.action_back);
        final TextView mTextTitle = (TextView) findViewById(R.id.text_title);
        mActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouzanActivity.this.finish();
            }
        });

        setupYouzanView(mView);
        if (getIntent() != null) {
            String mURL = getIntent().getStringExtra(URL_PARAMS);
            // A missing or blank URL falls back to the store page saved under
            // share_youzan_store_h5, and the title keeps its layout value.
            if (mURL == null || mURL.trim().length() <= 0) {
                mView.loadUrl(SharedPrefUtil.instance(this).getString("share_youzan_store_h5", ""));// 第一次进入有赞商城页面，商店的url
            } else {
                mView.loadUrl(mURL);
                // The custom title is set only when a URL was passed in.
                mTextTitle.setText(getResources().getString(R.string.my_coolorder));
            }
        }

        mView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                hideElements(view, url);
                // Navigation to either listed pattern is consumed and goes nowhere; every other
                // URL follows the default WebViewClient decision. The URL is lowercased first, so
                // letter case does not affect the match.
                return url.toLowerCase().contains("www.youzan.com/?from_source=support_logo")
                        || url.toLowerCase().contains("h5.youzan.com/v2/showcase/homepage?")
                        ? true : super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // hideElements also runs on page start and on each navigation, so a matching page
                // receives the scripts several times; they only set display, so running them again
                // changes nothing further.
                hideElements(view, url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                hideElements(view, url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Defers to the default handler, which cancels the load on an SSL error.
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    private static void hideElements(WebView webView, String url) {
        if (webView == null || url == null)
            return;

        // New-order pages get only the two logo scripts, while the stored order-list URL gets both
        // element scripts plus one logo script. The page URL is lowercased but the stored value is
        // not, so a stored value containing capitals never matches.
        if (url.toLowerCase().contains("trade.koudaitong.com/wxpay/new_order?")) {
            webView.loadUrl(HIDE_LOGO2);
            webView.loadUrl(HIDE_LOGO1);
        } else if (url.toLowerCase().contains(SharedPrefUtil.instance(webView.getContext()).getString("share_youzan_order_h5", "http://m.shop.example/home/orders"))) {// 我的订单
            webView.loadUrl(HIDE_ELEM1);
            webView.loadUrl(HIDE_ELEM2);
            webView.loadUrl(HIDE_LOGO2);
        }
    }

    private void setupYouzanView(YouzanClient view) {
        view.subscribe(new AbsAuthEvent() {
            @Override
            public void call(View webView, boolean needLogin) {
                // The token is read from preferences on each event, so a login completed elsewhere
                // is picked up without reloading the page.
                String mToken = SharedPrefUtil.instance(webView.getContext()).getString("yozan_token_key", "");
                if (mToken == null || mToken.trim().length() == 0) {
                    showLongToast(R.string.login_hint);
                    // The result comes back to onActivityResult under CODE_REQUEST_LOGIN.
                    startActivityForResult(LoginAndRegisterActivity.getStartUpIntent(webView.getContext(), true), CODE_REQUEST_LOGIN);
                } else {
                    if (mView == null)
                        return;

                    YouzanToken youtoken = new YouzanToken();
                    youtoken.setAccessToken(mToken);
                    youtoken.setCookieKey(SharedPrefUtil.instance(webView.getContext()).getString("youzan_cookie_key", ""));
                    youtoken.setCookieValue(SharedPrefUtil.instance(webView.getContext()).getString("youzan_cookie_value", ""));
                    mView.sync(youtoken);
                }
            }
        });
        view.subscribe(new AbsChooserEvent() {
            @Override
            public void call(View webView, Intent intent, int requestCode) throws ActivityNotFoundException {
                // The SDK's request code is forwarded unchanged, so the result reaches the
                // non-login branch of onActivityResult and is handed back through receiveFile.
                startActivityForResult(intent, requestCode);
            }
        });

        view.subscribe(new AbsShareEvent() {
            @Override
            public void call(View webView, GoodsShareModel data) {
                // The shared text is the description, a space, then the link; for example,
                // description "Soft cap" and link L give "Soft cap L". The title goes in as the
                // subject.
                String content = String.format("%s %s", data.getDesc(), data.getLink());
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, content);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, data.getTitle());
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                YouzanActivity.this.startActivity(sendIntent);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled login leaves the page without a
        // token and a cancelled chooser sends nothing to the browser.
        if (resultCode == Activity.RESULT_OK) {
            if (CODE_REQUEST_LOGIN == requestCode) {
                YouzanToken youtoken = new YouzanToken();
                // The token is rebuilt entirely from preferences, so this relies on the login
                // screen having stored all three values before it returned RESULT_OK.
                youtoken.setAccessToken(SharedPrefUtil.instance(this).getString("yozan_token_key", ""));
                youtoken.setCookieKey(SharedPrefUtil.instance(this).getString("youzan_cookie_key", ""));
                youtoken.setCookieValue(SharedPrefUtil.instance(this).getString("youzan_cookie_value", ""));
                mView.sync(youtoken);
            } else {
                mView.receiveFile(requestCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back press reaches the activity and closes it only when pageGoBack returns false.
        if (!mView.pageGoBack()) {
            super.onBackPressed();
        }
    }
}
