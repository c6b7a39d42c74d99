package com.telvorix.mars.domain.repository;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.line.LineCreatorRspEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.model.line.LineListRspEntity;

import rx.Observable;

public interface LineRepository {
    Observable<LineCreatorRspEntity> lineCreator(@NonNull String id, @NonNull String describe,
                                                 @NonNull String check_index, @NonNull String nodes);

    Observable<LineCreatorRspEntity> lineUpdate(@NonNull String id, @NonNull String describe,
                                                 @NonNull String check_index,@NonNull String nodes, @NonNull String line_id);

    Observable<LineListInfoEntity> getLineDetail(String line_id);

    Observable<LineListRspEntity> lineList(String userId, int pageNum, int pageSize);

    /**
     * Takes a behavior string where the other list calls take a user id.
     */
    Observable<LineListRspEntity> linePublishedList(String behavior, int pageNum, int pageSize);

    Observable<LineListRspEntity> lineCollectionList(String userId, String cityId, int pageNum, int pageSize);

    /**
     * Emits a LineListInfoEntity, the same type getLineDetail returns.
     */
    Observable<LineListInfoEntity> deleteLine(String line_id);
}
