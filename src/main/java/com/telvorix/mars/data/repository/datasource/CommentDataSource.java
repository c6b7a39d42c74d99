/*
 * Contract for store comments: listing, changing type, creating, replies, likes, deletion,
 * approvals, stores a user has commented on, store search and city rewards. Each operation returns
 * an RxJava Observable.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.comment.CommentApproveListEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.comment.CommentedStoreListEntity;
import com.telvorix.mars.data.model.comment.CreateCommentEntity;
import com.telvorix.mars.data.model.comment.storecomment.CommentRspEntity;
import com.telvorix.mars.data.model.store.StoreSearchListEntity;
import com.telvorix.mars.utils.greendao.CityRewardInfoEntity;

import java.util.List;

import rx.Observable;

/**
 * 评论数据
 */
public interface CommentDataSource {
    /**
     * Store comment listing filtered by city, topic, store and business area. type, showComments,
     * page, limit and isAuth are ints; the cloud implementation turns them into strings.
     */
    Observable<CommentListEntity> commentList(String cityID, String topicId, String storeID, String bizId, int type, int
            showComments, int page, int limit, int isAuth);
    /**
     * The array overload covers many ids, the next overload one id.
     */
    Observable<Object> changeCommentType(int type, String[] ids);
    Observable<Object> changeCommentType(int type, String id);
    /**
     * score and consume are ints and photoes is a list of strings. The other fields are strings,
     * with topic_id last.
     */
    Observable<CreateCommentEntity> createStoreComment(String storeId, int score, int consume,
                                                       String content, List<String> photoes, String ucityid, String uaddress, String ulongitude,
                                                       String ulatitude, String uautoaddress, String topic_id);
    /**
     * page comes before uId here, but the cloud implementation passes uId first to the API.
     */
    Observable<CommentedStoreListEntity> getCommentStore(int page, int size, String uId);
    /**
     * The coordinates are strings here, unlike the float pair in BizareaDataSource.bizIndex.
     */
    Observable<StoreSearchListEntity> searchCommentStore(int page, int limit, String keyword, String
            latitude, String longitude, String city_id);
    /**
     * Paging is int here, while getCommentApproveList below takes page and limit as String.
     */
    Observable<CommentRspEntity> storeCommentList(String comment_id, int page, int limt);
    Observable<Object> storeCommentCreate(String reply_id, String content, String comment_id, String toUid);
    Observable<Object> storeCommentDelete(String u_id, String reply_id);
    /**
     * type is a String and passes to the API unchanged.
     */
    Observable<Object> commentFac(String u_id, String comment_id, String type);
    Observable<CommentInfoEntity> getCommentInfo(String commentid);
    Observable<CommentApproveListEntity> getCommentApproveList(String page, String limit, String assessment_id);
    Observable<Object> deleteComment(String assessment_id);
    /**
     * Returns a list of reward entries; page and limit are ints that the cloud implementation
     * converts to text.
     */
    Observable<List<CityRewardInfoEntity>> getCityReward(int page, int limit);
    /**
     * page, limit and type are ints; the cloud implementation sends each one as decimal text.
     */
    Observable<CommentListEntity> personalCommentList(String uid, int page, int limit, int type);
}
