/*
 * Exchanges an OAuth authorization code for an access token, fetches the user's profile with that
 * token, and then logs in or binds through a joint-login call. The steps run in order inside one
 * chain built by buildUseCaseObservable. The access token is kept in mToken so the last step can
 * use it. The setters must be called before the chain is built and subscribed to.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.user.WXInfoEntity;
import com.telvorix.mars.data.model.user.WXOauthInfoEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;
import com.telvorix.mars.ui.thirdsdk.JointInfo;

import rx.Observable;
import rx.functions.Func1;

public class WXInfoCase extends UseCase<UserInfoEntity> {
    private UserRepository mUserRepository;
    /**
     * Set by the first flatMap from the OAuth response and read by the second one when it builds
     * JointInfo. It keeps the value from the most recent run.
     */
    private String mToken;
    private String mCode;
    /**
     * action and isskip default to "0" and phone to an empty string. These values go into
     * JointInfo unless a setter replaces them first.
     */
    private String action="0";
    private String isskip="0";
    private String phone="";
    /**
     * In buildUseCaseObservable only BIND_AFTER_LOGIN is tested. The other three values, including
     * this default, all take the same path and fill the full profile.
     */
    private TYPE mType=TYPE.LOGIN_CHECK_BIND;
    public enum TYPE{
        LOGIN_WITHOUT_BIND,
        LOGIN_CHECK_BIND,
        LOGIN_AND_BIND,
        BIND_AFTER_LOGIN,

    }
    public WXInfoCase(){
        mUserRepository = new UserDataRepository();
    }
    /**
     * mCode is read as soon as buildUseCaseObservable runs, so the code must be set before that
     * call.
     */
    public void setOauthParam(String code){
        mCode=code;
    }
    public void setAction(String action){
        this.action=action;
    }
    public void setIsskip(String isskip){
        this.isskip=isskip;
    }
    public void setPhone(String phone){
        this.phone=phone;
    }
    public void  setmType(TYPE type){
        mType=type;
    }
    @Override
    protected Observable<UserInfoEntity> buildUseCaseObservable() {
        // The token request must finish first, because its access token and openid are what the
        // profile request needs.
        return mUserRepository.getWXOauthInfo("YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET",mCode,"authorization_code")
                .flatMap(new Func1<WXOauthInfoEntity, Observable<WXInfoEntity>>() {
                    @Override
                    public Observable<WXInfoEntity> call(WXOauthInfoEntity wxOauthInfoEntity) {
                        mToken=wxOauthInfoEntity.getAccessToken();
                        return mUserRepository.getWXUserInfo(wxOauthInfoEntity.getOpenid(),mToken);
                    }
                }).flatMap(new Func1<WXInfoEntity, Observable<UserInfoEntity>>() {
                    @Override
                    public Observable<UserInfoEntity> call(WXInfoEntity wxInfoEntity) {
                        JointInfo jointInfo= JointInfo.newInstance();
                        jointInfo.setOpen_id(wxInfoEntity.getUnionid());
                        jointInfo.setOpen_type("11");
                        // For BIND_AFTER_LOGIN only open id and open type are set. Every other
                        // field stays as JointInfo.newInstance() left it.
                        if(mType!=TYPE.BIND_AFTER_LOGIN){
                            jointInfo.setNickname(wxInfoEntity.getNickname());
                            jointInfo.setToken(mToken);
                            jointInfo.setExpires_in("");
                            jointInfo.setAction(action);
                            jointInfo.setIsskip(isskip);
                            jointInfo.setMobile(phone);
                            jointInfo.setReplace_id(wxInfoEntity.getOpenid());
                            jointInfo.setHeadpic(wxInfoEntity.getHeadimgurl());
                        }
                        return mUserRepository.jointLogin(jointInfo);
                    }
                });
    }
}
