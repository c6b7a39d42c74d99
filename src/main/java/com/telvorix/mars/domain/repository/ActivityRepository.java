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
     * pageSize comes before pageNum here, and both are ints.
     */
    Observable<ActivitySubListEntity> getMyActivityList(String userId, int pageSize, int pageNum);

    Observable<EffectiveCityEntity> getEffectiveCity(String cityId);

    Observable<GetQualificationEntity> getQualification(String id, String type);

    Observable<GetThresholdEntity> getThreshold();

    /**
     * All paging and sort values are strings. The order is type, page size, page number, then
     * time, view, order_by and as_.
     */
    Observable<ActivitySubListEntity> activityCollectList(String type, String pageSize, String pageNum,
                                                          String time, String view, String order_by, String as_);

    Observable<List<ActivityMarqueeEntity>> getActivityMarquee(String cityId);

    /**
     * Unlike activityCollectList, pageSize and pageNum come first and type follows.
     */
    Observable<ActivitySubListEntity> getUserCollectionActivities(String pageSize, String pageNum, String type,
                                                                  String id);

    Observable<BaseResponse> deleteActivity(String id);

    Observable<Object> cancelCollectionActivity(String type, String id);

    Observable<Object> collectionActivity(String type, String id);

    Observable<FollewActivityUserEntity> getFollowActivityUsers(String type, String id);

    /**
     * Here page comes before pageSize, the reverse of getMyActivityList.
     */
    Observable<FollewActivityUserEntity> getGoodOrderUserList(String page, String pageSize, String id);

    Observable<ConfigInfoEntity> getSystemConfig();

    Observable<List<OpenedCityEntity>> getCityOpened();

    /**
     * Shares its exact signature with activityNotCheckDetailEntity below, so the compiler cannot
     * catch a swap between the two.
     */
    Observable<ActivityDetailEntity>  activityDetailEntity(String type, String cityId);

    Observable<ActivityDetailEntity>  activityNotCheckDetailEntity(String type, String cityId);

    Observable<ErrorReportEntity> storeErrorReport(String lang, String arg, String picture);

    Observable<ShareEntity> getShareSetting(String action);

    Observable<List<ShareEntity>> getShareSettings(String userId);

    /**
     * type, cityId and targetId are all strings, so their order is not checked by the compiler.
     */
    Observable<List<ClassifyEntity>> getClassify(String type,String cityId, String targetId);

    Observable<ShowPublishCmtBannerInfoEntity> showCmt(String cmtId);

    Observable<String> hideCmt(String cmtId);

    Observable<BaseResponse> savePrevActivity(boolean useServer, ActivityDetailEntity activityDetailEntity);

    Observable<BaseResponse> sendPushFeedBack(String type, String str);

    Observable<Object> appScanCodeLgin(String scannedcode);
}
