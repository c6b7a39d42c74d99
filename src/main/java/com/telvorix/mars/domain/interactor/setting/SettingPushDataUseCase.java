/*
 * Loads push settings as a PushDataSettingEntity from UserRepository.getUserSettingInfo for the
 * uId given through setuId. UpdatePushDataSettingUseCase writes through the same repository type.
 */
package com.telvorix.mars.domain.interactor.setting;

import com.telvorix.mars.data.model.setting.PushDataSettingEntity;
import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;

import rx.Observable;

public class SettingPushDataUseCase extends UseCase<PushDataSettingEntity>
{
    private UserRepository mUserRepository;
    private String uId;

    public SettingPushDataUseCase()
    {
        super();
        this.mUserRepository = new UserDataRepository();
    }

    public void setuId(String uId)
    {
        this.uId = uId;
    }

    @Override
    protected Observable<PushDataSettingEntity> buildUseCaseObservable()
    {
        // An unset uId is passed as null, because the field has no default.
        return mUserRepository.getUserSettingInfo(uId);
    }
}
