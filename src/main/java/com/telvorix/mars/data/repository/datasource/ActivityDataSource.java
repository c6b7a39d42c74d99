/*
 * Declares the activity-related remote operations, each returned as an RxJava Observable:
 * categories, cities, activity details and lists, favourites, reports, publishing, push feedback
 * and share settings. ActivityCloudDataSource implements each one by calling JavaApi.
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
import com.telvorix.mars.utils.greendao.ShareEntity;

import java.util.List;

import rx.Observable;

public interface ActivityDataSource {
    Observable<List<ClassifyEntity>> getClassify(String categoryId, String cityId, String doSort);
    Observable<List<OpenedCityEntity>> getCityOpened();
    Observable<ActivityDetailEntity> getActivityDetail(String id, String uid);
    /**
     * Seven String parameters whose order must match the implementation. Since all are String, a
     * swap compiles without error.
     */
    Observable<ActivitySubListEntity> activityCollectList(String show_start_time, String show_end_time, String catid,
                                                          String page, String limit, String cityId, String store_id);
    Observable<FollewActivityUserEntity> followActivityUserList(String id, String uid);
    /**
     * The favourite add and remove calls are typed Object, so callers get no structured reply.
     */
    Observable<Object> collectionActivity(String uid, String activity_id);
    Observable<Object> cancelCollectionActivity(String uid, String activity_id);
    Observable<ActivitySubListEntity> getUserCollectionActivities(String uid, String page, String limit, String filter);
    Observable<Object> appScanCodeLogin(String key);
    Observable<ErrorReportEntity> storeErrorReport(String targetId, String targetType, String reason);
    /**
     * isEditMode decides whether the entity's id is sent. With false, the cloud implementation
     * sends an empty id.
     */
    Observable<BaseResponse> savePrevActivity(boolean isEditMode ,ActivityDetailEntity activityDetailEntity);
    Observable<EffectiveCityEntity> getEffectiveCity(String cityId);
    /**
     * Paging is int here, while the other list methods in this interface take page and limit as
     * String.
     */
    Observable<ActivitySubListEntity> getMyActivityList(String uid, int page, int limit);
    Observable<FollewActivityUserEntity> getGoodOrderUserList(String goodsId, String page, String limit);
    Observable<ActivityDetailEntity>  activityNotCheckDetailEntity(String id, String uid);
    /**
     * Like savePrevActivity and sendPushFeedBack, this returns the raw BaseResponse type.
     */
    Observable<BaseResponse> deleteActivity(String activity_id);
    Observable<List<ActivityMarqueeEntity>> getActivityMarquee(String cityId);
    Observable<BaseResponse> sendPushFeedBack(String taskId,String messageId);
    Observable<ShowPublishCmtBannerInfoEntity> showCmt(String uid);
    Observable<String> hideCmt(String uid);
    Observable<GetThresholdEntity> getThreshold();
    /**
     * Takes both a device id and a user id. getThreshold above takes no arguments.
     */
    Observable<GetQualificationEntity> getQualification(String udid,String uid);
    Observable<ConfigInfoEntity> getSystemConfig();
    Observable<ShareEntity> getShareSetting(String code);
    Observable<List<ShareEntity>> getShareSettings(String group);
}
