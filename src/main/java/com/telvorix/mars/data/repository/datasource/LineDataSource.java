/*
 * Contract for line data: three paged list queries, keyed by city id or by user id (one of them
 * with a filter string), plus create, update, detail and delete operations, each returned as an rx
 * Observable.
 */
package com.telvorix.mars.data.repository.datasource;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.line.LineCreatorRspEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.model.line.LineListRspEntity;

import rx.Observable;

public interface LineDataSource {
    Observable<LineListRspEntity> lineList(String cityid, int page, int limit);

    Observable<LineListRspEntity> lineCollectionList(String uid, String filter, int page, int limit);

    Observable<LineListRspEntity> linePuclishedList(String uid, int page, int limit);

    Observable<LineCreatorRspEntity> lineCreator(@NonNull String title, @NonNull String period,
                                                 @NonNull String desc, @NonNull String stores);

    Observable<LineCreatorRspEntity> lineUpdate(@NonNull String title, @NonNull String period,
                                                @NonNull String desc, @NonNull String stores,
                                                @NonNull String lineID);

    Observable<LineListInfoEntity> getLineDetail(String id);

    Observable<LineListInfoEntity> deleteLine(String id);
}
