package com.telvorix.mars.domain.repository;

import java.util.List;

import rx.Observable;

public interface SettingRepository {
    /**
     * Four strings in the order advise, mobile, imei, pushToken. Emits a list of Object.
     */
    Observable<List<Object>> feedBack(String advise, String mobile, String imei, String pushToken);
}
