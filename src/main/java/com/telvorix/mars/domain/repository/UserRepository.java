/*
 * Declares the account and social operations the app requests from its user backend: password,
 * code and third-party logins, registration, SMS code checks, profile and push settings, WeChat
 * OAuth lookups, permission checks, fan and follow lists, and rankings. Every method returns an
 * RxJava 1 Observable typed to the entity it yields, so callers get results by subscribing rather
 * than from a return value. Most arguments, including ids, paging values and flags, are passed as
 * strings.
 */
package com.telvorix.mars.domain.repository;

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

public interface UserRepository {
    /*
     * 完整信息登录
     */
    Observable<UserInfoEntity> login(UserInfo userInfo, String fromPage, String degrees);
    /*
     * 自动登录
     */
    Observable<UserInfoEntity> loginAuto(String sessionCode);
    /*
     * 绑定之后登录
     * @param openId
     * @param openType
     */
    Observable<BaseResponse> bindAfterLogin(String openId, String openType);
    /*
     * 用户名验证
     */
    Observable<BaseResponse> checkAccount(String openId, String openType);
    /*
     * 绑定手机号的时候检测手机号是否存在
     * @param openId
     * @param openType
     */
    Observable<BaseResponse> checkBindMobile(String openId, String openType);
    /*
     * 找回密码修改
     * @param userInfo
     * @param fromPage
     * @param degrees
     */
    Observable<UserInfoEntity> findPwd(UserInfo userInfo, String fromPage, String degrees);

    /**
     * Takes the same UserInfo object as login and findPwd but without the fromPage and degrees
     * strings, and yields the resulting UserInfoEntity.
     */
    Observable<UserInfoEntity> updatePwd(UserInfo userInfo);
    /*
     * 注册
     */
    Observable<List<MobileCodeEntity>> mobileCode(String mobile, String from , String open_type, String open_id ,
                                                  String fromPage,String degrees,String isNeedValidate);
    /*
     * 校验码是否正确
     * @param mobile
     * @param code
     */
    Observable<MobileCodeEntity> validMobileCode(String mobile, String code);
    /*
     * 校验码登录
     * @param mobile
     * @param code
     */
    Observable<UserInfoEntity> verificationCodeLogin(String mobile, String code);
    /*
     * 忘记密码短信
     * @param openId
     * @param openType
     * @param mobile
     */
    Observable<SendSmsForBindEntity> sendSmsForBind(String openId, String openType, String mobile);
    /*
     * 用户档案
     * @param uid
     */
    Observable<UserInfoEntity> getUserInfo(String uid);
    /*
     * 更新个人信息
     * @param uId
     * @param nickName
     * @param headPic
     * @param background
     */
    Observable<List<Object>> updateUserInfo(String uId,String nickName,String headPic,String background);
    /*
     * 获取用户设置
     * @param UID
     */
    Observable<PushDataSettingEntity> getUserSettingInfo(String UID);
    /*
     * 更新用户设置
     * @param UID
     * @param setting
     */
    Observable<List<Object>> updateUserSettingInfo(String UID,String setting);
    /*
     * 获取微信登录时access_token和openid
     * @param appId
     * @param XScret
     * @param Code
     * @param GrantType
     */
    Observable<WXOauthInfoEntity> getWXOauthInfo(String appId,String XScret,String Code,String GrantType);
    /*
     * 获取用户的微信信息
     * @param openID
     * @param token
     */
    Observable<WXInfoEntity> getWXUserInfo(String openID, String token);
    /**
     * 第三方登录接口
     * @param jointInfo
     */
    Observable<UserInfoEntity> jointLogin(JointInfo jointInfo);

    /**
     * Takes only a url string and yields a PermissionInfoEntity for it.
     */
    Observable<PermissionInfoEntity> checkPermission(String url);

    /**
     * Combines mobile and password with QQ and open-platform identity fields in a single login
     * call; all nine arguments are strings, including bindMobile and bindWebQq.
     */
    Observable<UserInfoEntity> facadeLogin(String bindMobile, String mobile, String password, String bindWebQq, String webQq, String openId, String openType, String nickname, String headPic);

    /**
     * Here page and limit are strings, and fans and follows share the FollowInfoEntity result
     * type.
     */
    Observable<FollowInfoEntity> getFansList(String uid, String page, String limit);

    /**
     * Same parameters and result type as getFansList.
     */
    Observable<FollowInfoEntity> getFollowList(String uid, String page, String limit);

    /**
     * Takes no arguments and yields a RankEntity, the same type as getRankWeek.
     */
    Observable<RankEntity> getRankAll();

    Observable<RankEntity> getRankWeek();

    /**
     * Yields a UserInfoEntity, the same type the login methods emit.
     */
    Observable<UserInfoEntity> register(String account, String password, String area, String inviteCode);

}
