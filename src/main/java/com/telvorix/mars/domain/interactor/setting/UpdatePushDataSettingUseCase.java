/*
 * Saves push settings by passing a uId and a data String to UserRepository.updateUserSettingInfo,
 * and emits a List of Object. Both values must be set before buildUseCaseObservable runs.
 */
package com.telvorix.mars.domain.interactor.setting;

import com.telvorix.mars.data.repository.UserDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.UserRepository;

import java.util.List;

import rx.Observable;

public class UpdatePushDataSettingUseCase extends UseCase<List<Object>>
{

    private UserRepository mUserRepository;
    private String uId;
    private String data;

    public UpdatePushDataSettingUseCase()
    {
        super();
        this.mUserRepository = new UserDataRepository();
    }

    public void setuId(String uId)
    {
        this.uId = uId;
    }
    public void setData(String data)
    {
        this.data = data;
    }

    @Override
    protected Observable<List<Object>> buildUseCaseObservable()
    {
        // data goes through as one opaque String; this class neither builds nor checks its format.
        return mUserRepository.updateUserSettingInfo(uId,data);
    }
}
