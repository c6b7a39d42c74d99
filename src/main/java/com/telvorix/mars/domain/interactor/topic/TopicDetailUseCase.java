/*
 * Fetches one topic's detail, typed as a special-detail entity, through the topic repository.
 * Callers set the topic id first, because building the observable passes whatever id is stored,
 * null included.
 */
package com.telvorix.mars.domain.interactor.topic;

import com.telvorix.mars.data.model.special.SpecialDetailEntity;
import com.telvorix.mars.data.repository.TopicDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.TopicRepository;

import rx.Observable;

/**
 * 获取话题详情
 */

public class TopicDetailUseCase extends UseCase<SpecialDetailEntity>{

    private TopicRepository mTopicRepository = new TopicDataRepository();
    private String mTopicId;

    public TopicDetailUseCase() {
    }

    /**
     * Call before execution; the id is read only when the observable is built.
     */
    public void setTopicId(String topicId) {
        mTopicId = topicId;
    }

    @Override
    protected Observable<SpecialDetailEntity> buildUseCaseObservable() {
        return mTopicRepository.topicDetail(mTopicId);
    }
}
