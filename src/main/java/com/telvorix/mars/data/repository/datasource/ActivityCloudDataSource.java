/*
 * Implements ActivityDataSource by sending each call to the JavaApi held since construction, so
 * every method makes one remote request and keeps no other state. The three methods typed
 * BaseResponse (savePrevActivity, deleteActivity, sendPushFeedBack) go through
 * RepositoryUtil.otherExtractData. All the others go through RepositoryUtil.extractData, and that
 * result is returned. Most parameters pass straight through. The exceptions are savePrevActivity,
 * which fills in defaults and picks the id from the edit flag, and getMyActivityList, which turns
 * its int paging values into text.
 */
package com.telvorix.mars.data.repository.datasource;

import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.activity.ActivityMarqueeEntity;
import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.data.model.activity.EffectiveCityEntity;
import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.model.activity.OpenedCityEntity;
import com.telvorix.mars.data.model.point.ShowPublishCmtBannerInfoEntity;
import com.telvorix.mars.data.model.store.ErrorReportEntity;
import com.telvorix.mars.data.model.system.ConfigInfoEntity;
import com.telvorix.mars.data.model.system.GetQualificationEntity;
import com.telvorix.mars.data.model.system.GetThresholdEntity;
import com.telvorix.mars.data.net.BaseResponse;
import com.telvorix.mars.data.net.api.JavaApi;
import com.telvorix.mars.data.repository.RepositoryUtil;
import com.telvorix.mars.utils.greendao.ShareEntity;

import java.util.List;

import rx.Observable;

public class ActivityCloudDataSource implements ActivityDataSource {
    /**
     * The only state of this class: the constructor sets it, every method reads it, and nothing
     * reassigns it.
     */
    private JavaApi mJavaApi;

    public ActivityCloudDataSource(JavaApi javaApi) {
        mJavaApi = javaApi;
    }

    /**
     * 获取父级分类
     *
     * @param categoryId
     * @param cityId
     * @param doSort
     * @return
     */
    @Override
    public Observable<List<ClassifyEntity>> getClassify(String categoryId, String cityId, String doSort) {
        return RepositoryUtil.extractData(mJavaApi.getClassify(categoryId, cityId, doSort));
    }

    /**
     * 获取开放城市列表
     *
     * @return
     */
    @Override
    public Observable<List<OpenedCityEntity>> getCityOpened() {
        return RepositoryUtil.extractData(mJavaApi.getCityOpened());
    }

    @Override
    public Observable<ActivityDetailEntity> getActivityDetail(String id, String uid) {
        // Sends id and uid in the order given to getActivityDetials. activityNotCheckDetailEntity
        // returns the same entity type but calls a different endpoint.
        return RepositoryUtil.extractData(mJavaApi.getActivityDetials(id, uid));
    }

    @Override
    public Observable<ActivitySubListEntity> activityCollectList(String show_start_time, String show_end_time, String catid, String page,
                                                                 String limit, String cityId, String store_id) {
        // Seven strings are sent by position: start time, end time, category, page, limit, city
        // and store. They are all String, so swapping two would still compile but send the wrong
        // filter.
        return RepositoryUtil.extractData(mJavaApi.getActivityList(show_start_time, show_end_time, catid,
                page, limit, cityId, store_id));
    }

    /**
     * 关注活动用户列表
     *
     * @param id
     * @param uid
     * @return
     */
    @Override
    public Observable<FollewActivityUserEntity> followActivityUserList(String id, String uid) {
        return RepositoryUtil.extractData(mJavaApi.getFollewActivityUser(id, uid));
    }

    /**
     * 活动收藏
     *
     * @param uid
     * @param activity_id
     * @return
     */
    @Override
    public Observable<Object> collectionActivity(String uid, String activity_id) {
        return RepositoryUtil.extractData(mJavaApi.activityCollection(uid, activity_id));
    }

    /**
     * 取消活动收藏
     * @param uid
     * @param activity_id
     * @return
     */
    @Override
    public Observable<Object> cancelCollectionActivity(String uid, String activity_id) {
        return RepositoryUtil.extractData(mJavaApi.cancelActivityCollection(uid, activity_id));
    }

    @Override
    public Observable<ActivitySubListEntity> getUserCollectionActivities(String uid, String page, String
            limit, String filter) {
        // uid, page, limit and filter are sent as given, with no conversion, unlike
        // getMyActivityList, which takes int paging.
        return RepositoryUtil.extractData(mJavaApi.getActivityCollectionList(uid, page, limit, filter));
    }

    @Override
    public Observable<Object> appScanCodeLogin(String key) {
        // The scanned key is sent unchanged, and the caller gets an untyped Object stream.
        return RepositoryUtil.extractData(mJavaApi.appScanCodeLogin(key));
    }

    @Override
    public Observable<ErrorReportEntity> storeErrorReport(String targetId, String targetType, String reason) {
        return RepositoryUtil.extractData(mJavaApi.storeErrorReport(targetId, targetType, reason));
    }

    /**
     * Like deleteActivity and sendPushFeedBack, this uses otherExtractData and yields the
     * BaseResponse type rather than an entity.
     */
    @Override
    public Observable<BaseResponse> savePrevActivity(boolean isEditMode, ActivityDetailEntity activitySaveEntity) {
        // Builds the request from the entity's fields, so a null entity throws
        // NullPointerException here, before any request is made. timeType goes through
        // String.valueOf. payType and payNum fall back to "1", and payUnit falls back to "CYN",
        // when they are null or empty. For example, payType "" becomes "1", while "2" is sent as
        // "2". The last argument is the entity id only when isEditMode is true; otherwise an empty
        // string is sent.
        return RepositoryUtil.otherExtractData(mJavaApi.savePrevActivity(
                activitySaveEntity.pcatid,
                activitySaveEntity.catid,
                activitySaveEntity.title,
                String.valueOf(activitySaveEntity.timeType),
                activitySaveEntity.timeConfig,
                (activitySaveEntity.payType == null || "".equals(activitySaveEntity.payType)) ? "1" : activitySaveEntity.payType,
                (activitySaveEntity.payUnit == null || "".equals(activitySaveEntity.payUnit)) ? "CYN" : activitySaveEntity.payUnit,
                (activitySaveEntity.payNum == null || "".equals(activitySaveEntity.payNum)) ? "1" : activitySaveEntity.payNum,
                activitySaveEntity.headpic,
                activitySaveEntity.address,
                activitySaveEntity.cityId,
                activitySaveEntity.submitType,
                activitySaveEntity.submitId,
                activitySaveEntity.submitName,
                activitySaveEntity.mobile,
                activitySaveEntity.website,
                activitySaveEntity.storeId,
                activitySaveEntity.storeName,
                activitySaveEntity.longitude,
                activitySaveEntity.latitude,
                activitySaveEntity.content,
                isEditMode ? activitySaveEntity.id : ""));
    }

    @Override
    public Observable<EffectiveCityEntity> getEffectiveCity(String cityId) {
        // The city id is sent as given; the reply is a single EffectiveCityEntity.
        return RepositoryUtil.extractData(mJavaApi.getEffectiveCity(cityId));
    }

    @Override
    public Observable<ActivitySubListEntity> getMyActivityList(String uid, int page, int limit) {
        // The int paging values become decimal text by string concatenation; for example, page 2
        // and limit 20 are sent as "2" and "20".
        return RepositoryUtil.extractData(mJavaApi.getMyActivityList(uid, page + "", limit + ""));
    }

    @Override
    public Observable<FollewActivityUserEntity> getGoodOrderUserList(String goodsId, String page, String limit) {
        return RepositoryUtil.extractData(mJavaApi.getGoodOrderUserList(goodsId, page, limit));
    }

    @Override
    public Observable<ActivityDetailEntity> activityNotCheckDetailEntity(String id, String uid) {
        // Same arguments and result type as getActivityDetail, but it calls
        // getActivityNotCheckDetials.
        return RepositoryUtil.extractData(mJavaApi.getActivityNotCheckDetials(id, uid));
    }

    @Override
    public Observable<BaseResponse> deleteActivity(String activity_id) {
        // The activity id is the only argument, and the BaseResponse comes back through
        // otherExtractData.
        return RepositoryUtil.otherExtractData(mJavaApi.deleteActivity(activity_id));
    }

    @Override
    public Observable<List<ActivityMarqueeEntity>> getActivityMarquee(String cityId) {
        // Returns a list of marquee entries for the given city id.
        return RepositoryUtil.extractData(mJavaApi.getActivityMarquee(cityId));
    }

    @Override
    public Observable<BaseResponse> sendPushFeedBack(String taskId, String messageId) {
        // Sends both ids as given and returns BaseResponse through otherExtractData.
        return RepositoryUtil.otherExtractData(mJavaApi.sendPushFeedBack(taskId, messageId));
    }

    @Override
    public Observable<ShowPublishCmtBannerInfoEntity> showCmt(String uid) {
        // showCmt calls getShowPulbicCmtBanner. hideCmt below calls setIgnorePublicCmtBanner and
        // is typed String instead of an entity.
        return RepositoryUtil.extractData(mJavaApi.getShowPulbicCmtBanner(uid));
    }

    @Override
    public Observable<String> hideCmt(String uid) {
        return RepositoryUtil.extractData(mJavaApi.setIgnorePublicCmtBanner(uid));
    }

    /**
     * 获取评论或发送活动的资格阈值
     * @return
     */
    @Override
    public Observable<GetThresholdEntity> getThreshold() {
        return RepositoryUtil.extractData(mJavaApi.getThreshold());
    }

    /**
     * 获取用户是否有评论或发送活动的资格
     * @param udid
     * @param uid
     * @return
     */
    @Override
    public Observable<GetQualificationEntity> getQualification(String udid, String uid) {
        return RepositoryUtil.extractData(mJavaApi.getQualification(udid, uid));
    }

    /**
     * 获取系统配置信息
     * @return
     */
    @Override
    public Observable<ConfigInfoEntity> getSystemConfig() {
        return RepositoryUtil.extractData(mJavaApi.getSystemConfig());
    }

    @Override
    public Observable<ShareEntity> getShareSetting(String code) {
        // Fetches one ShareEntity by code, while getShareSettings below fetches a list by group.
        return RepositoryUtil.extractData(mJavaApi.getShareSetting(code));
    }

    @Override
    public Observable<List<ShareEntity>> getShareSettings(String group) {
        return RepositoryUtil.extractData(mJavaApi.getShareSettings(group));
    }
}
