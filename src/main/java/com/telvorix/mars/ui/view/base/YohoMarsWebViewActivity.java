/*
 * Shows a web page in the parent's appView and turns the page's navigations into native app
 * actions. The getStartUpIntent builders pack the URL, title, source tag, share flag, cookie list
 * and a wrap flag; onCreate reads them back, installs the cookies, optionally passes the URL
 * through PublicInterceptor.setSecretParams, then loads it. shouldOverrideUrlLoading sorts each
 * URL by substring into scanner, jump-action, login, APK or new-page branches, and several of
 * these open a fresh instance of this activity instead of navigating in place. mBaseUrl,
 * mJumpActionEntity and mIsDownImg are state shared between branches: the page to reopen after
 * login, the action whose callback settings a scan result later uses, and whether the shared image
 * file already holds the current share image. The page also drives the title bar through
 * onExecuteJs and onMessage.
 */
package com.telvorix.mars.ui.view.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirator.livevideo.ui.LiveVideoActivity;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.order.SessionEntity;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.data.net.PublicInterceptor;
import com.telvorix.mars.domain.interactor.order.GetYohoProfileUseCase;
import com.telvorix.mars.ui.thirdsdk.JsFuctionInfo;
import com.telvorix.mars.ui.thirdsdk.JsShareInfo;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.scancode.ui.ScanCodeActivity;
import com.telvorix.mars.utils.ImageLoadUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.ShareUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.YohoMarsConst;
import com.telvorix.mars.utils.jumputil.JumpActionEntity;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;
import com.telvorix.mars.utils.jumputil.JumpParms;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * appView and the helpers used here (showLoadDialog, dismissLoadDialog, showShortToast,
 * quitNoAnim, gotoNextPage) come from YohoWebActivity, whose onExecuteJs, onMessage and page
 * callbacks this class overrides.
 */
public class YohoMarsWebViewActivity extends YohoWebActivity {
    /**
     * Set to this in onCreate; the listeners, subscriber and inner task use it to start activities
     * and show dialogs.
     */
    private Context mContext;

    /**
     * Intent extra keys read back in onCreate. When WEB_SHOW_SHARE or URL_WAPPER is absent,
     * onCreate defaults it to true, so a caller that omits them allows the share button and gets a
     * wrapped URL.
     */
    public static final String URL_PARAMS = "url_params";
    public static final String WEB_TITLE = "web_title";
    public static final String URL_FROMTYPE = "url_fromtype";
    public static final String WEB_COOKIE = "web_cookie";
    public static final String WEB_SHOW_SHARE = "web_show_share";
    public static final String URL_WAPPER = "url_wapper";

    /**
     * URL_WAPPER is not set, so the URL is wrapped by setSecretParams. No cookies or source tag
     * are added, and the title is only stored in mTitleStr until onPageFinished replaces it.
     */
    public static Intent getStartUpIntent(@Nullable Context context, @Nullable String url, String title, boolean showShare) {
        Intent i = new Intent(context, YohoMarsWebViewActivity.class);
        i.putExtra(URL_PARAMS, url);
        i.putExtra(WEB_TITLE, title);
        i.putExtra(WEB_SHOW_SHARE, showShare);
        return i;
    }

    /**
     * Same as the builder above, plus the source tag. Only the value "fromAdvert" changes
     * behaviour: leaving the page then also calls gotoNextPage.
     */
    public static Intent getStartUpIntent(@Nullable Context context, @Nullable String url, @Nullable String fromType, String title, boolean showShare) {
        Intent i = new Intent(context, YohoMarsWebViewActivity.class);
        i.putExtra(URL_PARAMS, url);
        i.putExtra(URL_FROMTYPE, fromType);
        i.putExtra(WEB_TITLE, title);
        i.putExtra(WEB_SHOW_SHARE, showShare);
        return i;
    }

    /**统一加cookie*/
    public static Intent getStartUpIntent(Context context, String url,ArrayList<String> cookie) {
        // URL_WAPPER false makes onCreate load the URL exactly as given. A null list adds no
        // extra, so onCreate reads null and skips cookie setup. No share flag is added, so the
        // share button stays allowed.
        Intent i = new Intent(context, YohoMarsWebViewActivity.class);
        i.putExtra(URL_PARAMS, url);
        i.putExtra(URL_WAPPER, false);
        if(cookie != null) i.putStringArrayListExtra(WEB_COOKIE, cookie);
        return i;
    }

    /**
     * Cookie variant that also records the source tag, with the same unwrapped loading and
     * null-list handling as the builder above.
     */
    public static Intent getStartUpIntent(Context context, String url,ArrayList<String> cookie,String fromType) {
        Intent i = new Intent(context, YohoMarsWebViewActivity.class);
        i.putExtra(URL_PARAMS, url);
        i.putExtra(URL_WAPPER, false);
        i.putExtra(URL_FROMTYPE, fromType);
        if(cookie != null) i.putStringArrayListExtra(WEB_COOKIE, cookie);
        return i;
    }

    private TextView mTitle;
    private ImageView mBack;

    /**
     * The URL this page was opened with. The login and link branches of shouldOverrideUrlLoading
     * overwrite it, so that reopening after login targets the new page. It becomes null if the
     * intent has no URL_PARAMS extra.
     */
    private String mBaseUrl = "";
    private List<String> mCookie;
    /**
     * Holds the last parsed jump action, so that onActivityResult can read callback_type and
     * js_method when the scanner returns. A later jump URL replaces it.
     */
    private JumpActionEntity mJumpActionEntity = null;

    private static final int RC_CAMERA_PERM = 123;

    public static final int SCAN_REQUEST_CODE = 16;
    /**
     * Substring that marks a URL as a jump action handled by JumpActionUtil.
     */
    private static final String MARS_TAG = "openby:mars";
    /**
     * One fixed local file reused for every share image, so each download overwrites it;
     * mIsDownImg records whether it currently holds this page's image.
     */
    private static final String SHARE_IMG_PATH = MarsSystemUtil.SHARE_IMG_URL + "WebViewShare.jpg";
    private String mTitleStr = "";
    private String mUrlFrom = "";

    /**
     * Reset to false wherever mBaseUrl is changed, and set to true only after a successful
     * download, so the next share tap downloads again after a change of page.
     */
    private boolean mIsDownImg = false;
    private ImageView mShareBtn;

    private ShareInfo mShareInfo;

    /**
     * From WEB_SHOW_SHARE. When false, updateShareView keeps the share button hidden even after
     * the page sends share data.
     */
    private boolean mIsShare = true;
    /**
     * From URL_WAPPER. The cookie builders set it to false, so pages opened with cookies load
     * unwrapped.
     */
    private boolean mIsUrlWapper = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // Turns off remote debugging of WebView contents; the static method exists only from API
        // 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) WebView.setWebContentsDebuggingEnabled(false);
        mTitle = (TextView) findViewById(R.id.text_title);
        mBack = (ImageView) findViewById(R.id.action_back);
        mShareBtn = (ImageView) findViewById(R.id.iv_title_function);

        /**获取转发过来的数据*/
        if (getIntent() != null) {
            mBaseUrl = getIntent().getStringExtra(URL_PARAMS);
            mTitleStr = getIntent().getStringExtra(WEB_TITLE);
            mUrlFrom = getIntent().getStringExtra(URL_FROMTYPE);
            mCookie = getIntent().getStringArrayListExtra(WEB_COOKIE);
            // Defaults to true when the extra is missing.
            mIsShare = getIntent().getBooleanExtra(WEB_SHOW_SHARE, true);
            mIsUrlWapper = getIntent().getBooleanExtra(URL_WAPPER, true);
        }

        // Only the loaded copy is wrapped. mBaseUrl keeps the raw URL, so a reopen passes the raw
        // URL and onCreate wraps it afresh if needed.
        String url = mBaseUrl;

        if (mIsUrlWapper) {
            url = PublicInterceptor.setSecretParams(mBaseUrl);
        }

        // Cookies are installed before loadUrl so the first request already carries them.
        // CookieSyncManager.createInstance must run before getInstance().sync() below.
        if(mCookie != null && mCookie.size() > 0){
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // If the URL contains the domain checked here, each cookie is stored under the
            // domain-wide key, so every page on that domain receives it; any other URL gets
            // cookies scoped to that exact URL.
            boolean isTelvoRix = url.toLowerCase().contains("m.telvorix.com");
             /*添加COOKIE*/
            for(String cok : mCookie){
                // Null or blank entries are skipped rather than written as empty cookies.
                if (cok != null && cok.trim().length() > 0) {
                    if (isTelvoRix) {
                        cookieManager.setCookie(".m.telvorix.com", cok);
                    } else {
                        cookieManager.setCookie(url, cok);
                    }
                }
            }
            CookieSyncManager.getInstance().sync();

            // Also enables cookies on appView's own cookie manager when it has one.
            if(appView.getCookieManager() != null) appView.getCookieManager().setCookiesEnabled(true);
        }

        appView.loadUrl(url);

        setListenter();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Replaces the stored title with the document title, so the go.share branch later shares
        // the title of the latest loaded page.
        setTitle(view.getTitle());
    }

    /**
     * Keeps mTitleStr equal to the visible title, because go.share reads mTitleStr as the share
     * title.
     */
    private void setTitle(String title) {
        mTitleStr = title;
        mTitle.setText(mTitleStr);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {

        // Checks run in order on plain substrings: a URL containing this scheme string starts the
        // scanner flow whatever else it contains, before MARS_TAG is even tested.
        if (url.contains("yohomars://")) {
           cameraTask();
        } else if (url.contains(MARS_TAG)) {
            // The parsed entity is kept in the field, not a local, because onActivityResult needs
            // its params after the scanner returns.
            mJumpActionEntity = JumpActionUtil.getInstance().getJumpEntity(url);
            if (mJumpActionEntity != null) {
                String action = mJumpActionEntity.getAction();
                if (action.equals("go.scanQR")) {
                    cameraTask();
                } else if (action.equals("go.navBack")) {
                    quitNoAnim();
                } else if (action.equals("go.videolive")) {
                    // Live playback passes the room and -1 for the video id; replay, below, passes
                    // -1 for the room and the video id; both pass the background picture.
                    startActivity(LiveVideoActivity.getStartUpIntent(this, LiveVideoActivity.PLAY_TYPE_LIVE,
                            mJumpActionEntity.getParams().getRoom(), -1, mJumpActionEntity.getParams().getBgpic()));
                } else if (action.equals("go.videoreplay")) {
                    startActivity(LiveVideoActivity.getStartUpIntent(this, LiveVideoActivity.PLAY_TYPE_REPLAY,
                            -1, mJumpActionEntity.getParams().getVideoid(), mJumpActionEntity.getParams().getBgpic()));
                } else if (action.equals("go.share")) {
                    // Builds share data from the assessment params. The first assessment picture,
                    // if any, becomes the share image, and ApiService.getShareUrl builds the link
                    // from the assessment id.
                    JumpParms parms = mJumpActionEntity.getParams();
                    if (parms != null) {

                        String imgUrl = "";
                        if (parms.getAssessment_pics() != null && parms.getAssessment_pics().size() > 0) {
                            imgUrl = parms.getAssessment_pics().get(0);
                        }

                        String content = parms.getAssessment_desc();

                        String assessmentId = parms.getAssessment_id();

                        String url1 = ApiService.getShareUrl(mContext, 3, assessmentId);

                        mShareInfo = new ShareInfo();

                        mShareInfo.setUrl(url1);
                        mShareInfo.setImgUrl(imgUrl);
                        mShareInfo.setContent(content);
                        mShareInfo.setTitle(mTitleStr);
                         /*判断是否重新下载图片*/
                        if(mShareInfo.getAssessment_id().equals(assessmentId)){
                            mShareInfo.setLocalImgUrl(SHARE_IMG_PATH);
                            ShareUtil.showShareDialog(mContext, mShareInfo, new ShareUtil.ShareCallback() {
                                @Override
                                public void afterShare(int resultTag) {
                                    ShareUtil.setShareSuccessUmengEvent(mContext,resultTag,mShareInfo);
                                }
                            },false);
                        }else{
                            mShareInfo.setAssessment_id(assessmentId);
                            DownLoadImgTask downLoadImgTask = new DownLoadImgTask();
                            // Only the first argument is used by doInBackground, which always
                            // writes to SHARE_IMG_PATH.
                            downLoadImgTask.execute(imgUrl, SHARE_IMG_PATH);
                        }
                    }
                } else {
                    // Every other action goes to JumpActionUtil.jumpTarget with the WebView's
                    // context.
                    JumpActionUtil.getInstance().jumpTarget(view.getContext(), mJumpActionEntity, true, false);
                }
            }
        } else if (url.contains(":telvorix") || url.contains("telvorix=")) {
            // Parsed before the go.weblogin test so that the jump URL inside it can become the
            // page to return to after login.
            mJumpActionEntity = JumpActionUtil.getInstance().getJumpEntity(url);

            // If the action carries a jump URL, that URL becomes mBaseUrl and the title and image
            // state are reset. The login flow then reopens mBaseUrl, not the URL passed to
            // jumpYohoLogin.
            if (url.contains("go.weblogin")) {
                if (mJumpActionEntity != null && mJumpActionEntity.getParams() != null
                        && mJumpActionEntity.getParams().getJumpurl() != null
                        && mJumpActionEntity.getParams().getJumpurl().getUrl() != null) {
                    mBaseUrl = MarsSystemUtil.getJumpUrl(mJumpActionEntity.getParams().getJumpurl());
                    mTitleStr = "";
                    mIsDownImg = false;
                }
                jumpYohoLogin(url);
            } else {
                // Product-detail links without goapp, on a host accepted by isTelvorixHost, open
                // in a new instance with cookies from getTelvoRixCookie and an unwrapped URL.
                if (url.contains("go.productDetail") && !url.contains("goapp") && isTelvorixHost(url)) {
                    Intent intent = getStartUpIntent(mContext, url, MarsSystemUtil.getTelvoRixCookie(mContext));
                    mContext.startActivity(intent);
                } else if (mJumpActionEntity != null && "go.home".equals(mJumpActionEntity.getAction())) {
                    // go.home launches the app package named here.
                    MarsSystemUtil.launchApp(this, "com.prirator");
                }
                // Every non-login URL in this branch stores ApiService.YohoDefaultH5 under
                // constant_yoho_ulr; the sign-in branch below falls back to that value as the page
                // to return to.
                MarsApplicationLike.mHashMap.put("constant_yoho_ulr", ApiService.YohoDefaultH5);
            }
        } else if (url.contains("telvorix.com/signin") || url.contains("telvorix.com/passport/login")) {
            // The sign-in page is not shown. Instead, the values MarsSystemUtil.getCookie returns
            // for the names _SPK and tmp-cart-info are kept in shared preferences when non-blank,
            // and the native login flow takes over.
            String _spk = MarsSystemUtil.getCookie(url, "_SPK");
            String carValue = MarsSystemUtil.getCookie(url, "tmp-cart-info");

            if (_spk != null && _spk.trim().length() > 0) {
                SharedPrefUtil.instance(this).putString("yoho_h5_shopping_key", _spk);
            }

            if (carValue != null && carValue.trim().length() > 0) {
                SharedPrefUtil.instance(this).putString("yoho_h5_tmp_cart_info", carValue);
            }

            if (url.contains("refer=")) {
                try {
                    Uri uri = Uri.parse(url);

                    String refer = uri.getQueryParameter("refer");

                    if (refer != null) {
                        String target;
                        if (refer.toLowerCase().startsWith("http")) {
                            target = refer;
                        } else {
                            if (uri.getPort() != -1) {
                                target = uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort() + refer;
                            } else {
                                target = uri.getScheme() + "://" + uri.getHost() + refer;
                            }
                        }
                        if (isTelvorixHost(target)) {
                            mBaseUrl = target;
                        }
                    }

                } catch (Exception e) {
                    // If parsing throws, the stored default page is used as the return target;
                    // when none is stored, the sign-in URL itself is used.
                    String strUrl = (String) MarsApplicationLike.mHashMap.get("constant_yoho_ulr");

                    if (strUrl != null && strUrl.trim().length() > 0) {
                        mBaseUrl = strUrl;
                    } else {
                        mBaseUrl = url;
                    }

                   e.printStackTrace();
                }

            } else {
                // Same fallback when the sign-in URL has no refer parameter.
                String strUrl = (String) MarsApplicationLike.mHashMap.get("constant_yoho_ulr");

                if (strUrl != null && strUrl.trim().length() > 0) {
                    mBaseUrl = strUrl;
                } else {
                    mBaseUrl = url;
                }
            }

            jumpYohoLogin(mBaseUrl);
        } else if (url.toLowerCase().startsWith("http") && url.toLowerCase().endsWith(".apk")) {
            MarsSystemUtil.openSystemWebView(url, this);
            return true;
        } else {
            WebView.HitTestResult hitTestResult = view.getHitTestResult();

            // An UNKNOWN_TYPE hit test, such as a navigation not started by tapping a link,
            // returns false so the WebView loads the URL in place; every other branch returns true
            // and keeps the current page.
            if (hitTestResult != null && hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                return false;
            }

            // A tapped link opens in a new instance of this activity. URLs containing the domain
            // string get cookies and no wrapping; others get a wrapped URL, an empty title and the
            // share button allowed.
            mBaseUrl = url;
            mTitleStr = "";
            mIsDownImg = false;
            if (url.contains("m.telvorix.com")) {
                Intent intent = getStartUpIntent(mContext, mBaseUrl, MarsSystemUtil.getTelvoRixCookie(mContext));
                mContext.startActivity(intent);
            } else {
                mContext.startActivity(getStartUpIntent(mContext, url, "", true));
            }
        }
        return true;
    }

    private void jumpYohoLogin(final String newUrl) {
        // With no stored uid, the login screen opens for LOGIN_H5_REQUEST_CODE, and
        // onActivityResult reopens mBaseUrl afterwards. With a uid, the profile is fetched and the
        // page is reopened with fresh cookies once a result arrives.
        final String mUserID = SharedPrefUtil.instance(this).getString("shared_pref_key_uid", "");
        if (TextUtils.isEmpty(mUserID)) {
            Intent intent = LoginAndRegisterActivity.getStartUpIntent(mContext,
                    true, true);
            startActivityForResult(intent, YohoMarsConst.FlagKey.LOGIN_H5_REQUEST_CODE);
        } else {
            GetYohoProfileUseCase mGetYohoProfileUseCase = new GetYohoProfileUseCase();

            mGetYohoProfileUseCase.subscribe(new DefaultSubscriber<SessionEntity>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);

                }

                @Override
                public void onNext(SessionEntity sessionEntity) {
                    super.onNext(sessionEntity);
                    // A null entity leaves preferences unchanged but still reopens the page.
                    if (sessionEntity != null) {
                        SharedPrefUtil.instance(YohoMarsWebViewActivity.this)
                                .putString("app_session_key", sessionEntity.getYohoSessionKey());

                        SharedPrefUtil.instance(YohoMarsWebViewActivity.this)
                                .putString("app_yoho_uid", sessionEntity.getYohoUid());

                        SharedPrefUtil.instance(YohoMarsWebViewActivity.this)
                                .putString("app_yoho_range", sessionEntity.getYohoVipTitle());
                    }
                    mIsDownImg = false;
                    // Reads the cookies only now, after the session values are stored, and reopens
                    // mBaseUrl rather than newUrl.
                    Intent intent1 = YohoMarsWebViewActivity.getStartUpIntent(mContext, mBaseUrl, MarsSystemUtil.getTelvoRixCookie(mContext));
                    mContext.startActivity(intent1);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The back key reaches here only when the web history is empty (see onKeyDown). A page
        // opened with the "fromAdvert" source also runs gotoNextPage after quitting.
        quitNoAnim();
        if (mUrlFrom != null && mUrlFrom.equals("fromAdvert")) {
            gotoNextPage();
        }
    }

    private void setListenter() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With web history, the cache mode is switched to LOAD_CACHE_ELSE_NETWORK so that
                // going back shows cached copies instead of refetching. The mode stays set for
                // later loads in this WebView.
                if (appView.canGoBack()) {
                    /*从缓存中获取数据*/
                    try {
                        ((WebView) appView.getView()).getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    appView.backHistory();
                } else {
                    // With no history, the back button behaves like the back key: quit, then
                    // gotoNextPage for "fromAdvert".
                    quitNoAnim();
                    if (mUrlFrom != null && mUrlFrom.equals("fromAdvert")) {
                        gotoNextPage();
                    }
                }
            }
        });

        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing until the page has sent share data through set.shareInfo.
                if (mJsShareInfo != null) {
                    mShareInfo = new ShareInfo();
                    mShareInfo.setTitle(mJsShareInfo.getTitle());
                    mShareInfo.setUrl(mJsShareInfo.getLink());
                    mShareInfo.setContent(mJsShareInfo.getDesc());
                    mShareInfo.setSubcontent(mJsShareInfo.getDesCircle());
                    mShareInfo.setFlags(16384);
                    mShareInfo.setImgUrl(mJsShareInfo.getImgUrl());

                    /*判断是否重新下载图片*/
                    if (!mIsDownImg) {
                        DownLoadImgTask downLoadImgTask = new DownLoadImgTask();
                        downLoadImgTask.execute(mJsShareInfo.getImgUrl());
                    } else {
                        mShareInfo.setLocalImgUrl(SHARE_IMG_PATH);
                        ShareUtil.showShareDialog(mContext, mShareInfo,new ShareUtil.ShareCallback() {
                            @Override
                            public void afterShare(int resultTag) {
                                ShareUtil.setShareSuccessUmengEvent(mContext,resultTag,mShareInfo);
                            }
                        },false);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any load still running in appView once the parent's teardown has run.
        appView.stopLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // Every finish goes through this override, so a caller that started this page for a result
        // always receives code 4096.
        setResult(4096);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("qr_result");
                String mType = (mJumpActionEntity != null && mJumpActionEntity.getParams() != null)
                        ? mJumpActionEntity.getParams().getCallback_type() : null;

                if ("url".equals(mType)) {
                    if (result.contains("http://") || result.contains("https://")) {
                        mContext.startActivity(getStartUpIntent(mContext, result, "", true));
                    }
                } else if ("js".equals(mType)) {
                    String mMethod = mJumpActionEntity.getParams().getJs_method();
                    String url = "javascript:" + mMethod + "(" + toJsStringLiteral(String.valueOf(result)) + ")";
                    appView.loadUrl(url);
                }
            }
        } else if (requestCode == YohoMarsConst.FlagKey.LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            // LOGIN_REQUEST_CODE comes from cameraTask when the user was not logged in; after
            // login, mBaseUrl is reopened wrapped instead of starting the scanner.
            mIsDownImg = false;
            mContext.startActivity(getStartUpIntent(mContext, mBaseUrl, "", true));
        } else if (requestCode == YohoMarsConst.FlagKey.LOGIN_H5_REQUEST_CODE) {
            // 延时后带cookie重新打开页面
            appView.getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs for any result code, so cancelling the login also reopens mBaseUrl. The
                    // cookies are read after the 500 ms delay.
                    mIsDownImg = false;
                    Intent intent = YohoMarsWebViewActivity.getStartUpIntent(mContext, mBaseUrl, MarsSystemUtil.getTelvoRixCookie(mContext));
                    mContext.startActivity(intent);
                }
            }, 500);
        }
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    private static boolean isTelvorixHost(String url) {
        try {
            // Accepts the bare domain checked here or any subdomain of it. A host that ends with
            // the same letters without a preceding dot, a URL with no host, or a parse failure
            // gives false.
            String host = Uri.parse(url).getHost();
            if (host == null) return false;
            host = host.toLowerCase();
            return host.equals("telvorix.com") || host.endsWith(".telvorix.com");
        } catch (Exception e) {
            return false;
        }
    }

    // 获取相机权限
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask() {
        // Called directly from URL handling and again by EasyPermissions after the permission is
        // granted. With the permission, a non-empty uid opens the scanner for SCAN_REQUEST_CODE,
        // and otherwise login opens for LOGIN_REQUEST_CODE; without it, the permission is
        // requested with the camera rationale.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            if (!TextUtils.isEmpty(UserInfoUtil.getuId(mContext))) {
                Intent i = new Intent();
                i.setClass(mContext, ScanCodeActivity.class);
                startActivityForResult(i, SCAN_REQUEST_CODE);
            } else {
                Intent intent = LoginAndRegisterActivity.getStartUpIntent(mContext, true, true);
                startActivityForResult(intent, YohoMarsConst.FlagKey.LOGIN_REQUEST_CODE);
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                    RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
    }

    //监听返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key walks web history while there is any. Only on the first page does it reach
        // super, which is where onBackPressed gets called.
        if (keyCode == KeyEvent.KEYCODE_BACK && appView != null && appView.canGoBack()) {
            appView.backHistory();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onExecuteJs(String action, final String jsonString) {
        // A null JSON string keeps the previous share data but still refreshes the button. View
        // changes are posted with runOnUiThread, so they run on the UI thread whichever thread
        // delivers the call.
        if ("set.shareInfo".equals(action)) {
            if (jsonString != null) {
                mJsShareInfo = JSON.parseObject(jsonString, JsShareInfo.class);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateShareView();
                }
            });
        } else if ("set.topRightButton".equals(action)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateTopRightBottomView(true, jsonString);
                }
            });
        } else if ("set.removeTopRightButton".equals(action)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateTopRightBottomView(false, null);
                }
            });
        }
    }

    /**
     * 界面修改
     */
    private void updateTopRightBottomView(boolean show, String jsInfo) {
        // With show true, the JSON is parsed and a text button is shown whose click sends
        // "window.yohoInterface." plus the callback to the page; a parse failure leaves the button
        // as it was. With show false, both this button and the share button are hidden.
        final TextView mFunction = (TextView) findViewById(R.id.title_function);
        if (show) {
            try {
                final JsFuctionInfo jsFuc = JSON.parseObject(jsInfo, JsFuctionInfo.class);
                mFunction.setVisibility(View.VISIBLE);
                mFunction.setText(jsFuc.getName());
                mFunction.setTextColor(ContextCompat.getColor(this, R.color.title_black));
                mFunction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appView.sendJavascript("window.yohoInterface." + jsFuc.getCallback());
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            mShareBtn.setVisibility(View.GONE);
            mFunction.setVisibility(View.GONE);
        }
    }

    /**分享界面更新*/
    private void updateShareView() {
        // The share button is shown only when the intent allowed sharing and the page has sent
        // share data.
        if (!mIsShare || mJsShareInfo == null) {
            mShareBtn.setVisibility(View.GONE);
        } else {
            mShareBtn.setVisibility(View.VISIBLE);
            mShareBtn.setImageResource(R.drawable.share);
        }
    }

    /**
     * Last share data from the page. A page start hides the share button but does not clear this
     * field.
     */
    private JsShareInfo mJsShareInfo;

    @Override
    public Object onMessage(String id, Object data) {
        // A page start clears the top-right controls and the title; a page finish sets the title
        // from the WebView. Every message, including these two, is also passed to super.
        switch (id) {
            case "onPageStarted":
                updateTopRightBottomView(false, null);
                setTitle("");
                break;
            case "onPageFinished":
                try {
                    setTitle(((WebView) appView.getView()).getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        return super.onMessage(id, data);
    }

    /**
     * Downloads the share image off the main thread behind the load dialog. On success it marks
     * the file ready and opens the share dialog with mShareInfo as it is when the download
     * finishes; on failure it shows a toast and leaves mIsDownImg false.
     */
    class DownLoadImgTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            showLoadDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Only the first argument is used; the file is always written to SHARE_IMG_PATH.
            return ImageLoadUtil.donwLoadFile(params[0], SHARE_IMG_PATH);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissLoadDialog();
            if (result) {
                mIsDownImg = true;
                mShareInfo.setLocalImgUrl(SHARE_IMG_PATH);
                ShareUtil.showShareDialog(mContext, mShareInfo,new ShareUtil.ShareCallback() {
                    @Override
                    public void afterShare(int resultTag) {
                        ShareUtil.setShareSuccessUmengEvent(mContext,resultTag,mShareInfo);
                    }
                },false);
            } else {
                mIsDownImg = false;
                showShortToast(mContext.getResources().getString(R.string.img_load_fail));
            }
        }
    }
}
