/*
 * Implements LineRepository by forwarding list, detail, create, update and delete calls to the
 * line cloud data source of the DataSourceFactory singleton. Nothing is cached between calls, so
 * each method stands alone. It is Serializable and has no fields, so a serialized copy carries no
 * state.
 */
package com.telvorix.mars.data.repository;

import android.support.annotation.NonNull;

import com.telvorix.mars.data.model.line.LineCreatorRspEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.data.model.line.LineListRspEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.LineRepository;

import java.io.Serializable;

import rx.Observable;

public class LineDataRepository implements LineRepository, Serializable {

	@Override
	public Observable<LineListRspEntity> lineList(String cityID, int page, int limit) {
		return DataSourceFactory.getInstance().createLineCloudDataSource().lineList(cityID, page, limit);
	}

    @Override
    public Observable<LineListRspEntity> lineCollectionList(String uid, String filter, int page, int limit) {
        return DataSourceFactory.getInstance().createLineCloudDataSource().lineCollectionList(uid, filter, page, limit);
    }

    /**
     * Delegates to linePuclishedList on the data source with uid, page and limit in order.
     */
    @Override
    public Observable<LineListRspEntity> linePublishedList(String uid, int page, int limit) {
        return DataSourceFactory.getInstance().createLineCloudDataSource().linePuclishedList(uid, page, limit);
    }

	@Override
	public Observable<LineListInfoEntity> getLineDetail(String lineID) {
		return DataSourceFactory.getInstance().createLineCloudDataSource().getLineDetail(lineID);
	}

	@Override
	public Observable<LineCreatorRspEntity> lineCreator(@NonNull String title, @NonNull String period,
														@NonNull String desc,@NonNull String stores) {
		return DataSourceFactory.getInstance().createLineCloudDataSource().lineCreator(title, period, desc, stores);
	}

	/**
	 * Takes the same four Strings as lineCreator, with lineID added last to name the line being
	 * updated.
	 */
	@Override
	public Observable<LineCreatorRspEntity> lineUpdate(@NonNull String title, @NonNull String period,
													  @NonNull String desc,@NonNull String stores, @NonNull String lineID) {
		return DataSourceFactory.getInstance().createLineCloudDataSource().lineUpdate(title, period, desc, stores, lineID);
	}

    /**
     * Deletion yields a LineListInfoEntity, the same type as getLineDetail.
     */
    @Override
    public Observable<LineListInfoEntity> deleteLine(String lineID) {
        return DataSourceFactory.getInstance().createLineCloudDataSource().deleteLine(lineID);
    }

}
