/*
 * Declares Observable-returning operations on comments. They cover creating and deleting store
 * comments, listing comments by filters or by user, approvals, replies on a comment, city rewards,
 * and finding stores to comment on. As an interface it holds no state, and each call is
 * independent.
 */
package com.telvorix.mars.domain.repository;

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

public interface CommentRepository {
    /**
     * score and consume are ints. Location is passed as longitude then latitude strings, after the
     * city id and address.
     */
    Observable<CreateCommentEntity> createStoreComment(String storeId, int score, int consume, String content,
                                                       List<String> pics, String ucityid,String uaddress,
                                                       String ulongitude, String ulatitude, String uautoaddress, String topicid);

    Observable<Object> deleteComment(String commentId);

    /**
     * Takes three strings in the order uid, comment_id, function, so the compiler cannot catch
     * them being swapped.
     */
    Observable<Object> commentFac(String uid, String comment_id, String function);

    /**
     * The city, topic, store and business area ids are strings, while the values that follow are
     * ints.
     */
    Observable<CommentListEntity> commentList(String cityID, String topicId, String storeId, String bizId,
                                              int type, int showComments, int page, int limit,int isAuth);

    Observable<CommentListEntity> personalCommentList(String uid, int page, int limit, int listType);

    /**
     * The type int comes first here. The overload below takes an array of id strings instead of a
     * single string.
     */
    Observable<Object> changeCommentType(int type, String idstring);

    Observable<Object> changeCommentType(int type, String[] idstring);

    /**
     * Paging is passed as strings, page before limit, and comes ahead of assessment_id.
     */
    Observable<CommentApproveListEntity> getCommentApproveList(String page,String limit, String assessment_id);

    Observable<CommentInfoEntity> getCommentInfo(String commentId);

    /**
     * Takes only int paging, with no user or city id.
     */
    Observable<List<CityRewardInfoEntity>> getCityReward(int page, int limit);

    /**
     * Four strings in the order reply_id, content, comment_id, toUid.
     */
    Observable<Object> storeCommentCreate(String reply_id, String content, String comment_id, String toUid);

    Observable<Object> storeCommentDelete(String uid, String comment_id);

    /**
     * Paging here uses int page and limit, unlike getCommentApproveList.
     */
    Observable<CommentRspEntity> storeCommentList(String commentID,int page, int limit);

    /**
     * uid comes last, after int paging, while personalCommentList puts uid first.
     */
    Observable<CommentedStoreListEntity> getCommentStore(int page, int limit, String uid);

    /**
     * lat comes before lng, both as strings, and cityID is last. ps is in the place where other
     * calls take limit.
     */
    Observable<StoreSearchListEntity> searchCommentStore(int page, int ps, String keyword, String lat, String lng, String cityID);


}
