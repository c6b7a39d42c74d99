package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.special.SpecialDetailEntity;
import com.telvorix.mars.data.model.topic.TopicListEntity;

import rx.Observable;

public interface TopicRepository {
    Observable<TopicListEntity> topicList(String cityID, int page, int limit, int rand);

    Observable<SpecialDetailEntity> topicDetail(String id);

    /**
     * Needs both uid and a city filter, while topicList takes only cityID.
     */
    Observable<TopicListEntity> topicCollectionList(String uid, String filter, int page, int limit);
}
