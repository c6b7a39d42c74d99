package com.telvorix.mars.domain.repository;

import com.telvorix.mars.data.model.special.SpecialDetailEntity;
import com.telvorix.mars.data.model.topic.TopicListEntity;

import rx.Observable;

public interface TopicRepository {
    Observable<TopicListEntity> topicList(String cityId, int type, int pageNum, int pageSize);

    Observable<SpecialDetailEntity> topicDetail(String id);

    /**
     * Needs both userId and cityId, while topicList takes only cityId.
     */
    Observable<TopicListEntity> topicCollectionList(String userId, String cityId, int pageNum, int pageSize);
}
