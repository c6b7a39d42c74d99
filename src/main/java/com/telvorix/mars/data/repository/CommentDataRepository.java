/*
 * Implements CommentRepository by forwarding each call to the comment cloud data source from the
 * DataSourceFactory singleton. The data source is resolved per call and its Observable is returned
 * unchanged, so subscription, threading and errors are handled outside this class. It is
 * Serializable and has no fields, so a serialized copy carries no state.
 */
package com.telvorix.mars.data.repository;

import com.telvorix.mars.data.model.comment.CommentApproveListEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.comment.CommentedStoreListEntity;
import com.telvorix.mars.data.model.comment.CreateCommentEntity;
import com.telvorix.mars.data.model.comment.storecomment.CommentRspEntity;
import com.telvorix.mars.data.model.store.StoreSearchListEntity;
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.CommentRepository;
import com.telvorix.mars.utils.greendao.CityRewardInfoEntity;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

public class CommentDataRepository implements CommentRepository, Serializable {

	/**
	 * Nine positional arguments, three Strings followed by six ints; swapping two of the same type
	 * compiles silently, so they must match the data source's order.
	 */
	@Override
	public Observable<CommentListEntity> commentList(String cityID, String topicId,
			String storeId, String bizId, int type, int showComments,
			int page, int limit, int isAuth) {
		return DataSourceFactory.getInstance().createCommentCloudDataSource()
				.commentList(cityID, topicId, storeId, bizId, type, showComments, page, limit,
						isAuth);
	}

	@Override
	public Observable<CommentListEntity> personalCommentList(String uid,
			int page, int limit, int listType) {
		return DataSourceFactory.getInstance().createCommentCloudDataSource()
				.personalCommentList(uid, page, limit, listType);
	}

	/**
	 * Array overload for changing several comments at once; the single-id overload below forwards
	 * to the matching single-id method of the data source.
	 */
	@Override
	public Observable<Object> changeCommentType(int type, String[] idList) {
		return DataSourceFactory.getInstance().createCommentCloudDataSource()
				.changeCommentType(type, idList);
	}

	@Override
	public Observable<Object> changeCommentType(int type, String id) {
		return DataSourceFactory.getInstance().createCommentCloudDataSource()
				.changeCommentType(type, id);
	}

	/**
	 * Eleven arguments, mostly Strings, pass through in declaration order; location values stay as
	 * Strings and pics as the caller's List, with nothing copied or checked here.
	 */
	@Override
	public Observable<CreateCommentEntity> createStoreComment(String storeId,
			int score, int consume, String content, List<String> pics,
			String ucityid, String uaddress, String ulongitude, String ulatitude,String uautoaddress, String topicid) {
		return DataSourceFactory.getInstance().createCommentCloudDataSource()
				.createStoreComment(storeId, score, consume, content, pics,
						ucityid, uaddress, ulongitude, ulatitude,uautoaddress, topicid);
	}

	@Override
	public Observable<CommentedStoreListEntity> getCommentStore(int page,
			int limit, String uid) {
		return DataSourceFactory.getInstance().createCommentCloudDataSource()
				.getCommentStore(page, limit, uid);
	}

    /**
     * Keyword search paged by page and limit; latitude and longitude are forwarded as Strings in
     * that order.
     */
    @Override public Observable<StoreSearchListEntity> searchCommentStore(int page, int limit, String keywords, String latitude, String longitude, String city_id) {
        return DataSourceFactory.getInstance().createCommentCloudDataSource().searchCommentStore(page, limit, keywords, latitude, longitude, city_id);
    }

	@Override
	public Observable<List<CityRewardInfoEntity>> getCityReward(int page, int limit) {
		return DataSourceFactory.getInstance().createCommentCloudDataSource()
				.getCityReward(page, limit);
	}

	/**
	 * Pages the comments under one commentID by page and limit.
	 */
	@Override
	public Observable<CommentRspEntity> storeCommentList(String commentID, int page, int limit) {
		return DataSourceFactory.getInstance().createCommentCloudDataSource()
				.storeCommentList(commentID, page, limit);

	}

	/**
	 * reply_id, content, comment_id and toUid are forwarded in that order; all are Strings, so
	 * order errors are not caught at compile time.
	 */
	@Override
	public Observable<Object> storeCommentCreate(String reply_id, String content, String comment_id, String toUid) {
		return DataSourceFactory.getInstance().createCommentCloudDataSource()
				.storeCommentCreate(reply_id, content, comment_id,toUid);
	}

	@Override
	public Observable<Object> storeCommentDelete(String uid, String comment_id) {
		return DataSourceFactory.getInstance().createCommentCloudDataSource()
				.storeCommentDelete(uid,comment_id);

	}

	/**
	 * function is passed through as a String; its meaning belongs to the data source.
	 */
	@Override
	public Observable<Object> commentFac(String uid, String comment_id, String function) {
		return DataSourceFactory.getInstance().createCommentCloudDataSource()
				.commentFac(uid, comment_id, function);
	}

	@Override
	public Observable<CommentInfoEntity> getCommentInfo(String commentId) {
		return DataSourceFactory.getInstance().createCommentCloudDataSource()
				.getCommentInfo(commentId);
	}

	/**
	 * Unlike most paged calls here, page and limit are Strings.
	 */
	@Override
	public Observable<CommentApproveListEntity> getCommentApproveList(String page, String limit, String assessment_id) {
		return DataSourceFactory.getInstance().createCommentCloudDataSource()
				.getCommentApproveList(page, limit, assessment_id);
	}

	@Override
	public Observable<Object> deleteComment(String commentId) {
		return DataSourceFactory.getInstance().createCommentCloudDataSource()
				.deleteComment(commentId);
	}
}
