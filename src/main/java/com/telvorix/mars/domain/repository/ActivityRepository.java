package com.telvorix.mars.domain.repository;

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

/**
 * Activity data plus city, share, config and comment-banner calls. Each method returns an rx
 * Observable for the caller to subscribe to.
 */
public interface ActivityRepository {
    /**
     * page comes before limit here, and both are ints.
     */
    Observable<ActivitySubListEntity> getMyActivityList(String uId, int page, int limit);

    Observable<EffectiveCityEntity> getEffectiveCity(String cityId);

    Observable<GetQualificationEntity> getQualification(String udid, String uid);

    Observable<GetThresholdEntity> getThreshold();

    /**
     * All filter and paging values are strings. The order is start time, end time, activity id,
     * page, limit, city id and store id.
     */
    Observable<ActivitySubListEntity> activityCollectList(String startTime, String endTime, String activityId,
                                                          String page, String limit, String cityId, String storeId);

    Observable<List<ActivityMarqueeEntity>> getActivityMarquee(String cityId);

    /**
     * Unlike activityCollectList, the user id comes first, then page, limit and the city filter.
     */
    Observable<ActivitySubListEntity> getUserCollectionActivities(String uid, String page, String limit,
                                                                  String filter);

    Observable<BaseResponse> deleteActivity(String activityId);

    Observable<Object> cancelCollectionActivity(String uid, String activityID);

    Observable<Object> collectionActivity(String uid, String activityID);

    Observable<FollewActivityUserEntity> getFollowActivityUsers(String activityID, String uid);

    /**
     * page and limit are strings here, while getMyActivityList takes ints.
     */
    Observable<FollewActivityUserEntity> getGoodOrderUserList(String goodID, String page, String limit);

    Observable<ConfigInfoEntity> getSystemConfig();

    Observable<List<OpenedCityEntity>> getCityOpened();

    /**
     * Shares its exact signature with activityNotCheckDetailEntity below, so the compiler cannot
     * catch a swap between the two.
     */
    Observable<ActivityDetailEntity>  activityDetailEntity(String activityID, String uid);

    Observable<ActivityDetailEntity>  activityNotCheckDetailEntity(String activityId, String uid);

    Observable<ErrorReportEntity> storeErrorReport(String storeId, String type, String reason);

    Observable<ShareEntity> getShareSetting(String code);

    Observable<List<ShareEntity>> getShareSettings(String groupCode);

    /**
     * categoryId, cityId and doSort are all strings, so their order is not checked by the compiler.
     */
    Observable<List<ClassifyEntity>> getClassify(String categoryId,String cityId, String doSort);

    Observable<ShowPublishCmtBannerInfoEntity> showCmt(String uid);

    Observable<String> hideCmt(String uid);

    Observable<BaseResponse> savePrevActivity(boolean isEditMode, ActivityDetailEntity activityInfo);

    Observable<BaseResponse> sendPushFeedBack(String taskId, String messageId);

    Observable<Object> appScanCodeLgin(String pcCookie);
}
