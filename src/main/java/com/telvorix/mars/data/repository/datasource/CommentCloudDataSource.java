package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.comment.CommentApproveListEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.data.model.comment.CommentedStoreListEntity;
import com.telvorix.mars.data.model.comment.CreateCommentEntity;
import com.telvorix.mars.data.model.comment.storecomment.CommentRspEntity;
import com.telvorix.mars.data.model.store.StoreSearchListEntity;
import com.telvorix.mars.data.net.api.CommentApi;
import com.telvorix.mars.data.repository.RepositoryUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.greendao.CityRewardInfoEntity;

import java.util.List;

import rx.Observable;

/**
 * 评论(云端)数据
 */
public class CommentCloudDataSource implements CommentDataSource {
    /**
     * Every call goes through CommentApi and RepositoryUtil.extractData. Numeric arguments are
     * converted to decimal strings with String.valueOf before the request.
     */
    private CommentApi mCommentApi;

    public CommentCloudDataSource(CommentApi commentApi) {
        mCommentApi = commentApi;
    }

    @Override
    public Observable<CommentListEntity> commentList(String cityID, String topicId, String storeID, String
            bizId, int type, int showComments, int page, int limit, int isAuth) {
        // Argument order matches CommentApi.commentList. type, showComments, page, limit and isAuth
        // are sent as text, e.g. type 1 becomes "1".
        return RepositoryUtil.extractData(mCommentApi.commentList(cityID, topicId, storeID, bizId, String.valueOf
                (type), String.valueOf(showComments), String.valueOf(page), String.valueOf(limit), String.valueOf(isAuth)));
    }


    /**
     * The array overload sends several ids in one request; the overload below sends a single id.
     * In both, type is converted to a string.
     */
    @Override
    public Observable<Object> changeCommentType(int type, String[] ids) {
        return RepositoryUtil.extractData(mCommentApi.changeCommentType(String.valueOf(type), ids));
    }

    @Override
    public Observable<Object> changeCommentType(int type, String id) {
        return RepositoryUtil.extractData(mCommentApi.changeCommentType(String.valueOf(type), id));
    }

    @Override
    public Observable<CreateCommentEntity> createStoreComment(String storeId, int score, int
            consume, String content, List<String> photoes, String ucityid, String uaddress, String
                                                                      ulongitude, String ulatitude, String uautoaddress, String topic_id) {
        // The photo list is collapsed into a single string parameter by
        // MarsSystemUtil.convertToJsonArrayString. score and consume are sent as decimal text;
        // the other strings pass unchanged.
        return RepositoryUtil.extractData(mCommentApi.createStoreComment(storeId, String.valueOf(score), String
                .valueOf(consume), content, MarsSystemUtil.convertToJsonArrayString(photoes), ucityid,
                uaddress, ulongitude, ulatitude, uautoaddress, topic_id));
    }

    @Override
    public Observable<CommentedStoreListEntity> getCommentStore(int page, int size, String uId) {
        // Order changes here: uId goes first to CommentApi.getCommentStore, although it comes last
        // in this method.
        return RepositoryUtil.extractData(mCommentApi.getCommentStore(uId, String.valueOf(page),
                String.valueOf(size)));
    }

    /**
     * 门店评论，搜索接口
     * 类型变量 : StoreSearchListEntity
     *
     * @param page      页码
     * @param limit     每页条数
     * @param keyword   关键字
     * @param latitude  上传坐标点纬度
     * @param longitude 上传坐标点经度
     * @param city_id   城市ID
     * @return 门店评论，搜索结果
     */
    @Override
    public Observable<StoreSearchListEntity> searchCommentStore(int page, int limit, String keyword,
                                                                String latitude, String longitude, String city_id) {
        // page and limit become strings; latitude and longitude are already strings and are passed
        // as given.
        return RepositoryUtil.extractData(mCommentApi.searchCommentStore(String.valueOf(page),
                String.valueOf(limit), keyword, latitude, longitude, city_id));
    }

    /**
     * 获取评论回复内容列表
     *
     * @param comment_id 评论ID
     * @param page       页码
     * @param limit      每页条数
     * @return 评论回复内容列表
     */
    @Override
    public Observable<CommentRspEntity> storeCommentList(String comment_id, int page, int limit) {
        return RepositoryUtil.extractData(mCommentApi.storeComment(comment_id, String.valueOf(page),
                String.valueOf(limit)));
    }

    /**
     * 创建评论回复
     *
     * @param reply_id   回复的ID（多级回复时，需要提交需要回复的评论的ID，一级回复可以不传）
     * @param content    回复内容
     * @param comment_id 评论ID
     * @param toUid      被回复用户的ID
     * @return
     */
    @Override
    public Observable<Object> storeCommentCreate(String reply_id, String content, String comment_id, String toUid) {
        return RepositoryUtil.extractData(mCommentApi.storeCommentCreate(reply_id, content, comment_id, toUid));
    }

    /**
     * 删除评论回复
     *
     * @param u_id       用户ID
     * @param reply_id   回复的ID
     * @return
     */
    @Override
    public Observable<Object> storeCommentDelete(String u_id, String reply_id) {
        return RepositoryUtil.extractData(mCommentApi.storeCommentDelete(u_id, reply_id));
    }

    /**
     * 点赞
     *
     * @param u_id       用户ID
     * @param comment_id 动态ID(用户对评论回复点赞时，提交回复的ID,对评论点赞时，提交评论ID)
     * @param type       0对评论点赞，1对评论回复点赞
     * @return
     */
    @Override
    public Observable<Object> commentFac(String u_id, String comment_id, String type) {
        // commentFac forwards to CommentApi.commentFav. type stays a string and is not checked
        // here.
        return RepositoryUtil.extractData(mCommentApi.commentFav(u_id, comment_id, type));
    }

    /**
     * 根据评论ID查询评论
     *
     * @param commentid 评论ID
     * @return
     */
    @Override
    public Observable<CommentInfoEntity> getCommentInfo(String commentid) {
        return RepositoryUtil.extractData(mCommentApi.getCommentInfo(commentid));
    }

    @Override
    public Observable<CommentApproveListEntity> getCommentApproveList(String page, String limit, String assessment_id) {
        // page and limit arrive as strings and are forwarded without conversion, unlike most
        // methods in this class.
        return RepositoryUtil.extractData(mCommentApi.getCommentApproveList(page, limit, assessment_id));
    }

    @Override
    public Observable<Object> deleteComment(String assessment_id) {
        return RepositoryUtil.extractData(mCommentApi.deleteComment(assessment_id));
    }

    /**
     * 获取城市悬赏活动列表
     *
     * @param page
     * @param limit
     * @return
     */
    @Override
    public Observable<List<CityRewardInfoEntity>> getCityReward(int page, int limit) {
        // page and limit are sent as decimal text, e.g. 1 and 10 become "1" and "10".
        return RepositoryUtil.extractData(mCommentApi.getCityReward((String.valueOf(page)), (String.valueOf(limit))));
    }

    @Override
    public Observable<CommentListEntity> personalCommentList(String uid, int page, int limit, int type) {
        // uid is sent first, followed by page, limit and type as decimal strings.
        return RepositoryUtil.extractData(mCommentApi.personalCommentList(uid, String.valueOf(page),
                String.valueOf(limit), String.valueOf(type)));
    }
}
