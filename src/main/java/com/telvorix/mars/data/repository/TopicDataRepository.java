/*
 * Forwards topic list, collected-topic and topic detail requests to the topic cloud data source
 * from the DataSourceFactory singleton, returning its Observables unchanged.
 */
package com.telvorix.mars.data.repository;

import com.telvorix.mars.data.model.special.SpecialDetailEntity;
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.TopicRepository;

import rx.Observable;

public class TopicDataRepository implements TopicRepository {

    /**
     * cityID is a string while page, limit and rand are ints. All four go through in the same
     * order.
     */
    @Override
    public Observable<TopicListEntity> topicList(String cityID,int page, int limit, int rand) {
        return DataSourceFactory.getInstance().createTopicCloudDataSource().topicList(cityID,page,limit,rand);
    }

    /**
     * uid, filter, page and limit are forwarded positionally. The result shares TopicListEntity
     * with topicList.
     */
    @Override
    public Observable<TopicListEntity> topicCollectionList(String uid, String filter, int page, int limit) {
        return DataSourceFactory.getInstance().createTopicCloudDataSource().topicCollectionList(uid,filter,page,limit);
    }

    @Override
    public Observable<SpecialDetailEntity> topicDetail(String id) {
        return DataSourceFactory.getInstance().createTopicCloudDataSource().topicDetail(id);
    }
}
