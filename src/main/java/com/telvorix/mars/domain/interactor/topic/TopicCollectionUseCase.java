/*
 * Takes a user id, a filter and a page window through setters and hands them to the topic
 * repository's collection list when the observable is built; unset fields go as null or 0.
 */
package com.telvorix.mars.domain.interactor.topic;

import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.data.repository.TopicDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.TopicRepository;

import rx.Observable;

/**
 * Topics a user follows.
 */
public class TopicCollectionUseCase extends UseCase<TopicListEntity> {

    private TopicRepository mTopicRepository;
    private String uid;
    private String filter;
    private int page;
    private int limit;

    public TopicCollectionUseCase() {
        mTopicRepository = new TopicDataRepository();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    protected Observable<TopicListEntity> buildUseCaseObservable() {
        // Same argument shape as StoreCollectionUseCase (uid, filter, page, limit), but called on
        // TopicRepository.
        return mTopicRepository.topicCollectionList(uid, filter, page, limit);
    }
}
