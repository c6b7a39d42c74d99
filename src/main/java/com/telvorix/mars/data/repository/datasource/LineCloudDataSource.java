/*
 * Implements LineDataSource over a LineApi client. It covers line lists by city, by collection and
 * by publisher, plus creating, updating, reading and deleting a line. Every method forwards its
 * arguments to the matching LineApi call and returns that Observable after
 * RepositoryUtil.extractData, holding no state beyond the client.
 */
package com.telvorix.mars.data.repository.datasource;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.line.LineCreatorRspEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.data.net.api.LineApi;
import com.telvorix.mars.data.repository.RepositoryUtil;

import rx.Observable;

public class LineCloudDataSource implements LineDataSource {
    private LineApi mLineApi;

    public LineCloudDataSource(LineApi api) {
        mLineApi = api;
    }

    @Override
    public Observable<LineListRspEntity> lineList(String cityId, int page, int limit) {
        // The int paging arguments become strings before the call, so page 1 with limit 10 is sent
        // as "1" and "10". The collection and published list methods below convert them the same
        // way.
        return RepositoryUtil.extractData(mLineApi.lineList(cityId, String.valueOf(page), String.valueOf(limit)));
    }

    @Override
    public Observable<LineListRspEntity> lineCollectionList(String uid, String filter, int page, int limit) {
        return RepositoryUtil.extractData(mLineApi.lineCollectionList(uid, filter, String.valueOf(page), String.valueOf(limit)));
    }

    @Override
    public Observable<LineListRspEntity> linePuclishedList(String uid, int page, int limit) {
        return RepositoryUtil.extractData(mLineApi.linePublishedList(uid, String.valueOf(page), String.valueOf(limit)));
    }

    @Override
    public Observable<LineCreatorRspEntity> lineCreator(@NonNull String title, @NonNull String period, @NonNull String desc, @NonNull String stores) {
        return RepositoryUtil.extractData(mLineApi.lineCreator(title, period, desc, stores));
    }

    @Override
    public Observable<LineCreatorRspEntity> lineUpdate(@NonNull String title, @NonNull String period, @NonNull String desc, @NonNull String stores, @NonNull String lineID) {
        // The argument order differs from the API: lineID comes last in this method but is passed
        // first to LineApi.lineUpdate, followed by title, period, desc and stores.
        return RepositoryUtil.extractData(mLineApi.lineUpdate(lineID, title, period, desc, stores));
    }

    @Override
    public Observable<LineListInfoEntity> getLineDetail(String id) {
        return RepositoryUtil.extractData(mLineApi.getLineDetail(id));
    }

    @Override
    public Observable<LineListInfoEntity> deleteLine(String id) {
        return RepositoryUtil.extractData(mLineApi.deteleLine(id));
    }
}
