package com.telvorix.mars.domain.repository;

import java.util.List;

import rx.Observable;

public interface SettingRepository {
    /**
     * Four strings in the order uId, content, urls, productName. Emits a list of Object.
     */
    Observable<List<Object>> feedBack(String uId, String content, String urls, String productName);
}
