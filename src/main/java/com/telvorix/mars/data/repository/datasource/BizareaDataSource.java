/*
 * Contract for business-area data, each part returned as an RxJava Observable: the index, a
 * listing, a user's collection, detail and a condition list.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.bizarea.BizIndexRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.data.model.bizarea.BizListRspInfoEntity;
import com.telvorix.mars.data.model.bizarea.ConditionListEntity;

import rx.Observable;

public interface BizareaDataSource {
    /**
     * lng and lat are floats; the cloud implementation sends them as decimal text.
     */
    Observable<BizIndexRspInfoEntity> bizIndex(String cityID, int limit1, int limit2, float
            lng, float lat, int radius);
    Observable<BizListRspInfoEntity> bizList(String cityID, int limit1, int limit2, int page, int showstores);
    Observable<BizListRspInfoEntity> bizCollectionList(int page, int limit, String uId, String filter);
    Observable<BizInfoEntity> getBizDetail(String bizId);
    Observable<ConditionListEntity> getConditionList(String bizID, int hasGoods);
}
