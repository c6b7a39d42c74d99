package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.Observable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.prirator.livevideo.util.CommonUtil;
import com.tencent.tauth.TAuthView;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.order.SessionEntity;
import com.telvorix.mars.data.model.user.WXInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.domain.interactor.order.GetYouzanSessionUseCase;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.thirdsdk.JointInfo;
import com.telvorix.mars.ui.thirdsdk.SDKConstant;
import com.telvorix.mars.ui.thirdsdk.qq.QqAuthReceiver;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.base.DefaultSubscriber;
import com.telvorix.mars.ui.view.business.loginandregister.model.Type;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.widget.TelvoRixEditText;
import com.telvorix.mars.ui.view.widget.TelvoRixImageVerifyView;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.util.Arrays;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Login page of LoginAndRegisterActivity (page 0). It logs in with phone number and password,
 * or through WeChat, QQ, Weibo or Facebook. A third-party account without a bound phone is sent to
 * AssociatePhoneActivity first and logged in with the phone it returns. After a failed login the
 * next attempt goes through the slide check of LoginCheckActivity.
 * <p>
 * The third-party callbacks reach this page through getinstance(): WXEntryActivity calls
 * marsWXLogin, QqAuthReceiver calls qqLoginSuccess, and the host activity hands its results to
 * mSsoHandler (Weibo) and mCallbackManager (Facebook, request code 64206).
 */
public class LoginFragment extends BaseFragment implements LoginContract.LoginView {

    /**
     * Page tag of the image check and of the login request.
     */
    private static final String FROM_PAGE = "aFP_Nlogin";
    private static final String DEFAULT_AREA = "86";
    /**
     * Request code of AssociatePhoneActivity, which returns the phone to bind.
     */
    private static final int REQUEST_SET_PHONE = 0x11;

    /**
     * Open types sent with a third-party login: 3 Weibo, 4 QQ (set by QqAuthReceiver), 11
     * WeChat (set by WXInfoCase).
     */
    private static final String OPEN_TYPE_WEIBO = "3";
    /**
     * The app names no open type for Facebook; this is Facebook's code in ShareUtil.ShareType.
     */
    private static final String OPEN_TYPE_FACEBOOK = "8";

    /**
     * The page most recently created; the third-party callbacks and CheckPhoneNumActivity reach it
     * through getinstance().
     */
    private static LoginFragment mLoginFragment;

    /**
     * Weibo sign-in; LoginAndRegisterActivity passes every activity result to it.
     */
    public SsoHandler mSsoHandler;
    /**
     * Facebook sign-in; LoginAndRegisterActivity passes it the results of request code 64206.
     */
    public CallbackManager mCallbackManager;

    private LoginContract.Presenter mPresenter;
    private LoginViewModel mViewModel;

    private TelvoRixEditText vUserName;
    private TelvoRixEditText vPassword;
    private TelvoRixImageVerifyView imageVerifyView;
    private Button vLoginBtn;
    private TextView vLoginError;

    /**
     * Set by a failed login: the next login waits for the slide check.
     */
    private boolean mNeedCheck = false;
    private Subscription mSubscription;

    public static LoginFragment getinstance() {
        return mLoginFragment;
    }

    /**
     * Asks the service for the settings and the account bindings of the user just logged in.
     */
    public static void getSettings() {
        Context context = MarsApplicationLike.getContext();
        // One intent per command, since each carries a single command_tag.
        Intent intent = new Intent(context, YohoIntentService.class);
        intent.putExtra("command_tag", "command_get_setting");
        context.startService(intent);
        Intent authList = new Intent(context, YohoIntentService.class);
        authList.putExtra("command_tag", "get_auth_list");
        context.startService(authList);
    }

    /**
     * Asks the service to refresh the user's permissions.
     */
    public static void checkPermission() {
        Context context = MarsApplicationLike.getContext();
        Intent intent = new Intent(context, YohoIntentService.class);
        intent.putExtra("command_tag", "check_permission");
        context.startService(intent);
    }

    /**
     * Fetches the logged-in user's shop session and keeps it as MainActivity does after an auto
     * login, so the shop pages opened next get the user's token.
     */
    public static void getYouzanSession() {
        new GetYouzanSessionUseCase().subscribe(new DefaultSubscriber<SessionEntity>() {
            @Override
            public void onNext(SessionEntity session) {
                MainActivity.keepYouzanSession(MarsApplicationLike.getContext(), session);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One subscription per page instance, dropped in onDestroy.
        subscribeCheckEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLoginFragment = this;
        // The presenter hands itself back through setPresenter.
        new LoginPresenter(this);
        mViewModel = new LoginViewModel(mPresenter);

        View view = inflater.inflate(R.layout.fragment_login, container, false);
        findViews(view);
        setListeners(view);

        // The activity starts the sign-in screens, so their results reach its onActivityResult.
        mSsoHandler = new SsoHandler(getActivity(), new AuthInfo(getActivity(),
                SDKConstant.SINA_APP_KEY, SDKConstant.SINA_REDIRECT_URL, SDKConstant.SCOPE));
        mCallbackManager = CallbackManager.Factory.create();
        return view;
    }

    private void findViews(View view) {
        vUserName = (TelvoRixEditText) view.findViewById(R.id.login_user_name);
        vPassword = (TelvoRixEditText) view.findViewById(R.id.login_password);
        imageVerifyView = (TelvoRixImageVerifyView) view.findViewById(R.id.image_verify_view);
        vLoginBtn = (Button) view.findViewById(R.id.login_btn);
        vLoginError = (TextView) view.findViewById(R.id.login_error);

        // The image check shows only while the stored config asks for it ("1").
        if ("1".equals(SharedPrefUtil.instance(getActivity()).getString("shared_pref_key_image_validate", "0"))) {
            imageVerifyView.setVisibility(View.VISIBLE);
            if (getUserVisibleHint()) {
                imageVerifyView.setUrl(FROM_PAGE);
            }
        } else {
            imageVerifyView.setVisibility(View.GONE);
        }

        // The error line follows the view model's errorMsg.
        mViewModel.errorMsg.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                showErrorMsg(mViewModel.errorMsg.get());
            }
        });
        showErrorMsg(mViewModel.errorMsg.get());
    }

    private void setListeners(View view) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing clears the error of the last attempt. Login is enabled only while both
                // fields have text.
                mViewModel.errorMsg.set("");
                boolean enabled = vUserName.getText().length() > 0 && vPassword.getText().length() > 0;
                vLoginBtn.setEnabled(enabled);
                vLoginBtn.setBackgroundResource(enabled ? R.drawable.selector_loginorregist : R.drawable.sign_in_disabled_button);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        vUserName.addTextChangedListener(watcher);
        vPassword.addTextChangedListener(watcher);
        vLoginBtn.setEnabled(false);

        vLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MarsSystemUtil.isNetworkAvailable(getActivity())) {
                    doLogin();
                } else {
                    showShortToast(getString(R.string.net_work_error));
                }
            }
        });

        view.findViewById(R.id.login_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GetPsdFromPhoneActivity.class));
            }
        });
        view.findViewById(R.id.login_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), QuickLoginByPhoneNumActivity.class));
            }
        });
        view.findViewById(R.id.login_international).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InternationLoginActivity.class));
            }
        });
        view.findViewById(R.id.login_to_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 1 of the host is the register page.
                if (getActivity() instanceof LoginInterFace) {
                    ((LoginInterFace) getActivity()).setCurrentItem(1, true);
                }
            }
        });

        view.findViewById(R.id.login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MarsSystemUtil.isNetworkAvailable(getActivity())) {
                    showShortToast(getString(R.string.net_work_error));
                    return;
                }
                if (SDKConstant.mWXApi.isWXAppInstalled()) {
                    // Flag 1 sends the WeChat reply (WXEntryActivity) to marsWXLogin.
                    SDKConstant.shareWXFlag = 1;
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "mars_login";
                    SDKConstant.mWXApi.sendReq(req);
                } else {
                    showShortToast(getString(R.string.wx_uninstall));
                }
            }
        });
        view.findViewById(R.id.login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MarsSystemUtil.isNetworkAvailable(getActivity())) {
                    showShortToast(getString(R.string.net_work_error));
                    return;
                }
                // QqAuthReceiver calls qqLoginSuccess for this marker.
                QqAuthReceiver.FROM_TYPE = QqAuthReceiver.FROM_BIND_BEFORE_LOGIN;
                Intent intent = new Intent(getActivity(), TAuthView.class);
                intent.putExtra("client_id", "YOUR_QQ_APP_ID");
                intent.putExtra("scope", "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album");
                intent.putExtra("target", "_slef");
                startActivity(intent);
            }
        });
        view.findViewById(R.id.login_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MarsSystemUtil.isNetworkAvailable(getActivity())) {
                    showShortToast(getString(R.string.net_work_error));
                    return;
                }
                mSsoHandler.authorize(new AuthListener());
            }
        });
        view.findViewById(R.id.login_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MarsSystemUtil.isNetworkAvailable(getActivity())) {
                    showShortToast(getString(R.string.net_work_error));
                    return;
                }
                facebookLogin();
            }
        });

        // Tapping empty space on the page hides the keyboard.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarsSystemUtil.hideKeyboard(v);
            }
        });
    }

    /**
     * Checks the form in order (account, then password) and logs in, after the slide check when
     * the last attempt failed.
     */
    private void doLogin() {
        String userName = vUserName.getText();
        String pwd = vPassword.getText();
        if (TextUtils.isEmpty(userName)) {
            vUserName.requestFocus_text();
            vUserName.setCursorVisible(true);
            showShortToast(getString(R.string.regist_enter_error_null));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            vPassword.requestFocus_text();
            vPassword.setCursorVisible(true);
            showShortToast(getString(R.string.forgetpassword_psdisnull));
            return;
        } else if (pwd.length() < 6) {
            vPassword.requestFocus_text();
            vPassword.setSelection(pwd.length());
            showShortToast(getString(R.string.forgetpassword_psdtooshort));
            return;
        } else if (pwd.length() > 20) {
            vPassword.requestFocus_text();
            vPassword.setSelection(pwd.length());
            showShortToast(getString(R.string.forgetpassword_psdtoolong));
            return;
        }
        MarsSystemUtil.hideKeyboard(vLoginBtn);
        if (mNeedCheck) {
            // The login goes on when LoginCheckActivity reports success on the bus.
            startActivity(new Intent(getActivity(), LoginCheckActivity.class));
        } else {
            login();
        }
    }

    private void login() {
        UserInfo userInfo = new UserInfo();
        userInfo.setAccount(vUserName.getText());
        userInfo.setPassword(vPassword.getText());
        userInfo.setArea(DEFAULT_AREA);
        mPresenter.loginAndRegister(userInfo, Type.LOGIN, FROM_PAGE, imageVerifyView.getClickIndex());
    }

    /**
     * Continues the login once the slide check has been passed.
     */
    private void subscribeCheckEvent() {
        mSubscription = RxBus.INSTANCE.toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof Bundle
                                && ((Bundle) o).getInt(LoginCheckActivity.CHECK_SCORLL_EVENT, 0) == 1) {
                            mNeedCheck = false;
                            login();
                        }
                    }
                });
    }

    /**
     * Called by LoginPresenter when a login fails: the form shows the error, the next attempt
     * needs the slide check, and a shown image check gets a new image.
     */
    public void setLoginError() {
        mNeedCheck = true;
        mViewModel.errorMsg.set(getString(R.string.login_error));
        if (imageVerifyView.getVisibility() == View.VISIBLE) {
            imageVerifyView.refreshImage();
        }
    }

    private void showErrorMsg(String msg) {
        if (vLoginError == null) {
            return;
        }
        vLoginError.setText(msg);
        vLoginError.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /**
     * Called from WXEntryActivity with the code of a WeChat sign-in. The server trades it for the
     * WeChat account and logs in with it.
     */
    public void marsWXLogin(String code, Context context) {
        mPresenter.getWXInfo(code, "");
    }

    /**
     * Called from QqAuthReceiver once the QQ account is in JointInfo. The receiver runs on the
     * QQ callback thread, so the login is started on the UI thread.
     */
    public void qqLoginSuccess() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.jointLogin(JointInfo.getInstance());
            }
        });
    }

    private void facebookLogin() {
        // The SDK must be initialised before LoginManager is used.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        }
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                JointInfo jointInfo = JointInfo.newInstance();
                jointInfo.setOpen_id(token.getUserId());
                jointInfo.setOpen_type(OPEN_TYPE_FACEBOOK);
                jointInfo.setToken(token.getToken());
                mPresenter.jointLogin(jointInfo);
            }

            @Override
            public void onCancel() {
                showShortToast(getString(R.string.cancel));
            }

            @Override
            public void onError(FacebookException error) {
                showShortToast(getString(R.string.login_error));
            }
        });
        // Started from the activity, so the result arrives there under request code 64206.
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile"));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A new image check is requested each time this page becomes visible.
        if (isVisibleToUser && imageVerifyView != null && imageVerifyView.getVisibility() == View.VISIBLE) {
            imageVerifyView.setUrl(FROM_PAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET_PHONE && resultCode == Activity.RESULT_OK && data != null) {
            String phone = data.getStringExtra("phone");
            // An empty phone means the binding was skipped; nothing is logged in then.
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            // A password comes back only when the phone had no account yet and one was set for
            // it (CheckPhoneNumActivity asks for it then).
            String password = data.getStringExtra("password");
            JointInfo jointInfo = JointInfo.getInstance();
            // "true" binds the third-party account to the registered phone, "false" registers the
            // phone with the password just set, sent as digest like a registration's.
            mPresenter.facadeLogin(TextUtils.isEmpty(password) ? "true" : "false", phone,
                    TextUtils.isEmpty(password) ? "" : CommonUtil.encrypt(password), "", "",
                    jointInfo.getOpen_id(), jointInfo.getOpen_type(),
                    jointInfo.getNickname(), jointInfo.getHeadpic());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void showLoading(boolean isShow) {
        if (getActivity() instanceof BaseActivity) {
            if (isShow) {
                ((BaseActivity) getActivity()).showLoadDialog();
            } else {
                ((BaseActivity) getActivity()).dismissLoadDialog();
            }
        }
    }

    @Override
    public void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showShortToast(msg);
        }
    }

    /**
     * Logged in: the session is stored, the settings, permissions and shop session are refreshed,
     * and the login screen closes, opening first the screen that asked for the login, if any.
     */
    @Override
    public void setContent(UserInfoEntity userInfoEntity) {
        if (userInfoEntity == null) {
            return;
        }
        Context context = MarsApplicationLike.getContext();
        SharedPrefUtil.instance(context).putString("shared_pref_key_uid", userInfoEntity.getUid());
        SharedPrefUtil.instance(context).putString("shared_pref_key_session_code", userInfoEntity.getSessionCode());
        // 3 is past the prompt threshold, so the sign-up prompt is not shown again.
        SharedPrefUtil.instance(context).putInt("shared_pref_key_show_register_time", 3);
        showShortToast(getString(R.string.login_ok));
        getSettings();
        checkPermission();
        getYouzanSession();
        if (LoginAndRegisterActivity.mIntent != null) {
            startActivity(LoginAndRegisterActivity.mIntent);
            LoginAndRegisterActivity.mIntent = null;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The third-party account has no phone yet (response code 300): AssociatePhoneActivity asks
     * for one, with the account type named in its tip.
     */
    @Override
    public void startSetPhoneActivity() {
        showLoading(false);
        Intent intent = new Intent(getActivity(), AssociatePhoneActivity.class);
        intent.putExtra(AssociatePhoneActivity.SHOW_BACK, true);
        if (JointInfo.getInstance() != null) {
            intent.putExtra(AssociatePhoneActivity.FROM, JointInfo.getInstance().getOpen_type());
        }
        startActivityForResult(intent, REQUEST_SET_PHONE);
    }

    @Override
    public void setThirdPartyBindResult(UserInfoEntity userInfoEntity) {
    }

    @Override
    public void setCheckBindPhoneResult(BaseResponse res) {
    }

    @Override
    public void bindAfterLoginSucc(BaseResponse res) {
    }

    @Override
    public void setWxInfo(WXInfoEntity wxInfoEntity) {
    }

    @Override
    public void updatePassword(UserInfoEntity infoEntity) {
    }

    /**
     * Weibo sign-in result: a valid token logs in with the Weibo uid (open type 3).
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {
                JointInfo jointInfo = JointInfo.newInstance();
                jointInfo.setOpen_id(accessToken.getUid());
                jointInfo.setOpen_type(OPEN_TYPE_WEIBO);
                jointInfo.setToken(values.getString("access_token"));
                jointInfo.setExpires_in(values.getString("expires_in"));
                jointInfo.setRefresh_token(accessToken.getRefreshToken());
                mPresenter.jointLogin(jointInfo);
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                // The returned error code is appended only when it is present.
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                showShortToast(message);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            showShortToast(getString(R.string.weibosdk_demo_toast_auth_failed));
        }

        @Override
        public void onCancel() {
            showShortToast(getString(R.string.weibosdk_demo_toast_auth_canceled));
        }
    }
}
