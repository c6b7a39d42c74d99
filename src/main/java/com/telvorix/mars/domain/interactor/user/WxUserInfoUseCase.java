/*
 * Exchanges an OAuth code for an access token, then fetches the user's profile with that token and
 * openid, and emits the profile. All four request values come from setters rather than constants.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.model.user.WXInfoEntity;
import com.telvorix.mars.data.model.user.WXOauthInfoEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;

import rx.Observable;
import rx.functions.Func1;

public class WxUserInfoUseCase extends UseCase<WXInfoEntity> {
    private UserRepository mUserRepository;
    private String mToken;
    private String appId;
    private String secret;
    private String code;
    private String grantType;
    public WxUserInfoUseCase(){
        mUserRepository = new UserDataRepository();
    }
    public void setAppId(String str){
        appId=str;
    }
    public void setSecret(String str){
        secret=str;
    }
    public void setCode(String str){
        code=str;
    }
    public void setGrantType(String str){
        grantType=str;
    }

    @Override
    protected Observable<WXInfoEntity> buildUseCaseObservable() {
        // appId, secret, code and grantType are read when this method runs. Any setter left
        // uncalled passes null to getWXOauthInfo.
        return mUserRepository.getWXOauthInfo(appId,secret,code,grantType)
                .flatMap(new Func1<WXOauthInfoEntity, Observable<WXInfoEntity>>() {
                    @Override
                    public Observable<WXInfoEntity> call(WXOauthInfoEntity wxOauthInfoEntity) {
                        // The token is stored in the field and also passed directly to the profile
                        // request.
                        mToken=wxOauthInfoEntity.getAccessToken();
                        return mUserRepository.getWXUserInfo(wxOauthInfoEntity.getOpenid(),mToken);
                    }
                });
    }
}
