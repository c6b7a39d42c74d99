/*
 * Drives the main screen's background requests. Each presenter method loads parameters into a use
 * case, subscribes, and relays the results to the MainActView through its callbacks. The view is
 * cast to Activity for SharedPrefUtil and icon downloads, so it must be an Activity. Shared
 * preferences carry state between calls: an update-check timestamp, a store-icon sync timestamp,
 * comma-separated tag ids of icon downloads that failed, and the switches and links copied from
 * the system config. Loading is usually shown and hidden within one method, but upHeaderPicture
 * leaves it showing on success, and upUserInfo hides it.
 */
package com.telvorix.mars.ui.view.business.main;

import android.app.Activity;
import android.text.TextUtils;

import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.order.SessionEntity;
import com.telvorix.mars.data.model.store.StoreIconEntity;
import com.telvorix.mars.data.model.system.ConfigInfoEntity;
import com.telvorix.mars.data.model.system.GetQualificationEntity;
import com.telvorix.mars.data.model.system.UpdateInfoEntity;
import com.telvorix.mars.data.model.system.UploadInfoEntity;
import com.telvorix.mars.domain.interactor.activity.GetClassifyUseCase;
import com.telvorix.mars.domain.interactor.invite.GetInviteCodeUseCase;
import com.telvorix.mars.domain.interactor.order.GetYohoProfileUseCase;
import com.telvorix.mars.domain.interactor.order.GetYohoSessionUseCase;
import com.telvorix.mars.domain.interactor.order.GetYouzanSessionUseCase;
import com.telvorix.mars.domain.interactor.store.StoreIconUseCase;
import com.telvorix.mars.domain.interactor.system.CheckUpdateUseCase;
import com.telvorix.mars.domain.interactor.system.GetConfigUseCase;
import com.telvorix.mars.domain.interactor.system.GetQualificationUseCase;
import com.telvorix.mars.domain.interactor.system.GetShareSettingUseCase;
import com.telvorix.mars.domain.interactor.system.GetShareSettingsUseCase;
import com.telvorix.mars.domain.interactor.user.FileUploadUseCase;
import com.telvorix.mars.domain.interactor.user.LoginAutoCase;
import com.telvorix.mars.domain.interactor.user.UpdateUserInfoUseCase;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.ui.view.base.DefaultSubscriber;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.fresco.FrescoUtils;
import com.telvorix.mars.utils.greendao.ShareEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * Each use case is built once per presenter and kept in a field, so the values its setters receive
 * before subscribe stay on the instance until the next call overwrites them.
 */
public class MainActPresenter implements MainContract.MainPresenter {

    /**
     * Receives every result, and is also cast to Activity wherever preferences or icon downloads
     * need a context.
     */
    private MainContract.MainActView mMainActView;
    private UpdateUserInfoUseCase updateUseCase;
    private CheckUpdateUseCase mCheckUpdateUseCase;

    private StoreIconUseCase mStoreIconUseCase;
    private GetConfigUseCase mGetConfigUseCase;
    private LoginAutoCase mLoginAutoCase;
    private GetInviteCodeUseCase mGetInviteCodeUseCase;

    private GetClassifyUseCase mGetClassify; //获取分类数据

    private GetQualificationUseCase mGetQualificationUseCase;

    private GetShareSettingUseCase mGetShareSettingUseCase;
    private GetShareSettingsUseCase mGetShareSettingsUseCase;

    //订单整合UseCase
    private GetYohoSessionUseCase mGetYohoSessionUseCase;
    private GetYohoProfileUseCase mGetYohoProfileUseCase;
    private GetYouzanSessionUseCase mGetYouzanSessionUseCase;

    /**
     * Registers itself with the view before building the use cases, so the view holds its
     * presenter as soon as construction ends.
     */
    public MainActPresenter(MainContract.MainActView mMainActView) {
        this.mMainActView = mMainActView;
        this.mMainActView.setPresenter(this);

        updateUseCase = new UpdateUserInfoUseCase();
        mCheckUpdateUseCase = new CheckUpdateUseCase();
        mStoreIconUseCase = new StoreIconUseCase();
        mGetConfigUseCase = new GetConfigUseCase();
        mLoginAutoCase = new LoginAutoCase();

        mGetInviteCodeUseCase = new GetInviteCodeUseCase();
        mGetClassify = new GetClassifyUseCase();
        mGetQualificationUseCase = new GetQualificationUseCase();

        mGetShareSettingUseCase = new GetShareSettingUseCase();
        mGetShareSettingsUseCase = new GetShareSettingsUseCase();

        //订单整合
        mGetYohoSessionUseCase = new GetYohoSessionUseCase();
        mGetYohoProfileUseCase = new GetYohoProfileUseCase();
        mGetYouzanSessionUseCase = new GetYouzanSessionUseCase();
    }

    /**
     * The lifecycle hooks are empty: nothing is paused, resumed or released here.
     */
    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
    }

    /**
     * Uploads one picture and hands the first returned URL to setBackgroundPic. Loading is turned
     * on here and turned off only on error, so on success it stays visible until another call such
     * as upUserInfo hides it.
     */
    @Override
    public void upHeaderPicture(String picPath) {
        mMainActView.showLoading(true);

        //更换顶部封面
        FileUploadUseCase uploadUseCase = new FileUploadUseCase();
        // A fresh upload use case and path map are built for each call; the picture goes in under
        // the key 2001 as given, and the map holds only that one entry.
        Map<Integer, String> mFilePaths = new HashMap<>();
        mFilePaths.put(2001, picPath);
        uploadUseCase.setFilePaths(mFilePaths);
        uploadUseCase.subscribe(new DefaultErrorSubscriber<List<UploadInfoEntity>>() {
            @Override
            public void onNext(List<UploadInfoEntity> responseBody) {
                super.onNext(responseBody);
                if (null != responseBody) {
                    // Only the first element of the response is read; a null list skips the view
                    // update entirely.
                    mMainActView.setBackgroundPic(responseBody.get(0).getUrl());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainActView.showLoading(false);
                mMainActView.showError(e.getMessage());
            }
        });

    }

    /**
     * Sends a profile update with the given background URL and nickname and passes the results
     * straight to setContent. It uses a plain rx Observer rather than the project's subscriber
     * base classes, and it hides loading on both completion and error.
     */
    @Override
    public void upUserInfo(String uid, String picPath, String nickName) {
        updateUseCase.setuId(uid);
        // The head picture is always sent as an empty string, whatever the caller holds.
        updateUseCase.setHeadPic("");
        updateUseCase.setNickName(nickName);
        updateUseCase.setBackground(picPath);
        updateUseCase.subscribe(new Observer<List<Object>>() {
            @Override
            public void onCompleted() {
                mMainActView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                mMainActView.showLoading(false);
                mMainActView.showError(e.getMessage());
            }

            @Override
            public void onNext(List<Object> objects) {
                mMainActView.setContent(objects);
            }
        });
    }

    /**
     * Sends the update check only until one check completes. The stored long defaults to 0 when
     * absent, so the request goes out while the value is 0 or less. Once onCompleted writes the
     * current time, later calls skip the request; a failed request writes nothing, so the next
     * call tries again.
     */
    @Override
    public void checkUpdate(String versionCode) {

        //只在尚未记录检查时间时检查更新

        if (SharedPrefUtil.instance((Activity) mMainActView).getLong(
                "shared_pref_key_checked_update", 0) <= 0) {
            mCheckUpdateUseCase.setVersionCode(versionCode);
            mCheckUpdateUseCase.subscribe(new DefaultErrorSubscriber<UpdateInfoEntity>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // Written only on completion and never in onError, which is what lets a failed
                    // check be retried.
                    SharedPrefUtil.instance((Activity) mMainActView).putLong(
                            "shared_pref_key_checked_update", System.currentTimeMillis());
                }

                @Override
                public void onNext(UpdateInfoEntity updateInfoEntity) {
                    super.onNext(updateInfoEntity);
                    mMainActView.checkUpdate(updateInfoEntity);
                }
            });
        }
    }

    /**
     * First retries the icon downloads recorded as failed. It then requests icon data since the
     * stored sync timestamp and downloads each highlighted and normal icon for which a local file
     * path can be derived.
     */
    @Override
    public void getStoreIcon() {

        //上次下载地图图标失败

        String tagidHlFail = SharedPrefUtil.instance((Activity) mMainActView).getString(
                "shared_pref_fail_download_hl", "");
        String tagidNFail = SharedPrefUtil.instance((Activity) mMainActView).getString(
                "shared_pref_fail_download_n", "");
        // The failure keys hold comma-separated tag ids; for example "12,34" splits into two
        // downloads. The hl list passes true to downLoadIcon and the n list passes false, and an
        // empty string skips the loop.
        if (!TextUtils.isEmpty(tagidHlFail)) {
            String[] tagidFails = tagidHlFail.split(",");
            for (int i = 0; i < tagidFails.length; i++) {
                FrescoUtils.downLoadIcon(tagidFails[i], (Activity) mMainActView, true);
            }
        }

        if (!TextUtils.isEmpty(tagidNFail)) {
            String[] nFails = tagidNFail.split(",");
            for (int i = 0; i < nFails.length; i++) {
                FrescoUtils.downLoadIcon(nFails[i], (Activity) mMainActView, false);
            }
        }

        //获取地图图标数据

        if (TextUtils.isEmpty(SharedPrefUtil.instance((Activity) mMainActView).getString(
                "last_time_getlocation", ""))) {
            // With no stored timestamp the request goes out with a null one. The current time is
            // saved before the request is made, so the next call sends that value.
            mStoreIconUseCase.setTimeStamp(null);
            SharedPrefUtil.instance((Activity) mMainActView).putString(
                    "last_time_getlocation",
                    String.valueOf(System.currentTimeMillis()));
        } else {
            // Otherwise the stored string is passed unchanged as the request's timestamp.
            mStoreIconUseCase.setTimeStamp(SharedPrefUtil.instance((Activity) mMainActView).getString(
                    "last_time_getlocation", ""));
        }

        mStoreIconUseCase.subscribe(new DefaultErrorSubscriber<List<StoreIconEntity>>() {
            @Override
            public void onError(Throwable e) {
                // On failure the timestamp the use case was configured with is written back under
                // the same key; on success this method leaves the key unchanged.
                super.onError(e);
                //请求失败了时间戳还是要写进去
                SharedPrefUtil.instance((Activity) mMainActView).putString(
                        "last_time_getlocation",
                        mStoreIconUseCase.getTimeStamp());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(final List<StoreIconEntity> storeListIcon) {
                super.onNext(storeListIcon);
                // A null or empty list downloads nothing.
                if (null != storeListIcon && storeListIcon.size() > 0) {
                    for (StoreIconEntity storeIconEntity : storeListIcon) {
                        if (!TextUtils.isEmpty(storeIconEntity.getIconhl())) {
                            // A download starts only when getMapPicPath returns a file; a null
                            // result skips that icon.
                            File icon = ImageUrlUtil.getMapPicPath(storeIconEntity.getIconhl(),
                                    storeIconEntity.getTagId(), "hl");
                            if (null != icon) {
                                String fileName = ImageUrlUtil.getFileName(
                                        storeIconEntity.getTagId(), "hl");
                                //去掉iconhl带的参数 => url
                                String iconLink = ImageUrlUtil.convertImageUrl(storeIconEntity.getIconhl(), null, 0, 0);
                                // If the converted link contains '?', the raw iconhl string is cut
                                // at the index where that '?' sits in the converted link;
                                // otherwise the raw string is used whole. For example, with a
                                // converted link "a/b.png?x=1" the '?' is at index 7, so the first
                                // seven characters of the raw link are kept.
                                String url = iconLink.contains("?") ? storeIconEntity.getIconhl().substring(0,iconLink.indexOf("?")) : storeIconEntity.getIconhl();
                                FrescoUtils.downLoadIcons(url, (Activity) mMainActView,
                                        fileName, storeIconEntity.getTagId());
                            }
                        }
                        // Same steps for the normal icon, using "n" for the path and the file
                        // name; both icons of one entity pass the same tag id to downLoadIcons.
                        if (!TextUtils.isEmpty(storeIconEntity.getIconn())) {
                            File icon = ImageUrlUtil.getMapPicPath(storeIconEntity.getIconn(),
                                    storeIconEntity.getTagId(), "n");
                            if (null != icon) {
                                String fileName = ImageUrlUtil.getFileName(storeIconEntity.getTagId(), "n");
                                //去掉iconn带的参数 => url
                                String iconLink = ImageUrlUtil.convertImageUrl(storeIconEntity.getIconn(), null, 0, 0);
                                String url = iconLink.contains("?") ? storeIconEntity.getIconn().substring(0,iconLink.indexOf("?")) : storeIconEntity.getIconn();
                                FrescoUtils.downLoadIcons(url, (Activity) mMainActView,
                                        fileName, storeIconEntity.getTagId());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the server configuration into preferences under the application context, then tells
     * the view to refresh its purchase-entry switch.
     */
    @Override
    public void getSystemConfig() {
        mGetConfigUseCase.subscribe(new DefaultErrorSubscriber<ConfigInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                // The view's switch refresh also runs on error, so it is called whether or not new
                // values were saved.
                super.onError(e);
                //马上购买入口开关重置
                mMainActView.setMarsMallSwitch();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(ConfigInfoEntity info) {
                super.onNext(info);
                // A null config writes nothing and skips the switch refresh. The share setting is
                // saved only when it is non-blank after trimming, so a blank value keeps the
                // previous one; every other field is written as returned. The ranking flag becomes
                // true only for "1" in any case, so "0", "" or null all store false.
                // setMarsMallSwitch is called last, after every key is written.
                if (info != null) {

                    //网址提取设置

                    if (null != info.getShare() && info.getShare().trim().length() > 0) {
                        SharedPrefUtil.instance(MarsApplicationLike.getContext()).putString(
                                "shared_pref_key_config_share",
                                info.getShare());
                    }

                    //资质申请排行榜

                    SharedPrefUtil.instance(MarsApplicationLike.getContext()).putBoolean(
                            "shared_pref_key_config_ranking",
                            ("1".equalsIgnoreCase(info.getRanking())));

                    //默认返回活动图片

                    SharedPrefUtil.instance(MarsApplicationLike.getContext()).putString(
                            "MARS_DEFAULT_ACTIVITY_IMG_URL",
                            info.getActivityDefaultUrl());

                    //返回活动生产url

                    SharedPrefUtil.instance(MarsApplicationLike.getContext()).putString(
                            "shared_pref_key_config_scan",
                            info.getActivityUrl());

                    //首页马上购买入口开关

                    SharedPrefUtil.instance(MarsApplicationLike.getContext()).putString(
                            "MARS_INDEX_MALL_SWITCH",
                            info.getIndexMall());

                    //发现页面马上购买入口开关

                    SharedPrefUtil.instance(MarsApplicationLike.getContext()).putString(
                            "MARS_FIND_MALL_SWITCH",
                            info.getFindMall());

                    //有货我的订单列表httpurl

                    SharedPrefUtil.instance(MarsApplicationLike.getContext()).putString(
                            "share_yoho_order_url",
                            info.getUserOrderH5());

                    //个人中心我的订单入口开关

                    SharedPrefUtil.instance(MarsApplicationLike.getContext()).putString(
                            "MARS_USER_CENTER_ORDER_SWITCH",
                            info.getUserOrder());

                    //有赞订单switch

                    SharedPrefUtil.instance(MarsApplicationLike.getContext()).putString(
                            "share_youzan_order_switch",
                            info.getYouZanOrder());

                    //有赞订单列表httpurl

                    SharedPrefUtil.instance(MarsApplicationLike.getContext()).putString(
                            "share_youzan_order_h5",
                            info.getYouZanOrderH5());

                    //有赞门店列表httpurl

                    SharedPrefUtil.instance(MarsApplicationLike.getContext()).putString(
                            "share_youzan_store_h5",
                            info.getYouZanStoreH5());

                    //会员中心页面httpurl

                    SharedPrefUtil.instance(MarsApplicationLike.getContext()).putString(
                            "shared_pref_key_mylevle",
                            info.getMyLevleH5());

                    // 图片校验

                    SharedPrefUtil.instance(MarsApplicationLike.getContext()).putString(
                            "shared_pref_key_image_validate",
                            info.getImagevalidate());

                    //马上购买入口开关重置

                    mMainActView.setMarsMallSwitch();
                }
            }
        });
    }

    /**
     * Exchanges the session code for fresh user data and passes it to updateUser; errors are
     * shown, and loading is not touched.
     */
    @Override
    public void loginAuto(String sessionCode) {
        mLoginAutoCase.setLoginParam(sessionCode);
        mLoginAutoCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                //获取最新用户数据错误
                mMainActView.showError(e.getMessage());
            }

            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                super.onNext(userInfoEntity);

                mMainActView.updateUser(userInfoEntity);
            }
        });
    }

    /**
     * Shows loading, sets all three filters, and hides loading on completion or error; the list
     * goes to setActivityClassify as received.
     */
    @Override
    public void getActivityClassify(String categoryId, String cityid, String dosort) {
        mMainActView.showLoading(true);
        mGetClassify.setCategoryId(categoryId);
        mGetClassify.setCityId(cityid);
        mGetClassify.setDoSort(dosort);
        mGetClassify.subscribe(new DefaultErrorSubscriber<List<ClassifyEntity>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainActView.showLoading(false);
                mMainActView.showError(e.getMessage());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainActView.showLoading(false);
            }

            @Override
            public void onNext(List<ClassifyEntity> classifyList) {
                super.onNext(classifyList);
                mMainActView.setActivityClassify(classifyList);
            }
        });
    }

    /**
     * Loads the invite code for the given uid and passes it to setInviteCode, with loading shown
     * until the request ends.
     */
    @Override
    public void getInviteCode(String iuid) {
        mMainActView.showLoading(true);

        mGetInviteCodeUseCase.setUid(iuid);
        mGetInviteCodeUseCase.subscribe(new DefaultErrorSubscriber<String>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainActView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainActView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e))//这个错误码不弹Toast信息
                {
                    mMainActView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(String code) {
                super.onNext(code);
                mMainActView.setInviteCode(code);
            }
        });
    }

    /**
     * Loading is hidden at both ends although this method never shows it, and an error's message
     * goes to setQualificationFail instead of showError.
     */
    @Override
    public void getQualification(String udid, String iuid) {
        mGetQualificationUseCase.setIuid(iuid);
        mGetQualificationUseCase.setUdid(udid);

        mGetQualificationUseCase.subscribe(new DefaultSubscriber<GetQualificationEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainActView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainActView.showLoading(false);
                mMainActView.setQualificationFail(e.getMessage());
            }

            @Override
            public void onNext(GetQualificationEntity entity) {
                super.onNext(entity);
                mMainActView.setQualificationEntity(entity);
            }
        });
    }

    /**
     * Fetches the share entity for one code. Like getInviteCode it hides loading at the end and
     * filters errors through doNOTShowErrorDetail, but it does not show loading first.
     */
    @Override
    public void getShareSetting(String code) {
        mGetShareSettingUseCase.setCode(code);
        mGetShareSettingUseCase.subscribe(new DefaultSubscriber<ShareEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainActView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainActView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e))//这个错误码不弹Toast信息
                {
                    mMainActView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(ShareEntity entity) {
                super.onNext(entity);
                mMainActView.setShareSetting(entity);
            }
        });
    }

    /**
     * The group variant: the group code goes through the same setCode setter, and the whole list
     * is passed to setShareSettings.
     */
    @Override
    public void getShareSettings(String groupCode) {
        mGetShareSettingsUseCase.setCode(groupCode);
        mGetShareSettingsUseCase.subscribe(new DefaultSubscriber<List<ShareEntity>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainActView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainActView.showLoading(false);
                if (!DefaultErrorSubscriber.doNOTShowErrorDetail(e))//这个错误码不弹Toast信息
                {
                    mMainActView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(List<ShareEntity> entity) {
                super.onNext(entity);
                mMainActView.setShareSettings(entity);
            }
        });
    }

    /**
     * All six values are set on the shared use case before subscribing. Two parameters map to
     * differently named setters: spk goes to setShoppingkey and sourceType to setSource_type.
     */
    @Override
    public void getYohoSession(String session, String profile, String password, String spk, String openid, String sourceType) {
        mGetYohoSessionUseCase.setPassword(password);
        mGetYohoSessionUseCase.setProfile(profile);
        mGetYohoSessionUseCase.setSession(session);
        mGetYohoSessionUseCase.setShoppingkey(spk);
        mGetYohoSessionUseCase.setOpenId(openid);
        mGetYohoSessionUseCase.setSource_type(sourceType);

        mGetYohoSessionUseCase.subscribe(new DefaultSubscriber<SessionEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainActView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors only hide loading; nothing is reported to the view, and setYohoSession is
                // not called.
                mMainActView.showLoading(false);
            }

            @Override
            public void onNext(SessionEntity entity) {
                super.onNext(entity);
                mMainActView.setYohoSession(entity);
            }
        });
    }

    /**
     * No setter is called before subscribing. Success goes to setYohoProfile, and failure only
     * hides loading.
     */
    @Override
    public void getYohoProfile() {
        mGetYohoProfileUseCase.subscribe(new DefaultSubscriber<SessionEntity>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainActView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainActView.showLoading(false);
            }

            @Override
            public void onNext(SessionEntity entity) {
                super.onNext(entity);
                mMainActView.setYohoProfile(entity);
            }
        });
    }

    /**
     * Same shape as getYohoProfile, with the session passed to setYouzaSession.
     */
    @Override
    public void getYouzanSession() {
        mGetYouzanSessionUseCase.subscribe(new DefaultSubscriber<SessionEntity>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                mMainActView.showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mMainActView.showLoading(false);
            }

            @Override
            public void onNext(SessionEntity entity) {
                super.onNext(entity);
                mMainActView.setYouzaSession(entity);
            }
        });
    }

}
