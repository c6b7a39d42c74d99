package com.telvorix.mars.data.net.api;

import com.telvorix.mars.data.model.comment.FollowInfoEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.setting.PushDataSettingEntity;
import com.telvorix.mars.data.model.topic.RankEntity;
import com.telvorix.mars.data.model.user.MobileCodeEntity;
import com.telvorix.mars.data.model.user.PermissionInfoEntity;
import com.telvorix.mars.data.model.user.SendSmsForBindEntity;
import com.telvorix.mars.data.model.user.WXInfoEntity;
import com.telvorix.mars.data.model.user.WXOauthInfoEntity;
import com.telvorix.mars.data.net.ApiResponse;
import com.telvorix.mars.data.net.BaseResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserApi {

    /**
     * 登陆
     *
     * @param account  电话或者邮箱
     * @param password 用户密码
     * @param area     手机号国家区号
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user/user/login")
    Observable<ApiResponse<UserInfoEntity>> login(
            @Query("account") String account,
            @Field("password") String password,
            @Query("area") String area,
            @Query("fromPage") String fromPage,
            @Query("degrees") String degrees

    );

    /**
     * 联合登陆  切换登陆用户使用
     *
     * @param openId
     * @param openType
     * @param nickName
     * @param token
     * @param expires_in
     * @param refresh_token
     * @param headpic
     * @return
     */
    @GET("v1/user/partner/loginnew")
    Observable<ApiResponse<UserInfoEntity>> jointLoginNew(
            @Query("open_id") String openId,
            @Query("open_type") String openType,
            @Query("nickname") String nickName,
            @Query("token") String token,
            @Query("expires_in") String expires_in,
            @Query("refresh_token") String refresh_token,
            @Query("headpic") String headpic,
            @Query("replace_id") String replaceId,
            @Query("action") String action,
            @Query("isskip") String isSkip,
            @Query("mobile") String mobile);

    /**
     * 验证码登陆
     *
     * @param mobile 手机号码
     * @param code   验证码
     * @return
     */
    @GET("v1/user/user/verificationcodelogin")
    Observable<ApiResponse<UserInfoEntity>> verificationCodeLogin(
            @Query("mobile") String mobile,
            @Query("code") String code);

    /**
     * 免登录
     *
     * @param sessionCode 上次登录的 session code
     * @return
     */
    @GET("v1/user/user/loginBySession")
    Observable<ApiResponse<UserInfoEntity>> loginAuto(
            @Query("session_code") String sessionCode);

    /**
     * 登录后弹窗
     *
     * @param openId
     * @param openType
     * @return
     */
    @GET("v2/user/account/bind")
    Observable<BaseResponse> bindAfterLogin(
            @Query("open_id") String openId,
            @Query("open_type") String openType
    );

    /**
     * 注册
     *
     * @param account    电话或者邮箱
     * @param password   用户密码
     * @param area       手机号国家区号
     * @param inviteCode 邀请码(或者第三方授权token)
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user/user/reg")
    Observable<ApiResponse<UserInfoEntity>> register(
            @Query("account") String account,
            @Field("password") String password,
            @Query("area") String area,
            @Query("invite_code") String inviteCode
    );

    /**
     * 获取用户信息
     *
     * @param uid
     * @return
     */
    @GET("v1/user/user/info")
    Observable<ApiResponse<UserInfoEntity>> getUserInfo(
            @Query("uid") String uid);

    /**
     * 验证码发送
     *
     * @param mobile
     * @return
     */
    @GET("v1/user/tools/getmobilecode")
    Observable<ApiResponse<List<MobileCodeEntity>>> mobileCode(
            @Query("mobile") String mobile,
            @Query("from") String from,     //来源
            @Query("open_type") String openType,
            @Query("open_id") String openId,
            @Query("fromPage") String fromPage,
            @Query("degrees") String degrees,
            @Query("isNeedValidate") String isNeedValidate);

    /**
     * 验证码验证
     *
     * @param mobile
     * @param code
     * @return
     */
    @GET("v1/user/tools/validmobilecode")
    Observable<ApiResponse<MobileCodeEntity>> validMobileCode(
            @Query("mobile") String mobile,
            @Query("code") String code);

    /**
     * 设置新密码
     *
     * @param uid
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("v1/user/user/updatepwd")
    Observable<ApiResponse<UserInfoEntity>> updatePwd(
            @Query("uid") String uid,
            @Field("password") String password);

    /**
     * 修改用户信息
     *
     * @param uid
     * @param nickname
     * @param headpic
     * @param background
     * @return
     */
    @GET("v1/user/user/update")
    Observable<ApiResponse<List<Object>>> updateUserInfo(
            @Query("uid") String uid,
            @Query("nickname") String nickname,
            @Query("headpic") String headpic,
            @Query("background") String background);

    /**
     * 获取用户消息中心配置信息
     *
     * @param uid
     * @return
     */
    @GET("v1/user/setting/info")
    Observable<ApiResponse<PushDataSettingEntity>> getUserSettingInfo(
            @Query("uid") String uid);

    /**
     * 更新用户消息中心配置信息
     *
     * @param uid
     * @param data
     * @return
     */
    @GET("v1/user/setting/update")
    Observable<ApiResponse<List<Object>>> updateUserSettingInfo(
            @Query("uid") String uid,
            @Query("data") String data);

    /**
     * 忘记密码
     *
     * @param account   电话或者邮箱
     * @param pattern   新密码
     * @param fromPage  来源页面
     * @param degrees   是否高级核验
     * @return
     */
    @GET("v1/user/user/findpwd")
    Observable<ApiResponse<UserInfoEntity>> findPwd(
            @Query("account") String account,
            @Query("pattern") String pattern,
            @Query("fromPage") String fromPage,
            @Query("degrees") String degrees);

    /**
     * 粉丝列表
     *
     * @param uid
     * @param limit
     * @param page
     * @return
     */
    @GET("v1/user/users/follower")
    Observable<ApiResponse<FollowInfoEntity>> getFansList(
            @Query("uid") String uid,
            @Query("page") String page,
            @Query("limit") String limit);

    /**
     * 关注列表
     *
     * @param uid
     * @param limit
     * @param page
     * @return
     */
    @GET("v1/user/users/follow")
    Observable<ApiResponse<FollowInfoEntity>> getFollowList(
            @Query("uid") String uid,
            @Query("page") String page,
            @Query("limit") String limit);

    /**
     * 获取微信用户信息
     *
     * @param appId
     * @param secret
     * @param code
     * @param grantType
     * @return
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<WXOauthInfoEntity> getWXOauthInfo(
            @Query("appid") String appId,
            @Query("secret") String secret,
            @Query("code") String code,
            @Query("grant_type") String grantType);

    /**
     * 获取微信用户信息
     *
     * @param openId
     * @param accessToken
     * @return
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Observable<WXInfoEntity> getWXUserInfo(
            @Query("openid") String openId,
            @Query("access_token") String accessToken);


    /**
     * 获取各排行榜的数据
     * 总数据
     *
     * @return
     */
    @GET("v2/user/LeaderBoard/rankBoard")
    Observable<ApiResponse<RankEntity>> getRankAll();

    /**
     * 获取各排行榜的数据
     * 每周数据
     *
     * @return
     */
    @GET("v2/user/LeaderBoard/weekRankBoard")
    Observable<ApiResponse<RankEntity>> getRankWeek();

    /**
     * 用户的权限检查
     *
     * @param url
     * @return
     */
    @GET("v1/user/user/permission")
    Observable<PermissionInfoEntity> checkPermission(@Query("url") String url);



    /**---------联合登陆相关接口----------*/

    /**
     * 检验是否可以绑定
     *
     * @param openId 第三方的唯一标识
     * @param openType 用户绑定的第三方类型（目前有：新浪 : xinlang \ QQ : qqapp \ 微信 : weixin）
     * @return
     */
    @GET("v2/user/account/checkAccount")
    Observable<BaseResponse> checkAccount(
            @Query("open_id") String openId,
            @Query("open_type") String openType
    );

    /**
     * 联合登陆 二合一
     *
     * @param bindMobile 为true时，是绑定手机号， 为false时，是手机号注册,为空是其它情况
     * @param mobile     注册的手机号
     * @param passWord   用户密码
     * @param bindWebQq  为true时，是绑定web QQ，为false时，是快速登陆(注册web qq)
     * @param webQq      web qq邮箱
     * @param open_id    对应的第三方唯一id
     * @param open_type  对应的账号类型(woxin,qqapp,xinlang);
     * @param nickname
     * @param headpic
     * @return
     */
    @FormUrlEncoded
    @POST("v2/user/account/facadelogin")
    Observable<ApiResponse<UserInfoEntity>> facadeLogin(
            @Query("bind_mobile") String bindMobile,
            @Query("mobile") String mobile,
            @Field("pass_word") String passWord,
            @Query("bind_web_qq") String bindWebQq,
            @Query("web_qq") String webQq,
            @Query("open_id") String open_id,
            @Query("open_type") String open_type,
            @Query("nickname") String nickname,
            @Query("headpic") String headpic
    );

    /**
     * 准备去绑定手机验证码
     *
     * @param mobile 手机号
     * @param openId 对应的第三方唯一id
     * @param openType 对应的账号类型(woxin,qqapp,xinlang);
     * @return
     */
    @GET("v2/user/account/sendSmsForBind")
    Observable<ApiResponse<SendSmsForBindEntity>> sendSmsForBind(
            @Query("open_id") String openId,
            @Query("open_type") String openType,
            @Query("mobile") String mobile
    );

    /**
     * 检验该第三方账号是否已经绑定了手机号
     *
     * @param openId 第三方的唯一标识
     * @param openType 用户绑定的第三方类型（目前有：新浪 : sina \ QQ : qq \ 微信 : weixin）
     * @return
     */
    @GET("v2/user/account/checkBindMobile")
    Observable<BaseResponse> checkBindMobile(
            @Query("open_id") String openId,
            @Query("open_type") String openType
    );
}
