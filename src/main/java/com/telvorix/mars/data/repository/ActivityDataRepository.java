/*
 * Implements the domain ActivityRepository by forwarding each call to the activities data source
 * obtained from the DataSourceFactory singleton. The factory and data source are looked up at call
 * time rather than kept in a field, so the class holds no state and its methods can be called in
 * any order. Arguments pass through in the same order and the data source's Observable is returned
 * as is. Threading, caching and error handling are therefore left to that data source and to the
 * subscriber.
 */
package com.telvorix.mars.data.repository;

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
import com.telvorix.mars.data.repository.datasource.DataSourceFactory;
import com.telvorix.mars.domain.repository.ActivityRepository;
import com.telvorix.mars.utils.greendao.ShareEntity;

import java.util.List;

import rx.Observable;

public class ActivityDataRepository implements ActivityRepository {
    /**
     * categoryId, cityId and doSort go through untouched; what they select is decided by the data
     * source.
     */
    @Override public Observable<List<ClassifyEntity>> getClassify(String categoryId, String cityId, String doSort) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().getClassify(categoryId, cityId, doSort);
    }

    @Override public Observable<List<OpenedCityEntity>> getCityOpened() {
        return DataSourceFactory.getInstance().createActivitiesDataSource().getCityOpened();
    }

    /**
     * The domain name differs from the data source's getActivityDetail; activityID is passed
     * before uid.
     */
    @Override public Observable<ActivityDetailEntity> activityDetailEntity(String activityID,String uid) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().getActivityDetail(activityID,uid);
    }

    /**
     * All seven arguments are Strings, so the compiler cannot catch two swapped values; they must
     * stay in the order the data source's activityCollectList declares.
     */
    @Override public Observable<ActivitySubListEntity> activityCollectList(String startTime, String endTime, String activityId, String page, String limit, String cityId, String storeId) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().activityCollectList(startTime, endTime, activityId, page, limit, cityId, storeId);
    }

    /**
     * Delegates to followActivityUserList, keeping activityID before uid.
     */
    @Override public Observable<FollewActivityUserEntity> getFollowActivityUsers(String activityID, String uid) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().followActivityUserList(activityID,uid);
    }

    /**
     * Collect and cancel-collect both take uid first and activityID second, the reverse of the
     * detail calls above, so callers must not mix the orders.
     */
    @Override
    public Observable<Object> collectionActivity(String uid, String activityID) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().collectionActivity(uid,activityID);
    }

    @Override
    public Observable<Object> cancelCollectionActivity(String uid, String activityID) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().cancelCollectionActivity(uid,activityID);
    }

    @Override public Observable<ActivitySubListEntity> getUserCollectionActivities(String uid, String page, String limit, String filter) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().getUserCollectionActivities(uid, page, limit, filter);
    }

    /**
     * Forwards to appScanCodeLogin on the data source with pcCookie unchanged.
     */
    @Override
    public Observable<Object> appScanCodeLgin(String pcCookie) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().appScanCodeLogin(pcCookie);
    }

    @Override
    public Observable<ErrorReportEntity> storeErrorReport(String storeId, String type, String reason) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().storeErrorReport(storeId,type,reason);
    }

    /**
     * The flag and the whole ActivityDetailEntity are handed over as is; nothing is validated or
     * copied here, so later changes to the entity by the caller reach whatever the data source
     * keeps.
     */
    @Override public Observable<BaseResponse> savePrevActivity(boolean isEditMode, ActivityDetailEntity activityInfo) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().savePrevActivity(isEditMode, activityInfo);
    }

    @Override public Observable<EffectiveCityEntity> getEffectiveCity(String cId) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().getEffectiveCity(cId);
    }

    /**
     * Unlike the other paged calls in this class, page and limit are ints; they are forwarded
     * without range checks, so valid bounds are whatever the data source accepts.
     */
    @Override public Observable<ActivitySubListEntity> getMyActivityList(String uId, int page, int limit) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().getMyActivityList(uId, page, limit);
    }

    @Override public Observable<FollewActivityUserEntity> getGoodOrderUserList(String goodID, String page, String limit) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().getGoodOrderUserList(goodID, page, limit);
    }

    /**
     * Same argument order as activityDetailEntity, but routed to activityNotCheckDetailEntity on
     * the data source.
     */
    @Override public Observable<ActivityDetailEntity> activityNotCheckDetailEntity(String activityId, String uid) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().activityNotCheckDetailEntity(activityId, uid);
    }

    @Override
    public Observable<BaseResponse> deleteActivity(String activityId) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().deleteActivity(activityId);
    }

    @Override public Observable<List<ActivityMarqueeEntity>> getActivityMarquee(String cityID) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().getActivityMarquee(cityID);
    }

    /**
     * taskId precedes messageId; both are Strings, so their order is not checked by the compiler.
     */
    @Override public Observable<BaseResponse> sendPushFeedBack(String taskId, String messageId) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().sendPushFeedBack(taskId, messageId);
    }

    @Override public Observable<ShowPublishCmtBannerInfoEntity> showCmt(String uid) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().showCmt(uid);
    }

    /**
     * The Observable<String> from the data source is returned directly; the string result is not
     * parsed here.
     */
    @Override
    public Observable<String> hideCmt(String uid) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().hideCmt(uid);
    }

    /**
     * Takes no arguments, like getSystemConfig below, so the request depends only on what the data
     * source adds itself.
     */
    @Override
    public Observable<GetThresholdEntity> getThreshold() {
        return DataSourceFactory.getInstance().createActivitiesDataSource().getThreshold();
    }

    @Override
    public Observable<GetQualificationEntity> getQualification(String udid, String uid) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().getQualification(udid, uid);
    }

    @Override
    public Observable<ConfigInfoEntity> getSystemConfig() {
        return DataSourceFactory.getInstance().createActivitiesDataSource().getSystemConfig();
    }

    /**
     * Single setting looked up by code, whereas getShareSettings below returns a list for a
     * groupCode.
     */
    @Override public Observable<ShareEntity> getShareSetting(String code) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().getShareSetting(code);
    }

    @Override public Observable<List<ShareEntity>> getShareSettings(String groupCode) {
        return DataSourceFactory.getInstance().createActivitiesDataSource().getShareSettings(groupCode);
    }
}
