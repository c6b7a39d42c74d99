/*
 * Requests a mobile verification code. Callers fill in the phone number and surrounding context
 * through the setters. Building the observable forwards all seven values to the user repository's
 * mobileCode in this order: number, from, open type, open id, from page, degrees, validation flag.
 */
package com.telvorix.mars.domain.interactor.user;

import com.telvorix.mars.data.model.user.MobileCodeEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;

import java.util.List;

import rx.Observable;

/**
 * 验证码 逻辑
 */

public class MoblieCodeCase extends UseCase<List<MobileCodeEntity>> {


    private String mNum;

    /**
     * Defaults to an empty string, unlike the other fields, which stay null until set.
     */
    private String from = "";
    private String fromPage;
    private String degrees;

    private String open_id;
    private String open_type;
    private String isNeedValidate;

    private UserRepository mUserRepository = new UserDataRepository();

    public void setNum(String num){
        mNum = num;
    }
    public void setDegrees(String degrees){
        this.degrees = degrees;
    }
    public void setFrom(String from){
        this.from= from;
    }
    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }
    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }
    public void setFromPage(String fromPage){
        this.fromPage = fromPage;
    }
    public void setNeedValidate(String needValidate) {
        this.isNeedValidate = needValidate;
    }

    @Override
    protected Observable<List<MobileCodeEntity>> buildUseCaseObservable() {
        // Open type is passed before open id here, the reverse of the field order; keep this
        // argument order when editing.
        return mUserRepository.mobileCode(mNum,from, open_type, open_id,fromPage,degrees, isNeedValidate);
    }
}
