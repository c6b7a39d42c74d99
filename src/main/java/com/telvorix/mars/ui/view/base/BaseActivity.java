package com.telvorix.mars.ui.view.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.system.GetThresholdEntity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.main.MainActivity;
import com.telvorix.mars.ui.view.business.post.CreateCommentActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.ui.view.widget.LoadingDialog;
import com.telvorix.mars.utils.BaiduAgent;
import com.telvorix.mars.utils.PreloadUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;
import com.telvorix.mars.utils.YohoMarsConst;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the app's screens. It applies the app font (Calligraphy) to every screen, reports the
 * screen to the analytics agents while it is resumed, passes permission results to EasyPermissions,
 * and gives the screens their common helpers: toasts, the loading dialog, leaving without a
 * transition, the start-up hand-over to the main screen, the deep link of the launch intent and
 * the sign-up / invite prompts of the main screen.
 */
public class BaseActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Pictures picked at most when a screen names no limit.
     */
    protected static final int DEFAULT_MAX_IMAGES = 9;

    /**
     * Request code of the picture picker; its result carries the paths under "select_result".
     */
    protected static final int REQUEST_IMAGE = 1000;

    /**
     * Paths of the pictures picked on this screen; the picker starts from them and returns the
     * whole new selection.
     */
    protected ArrayList<String> mSelectPath = new ArrayList<>();

    private final Navigator mNavigator = new Navigator();

    private LoadingDialog mLoadDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAgent.onResume(this);
        BaiduAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAgent.onPause(this);
        BaiduAgent.onPause(this);
    }

    /**
     * A screen brought back by a new intent reads that intent from getIntent() (initScheme among
     * others).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        dismissLoadDialog();
        super.onDestroy();
    }

    // ----- toasts

    public void showShortToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showShortToast(int resId) {
        showToast(getString(resId), Toast.LENGTH_SHORT);
    }

    public void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public void showLongToast(int resId) {
        showToast(getString(resId), Toast.LENGTH_LONG);
    }

    private void showToast(String msg, int duration) {
        if (msg == null) {
            return;
        }
        CustomToast.makeText(this, msg, duration).show();
    }

    // ----- loading dialog

    /**
     * Shows the loading dialog, unless it is already showing.
     */
    public void showLoadDialog() {
        if (isFinishing()) {
            return;
        }
        if (mLoadDialog == null) {
            mLoadDialog = new LoadingDialog(this, new LoadingDialog.DialogDismissCallBack() {
                @Override
                public void onDismissCallBack() {
                    // A dismissed LoadingDialog has released its animation; the next call makes
                    // a new one.
                    mLoadDialog = null;
                }
            });
        }
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }
    }

    public void dismissLoadDialog() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
        mLoadDialog = null;
    }

    // ----- screens

    /**
     * Opens the screen cls.
     */
    public void startActivity(Class<?> cls) {
        mNavigator.startActivity(this, cls);
    }

    // ----- pictures

    /**
     * Lets the user pick up to DEFAULT_MAX_IMAGES pictures (see defaultPickImage(boolean, int)).
     */
    public void defaultPickImage(boolean showCamera) {
        defaultPickImage(showCamera, DEFAULT_MAX_IMAGES);
    }

    /**
     * Lets the user pick up to maxCount pictures, starting from mSelectPath; showCamera also
     * offers taking a photo. The whole selection comes back to onActivityResult with REQUEST_IMAGE
     * as the string list "select_result".
     */
    public void defaultPickImage(boolean showCamera, int maxCount) {
        startActivityForResult(ImageSelectorActivity.getStartUpIntent(this, showCamera, maxCount, mSelectPath),
                REQUEST_IMAGE);
    }

    /**
     * Opens the camera to take a photo into file; the result comes back with requestCode.
     */
    public void startCamera(File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, requestCode);
    }

    // ----- leaving and moving on

    /**
     * Closes the screen without a transition. May be called from any thread.
     */
    public void quitNoAnim() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNavigator.quitNoAnim(BaseActivity.this);
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Closes the screen without a transition.
     */
    public void noAnimFinish() {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the main screen at the end of the start-up (guide or ad), with the zoom transition,
     * in the current city (MainActivity falls back to the stored one).
     */
    public void gotoNextPageAtStartUp() {
        String cityId = SharedPrefUtil.instance(this).getString(YohoMarsConst.SHARED_PREF_KEY_CURRENT_CITY_ID, "");
        String cityName = SharedPrefUtil.instance(this).getString(YohoMarsConst.SHARED_PREF_KEY_CURRENT_CITY_NAME, "");
        mNavigator.startActivityZoom(this, MainActivity.getStartUpIntent(this, cityId, cityName));
    }

    /**
     * Opens the main screen (gotoNextPageAtStartUp) and closes this one. May be called from any
     * thread (the ad screen calls it from its timer).
     */
    public void gotoNextPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gotoNextPageAtStartUp();
                finish();
            }
        });
    }

    /**
     * Follows the jump (openby:mars={json} or openby:telvorix={json}) carried as data by the
     * intent that opened this screen, once: the data is cleared after use.
     */
    public void initScheme() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String data = intent.getDataString();
        if (!TextUtils.isEmpty(data)) {
            intent.setData(null);
            JumpActionUtil.getInstance().parseUrl(this, data, false);
        }
    }

    // ----- prompts of the main screen

    /**
     * Asks a signed-out user to sign up: at most once a day and YohoMarsConst.THRESHOLD_SHOW_REGISTER_TIME times
     * in all (signing up or logging in sets the count past it). True when the prompt was shown.
     */
    public boolean showRegisterIfNeeded() {
        if (!TextUtils.isEmpty(UserInfoUtil.getuId(this))) {
            return false;
        }
        SharedPrefUtil pref = SharedPrefUtil.instance(this);
        int times = pref.getInt(YohoMarsConst.SHARED_PREF_KEY_SHOW_REGISTER_TIME, 0);
        if (times >= YohoMarsConst.THRESHOLD_SHOW_REGISTER_TIME) {
            return false;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (today.equals(pref.getString(YohoMarsConst.SHARED_PREF_KEY_LAST_SHOW_REGISTER, ""))) {
            return false;
        }
        pref.putInt(YohoMarsConst.SHARED_PREF_KEY_SHOW_REGISTER_TIME, times + 1);
        pref.putString(YohoMarsConst.SHARED_PREF_KEY_LAST_SHOW_REGISTER, today);
        UmengAgent.MobclickAgentEvent(this, YohoMarsConst.IMaiDianEventName.MRS_REGISTVIEW_POPUP);
        new AlertDialog.Builder(this)
                .setMessage(R.string.register_quick)
                .setPositiveButton(R.string.register, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UmengAgent.MobclickAgentEvent(BaseActivity.this, YohoMarsConst.IMaiDianEventName.MRS_REGISTNOW_CLICK);
                        startActivity(LoginAndRegisterActivity.getStartUpIntent(BaseActivity.this, true, "1"));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        return true;
    }

    /**
     * Once per device, asks a signed-out user of a qualified device to sign up with an invite code
     * while the invite reward runs (threshold cached by the start screen), with the reward text of
     * the server. True when the prompt was shown.
     */
    public boolean showInviteRegisterIfNeeded() {
        if (!TextUtils.isEmpty(UserInfoUtil.getuId(this))) {
            return false;
        }
        SharedPrefUtil pref = SharedPrefUtil.instance(this);
        if (!pref.getBoolean(YohoMarsConst.SHARED_PREF_KEY_HAS_QUALIFICATION, false)
                || pref.getBoolean(YohoMarsConst.SHARED_PREF_KEY_HAS_SHOWN_INVITE_REG, false)) {
            return false;
        }
        GetThresholdEntity entity = getThreshold();
        if (entity == null || !entity.isHasThreshold() || TextUtils.isEmpty(entity.getInviteRegDes())) {
            return false;
        }
        pref.putBoolean(YohoMarsConst.SHARED_PREF_KEY_HAS_SHOWN_INVITE_REG, true);
        new AlertDialog.Builder(this)
                .setMessage(entity.getInviteRegDes())
                .setPositiveButton(R.string.register, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UmengAgent.MobclickAgentEvent(BaseActivity.this, YohoMarsConst.IMaiDianEventName.INVITE_FRIENDS_REGISTE_NOW);
                        startActivity(LoginAndRegisterActivity.getStartUpIntent(BaseActivity.this, true, "2"));
                    }
                })
                .setNegativeButton(R.string.text_giveup, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UmengAgent.MobclickAgentEvent(BaseActivity.this, YohoMarsConst.IMaiDianEventName.INVITE_FRIENDS_REGISTE_IGNORE);
                    }
                })
                .show();
        return true;
    }

    /**
     * Once per user, asks a signed-in user of a qualified device to post a comment to win the
     * invite reward while it runs, with the reward text of the server. True when the prompt was
     * shown.
     */
    public boolean showInviteCommentIfNeeded() {
        String uid = UserInfoUtil.getuId(this);
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        SharedPrefUtil pref = SharedPrefUtil.instance(this);
        if (!pref.getBoolean(YohoMarsConst.SHARED_PREF_KEY_HAS_QUALIFICATION, false)
                || uid.equals(pref.getString(YohoMarsConst.SHARED_PREF_KEY_HAS_SHOWN_INVITE_COMMENT, ""))) {
            return false;
        }
        GetThresholdEntity entity = getThreshold();
        if (entity == null || !entity.isHasThreshold() || TextUtils.isEmpty(entity.getWinYohoCoinsAlert())) {
            return false;
        }
        pref.putString(YohoMarsConst.SHARED_PREF_KEY_HAS_SHOWN_INVITE_COMMENT, uid);
        new AlertDialog.Builder(this)
                .setMessage(entity.getWinYohoCoinsAlert())
                .setPositiveButton(R.string.comment_quick, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UmengAgent.MobclickAgentEvent(BaseActivity.this, YohoMarsConst.IMaiDianEventName.INVITE_FRIENDS_COMMENT_NOW);
                        startActivity(CreateCommentActivity.getStoreStartUpIntent(BaseActivity.this));
                    }
                })
                .setNegativeButton(R.string.text_giveup, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UmengAgent.MobclickAgentEvent(BaseActivity.this, YohoMarsConst.IMaiDianEventName.INVITE_FRIENDS_COMMENT_IGNORE);
                    }
                })
                .show();
        return true;
    }

    /**
     * The invite reward threshold the start screen cached, or null.
     */
    private GetThresholdEntity getThreshold() {
        return PreloadUtil.getCacheDataByKey("1", PreloadUtil.MAINACT_GET_THRESHOLD, this, GetThresholdEntity.class);
    }

    // ----- permissions

    /**
     * Asks for permission, showing rationale first when the user declined it before. The result
     * arrives in onRequestPermissionsResult with requestCode.
     */
    public void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Asks for permission unless it is granted; rationaleResId is the text shown when the user
     * declined it before.
     */
    public void checkAndRequestPermissionIfNeeded(String permission, int rationaleResId, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(permission, getString(rationaleResId), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Methods annotated @AfterPermissionGranted(requestCode) are run by EasyPermissions.
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Nothing by default; screens that need a permission react in their own override.
    }
}
