/*
 * Serves user account data from the network by forwarding each UserDataSource call to the matching
 * UserApi request and unwrapping the reply with a RepositoryUtil helper. Most calls use
 * extractData. The WX OAuth and WX user-info calls, checkPermission and the three checks that
 * return BaseResponse use otherExtractData instead. The single UserApi is shared by every method
 * and no other state is kept, so the calls need no particular order here.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.comment.FollowInfoEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.setting.PushDataSettingEntity;
import com.telvorix.mars.data.model.topic.RankEntity;
import com.telvorix.mars.data.model.user.MobileCodeEntity;
import com.telvorix.mars.data.model.user.PermissionInfoEntity;
import com.telvorix.mars.data.model.user.SendSmsForBindEntity;
import com.telvorix.mars.data.model.user.WXInfoEntity;
import com.telvorix.mars.data.model.user.WXOauthInfoEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.net.api.UserApi;
import com.telvorix.mars.data.repository.RepositoryUtil;
import com.telvorix.mars.ui.thirdsdk.JointInfo;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;

import java.util.List;

import rx.Observable;

public class UserCloudDataSource implements UserDataSource {

    /**
     * Set only by the constructor and read by every method; if it is null, each call throws
     * NullPointerException before any Observable is returned.
     */
    UserApi mUserApi;

    /**
     * Takes the API instance as given without checking it, so a null argument only shows up on the
     * first request.
     */
    public UserCloudDataSource(UserApi mUserApi) {
        this.mUserApi = mUserApi;
    }

    /**
     * userInfo must not be null, because account, password and area are read from it before the
     * request is built. fromPage and degrees are passed through unchanged.
     */
    @Override
    public Observable<UserInfoEntity> login(UserInfo userInfo, String fromPage, String degrees) {
        // The three fields are read in this order and passed to UserApi.login by position as
        // account, password and area, so this order must match the API method's parameter order.
        String cell = userInfo.getAccount();
        String passwor = userInfo.getPassword();
        String area = userInfo.getArea();
        return RepositoryUtil.extractData(mUserApi.login(cell, passwor, area, fromPage, degrees));
    }

    @Override
    public Observable<UserInfoEntity> loginAuto(String sessionCode) {
        return RepositoryUtil.extractData(mUserApi.loginAuto(sessionCode));
    }

    @Override
    public Observable<List<MobileCodeEntity>> mobileCode(String cell, String from, String open_type, String open_id, String fromPage, String degrees, String isNeedValidate) {
        // All seven strings are passed on unchanged and in the same order, including
        // isNeedValidate, which is sent as a string rather than a boolean.
        return RepositoryUtil.extractData(mUserApi.mobileCode(cell, from, open_type, open_id, fromPage, degrees, isNeedValidate));
    }

    /**
     * Forwards to UserApi.validMobileCode; only the name of this override differs from the name of
     * the API method.
     */
    @Override
    public Observable<MobileCodeEntity> validMmobileCode(String cell, String code) {
        return RepositoryUtil.extractData(mUserApi.validMobileCode(cell, code));
    }

    @Override
    public Observable<UserInfoEntity> register(String cell, String password, String area, String inviteCode) {
        return RepositoryUtil.extractData(mUserApi.register(cell, password, area, inviteCode));
    }

    /**
     * Sends the app id, secret, code and grant type straight to the WX OAuth request and unwraps
     * the reply with otherExtractData, unlike the extractData used by the login calls.
     */
    @Override
    public Observable<WXOauthInfoEntity> getWXOauthInfo(String appId, String secret, String code, String grant_type) {
        return RepositoryUtil.otherExtractData(mUserApi.getWXOauthInfo(appId, secret, code, grant_type));
    }

    @Override
    public Observable<WXInfoEntity> getWXUserInfo(String openId, String access_token) {
        return RepositoryUtil.otherExtractData(mUserApi.getWXUserInfo(openId, access_token));
    }

    @Override
    public Observable<UserInfoEntity> jointLogin(JointInfo info) {
        // info must not be null, because all of its getters are called before the request is
        // built. The mobile number is read last and sent as the final argument, after the fixed
        // skip flag.
        String open_id = info.getOpen_id();
        String open_type = info.getOpen_type();
        String nickname = info.getNickname();
        String token = info.getToken();
        String expires_in = info.getExpires_in();
        String refresh_token = info.getRefresh_token();
        String headpic = info.getHeadpic();
        String replace_id = info.getReplace_id();
        String action = info.getAction();
        // the skip flag is always sent as "1"
        String isskip = "1";
        String cell = info.getMobile();
        return RepositoryUtil.extractData(mUserApi.jointLoginNew(open_id, open_type, nickname, token, expires_in, refresh_token, headpic, replace_id, action, isskip, cell));
    }

    /**
     * Paging values arrive as strings and are passed on unchanged. TopicCloudDataSource, by
     * contrast, converts int page and limit with String.valueOf.
     */
    @Override
    public Observable<FollowInfoEntity> getFollowList(String uid, String page, String limit) {
        return RepositoryUtil.extractData(mUserApi.getFollowList(uid, page, limit));
    }

    @Override
    public Observable<FollowInfoEntity> getFansList(String uid, String page, String limit) {
        return RepositoryUtil.extractData(mUserApi.getFansList(uid, page, limit));
    }

    @Override
    public Observable<UserInfoEntity> getUserInfo(String uid) {
        return RepositoryUtil.extractData(mUserApi.getUserInfo(uid));
    }

    @Override
    public Observable<List<Object>> updateUserInfo(String uid, String nickname, String headpic, String background) {
        return RepositoryUtil.extractData(mUserApi.updateUserInfo(uid, nickname, headpic, background));
    }

    @Override
    public Observable<PushDataSettingEntity> getUserSettingInfo(String uid) {
        return RepositoryUtil.extractData(mUserApi.getUserSettingInfo(uid));
    }

    @Override
    public Observable<List<Object>> updateUserSettingInfo(String uid, String value) {
        return RepositoryUtil.extractData(mUserApi.updateUserSettingInfo(uid, value));
    }

    /**
     * Only the account and pattern come from userInfo. fromPage and degrees are sent separately
     * and are not taken from userInfo.
     */
    @Override
    public Observable<UserInfoEntity> findPwd(UserInfo userInfo, String fromPage, String degrees) {
        return RepositoryUtil.extractData(mUserApi.findPwd(userInfo.getAccount(), userInfo.getPattern(), fromPage, degrees));
    }

    /**
     * userInfo must not be null; only its uid and password are sent, so other fields such as the
     * account have no effect here.
     */
    @Override
    public Observable<UserInfoEntity> updatePwd(UserInfo userInfo) {
        return RepositoryUtil.extractData(mUserApi.updatePwd(userInfo.getUid(), userInfo.getPassword()));
    }

    @Override
    public Observable<PermissionInfoEntity> checkPermission(String url) {
        return RepositoryUtil.otherExtractData(mUserApi.checkPermission(url));
    }

    @Override
    public Observable<UserInfoEntity> verificationCodeLogin(String mobile, String code) {
        return RepositoryUtil.extractData(mUserApi.verificationCodeLogin(mobile, code));
    }

    @Override
    public Observable<UserInfoEntity> facadeLogin(String bindMobile, String mobile, String password, String bindWebQq, String webQq,
                                                  String open_id, String open_type, String nickname, String head_pic) {
        return RepositoryUtil.extractData(mUserApi.facadeLogin(bindMobile, mobile, password, bindWebQq, webQq,
                open_id, open_type, nickname, head_pic));
    }

    /**
     * The Observable carries BaseResponse itself rather than a model entity, so callers read the
     * outcome from that response object; checkBindMobile and bindAfterLogin below work the same
     * way.
     */
    @Override
    public Observable<BaseResponse> checkAccount(String open_id, String open_type) {
        return RepositoryUtil.otherExtractData(mUserApi.checkAccount(open_id, open_type));
    }

    @Override
    public Observable<BaseResponse> checkBindMobile(String open_id, String open_type) {
        return RepositoryUtil.otherExtractData(mUserApi.checkBindMobile(open_id, open_type));
    }

    @Override
    public Observable<SendSmsForBindEntity> sendSmsForBind(String open_id, String open_type, String mobile) {
        return RepositoryUtil.extractData(mUserApi.sendSmsForBind(open_id, open_type, mobile));
    }

    @Override
    public Observable<BaseResponse> bindAfterLogin(String open_id, String open_type) {
        return RepositoryUtil.otherExtractData(mUserApi.bindAfterLogin(open_id, open_type));
    }

    /**
     * The weekly and all-time rankings take no arguments, and both resolve to a RankEntity through
     * extractData.
     */
    @Override
    public Observable<RankEntity> getRankWeek() {
        return RepositoryUtil.extractData(mUserApi.getRankWeek());
    }

    @Override
    public Observable<RankEntity> getRankAll() {
        return RepositoryUtil.extractData(mUserApi.getRankAll());
    }


}
