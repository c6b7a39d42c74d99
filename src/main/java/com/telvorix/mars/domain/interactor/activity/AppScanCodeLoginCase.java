/*
 * Sends a scan-code login request carrying pcCookie, and emits an untyped Object result.
 */
package com.telvorix.mars.domain.interactor.activity;

import com.telvorix.mars.data.repository.ActivityDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;

import rx.Observable;

public class AppScanCodeLoginCase extends UseCase<Object> {
    private ActivityDataRepository mActivityRepository;
    private String              pcCookie;
    public AppScanCodeLoginCase() {
        mActivityRepository = new ActivityDataRepository();
    }

    public String getPcCookie() {
        return pcCookie;
    }

    public void setPcCookie(String pcCookie) {
        this.pcCookie = pcCookie;
    }

    @Override
    protected Observable<Object> buildUseCaseObservable() {
        // pcCookie is read when the observable is built. It is null unless setPcCookie was called
        // first.
        return mActivityRepository.appScanCodeLgin(pcCookie);
    }
}
