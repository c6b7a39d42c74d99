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

/**
 * Store comments: create, list, approve, delete, and city rewards.
 */
public interface CommentRepository {
    /**
     * Scores are ints. Location is passed as longitude then latitude strings, after userId and
     * cityId.
     */
    Observable<CreateCommentEntity> createStoreComment(String storeId, int shopAvgScore, int transactionAvgScore, String content,
                                                       List<String> images, String keyword,String orderId,
                                                       String userId, String cityId, String longitude, String latitude);

    Observable<Object> deleteComment(String commentId);

    Observable<Object> commentFac(String commentId, String type, String flag);

    /**
     * Paging index and size are strings, while the filter values that follow are ints.
     */
    Observable<CommentListEntity> commentList(String id, String type, String index, String size,
                                              int keyword, int userId, int order, int filter,int flag);

    Observable<CommentListEntity> personalCommentList(String index, int size, int uid, int behavior);

    /**
     * Two overloads take the same type code with either one id string or an array of ids.
     */
    Observable<Object> changeCommentType(int type, String idstring);

    Observable<Object> changeCommentType(int type, String[] idstring);

    Observable<CommentApproveListEntity> getCommentApproveList(String uid,String p, String ps);

    Observable<CommentInfoEntity> getCommentInfo(String commentId);

    Observable<List<CityRewardInfoEntity>> getCityReward(int cityId, int flag);

    Observable<Object> storeCommentCreate(String storeId, String comment, String component_id, String uid);

    Observable<Object> storeCommentDelete(String comment_id, String uid);

    /**
     * Paging here uses int page and pageSize, unlike commentList.
     */
    Observable<CommentRspEntity> storeCommentList(String store_id,int page, int pageSize);

    Observable<CommentedStoreListEntity> getCommentStore(int cityId, int page, String size);

    /**
     * Here lat comes before lng, the reverse of createStoreComment.
     */
    Observable<StoreSearchListEntity> searchCommentStore(int page, int ps, String keyword, String lat, String lng, String cityID);


}
