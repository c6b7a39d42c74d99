/*
 * Declares a single feedback submission that returns an Observable list of untyped results.
 */
package com.telvorix.mars.data.repository.datasource;

import java.util.List;

import rx.Observable;

public interface SettingDataSource {
    Observable<List<Object>> feedback(String uid, String content, String img, String productName);
}
