/*
 * Resolves a PhoneEntity for a phone number and a user id through the system repository's
 * getPhoneOperator; the two values come from separate setters and must both be set before the
 * Observable is built.
 */
package com.telvorix.mars.domain.interactor.system;

import com.telvorix.mars.data.model.system.PhoneEntity;
import com.telvorix.mars.data.repository.SystemDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.SystemRepository;

import rx.Observable;

/**
 * 类描述:根据电话 返回运营商<br>
 */

public class PhoneOperatorUseCase extends UseCase<PhoneEntity> {

    private SystemRepository mSystemRepository;
    private String phone;
    private String uId;
    public PhoneOperatorUseCase() {
        this.mSystemRepository = new SystemDataRepository();
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Argument order is uId before phone, the reverse of the field order; unset values are passed
     * as null.
     */
    @Override
    protected Observable<PhoneEntity> buildUseCaseObservable() {
        return this.mSystemRepository.getPhoneOperator(uId, phone);
    }
}
