/*
 * Handles account and profile requests by delegating to the user cloud data source from the
 * DataSourceFactory singleton. These cover password, code, WeChat and joint logins, registration,
 * follow and fan lists, user and push settings, permission checks, third-party account binding and
 * rankings. Every method looks that data source up per call and returns its Observable unchanged,
 * with arguments in the declared order. Validation, session handling and error mapping all happen
 * in the data source. Three calls return BaseResponse rather than a model entity.
 */
package com.telvorix.mars.data.repository;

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
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.UserRepository;
import com.telvorix.mars.ui.thirdsdk.JointInfo;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;

import java.util.List;

import rx.Observable;

public class UserDataRepository implements UserRepository {
    /**
     * userInfo is passed by reference together with fromPage and degrees. findPwd uses the same
     * three-argument shape, while updatePwd takes only userInfo.
     */
    @Override
    public Observable<UserInfoEntity> login(UserInfo userInfo, String fromPage, String degrees) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().login(userInfo, fromPage, degrees);
    }

    @Override
    public Observable<UserInfoEntity> loginAuto(String sessionCode) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().loginAuto(sessionCode);
    }

    /**
     * Seven strings are forwarded positionally. Because they share a type, swapping two at a call
     * site still compiles, so keep the order num, from, open_type, open_id, fromPage, degrees,
     * isNeedValidate.
     */
    @Override
    public Observable<List<MobileCodeEntity>> mobileCode(String num, String from, String open_type, String open_id, String fromPage, String degrees,String isNeedValidate) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().mobileCode(num, from, open_type, open_id, fromPage, degrees,isNeedValidate);
    }

    @Override
    public Observable<MobileCodeEntity> validMobileCode(String num, String code) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().validMmobileCode(num,code);
    }

    @Override
    public Observable<UserInfoEntity> register(String account, String password, String area, String inviteCode) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().register(account, password, area,inviteCode);
    }

    /**
     * appId, secret, code and grantType go straight to the data source. This layer adds no
     * defaults, so the caller must supply every value, including grantType.
     */
    @Override
    public Observable<WXOauthInfoEntity> getWXOauthInfo(String appId, String secret, String code, String grantType) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().getWXOauthInfo(appId, secret, code, grantType);
    }

    @Override
    public Observable<WXInfoEntity> getWXUserInfo(String openID, String token) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().getWXUserInfo(openID, token);
    }

    @Override
    public Observable<UserInfoEntity> jointLogin(JointInfo info) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().jointLogin(info);
    }

    /**
     * UID, page and limit are strings. getFansList takes the same arguments and returns the same
     * type, differing only in which data source method it calls.
     */
    @Override
    public Observable<FollowInfoEntity> getFollowList(String UID, String page, String limit) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().getFollowList(UID,page,limit);
    }

    @Override
    public Observable<FollowInfoEntity> getFansList(String UID, String page, String limit) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().getFansList(UID,page,limit);
    }

    @Override
    public Observable<UserInfoEntity> getUserInfo(String uId) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().getUserInfo(uId);
    }

    /**
     * All four strings are forwarded as given with no null check. The result is an untyped
     * List<Object>.
     */
    @Override
    public Observable<List<Object>> updateUserInfo(String uId, String nickName, String headPic,String background) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().updateUserInfo(uId,nickName,headPic,background);
    }

    @Override
    public Observable<PushDataSettingEntity> getUserSettingInfo(String uId) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().getUserSettingInfo(uId);
    }

    /**
     * data is a single string passed through untouched, so encoding the settings into it is the
     * caller's responsibility.
     */
    @Override
    public Observable<List<Object>> updateUserSettingInfo(String uId, String data) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().updateUserSettingInfo(uId,data);
    }

    @Override
    public Observable<UserInfoEntity> findPwd(UserInfo userInfo,String fromPage, String degrees) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().findPwd(userInfo,fromPage, degrees);
    }

    @Override
    public Observable<UserInfoEntity> updatePwd(UserInfo userInfo) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().updatePwd(userInfo);
    }

    @Override
    public Observable<PermissionInfoEntity> checkPermission(String url) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().checkPermission(url);
    }

    @Override
    public Observable<UserInfoEntity> verificationCodeLogin(String mobile, String code) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().verificationCodeLogin(mobile, code);
    }

    /**
     * Nine strings are forwarded positionally in declared order with no null or empty checks, so
     * each argument must be placed in its declared slot.
     */
    @Override
    public Observable<UserInfoEntity> facadeLogin(String bindMobile, String mobile, String password, String bindWebQq, String webQq, String openId, String openType, String nickname, String headPic) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().facadeLogin(bindMobile,mobile,password,bindWebQq,webQq,openId,openType,nickname,headPic);
    }

    /**
     * checkAccount, checkBindMobile and bindAfterLogin all take openId then openType and return
     * BaseResponse, so callers read their results the same way.
     */
    @Override
    public Observable<BaseResponse> checkAccount(String openId, String openType) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().checkAccount(openId,openType);
    }

    @Override
    public Observable<BaseResponse> checkBindMobile(String openId, String openType) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().checkBindMobile(openId,openType);
    }

    @Override
    public Observable<SendSmsForBindEntity> sendSmsForBind(String openId, String openType, String mobile) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().sendSmsForBind(openId,openType,mobile);
    }

    @Override
    public Observable<BaseResponse> bindAfterLogin(String openId, String openType) {
        return DataSourceFactory.getInstance().createUserCloudDataSource().bindAfterLogin(openId,openType);
    }

    /**
     * getRankWeek and getRankAll take no arguments and both yield RankEntity from the data source.
     */
    @Override
    public Observable<RankEntity> getRankWeek() {
        return DataSourceFactory.getInstance().createUserCloudDataSource().getRankWeek();
    }

    @Override
    public Observable<RankEntity> getRankAll() {
        return DataSourceFactory.getInstance().createUserCloudDataSource().getRankAll();
    }
}
