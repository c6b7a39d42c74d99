/*
 * Presenter that sits between a login view and a set of use cases: most public methods copy the
 * view's input onto a use case, turn the view's loading indicator on, subscribe with a
 * DefaultErrorSubscriber and pass the result back to the view. Each use case is built once in the
 * constructor and reused, so every call sets its parameters on the shared instance just before
 * subscribing. Successful logins also copy the user into ConfigManager through setLiveUser.
 * getAuthList caches the account binding list in SharedPrefUtil. The loading indicator is normally
 * cleared again in onCompleted or onError.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.content.Context;
import android.support.annotation.NonNull;

import com.prirator.livevideo.model.User;
import com.prirator.livevideo.platform.ConfigManager;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.data.exception.ResponseException;
import com.telvorix.mars.data.model.accountbinding.AccountBindingEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.user.WXInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.domain.interactor.accountbinding.AccountBindingListUseCase;
import com.telvorix.mars.domain.interactor.system.GeTuiUseCase;
import com.telvorix.mars.domain.interactor.user.BindAfterLoginUseCase;
import com.telvorix.mars.domain.interactor.user.CheckBindMobileUseCase;
import com.telvorix.mars.domain.interactor.user.FacadeLoginUseCase;
import com.telvorix.mars.domain.interactor.user.FindPwdCase;
import com.telvorix.mars.domain.interactor.user.GetUserInfoUseCase;
import com.telvorix.mars.domain.interactor.user.JointLoginCase;
import com.telvorix.mars.domain.interactor.user.UserInfoCase;
import com.telvorix.mars.domain.interactor.user.WXInfoCase;
import com.telvorix.mars.domain.interactor.user.WxUserInfoUseCase;
import com.telvorix.mars.ui.thirdsdk.JointInfo;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;
import com.telvorix.mars.ui.view.business.setting.SettingAccountSecurityActivity;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.YohoMarsConst;

import java.util.List;

/**
 * Works only through mLoginView and the use case fields; the view is fixed at construction and
 * every callback reports back to it.
 */
public class LoginPresenter implements LoginContract.Presenter {
    /**
     * Each of these use cases is created in the constructor and shared by every call that needs
     * it, for example mJointLoginCase by jointLogin and bindThirdPartyAfterLogin, and mWXInfoCase
     * by getWXInfo and bindThirdPartyAfterLogin.
     */
    private GetUserInfoUseCase mGetUserinfoUseCase;
    private LoginContract.LoginView mLoginView;
    private UserInfoCase mUseInfoCase;
    private JointLoginCase mJointLoginCase;
    private WXInfoCase mWXInfoCase;
    private FindPwdCase mFindPwdCase;
    private CheckBindMobileUseCase mCheckBindMobileUseCase;
    private FacadeLoginUseCase mFacadeLoginUseCase;
    private WxUserInfoUseCase mWxUserInfoUseCase;
    private BindAfterLoginUseCase mBindAfterLoginUseCase;
    private AccountBindingListUseCase mAuthBindingListUseaCase;
    private GeTuiUseCase mGeTuiUseCase;

    private LoginPresenter mLoginPresenter;

    /**
     * The presenter registers itself with the view before any use case field is assigned, so a
     * view that calls back into the presenter from inside setPresenter would reach null use cases.
     */
    public LoginPresenter(@NonNull LoginContract.LoginView loginView) {
        mLoginView = loginView;
        mLoginView.setPresenter(this);
        mWXInfoCase = new WXInfoCase();
        mUseInfoCase = new UserInfoCase();
        mJointLoginCase = new JointLoginCase();
        mGetUserinfoUseCase = new GetUserInfoUseCase();
        mFindPwdCase = new FindPwdCase();
        mAuthBindingListUseaCase = new AccountBindingListUseCase();
        mCheckBindMobileUseCase = new CheckBindMobileUseCase();
        mFacadeLoginUseCase = new FacadeLoginUseCase();
        mWxUserInfoUseCase = new WxUserInfoUseCase();
        mBindAfterLoginUseCase = new BindAfterLoginUseCase();
        mGeTuiUseCase = new GeTuiUseCase();
    }

    private LoginPresenter() {
        if (mLoginPresenter == null) {
            mLoginPresenter = new LoginPresenter();
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {

    }

    /**
     * Runs the login-or-register request described by type, fromPage and degrees. On success the
     * view gets the entity and the live user is set. On failure the message is shown and, only
     * when the view is a LoginFragment, setLoginError is called as well.
     */
    @Override
    public void loginAndRegister(UserInfo userInfo, Enum type, String fromPage, String degrees) {
        // Loading goes on before the request starts; onCompleted or onError turns it off again.
        mLoginView.showLoading(true);
        mUseInfoCase.setLoginParam(userInfo, type, fromPage, degrees);
        mUseInfoCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                mLoginView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoginView.showLoading(false);
                mLoginView.showError(e.getMessage());
                if (mLoginView instanceof LoginFragment) {
                    ((LoginFragment) mLoginView).setLoginError();
                }
            }

            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                super.onNext(userInfoEntity);
                mLoginView.setContent(userInfoEntity);
                setLiveUser(userInfoEntity);
            }
        });
    }

    /**
     * Exchanges the OAuth code for a user through mWXInfoCase. An empty phone sends action "0"
     * with an empty phone. Any other value sends action "1" with that phone, and that includes
     * null, because "".equals(null) is false. isskip is "0" in both branches.
     */
    @Override
    public void getWXInfo(String code, String phone) {
        mLoginView.showLoading(true);
        mWXInfoCase.setOauthParam(code);
        if ("".equals(phone)) {
            mWXInfoCase.setAction("0");
            mWXInfoCase.setIsskip("0");
            mWXInfoCase.setPhone("");
        } else {
            mWXInfoCase.setAction("1");
            mWXInfoCase.setIsskip("0");
            mWXInfoCase.setPhone(phone);
        }

        mWXInfoCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mLoginView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only a ResponseException carries a code to switch on; every other error goes
                // straight to the message and clears loading.
                if (e instanceof ResponseException) {
                    ResponseException ex = (ResponseException) e;
                    switch (ex.getCode()) {
                        // 300: no phone bound yet, ask the user to set one
                        case 300:
                            // On this path loading is not switched off and no message is shown;
                            // the view's set-phone screen takes over instead.
                            startSetPhoneActivity();
                            break;
                        default:
                            mLoginView.showError(e.getMessage());
                            mLoginView.showLoading(false);
                            break;
                    }
                } else {
                    mLoginView.showError(e.getMessage());
                    mLoginView.showLoading(false);
                }
            }

            // Unlike loginAndRegister and jointLogin, this success path does not call setLiveUser.
            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                super.onNext(userInfoEntity);
                mLoginView.setContent(userInfoEntity);
            }
        });
    }

    /**
     * Logs in with a third-party identity. Code 300 is handled the same way as in getWXInfo, and a
     * successful result also updates the live user.
     */
    @Override
    public void jointLogin(JointInfo info) {
        mLoginView.showLoading(true);
        mJointLoginCase.setJointLoginParam(info);
        mJointLoginCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                mLoginView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Non-ResponseException errors return early here, so the switch below only sees
                // coded server errors.
                if (!(e instanceof ResponseException)) {
                    mLoginView.showError(e.getMessage());
                    mLoginView.showLoading(false);
                    return;
                }
                ResponseException ex = (ResponseException) e;
                switch (ex.getCode()) {
                    case 300:
                        startSetPhoneActivity();
                        break;
                    default:
                        mLoginView.showError(e.getMessage());
                        mLoginView.showLoading(false);
                        break;
                }
            }

            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                super.onNext(userInfoEntity);
                mLoginView.setContent(userInfoEntity);
                setLiveUser(userInfoEntity);
            }
        });
    }

    /**
     * Builds a live-video User from the entity. The uid fills both uid and ssoid, the device id
     * comes from MarsApplicationLike.UDID, and the picture and nickname come from headpic and
     * nickname. The result is handed to ConfigManager.setUser. A null entity leaves whatever user
     * ConfigManager already holds.
     */
    private void setLiveUser(UserInfoEntity userInfoEntity) {
        if (userInfoEntity != null) {
            User liveUser = new User();
            liveUser.setUid(userInfoEntity.getUid());
            liveUser.setSsoid(userInfoEntity.getUid());
            liveUser.setDeviceId(MarsApplicationLike.UDID);
            liveUser.setHeadUrl(userInfoEntity.getHeadpic());
            liveUser.setCurrentNickName(userInfoEntity.getNickname());
            ConfigManager.setUser(liveUser);
        }
    }

    /**
     * Single forwarding point used by both code-300 branches, in getWXInfo and jointLogin.
     */
    private void startSetPhoneActivity() {
        mLoginView.startSetPhoneActivity();
    }

    /**
     * Loads the user for uid and passes it to setContent; it does not touch the live user.
     */
    @Override
    public void getUserInfo(String uid) {
        mLoginView.showLoading(true);
        mGetUserinfoUseCase.setuId(uid);
        mGetUserinfoUseCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                mLoginView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoginView.showError(e.getMessage());
                mLoginView.showLoading(false);
            }

            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                super.onNext(userInfoEntity);
                mLoginView.setContent(userInfoEntity);
            }
        });
    }

    /**
     * Sends the find-password request with the origin page and degrees. Success goes to the view's
     * updatePassword rather than setContent.
     */
    @Override
    public void updatePassword(UserInfo userInfo, String fromPage, String degrees) {
        mLoginView.showLoading(true);
        mFindPwdCase.setParams(userInfo, fromPage, degrees);
        mFindPwdCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mLoginView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors for which doNOTShowErrorDetail returns true are not shown to the user,
                // but loading is still cleared on the next line either way.
                if (!doNOTShowErrorDetail(e)) {
                    mLoginView.showError(e.getMessage());
                }
                mLoginView.showLoading(false);
            }

            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                super.onNext(userInfoEntity);
                mLoginView.updatePassword(userInfoEntity);
            }
        });
    }

    /**
     * Fetches the account binding list with no loading indicator; each received list is written to
     * shared preferences by parseAccountBoundingInfo.
     */
    @Override
    public void getAuthList() {
        mAuthBindingListUseaCase.subscribe(new DefaultErrorSubscriber<List<AccountBindingEntity>>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoginView.showError(e.getMessage());
            }

            @Override
            public void onNext(List<AccountBindingEntity> accountBindingEntities) {
                parseAccountBoundingInfo(accountBindingEntities);
            }
        });
    }

    /**
     * Stores each entry's auth_id under a preference key chosen by its numeric type, with 0 passed
     * to parseToInt as the fallback. Type 0 and any other unlisted value write nothing. For
     * example, type "4" with auth_id "abc" writes "abc" under shared_pref_key_binding_qq. Keys are
     * only written here, never removed, so a binding absent from the list keeps any value stored
     * earlier.
     */
    private void parseAccountBoundingInfo(List<AccountBindingEntity> accountBindingEntities) {
        Context context = mLoginView.getContext();
        for (AccountBindingEntity currentAccount : accountBindingEntities) {
            int currentAccountType = MarsSystemUtil.parseToInt(currentAccount.getType(), 0);
            switch (currentAccountType) {
                case 11:
                    SharedPrefUtil.instance(context).putString("shared_pref_key_binding_wechat", currentAccount.getAuth_id());
                    break;
                case 4:
                    SharedPrefUtil.instance(context).putString("shared_pref_key_binding_qq", currentAccount.getAuth_id());
                    break;
                case 3:
                    SharedPrefUtil.instance(context).putString("shared_pref_key_binding_weibo", currentAccount.getAuth_id());
                    break;
                case 2:
                    SharedPrefUtil.instance(context).putString("shared_pref_key_binding_phone", currentAccount.getAuth_id());
                    break;
                default:
                    break;
            }
        }
        // Only the account security screen is asked to refresh its binding display; other views
        // just get the stored values.
        if (mLoginView instanceof SettingAccountSecurityActivity) {

            ((SettingAccountSecurityActivity) mLoginView).setBindingStatus();
        }
    }

    /**
     * Binds a third-party account to the logged-in user. When the stored session code is empty or
     * missing, nothing happens at all, not even the loading indicator. Otherwise QQ, SINA, EMAIL
     * and MOBILE go through mJointLoginCase, and WECHAT goes through mWXInfoCase. Results go to
     * setThirdPartyBindResult rather than setContent.
     */
    @Override
    public void bindThirdPartyAfterLogin(String open_type, String open_id) {
        Context context = mLoginView.getContext();
        // The session code is read only to decide whether to proceed; it is not passed to either
        // use case.
        String sessioncode = SharedPrefUtil.instance(context).getString("shared_pref_key_session_code", "");
        if (!"".equals(sessioncode)) {
            mLoginView.showLoading(true);
            switch (open_type) {
                case YohoMarsConst.THIRD_PARTY_TYPES.QQ:
                case YohoMarsConst.THIRD_PARTY_TYPES.SINA:
                case YohoMarsConst.THIRD_PARTY_TYPES.EMAIL:
                case YohoMarsConst.THIRD_PARTY_TYPES.MOBILE:
                    // A fresh JointInfo carries just open_type and open_id. Because
                    // mJointLoginCase is shared with jointLogin, these parameters replace any set
                    // there. Unlike jointLogin, code 300 is shown here as a plain error.
                    JointInfo info = new JointInfo();
                    info.setOpen_type(open_type);
                    info.setOpen_id(open_id);
                    mJointLoginCase.setJointLoginParam(info);
                    mJointLoginCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            mLoginView.showLoading(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mLoginView.showError(e.getMessage());
                            mLoginView.showLoading(false);
                        }

                        @Override
                        public void onNext(UserInfoEntity userInfoEntity) {
                            super.onNext(userInfoEntity);
                            mLoginView.setThirdPartyBindResult(userInfoEntity);
                        }
                    });
                    break;
                case YohoMarsConst.THIRD_PARTY_TYPES.WECHAT:
                    mLoginView.showLoading(true);
                    // open_id is passed as the OAuth parameter, and setmType switches the shared
                    // mWXInfoCase to BIND_AFTER_LOGIN. getWXInfo never sets mType, so the type
                    // chosen here is still set on the instance when getWXInfo runs.
                    mWXInfoCase.setOauthParam(open_id);
                    mWXInfoCase.setmType(WXInfoCase.TYPE.BIND_AFTER_LOGIN);
                    mWXInfoCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            mLoginView.showLoading(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mLoginView.showError(e.getMessage());
                            mLoginView.showLoading(false);
                        }

                        @Override
                        public void onNext(UserInfoEntity userInfoEntity) {
                            super.onNext(userInfoEntity);
                            mLoginView.setThirdPartyBindResult(userInfoEntity);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks whether the open account already has a bound mobile, and passes the raw BaseResponse to
     * setCheckBindPhoneResult for the view to interpret.
     */
    @Override
    public void checkBindPhone(String open_id, String open_type, Context me) {
        mLoginView.showLoading(true);
        mCheckBindMobileUseCase.setOpenId(open_id);
        mCheckBindMobileUseCase.setOpenType(open_type);
        mCheckBindMobileUseCase.subscribe(new DefaultErrorSubscriber<BaseResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoginView.showLoading(false);
                mLoginView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mLoginView.showLoading(false);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                super.onNext(baseResponse);
                mLoginView.setCheckBindPhoneResult(baseResponse);
            }
        });
    }

    /**
     * Copies all nine arguments onto mFacadeLoginUseCase before subscribing. Success is handled
     * like loginAndRegister, setting both the view content and the live user.
     */
    @Override
    public void facadeLogin(String bindMobile, String mobile, String password, String bind_web_qq, String web_qq, String open_id, String open_type, String nickname, String headpic) {
        mLoginView.showLoading(true);
        mFacadeLoginUseCase.setBindMobile(bindMobile);
        mFacadeLoginUseCase.setMobile(mobile);
        mFacadeLoginUseCase.setPassword(password);
        mFacadeLoginUseCase.setBindWebQq(bind_web_qq);
        mFacadeLoginUseCase.setWebQq(web_qq);
        mFacadeLoginUseCase.setOpenId(open_id);
        mFacadeLoginUseCase.setOpenType(open_type);
        mFacadeLoginUseCase.setNickname(nickname);
        mFacadeLoginUseCase.setHeadPic(headpic);
        mFacadeLoginUseCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoginView.showError(e.getMessage());
                mLoginView.showLoading(false);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mLoginView.showLoading(false);
            }

            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                super.onNext(userInfoEntity);
                mLoginView.setContent(userInfoEntity);
                setLiveUser(userInfoEntity);
            }
        });
    }

    /**
     * Trades an OAuth code for WX user info using the given app id, secret and grant type. The
     * WXInfoEntity goes to setWxInfo; no live user is set.
     */
    @Override
    public void getWXOauthInfo(String appId, String secret, String code, String grantType) {
        mLoginView.showLoading(true);
        mWxUserInfoUseCase.setAppId(appId);
        mWxUserInfoUseCase.setSecret(secret);
        mWxUserInfoUseCase.setCode(code);
        mWxUserInfoUseCase.setGrantType(grantType);
        mWxUserInfoUseCase.subscribe(new DefaultErrorSubscriber<WXInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoginView.showLoading(false);
                mLoginView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mLoginView.showLoading(false);
            }

            @Override
            public void onNext(WXInfoEntity wxInfoEntity) {
                super.onNext(wxInfoEntity);
                mLoginView.setWxInfo(wxInfoEntity);
            }
        });
    }

    /**
     * Binds the open account to the current user and hands the server's BaseResponse to the view.
     */
    @Override
    public void bindAfterLogin(String open_id, String open_type) {
        mLoginView.showLoading(true);
        mBindAfterLoginUseCase.setOpenId(open_id);
        mBindAfterLoginUseCase.setOpenType(open_type);
        mBindAfterLoginUseCase.subscribe(new DefaultErrorSubscriber<BaseResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoginView.showError(e.getMessage());
                mLoginView.showLoading(false);

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mLoginView.showLoading(false);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                super.onNext(baseResponse);
                // A response whose code is not 200 shows its message but still reaches
                // bindAfterLoginSucc, so the view must check the code itself. A null response
                // skips the message and is passed on as null.
                if (baseResponse != null && 200 != baseResponse.getCode()) {
                    mLoginView.showError(baseResponse.getMessage());
                }
                mLoginView.bindAfterLoginSucc(baseResponse);
            }
        });
    }

    /**
     * Sends uid, push token and city id through mGeTuiUseCase with no loading indicator. Every
     * callback only defers to DefaultErrorSubscriber, so neither the result nor an error reaches
     * the view.
     */
    @Override
    public void refreshUserDevices(String uid, String pushToken, String localedCityId) {
        mGeTuiUseCase.setParams(uid,pushToken,localedCityId);
        mGeTuiUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
            }
        });
    }
}
