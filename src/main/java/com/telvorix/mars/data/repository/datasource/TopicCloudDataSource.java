/*
 * Serves topic data from the network by turning each TopicDataSource call into a TopicApi request
 * and unwrapping the reply with RepositoryUtil.extractData.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.special.SpecialDetailEntity;
import com.telvorix.mars.data.model.topic.TopicListEntity;
import com.telvorix.mars.data.net.api.TopicApi;
import com.telvorix.mars.data.repository.RepositoryUtil;

import rx.Observable;

public class TopicCloudDataSource implements TopicDataSource{
    private TopicApi mTopicApi;
    public TopicCloudDataSource(TopicApi topicApi) {
        mTopicApi = topicApi;
    }
    /**
     * Numeric arguments are turned into strings with String.valueOf before the request, so page 2,
     * limit 20 and rand 0 are sent as "2", "20" and "0".
     */
    @Override
    public Observable<TopicListEntity> topicList(String cityID, int page, int limit, int rand) {
        return RepositoryUtil.extractData(mTopicApi.topList(cityID,String.valueOf(page),String.valueOf(limit),String.valueOf(rand)));
    }

    @Override
    public Observable<TopicListEntity> topicCollectionList(String uid, String filter, int page, int limit) {
        return RepositoryUtil.extractData(mTopicApi.topCollectionList(uid,filter,String.valueOf(page),String.valueOf(limit)));
    }

    @Override
    public Observable<SpecialDetailEntity> topicDetail(String topicId) {
        return RepositoryUtil.extractData(mTopicApi.topDetail(topicId));
    }
}
