/*
 * Declares three topic reads, each returning an rx Observable: a paged list by city, a paged
 * collection list by user and filter, and the detail of one topic, which is typed as
 * SpecialDetailEntity.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.special.SpecialDetailEntity;
import com.telvorix.mars.data.model.topic.TopicListEntity;

import rx.Observable;

public interface TopicDataSource {
    Observable<TopicListEntity> topicList(String city_id, int page, int limit, int rand);
    Observable<TopicListEntity> topicCollectionList(String uid, String filter, int page, int limit);
    Observable<SpecialDetailEntity> topicDetail(String topicId);
}
