/*
 * Splash screen that fires a batch of background requests through the ad presenter, shows a start
 * image, and after a fixed delay opens either the guide video on the first launch or the ad screen
 * on later ones. The presenter answers through the AdView callbacks, which write the results to
 * shared preferences, the ACache store or PreloadUtil's cache for later screens to read, so none
 * of them touch the UI. Navigation is decided on a Timer thread once the image is set or fails,
 * and the first-start flag is cleared there. onCreate also reads a clipboard invite code, starts
 * analytics, asks for location permission and preloads data.
 */
package com.telvorix.mars.ui.view.business.start;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.prirator.analytics.core.YohoAppAgent;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.messagelist.CheckNewMessageEntity;
import com.telvorix.mars.data.model.start.AdInfoEntity;
import com.telvorix.mars.data.model.system.CityInfoEntity;
import com.telvorix.mars.data.model.system.GetQualificationEntity;
import com.telvorix.mars.data.model.system.GetThresholdEntity;
import com.telvorix.mars.data.model.system.ListCityEntity;
import com.telvorix.mars.ui.thirdsdk.map.MapBoxUtil;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.start.ad.AdActivity;
import com.telvorix.mars.ui.view.business.start.ad.AdContract;
import com.telvorix.mars.ui.view.business.start.ad.AdPresenter;
import com.telvorix.mars.utils.PreloadUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.cache.ACache;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @ClassName: StartActivity
 * @Description: 闪屏页
 */
public class StartActivity extends BaseActivity implements AdContract.AdView {

    /**
     * Assigned only in setPresenter; onCreate uses it straight after constructing AdPresenter.
     */
    private AdContract.Presenter mPresenter;

    /**
     * Captured from the controller straight after setController, so it holds whatever animatable
     * the controller has at that moment; locationTask checks it for null.
     */
    private Animatable mAnimation = null;

    /**
     * The one pending navigation timer, kept so a later image callback can replace it and
     * onDestroy can cancel it.
     */
    private Timer mTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not stored here, yet mPresenter is used a few lines below, so it
        // must reach this view through setPresenter while it is constructed.
        new AdPresenter(this);
        setContentView(R.layout.activity_start_layout);
        getClipInviteCode();
        // This stored time is sent to the server and later compared in setMessage with
        // Long.valueOf, so it has to hold a numeric string; "0" covers the case where none has
        // been saved.
        String lastTime = SharedPrefUtil.instance(this).getString("shared_pref_key_msg_time", "0");
        mPresenter.adList();
        mPresenter.getNewMessage(lastTime);
        mPresenter.registerDevice(MarsApplicationLike.UDID, MarsApplicationLike.UDID, "mars");
        mPresenter.getCityList(1);
        mPresenter.getThreshold();
        mPresenter.getQualification(MarsApplicationLike.UDID, UserInfoUtil.getuId(this));
        initDataEvent();
        initWidget();
        locationTask();
        PreloadUtil.preloadData(StartActivity.this);
    }

    // 从剪贴板读取邀请码并保存
    private void getClipInviteCode() {
        ClipboardManager clipMgr = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = clipMgr.getPrimaryClip();
        // Guards a missing clip and an item without text before reading the first item as a
        // string.
        if (mClipData != null && mClipData.getItemAt(0) != null && mClipData.getItemAt(0).getText() != null) {
            String clipStr = mClipData.getItemAt(0).getText().toString();
            // The whole clip must match exactly: the marker, eight digits, then the marker again;
            // text before or after it, or seven or nine digits, gives no match.
            String patternStr = "^(§MarsInvite§)[0-9]{8}(§MarsInvite§)$";
            Pattern p = Pattern.compile(patternStr);
            Matcher m = p.matcher(clipStr);
            if (m.matches()) {
                String group = m.group();
                String patternCodeStr = "\\d{8}";
                Pattern pCode = Pattern.compile(patternCodeStr);
                Matcher mCode = pCode.matcher(group);
                // The markers contain no digits, so a matching clip holds exactly one run of eight
                // digits and this loop stores it once; for example the marker, "12345678" and the
                // marker saves "12345678".
                while (mCode.find()) {
                    String matchResult = mCode.toMatchResult().group();
                    SharedPrefUtil.instance(getApplication()).putString("shared_pref_key_have_invite_code", matchResult);
                }
            }
        }
    }

    private void initDataEvent() {
        //初始化统计
        YohoAppAgent.instance().init(MarsApplicationLike.getContext());
        YohoAppAgent.instance().sendIMEI(MarsApplicationLike.getContext());
    }

    private void initWidget() {
        SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.start_bg);
        Uri sUri = Uri.parse("res:///" + R.drawable.start_background);
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id,
                                        @Nullable ImageInfo imageInfo,
                                        @Nullable final Animatable anim) {
                // The animation runs only when Fresco delivers an animatable image; the timer, and
                // with it the move to the next page, is scheduled either way.
                if (anim != null) {
                    anim.start();
                }
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (anim != null) {
                                anim.stop();
                            }
                            SharedPrefUtil sharedPrefUtil = SharedPrefUtil.instance(StartActivity.this);
                            // A missing flag reads as true, so a fresh install goes to the guide;
                            // the flag is set to false before that screen starts, so every later
                            // launch goes to the ad screen instead.
                            boolean mIsFirst = SharedPrefUtil.instance(StartActivity.this).getBoolean("shared_pref_key_first_start", true);
                            if (mIsFirst) {
                                UmengAgent.MobclickAgentEvent(StartActivity.this, "MRS_FIRST_LAUNCH_APP");
                                sharedPrefUtil.putBoolean("shared_pref_key_first_start", false);
                                Intent intent = new Intent(StartActivity.this, GuideActivity.class);
                                startActivity(intent);
                            } else {
                                Intent adIntent = new Intent(StartActivity.this, AdActivity.class);
                                startActivity(adIntent);
                            }
                            quitNoAnim();
                        }
                    };
                    // This fires 2200 ms after the image is set, on the Timer's background
                    // thread rather than the UI thread. An image set again (the view shown again)
                    // replaces the earlier timer, so only one move to the next page is left.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer();
                    mTimer.schedule(timerTask, 2200);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed load is routed through the same path with no image, so the timer is
                // still scheduled and the splash screen moves on.
                onFinalImageSet(id, null, null);
            }

            @Override
            public void onRelease(String id) {
                super.onRelease(id);
            }

        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(sUri)
                .setControllerListener(controllerListener)
                .setRetainImageOnFailure(true)
                .build();
        mSimpleDraweeView.setController(controller);
        // Read immediately after setController, before any image callback has run.
        mAnimation = mSimpleDraweeView.getController().getAnimatable();
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void showError(String e) {

    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(List<AdInfoEntity> adInfoEntities) {
        // A null or empty list removes the stored key, so the ad screen finds nothing and skips
        // straight to the next page.
        if (adInfoEntities != null && adInfoEntities.size() > 0) {
            // The list is saved as a JSON array string, the form AdActivity parses back one entry
            // at a time.
            String infos = JSON.toJSONString(adInfoEntities);
            SharedPrefUtil.instance(StartActivity.this).putString("shared_pref_key_ad_img_url", infos);
        } else {
            SharedPrefUtil.instance(StartActivity.this).removeKey("shared_pref_key_ad_img_url");
        }
    }

    @Override
    public void setPresenter(AdContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * With this annotation, EasyPermissions can run this method again once every permission for
     * request code 5004 is granted, and the granted branch then fetches the location.
     */
    @AfterPermissionGranted(5004)
    public void locationTask() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            MapBoxUtil.getLocation(false, StartActivity.this);
        } else {
            EasyPermissions.requestPermissions(
                    this, getString(R.string.grand_location_permison),
                    5004, perms);
        }
        if (mAnimation != null) {
            mAnimation.start();
            mAnimation.stop();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
    }

    @Override
    public void setMessage(CheckNewMessageEntity checkNewMessageEntity) {
        // No null check is made here, so the presenter must pass a non-null entity.
        String newTime = checkNewMessageEntity.getLastTime();
        String lastTime = SharedPrefUtil.instance(StartActivity.this).getString("shared_pref_key_msg_time", "0");
        if (!TextUtils.isEmpty(newTime)) {
            // Both strings must parse as longs or Long.valueOf throws; for example a new time of
            // 1700 against a stored 1600 sets the flag. The flag is only ever set to true here,
            // and the stored time is not updated.
            if (Long.valueOf(newTime) - Long.valueOf(lastTime) > 0)
                SharedPrefUtil.instance(StartActivity.this).putBoolean("shared_pref_key_is_have_new_message", true);
        }
    }

    @Override
    public void setCityList(List<CityInfoEntity> cityInfoEntities) {
        ACache cacheData = ACache.get(this);
        // The list is wrapped in one ListCityEntity so it is cached as a single object under one
        // key.
        ListCityEntity listCityEntity = new ListCityEntity();
        listCityEntity.setCityInfoEntities(cityInfoEntities);
        cacheData.put("cache_key_city_list", listCityEntity);
    }

    @Override
    public void setThresholdEntitySuccess(GetThresholdEntity entity) {
        // On success the entity is cached under this key; the failure path removes the same key so
        // later readers do not see an earlier threshold.
        PreloadUtil.putCacheData("1", entity, "start_activity_TblUserInviteRest/getThreshold", StartActivity.this);
    }

    @Override
    public void setThresholdEntityFail(String errorMsg) {
        PreloadUtil.removeCacheByKey("1", "start_activity_TblUserInviteRest/getThreshold", StartActivity.this);
    }

    @Override
    public void setQualificationEntity(GetQualificationEntity entity) {
        // A null entity leaves the stored qualification flag as it was, while a failed request
        // sets it to false.
        if (entity != null) {
            SharedPrefUtil.instance(this).putBoolean("shared_pref_key_has_qualification", entity.isHasQualification());
        }
    }

    @Override
    public void setQualificationFail(String errorString) {
        SharedPrefUtil.instance(this).putBoolean("shared_pref_key_has_qualification", false);
    }

}
