/*
 * Defines the user account contract that UserCloudDataSource fulfils. It covers login by password,
 * session code, SMS code or a third-party open_id, as well as registration and password recovery.
 * It also covers profile and push-setting reads and writes, follow and fan lists, permission and
 * binding checks, and rankings. Every method returns an rx Observable.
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
import com.telvorix.mars.ui.thirdsdk.JointInfo;
import com.telvorix.mars.ui.view.business.loginandregister.model.UserInfo;

import java.util.List;

import rx.Observable;

public interface UserDataSource {
    Observable<UserInfoEntity> login(UserInfo userInfo,String fromPage,String degrees);
    Observable<UserInfoEntity> loginAuto(String sessionCode);
    /**
     * Every argument, including flags such as isNeedValidate, is a String, so callers must convert
     * values before calling.
     */
    Observable<List<MobileCodeEntity>> mobileCode(String cell,String from,String open_type,String open_id,String fromPage,String degrees,String isNeedValidate);
    /**
     * Returns a single MobileCodeEntity, whereas mobileCode yields a list of them.
     */
    Observable<MobileCodeEntity> validMmobileCode(String cell,String code);
    Observable<UserInfoEntity> register(String cell,String password,String area,String inviteCode);
    Observable<WXOauthInfoEntity> getWXOauthInfo(String appId,String secret,String code,String grant_type);
    Observable<WXInfoEntity> getWXUserInfo(String openId,String access_token);
    /**
     * All data for a third-party sign-in, including the open_id, tokens and mobile, is bundled in
     * one JointInfo rather than passed as separate arguments.
     */
    Observable<UserInfoEntity> jointLogin(JointInfo info);
    /**
     * page and limit are Strings here, unlike TopicDataSource, where they are ints.
     */
    Observable<FollowInfoEntity> getFollowList(String uid,String page,String limit);
    Observable<FollowInfoEntity> getFansList(String uid,String page,String limit);
    Observable<UserInfoEntity> getUserInfo(String uid);
    Observable<List<Object>> updateUserInfo(String uid,String nickname,String headpic,String background);
    Observable<PushDataSettingEntity> getUserSettingInfo(String uid);
    Observable<List<Object>> updateUserSettingInfo(String uid,String value);
    Observable<UserInfoEntity> findPwd(UserInfo userInfo, String fromPage, String degrees);
    /**
     * Receives a whole UserInfo, although the cloud implementation uses only its uid and password.
     */
    Observable<UserInfoEntity> updatePwd(UserInfo userInfo);
    Observable<PermissionInfoEntity> checkPermission(String url);
    Observable<UserInfoEntity> verificationCodeLogin(String mobile,String code);
    /**
     * Takes nine string arguments by position, so no two of them may be swapped. The cloud
     * implementation forwards them in this exact order.
     */
    Observable<UserInfoEntity> facadeLogin(String bindMobile,String mobile,String password,String bindWebQq,String webQq,String open_id,String open_type,String nickname,String head_pic);
    /**
     * checkAccount, checkBindMobile and bindAfterLogin return the raw BaseResponse rather than a
     * model entity; among these binding calls, sendSmsForBind is the only one with its own entity
     * type.
     */
    Observable<BaseResponse> checkAccount(String open_id, String open_type);
    Observable<BaseResponse> checkBindMobile(String open_id, String open_type);
    Observable<SendSmsForBindEntity> sendSmsForBind(String open_id, String open_type, String mobile);
    Observable<BaseResponse> bindAfterLogin(String open_id, String open_type);
    Observable<RankEntity> getRankWeek();
    Observable<RankEntity> getRankAll();
}
