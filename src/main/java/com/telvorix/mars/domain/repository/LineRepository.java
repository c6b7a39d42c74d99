/*
 * Declares reactive operations for user-made lines. It creates, updates, reads and deletes lines,
 * and lists them by city, by publisher or by a user's collection. Creating and updating are marked
 * @NonNull for every argument.
 */
package com.telvorix.mars.domain.repository;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.line.LineCreatorRspEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.model.line.LineListRspEntity;

import rx.Observable;

public interface LineRepository {
    Observable<LineCreatorRspEntity> lineCreator(@NonNull String title, @NonNull String period,
                                                 @NonNull String desc, @NonNull String stores);

    /**
     * Takes the same four strings in the same order as lineCreator, with lineID added at the end.
     */
    Observable<LineCreatorRspEntity> lineUpdate(@NonNull String title, @NonNull String period,
                                                 @NonNull String desc,@NonNull String stores, @NonNull String lineID);

    Observable<LineListInfoEntity> getLineDetail(String lineID);

    Observable<LineListRspEntity> lineList(String cityID, int page, int limit);

    /**
     * Lists the lines that the user uid published.
     */
    Observable<LineListRspEntity> linePublishedList(String uid, int page, int limit);

    /**
     * filter comes between uid and the int paging, unlike linePublishedList, which has no filter.
     */
    Observable<LineListRspEntity> lineCollectionList(String uid, String filter, int page, int limit);

    /**
     * Emits a LineListInfoEntity, the same type that getLineDetail returns.
     */
    Observable<LineListInfoEntity> deleteLine(String lineID);
}
