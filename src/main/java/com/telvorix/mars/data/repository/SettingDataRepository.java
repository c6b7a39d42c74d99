package com.telvorix.mars.data.repository;

import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.SettingRepository;

import java.util.List;

import rx.Observable;

/**
 * Settings repository. Feedback goes straight to the feedback data source, with urls and
 * product name forwarded unchanged.
 */
public class SettingDataRepository implements SettingRepository {
    @Override
    public Observable<List<Object>> feedBack(String uId, String content, String urls,String productName) {
        return DataSourceFactory.getInstance().createFeedBackDataSource().feedback(uId,content,urls,productName);
    }
}
