/*
 * Runs background commands on the IntentService worker thread, choosing one by the string stored
 * under the command_tag extra. onHandleIntent dispatches each command to a handler, and each
 * handler builds one or more use cases, sets their parameters and subscribes. The result callbacks
 * copy server data into shared preferences: profile, push settings, permission codes and bound
 * accounts. A profile refresh also broadcasts a bundle over RxBus, installs a live-video user in
 * ConfigManager and posts a login event. createLine reads the request that the LINE_CREATE branch
 * stores in mLineCreatorReqEntity, so that field must be set before the call.
 */
package com.telvorix.mars.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.livevideo.model.User;
import com.prirator.livevideo.platform.ConfigManager;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.data.model.accountbinding.AccountBindingEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.line.LineCreatorReqEntity;
import com.telvorix.mars.data.model.line.LineCreatorRspEntity;
import com.telvorix.mars.data.model.setting.PushDataSettingEntity;
import com.telvorix.mars.data.model.user.PermissionInfoEntity;
import com.telvorix.mars.domain.interactor.accountbinding.AccountBindingListUseCase;
import com.telvorix.mars.domain.interactor.line.LineCreatorUseCase;
import com.telvorix.mars.domain.interactor.setting.SettingPushDataUseCase;
import com.telvorix.mars.domain.interactor.system.GeTuiUseCase;
import com.telvorix.mars.domain.interactor.system.PushLocationUseCase;
import com.telvorix.mars.domain.interactor.user.CheckPermissionUseCase;
import com.telvorix.mars.domain.interactor.user.GetUserInfoUseCase;
import com.telvorix.mars.ui.thirdsdk.map.MapBoxUtil;
import com.telvorix.mars.ui.view.base.DefaultErrorSubscriber;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UserInfoUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Each intent is handled to completion before the next one starts, because IntentService queues
 * them on a single worker thread.
 */
public class YohoIntentService extends IntentService {
    /**
     * Refreshes both the user profile and the push-notification settings, in that order.
     */
    public static final String COMMAND_GET_SETTING = "command_get_setting";
    public static final String UPDATE_USER_INFO = "update_user_info";
    public static final String LINE_CREATE = "LINE_CREATE";
    public static final String COMMAND_REFRESH_DEVICE = "command_refresh_device"; //上报设备信息
    /**
     * Extra key for the Serializable LineCreatorReqEntity; only the LINE_CREATE branch reads it.
     */
    public static final String EXTRA_NAME_LINECREATORREQENTITY = "EXTRA_NAME_LINECREATORREQENTITY";
    public static final String COMMAND_PUSH_POSITION = "push_location";
    /**
     * Extra key for a boolean; when it is absent, the value defaults to true and a fresh location
     * fix is requested before reporting.
     */
    public static final String COMMAND_PUSH_POSITION_DATA = "push_location_data";
    public static final String COMMAND_CHECK_PERMISSION = "check_permission"; //更新权限信息
    public static final String GET_AUTH_LIST = "get_auth_list"; //获取账号绑定列表
    /**
     * Value sent under the SEND_TYPE_STRING key in the RxBus bundle after the profile has been
     * saved, so listeners can tell this message apart.
     */
    public static final String SEND_TYPE = "1001";
    public static final String SEND_TYPE_STRING = "type";
    /**
     * Extra key whose string value selects the command; a value matching no constant does nothing.
     */
    public static final String COMMAND_TAG = "command_tag";

    public static final String TAG = YohoIntentService.class.getSimpleName();


    /**
     * Holds the request of the LINE_CREATE intent now being handled; createLine uses it without a
     * null check.
     */
    private LineCreatorReqEntity mLineCreatorReqEntity;


    public YohoIntentService() {
        // The name passed to the superclass is used for the worker thread.
        super(TAG);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without extras are dropped before any command is looked up.
        if (intent == null || intent.getExtras() == null) return;

        String mName = intent.getExtras().getString(COMMAND_TAG);

        // Calling equals on the constant means a missing command_tag (null) simply matches no
        // branch.
        if (COMMAND_GET_SETTING.equals(mName)) {
            getUserInfo();
            getSettingData();

        } else if (UPDATE_USER_INFO.equals(mName)) {
            getUserInfo();

        } else if (LINE_CREATE.equals(mName)) {
            // If the extra is missing, this stores null and createLine will then fail when it
            // reads the title.
            mLineCreatorReqEntity = (LineCreatorReqEntity) intent.getExtras().getSerializable(EXTRA_NAME_LINECREATORREQENTITY);
            createLine();

        } else if (COMMAND_CHECK_PERMISSION.equals(mName)) {
            checkPermission();

        } else if (GET_AUTH_LIST.equals(mName)) {
            getAuthList();

        } else if (COMMAND_PUSH_POSITION.equals(mName)) {
            // Passing false skips the location lookup and reports whatever coordinates are already
            // stored.
            boolean needGetLocation = intent.getExtras().getBoolean(COMMAND_PUSH_POSITION_DATA, true);
            pushLocation(needGetLocation);
        } else if (COMMAND_REFRESH_DEVICE.equals(mName)) {
            refreshUserDevice();
        }
    }

    private void refreshUserDevice() {
        GeTuiUseCase mGeTuiUseCase = new GeTuiUseCase();
        // Missing values fall back to an empty uid, a city id of "-1" and an empty push token;
        // note that setParams takes them in the order uid, token, city id.
        String uid = SharedPrefUtil.instance(this).getString("shared_pref_key_uid","");
        String localId = SharedPrefUtil.instance(this).getString("shared_pref_key_location_city_id","-1");
        String token = SharedPrefUtil.instance(this).getString("shared_pref_key_getui_token","");

        mGeTuiUseCase.setParams(uid,token,localId);
        // The callbacks only defer to DefaultErrorSubscriber, so the server reply is not used
        // here.
        mGeTuiUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object object) {
                super.onNext(object);
            }
        });

    }

    public void pushLocation(boolean needGetLocation) {
        String uId = UserInfoUtil.getuId(this);
        // A null or blank uid means there is no user to report for, so nothing is sent.
        if (uId == null || uId.trim().length() == 0) return;
        // When a lookup is requested, a false return from getSmartLocation aborts the report
        // instead of sending stale coordinates.
        if (needGetLocation && !MapBoxUtil.getSmartLocation(this)) {
            return;
        }
        // With no stored fix both values default to -180, which String.valueOf turns into "-180.0"
        // and sends as is.
        Float latitude = SharedPrefUtil.instance(this).getFloat("shared_pref_key_location_lat", -180);
        Float longitude = SharedPrefUtil.instance(this).getFloat("shared_pref_key_location_lon", -180);
        PushLocationUseCase locationUseCase = new PushLocationUseCase();
        locationUseCase.setUuid(MarsApplicationLike.UDID);
        locationUseCase.setToken(SharedPrefUtil.instance(this).getString("shared_pref_key_getui_token", ""));
        locationUseCase.setuId(uId);
        locationUseCase.setLatitude(String.valueOf(latitude));
        locationUseCase.setLongitude(String.valueOf(longitude));
        locationUseCase.subscribe(new DefaultErrorSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //权限
    private void checkPermission() {
        // A null or empty permission list ends the method without any request.
        if (CheckPermissionUseCase.PERMISSIONS == null || CheckPermissionUseCase.PERMISSIONS.size() <= 0)
            return;
        for (int i = 0; i < CheckPermissionUseCase.PERMISSIONS.size(); i++) {
            //循环获取对应权限信息
            final CheckPermissionUseCase mCheckPermissionUseCase = new CheckPermissionUseCase();
            mCheckPermissionUseCase.setUrl(CheckPermissionUseCase.PERMISSIONS.get(i));
            mCheckPermissionUseCase.subscribe(new DefaultErrorSubscriber<PermissionInfoEntity>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(PermissionInfoEntity permission) {
                    super.onNext(permission);
                    if (permission != null) {
                        //将权限信息放入文件
                        SharedPrefUtil.instance(YohoIntentService.this).putInt(mCheckPermissionUseCase.getUrl(), permission.getCode());
                        SharedPrefUtil.instance(YohoIntentService.this).putString(mCheckPermissionUseCase.getUrl() + "/msg", permission.getMessage());
                    }

                }
            });
        }
    }

    public void getSettingData() {
        SettingPushDataUseCase mUseCase = new SettingPushDataUseCase();
        // The uid is passed unchecked here, unlike in pushLocation.
        mUseCase.setuId(UserInfoUtil.getuId(this));
        mUseCase.subscribe(new DefaultErrorSubscriber<PushDataSettingEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(PushDataSettingEntity pushDataSettingEntity) {
                super.onNext(pushDataSettingEntity);
                setDataToFile(pushDataSettingEntity);
            }
        });
    }

    private void setDataToFile(PushDataSettingEntity pushDataSettingEntity) {
        // Each flag is true only when the server value is exactly 1; 0 or 2 gives false. The night
        // flag instead checks that the interrupt-free start is non-zero, and needs
        // getInterruptFree to be non-null.
        SharedPrefUtil.instance(this).putBoolean("shared_pref_key_music", pushDataSettingEntity.getAlertSound() == 1);
        SharedPrefUtil.instance(this).putBoolean("shared_pref_key_night", pushDataSettingEntity.getInterruptFree().getStart() != 0);
        SharedPrefUtil.instance(this).putBoolean("shared_pref_key_comment_my_address", pushDataSettingEntity.getAssessmentStore() == 1);
        SharedPrefUtil.instance(this).putBoolean("shared_pref_key_collect_my_address", pushDataSettingEntity.getFollowStore() == 1);
        SharedPrefUtil.instance(this).putBoolean("shared_pref_key_comment_me", pushDataSettingEntity.getAssessmentComment() == 1);
        SharedPrefUtil.instance(this).putBoolean("shared_pref_key_follow_me", pushDataSettingEntity.getFollowMe() == 1);
        SharedPrefUtil.instance(this).putBoolean("shared_pref_key_collect_my_line", pushDataSettingEntity.getFollowLine() == 1);
        SharedPrefUtil.instance(this).putBoolean("shared_pref_key_activity_info", pushDataSettingEntity.getStoreRecommend() == 1);
        SharedPrefUtil.instance(this).putBoolean("shared_pref_key_system_info", pushDataSettingEntity.getSystemMsg() == 1);
        SharedPrefUtil.instance(this).putBoolean("shared_pref_key_praise_me", pushDataSettingEntity.getPraiseMe() == 1);
    }

    public void getUserInfo() {
        GetUserInfoUseCase mUseCase = new GetUserInfoUseCase();
        // The reply reaches userInfoToFile, which saves it and notifies listeners.
        mUseCase.setuId(UserInfoUtil.getuId(this));
        mUseCase.subscribe(new DefaultErrorSubscriber<UserInfoEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(UserInfoEntity newUserInfoEntity) {
                super.onNext(newUserInfoEntity);
                userInfoToFile(newUserInfoEntity);
            }
        });
    }


    //获取账号绑定列表
    private void getAuthList() {
        AccountBindingListUseCase accountBindingListUseCase = new AccountBindingListUseCase();
        accountBindingListUseCase.subscribe(new DefaultErrorSubscriber<List<AccountBindingEntity>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(List<AccountBindingEntity> list) {
                // The list is iterated directly, so a null list would throw inside
                // parseAccountBoundingInfo.
                parseAccountBoundingInfo(list);
            }
        });
    }

    //解析账号绑定列表
    private void parseAccountBoundingInfo(List<AccountBindingEntity> list) {
        for (AccountBindingEntity entity : list) {
            if (entity == null) continue;
            // An unparsable or missing type becomes 0 and lands in the default branch; known types
            // map 2 to phone, 3 to weibo, 4 to QQ and 11 to WeChat. Types absent from the list
            // leave their earlier stored values untouched.
            int type = MarsSystemUtil.parseToInt(entity.getType(), 0);
            switch (type) {
                case 2:  //表示电话号
                    SharedPrefUtil.instance(getApplicationContext()).putString("shared_pref_key_binding_phone", entity.getAuth_id());
                    break;
                case 4:  //表示qq
                    SharedPrefUtil.instance(getApplicationContext()).putString("shared_pref_key_binding_qq", entity.getAuth_id());
                    break;
                case 3: //表示微博
                    SharedPrefUtil.instance(getApplicationContext()).putString("shared_pref_key_binding_weibo", entity.getAuth_id());
                    break;
                case 11: //表示微信
                    SharedPrefUtil.instance(getApplicationContext()).putString("shared_pref_key_binding_wechat", entity.getAuth_id());
                    break;
                default:
                    break;
            }
        }
    }

    public void createLine() {
        LineCreatorUseCase lineCreatorUseCase = new LineCreatorUseCase();
        // All four fields are copied from the request stored by onHandleIntent.
        lineCreatorUseCase.setTitle(mLineCreatorReqEntity.getTitle());
        lineCreatorUseCase.setPeriod(mLineCreatorReqEntity.getPeriod());
        lineCreatorUseCase.setDesc(mLineCreatorReqEntity.getDesc());
        lineCreatorUseCase.setStores(mLineCreatorReqEntity.getStores());

        // The created line in the reply is not stored or broadcast; only the base subscriber's
        // handling runs.
        lineCreatorUseCase.subscribe(new DefaultErrorSubscriber<LineCreatorRspEntity>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(LineCreatorRspEntity lineCreatorRspEntity) {
                super.onNext(lineCreatorRspEntity);
            }
        });
    }


    public void userInfoToFile(UserInfoEntity newUserInfoEntity) {
        //将用户信息放入文件
        SharedPrefUtil.instance(this).putString("shared_pref_key_uid", newUserInfoEntity.getUid());
        SharedPrefUtil.instance(this).putString("shared_pref_key_nike_name", newUserInfoEntity.getNickname());
        SharedPrefUtil.instance(this).putString("shared_pref_key_head_pic", newUserInfoEntity.getHeadpic());
        SharedPrefUtil.instance(this).putString("shared_pref_key_background", newUserInfoEntity.getBackground());
        SharedPrefUtil.instance(this).putString("shared_pref_key_identify", newUserInfoEntity.getIdentify());
        SharedPrefUtil.instance(this).putString("shared_pref_key_desc", newUserInfoEntity.getDesc());
        SharedPrefUtil.instance(this).putString("shared_pref_key_store_id", newUserInfoEntity.getStoreId());
        SharedPrefUtil.instance(this).putString("shared_pref_key_is_fav", newUserInfoEntity.getIsFav());

        // The bundle is sent after the profile writes above, so receivers that react to type 1001
        // can read the new values.
        Bundle bundle = new Bundle();
        bundle.putString(SEND_TYPE_STRING, SEND_TYPE);
        RxBus.INSTANCE.send(bundle);

        setLiveUser(newUserInfoEntity);
    }

    private void setLiveUser(UserInfoEntity userInfoEntity) {
        // The app uid fills both the uid and the ssoid of the live-video user, and the device id
        // comes from the application's UDID; the live-login event is posted right after
        // ConfigManager receives the user.
        User liveUser = new User();
        liveUser.setUid(userInfoEntity.getUid());
        liveUser.setSsoid(userInfoEntity.getUid());
        liveUser.setDeviceId(MarsApplicationLike.UDID);
        liveUser.setHeadUrl(userInfoEntity.getHeadpic());
        liveUser.setCurrentNickName(userInfoEntity.getNickname());
        ConfigManager.setUser(liveUser);

        //发送直播登录成功事件
        EventBus.getDefault().post("live_login_success");
    }
}
