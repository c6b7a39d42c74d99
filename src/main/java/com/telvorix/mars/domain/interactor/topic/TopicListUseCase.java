/*
 * Requests a page of topics for a city. Callers fill in city id, page, limit and rand through the
 * setters, and building the observable forwards all four to the topic repository in that order.
 */
package com.telvorix.mars.domain.interactor.topic;

import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.data.repository.TopicDataRepository;
import com.telvorix.mars.domain.interactor.UseCase;
import com.telvorix.mars.domain.repository.TopicRepository;

import rx.Observable;

public class TopicListUseCase extends UseCase<TopicListEntity> {

    private TopicRepository mTopicRepository = new TopicDataRepository();
    /**
     * Unset int fields default to 0 and the city id to null. They are passed through as they
     * stand, with no checks here.
     */
    private String cityID;
    private int page;
    private int limit;
    private int rand;

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setRand(int rand) {
        this.rand = rand;
    }

    @Override
    protected Observable<TopicListEntity> buildUseCaseObservable() {
        return mTopicRepository.topicList(cityID, page, limit,rand);
    }
}
