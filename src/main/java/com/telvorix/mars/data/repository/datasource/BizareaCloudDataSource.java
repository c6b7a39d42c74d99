/*
 * Serves business-area requests by sending each call to the BizareaApi given to the constructor
 * and passing the result through RepositoryUtil.extractData. Numeric arguments are converted with
 * String.valueOf first, so the API receives only strings.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.bizarea.BizIndexRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;
import com.telvorix.mars.data.net.api.BizareaApi;
import com.telvorix.mars.data.repository.RepositoryUtil;

import rx.Observable;

public class BizareaCloudDataSource implements BizareaDataSource {
    private BizareaApi mBizareaApi;

    public BizareaCloudDataSource(BizareaApi bizareaApi) {
        mBizareaApi = bizareaApi;
    }

    @Override
    public Observable<BizIndexRspInfoEntity> bizIndex(String cityID, int limit1, int limit2, float
            longitude, float latitude, int radius) {
        // The coordinates are float, so for example String.valueOf(121.5f) gives "121.5". An int
        // radius of 500 is sent as "500".
        return RepositoryUtil.extractData(mBizareaApi.bizIndex(cityID, String.valueOf(limit1), String.valueOf(limit2),
                String.valueOf(longitude), String.valueOf(latitude), String.valueOf(radius)));
    }

    @Override
    public Observable<BizListRspInfoEntity> bizList(String cityID, int limit1, int limit2, int page, int showstores) {
        // showstores is sent as its decimal text.
        return RepositoryUtil.extractData(mBizareaApi.bizList(cityID, String.valueOf(limit1), String.valueOf(limit2),
                String.valueOf(page), String.valueOf(showstores)));
    }

    @Override
    public Observable<BizListRspInfoEntity> bizCollectionList(int page, int limit, String uId, String filter) {
        // page and limit become text, while uId and filter pass unchanged, in that argument order.
        return RepositoryUtil.extractData(mBizareaApi.bizCollectionList(String.valueOf(page), String.valueOf
                (limit), uId, filter));
    }

    @Override
    public Observable<BizInfoEntity> getBizDetail(String bizID) {
        return RepositoryUtil.extractData(mBizareaApi.getBizDetail(bizID));
    }

    @Override
    public Observable<ConditionListEntity> getConditionList(String bizID, int hasGoods) {
        // hasGoods 1 is sent as "1".
        return RepositoryUtil.extractData(mBizareaApi.getConditionList(bizID, String.valueOf(hasGoods)));
    }
}
