/*
 * Static helpers shared across the app: network and keyboard control, locale, unit conversion,
 * package info, phone calls, number parsing, device ids, storage folders, login checks, JSON
 * flattening, text measuring, cookies and launching other apps. State lives in shared preferences
 * rather than in fields. The device id helpers read and write shared_pref_key_device_id and
 * random_udid, and getTelvoRixCookie reads keys that LoginOutUtil.clear blanks. The storage
 * helpers chain from getApplicationStorageDirectory down to createFolder, which needs
 * WRITE_EXTERNAL_STORAGE and yields null without it. Many methods catch their own exceptions and
 * fall back to a default value.
 */
package com.telvorix.mars.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.prirator.analytics.utils.PersistenceUtil;
import cn.yohoutils.SafetyUtil;
import cn.yohoutils.SystemUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.jumputil.JumpUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.io.FileUtils;

public class MarsSystemUtil {

    /** 拨号暂停符 */
    public static final String DAIL_SUSPEND = ";";
    /** SD卡预留文件夹 */
    private static final String SHOW_FOLDER_NAME = ".YohoMars";

    /**
     * Codes returned by getNetworkState; isNetworkAvailable treats only 0 as offline.
     */
    private static int NETWORK_STATE_NOT_CONNECTED = 0x00;
    private static int NETWORK_STATE_CONNECT_WITH_WIF = 0x01;
    private static int NETWORK_STATE_CONNECT_WITH_MOBILE = 0x02;

    /**
     * Computed once when the class loads, so the application context behind
     * MarsApplicationLike.getContext() must already be set then. If both storage lookups give
     * null, string concatenation puts the text null at the front of the path.
     */
    public static final String SHARE_IMG_URL = MarsSystemUtil.getApplicationStorageDirectoryRoot() + File.separator + SHOW_FOLDER_NAME + File.separator;

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkState(context) != NETWORK_STATE_NOT_CONNECTED ? true : false;
    }

    /**
     * Maps the active network to one of the codes above. The result is 0 when there is no active
     * network, when it is unavailable, when ConnectivityManager is missing or when any exception
     * is thrown. Network types other than mobile and Wi-Fi also keep the initial 0.
     */
    public static int getNetworkState(Context context) {
        int connectState = NETWORK_STATE_NOT_CONNECTED;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null || networkInfo.isAvailable() == false) {
                    connectState = NETWORK_STATE_NOT_CONNECTED;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    connectState = NETWORK_STATE_CONNECT_WITH_MOBILE;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    connectState = NETWORK_STATE_CONNECT_WITH_WIF;
                }
            }
        } catch (Exception e) {
            connectState = NETWORK_STATE_NOT_CONNECTED;
        }
        return connectState;
    }

    /**
     * 强制隐藏输入法键盘
     */
    public static void hideKeyboard(View view) {
        // Any view in the window supplies the window token. Flag 0 sets no HIDE_IMPLICIT_ONLY
        // limit, so a keyboard that was shown explicitly is hidden too.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 强制显示输入法键盘
     */
    public static void showKeyboard(EditText et) {
        InputMethodManager inputMgr = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This shows the keyboard, and leaves it up when it is already visible. A view that can't
        // take input yet (not focused, or under a focused popup) is refused, and then the keyboard
        // is toggled as before.
        if (!inputMgr.showSoftInput(et, InputMethodManager.SHOW_FORCED)) {
            inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Stores a language code in shared_pref_key_language rather than returning it. Chinese in TW
     * or HK gives zh_tw, English and French keep their codes, Japanese becomes jp and Korean
     * becomes kr. Everything else, including Chinese outside TW and HK, falls back to zh. Example:
     * ko_KR stores kr and de_DE stores zh.
     */
    public static void getSystemLanguage(Context context) {

        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        Logger.d("language://" + language + "//country:" + country);
        String lan = "zh";
        if (language.equals("zh") && (country.equals("TW") || country.equals("HK"))) {
            lan = "zh_tw";
        } else if (language.equals("en") || language.equals("fr")) {
            lan = language;
        } else if (language.equals("ja")) {
            lan = "jp";
        } else if (language.equals("ko")) {
            lan = "kr";
        }
        SharedPrefUtil.instance(context).putString("shared_pref_key_language", lan);
    }

    /**
     * 此方法将会根据手机的分辨率将dp同单位转成px,从而保证在不同的分辨率下view的大小一直。
     *
     * @param dpValue dp值
     * @return 按照当前分辨率的换算转后之后的px值
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for positive values. Example: 10.3dp at
        // density 2.0 is 20.6 + 0.5 = 21.1, which gives 21px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取当前的版本信息
     *
     * @return
     */
    public static String getVerison(Context me) {
        // Returns an empty string rather than null when the context is null or the package lookup
        // fails.
        if (me != null) {
            PackageManager pm = me.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(me.getPackageName(), 0);
                return pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Returns 0 for a null context or a failed lookup, the same as a real version code of 0.
     */
    public static int getVersionCode(Context me) {
        if (me != null) {
            PackageManager pm = me.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(me.getPackageName(), 0);
                return pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Joins the numbers with the pause character and dials directly with ACTION_CALL. Without
     * CALL_PHONE permission nothing happens; the Activity overload asks for the permission
     * instead.
     */
    public static void openSysCall(Context context, String... phone) {
        if (context == null || phone == null) {
            return;
        }
        int call_permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (call_permission == PackageManager.PERMISSION_GRANTED) {
            try {
                String target = "";
                for (int i = 0; i < phone.length; i++) {
                    target += phone[i] + DAIL_SUSPEND;
                }
                // Removes the trailing pause character. Example: ("555", "12") builds "555;12;",
                // which becomes "tel:555;12". An empty array leaves target empty, lastIndexOf
                // gives -1, substring throws, and the catch logs it, so no call is placed.
                target = target.substring(0, target.lastIndexOf(DAIL_SUSPEND));
                Uri uri = Uri.parse("tel:" + target);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                // NEW_TASK allows a non-Activity context to start the call screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.e(" " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * When the key is absent, String.valueOf turns the null value into the text "null". A null
     * result comes only from a failure such as a missing metaData bundle. Numeric meta-data comes
     * back in its string form.
     */
    public static String getApplicationMetadata(Context context, String metaDataKey) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return String.valueOf(info.metaData.get(metaDataKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Integer text is parsed directly. Decimal text falls back to Float and is truncated toward
     * zero: "12.7" gives 12 and "-3.9" gives -3. Text that fails both parses, or blank text,
     * returns defaultValue.
     */
    public final static int parseToInt(String price, int defaultValue) {
        if (price == null || price.trim().length() == 0)
            return defaultValue;
        try {
            return Integer.parseInt(price.trim());
        } catch (Exception e) {
            try {
                // Reassigns defaultValue, so the truncated float is what the final return sends
                // back.
                defaultValue = (int) (Float.parseFloat(price.trim()));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Blank, null or unparsable text returns defaultValue. Surrounding spaces are trimmed first,
     * so " 1.5 " gives 1.5.
     */
    public final static float parseToFloat(String price, float defaultValue) {
        if (price == null || price.trim().length() == 0)
            return defaultValue;
        try {
            return Float.parseFloat(price.trim());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Only whole numbers parse; "12.7" does not parse as a long, so it returns defaultValue.
     */
    public final static long parseToLong(String priceStr, long defaultValue) {
        if (priceStr == null || priceStr.trim().length() == 0)
            return defaultValue;
        try {
            return Long.parseLong(priceStr.trim());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Works like the Context overload, but when CALL_PHONE is missing it asks for the permission
     * instead of doing nothing.
     */
    public static void openSysCall(Activity act, String... phone) {
        if (act == null || phone == null) {
            return;
        }
        int call_permission = ContextCompat.checkSelfPermission(act, Manifest.permission.CALL_PHONE);
        if (call_permission == PackageManager.PERMISSION_GRANTED) {
            try {
                String target = "";
                for (int i = 0; i < phone.length; i++) {
                    target += phone[i] + DAIL_SUSPEND;
                }
                target = target.substring(0, target.lastIndexOf(DAIL_SUSPEND));
                Uri uri = Uri.parse("tel:" + target);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(intent);
            } catch (Exception e) {
                Logger.e(" " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            // The answer arrives in the Activity's onRequestPermissionsResult with this request
            // code; the call is not retried here.
            ActivityCompat.requestPermissions(act,
                    new String[]{Manifest.permission.CALL_PHONE},
                    YohoMarsConst.REQUEST_CALL_PERMISSION_CODE);
        }
    }

    /**
     * Looks up an id in order: the stored shared_pref_key_device_id, then the stored random_udid
     * string as it is, then PersistenceUtil.readUdidWithOutSave. Only if that last call throws
     * does it use getUdIdMars. A non-blank value at any step ends the search.
     */
    public static String getUdId(Context context) {
        String deviceId = SharedPrefUtil.instance(context).getString("shared_pref_key_device_id", "");
        String finalDeviceMD5 = deviceId;
        if (deviceId == null || (deviceId != null && deviceId.trim().length() <= 0)) {
            finalDeviceMD5= SharedPrefUtil.instance(context).getString("random_udid", "");
            if (finalDeviceMD5 == null || (finalDeviceMD5 != null && finalDeviceMD5.trim().length() <= 0)) {//如果randomDeviceId为空说明没有获取过随机数
                try {
                    finalDeviceMD5 = PersistenceUtil.readUdidWithOutSave(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fallback when the persistence read throws; getUdIdMars may compute and store
                    // a new id.
                    finalDeviceMD5 = getUdIdMars(context);

                }

            }
        }
        return finalDeviceMD5;
    }

    /**
     * 获取设备唯一id
     *
     * @param context
     * @return
     */
    public static String getUdIdMars(Context context) {

        // From API 23 without READ_PHONE_STATE the phone id is not read. Instead the random seed,
        // which randomUdid caches in random_udid, is encoded, so repeated calls return the same
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return SafetyUtil.encryptStringToMd5(randomUdid(20, context), "32");
        }
        String finalDeviceMD5 = "";
        final String device_MD5 = SharedPrefUtil.instance(context).getString("shared_pref_key_device_id", "");

        // An id stored earlier is returned as it is, skipping the telephony lookup.
        if (!(device_MD5 == null) && device_MD5.trim().length() > 0) {
            finalDeviceMD5 = device_MD5;
        } else {
            // Below API 23 this branch runs without a runtime permission check.
            StringBuffer sb = new StringBuffer();
            // IMEI and ANDROID_ID are concatenated before hashing. The hash is persisted, and
            // later calls return it from shared_pref_key_device_id.
            TelephonyManager mTelephonyManager = (TelephonyManager) MarsApplicationLike.getContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            final String deviceId = mTelephonyManager.getDeviceId();
            String android_id = Settings.Secure.getString(MarsApplicationLike.getContext().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(deviceId)) {
                sb.append(deviceId);
            }
            if (!TextUtils.isEmpty(android_id)) {
                sb.append(android_id);
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                finalDeviceMD5 = SafetyUtil.encryptStringToMd5(sb.toString(), "32");
                SharedPrefUtil.instance(context).putString("shared_pref_key_device_id", finalDeviceMD5);
            } else { // 都没有随机生成唯一标示
                // Not stored in shared_pref_key_device_id. randomUdid keeps its seed in
                // random_udid, though, so the encoded result stays the same between calls.
                finalDeviceMD5 = SafetyUtil.encryptStringToMd5(randomUdid(20, context), "32");
            }
        }
        return finalDeviceMD5;
    }

    /**
     * Returns the cached random_udid when it is non-empty. Otherwise it builds num random letters
     * and digits, appends the current time in milliseconds, stores the string in random_udid and
     * returns it. With num = 20 there are 20 random characters before the timestamp digits.
     */
    private static String randomUdid(int num, Context context) {
        if (!"".equals(SharedPrefUtil.instance(context).getString("random_udid", ""))) {
            return SharedPrefUtil.instance(context).getString("random_udid", "");
        }
        String uuid = "";
        Random random = new Random();
        for (int i = 0; i < num; i++) {
            // nextInt(2) % 2 equals nextInt(2), so each position is a letter or a digit with equal
            // odds.
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num"; // 输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) { // 字符串
                // 65 is 'A' and 97 is 'a'; adding 0 to 25 picks one letter of that case.
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97; // 取得大写字母还是小写字母
                uuid = uuid + (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) { // 数字
                uuid = uuid + String.valueOf(random.nextInt(10));
            }
        }
        uuid = uuid + System.currentTimeMillis();
        SharedPrefUtil.instance(context).putString("random_udid", uuid);
        return uuid;
    }

    /**
     * 获取SD卡上存储展示图片的路径
     *
     * @return sd卡data路径
     */
    public static File getApplicationStorageDirectory() {
        // Prefers the app-specific external files directory and falls back to the shared-storage
        // folder, which needs write permission. The result may be null when both lookups fail.
        File result = getSDDataStorageDirectory();
        if (result == null) {
            result = getSDRootStorageDirectory();
        }
        return result;
    }

    public static String getApplicationStorageDirectoryRoot() {
        // Same lookup order as getApplicationStorageDirectory, returned as a path string, or null
        // when both lookups fail.
        File result = getSDDataStorageDirectory();
        if (result == null) {
            result = getSDRootStorageDirectory();
        }
        return result == null ? null : result.toString();
    }

    /**
     * getExternalFilesDir needs no storage permission from API 19 and returns null when shared
     * storage is unavailable, which triggers the fallback in the callers.
     */
    public static File getSDDataStorageDirectory() {
        //Android\data\包名\files
        return MarsApplicationLike.getContext().getExternalFilesDir(null);
    }


    public static File getAvatarPath() {
        // Only builds a time-stamped name; no file is created. If the root folder is null, the
        // File has no parent and the name is a relative path.
        String name = "img_" + System.currentTimeMillis() + ".jpg";
        return new File(MarsSystemUtil.getSDRootStorageDirectory(), name);
    }

    /**
     * 获取SD卡上存储展示图片的路径
     *
     * @return sd卡路径
     */
    public static String getImagePath() {
        // Same name scheme as getAvatarPath, returned as an absolute path; no file is created.
        String name = "img_" + System.currentTimeMillis() + ".jpg";
        File result = new File(MarsSystemUtil.getSDRootStorageDirectory(), name);
        return result.getAbsolutePath();
    }

    /**
     * Returns the file when it already existed or was just created. A blank name, an IOException,
     * or createNewFile returning false gives null.
     */
    public static File createFile(String fileName) {
        if (fileName != null && fileName.trim().length() > 0) {
            File result = new File(MarsSystemUtil.getSDRootStorageDirectory(), fileName);
            try {
                boolean isExist = result.exists();
                if (null != result && !isExist && result.createNewFile()) {
                    return result;
                } else {
                    if (null != result && isExist) {
                        return result;
                    }
                }
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Uses the .YohoMars folder under the external storage root, creating it when missing. Missing
     * permission gives null through createFolder, and the RuntimeException that createFolder
     * throws is caught here and also turned into null.
     */
    public static File getSDRootStorageDirectory() {
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();

        File fileDir = new File(sdDir);
        File yohoDir;
        try {
            yohoDir = createFolder(fileDir, SHOW_FOLDER_NAME);
        } catch (Exception re) {
            re.printStackTrace();
            yohoDir = null;
        }
        return yohoDir;
    }


    private static File createFolder(File parentDir, String folderName) { // 创建SD卡下面的文件夹folderName
        File f = null;
        // Without write permission the user sees a toast and the caller gets null. Because
        // SHARE_IMG_URL may reach this path, the toast can appear when the class loads.
        if (ActivityCompat.checkSelfPermission(MarsApplicationLike.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            CustomToast.makeText(MarsApplicationLike.getContext(), R.string.sd_permission_error, Toast.LENGTH_LONG).show();
            return f;
        }
        try {
            f = new File(parentDir, folderName);
            if (!f.exists()) {
                MarsSystemUtil.forceMkdir(f);
            }
            // An empty .nomedia file tells Android's media scanner to skip the folder. A failure
            // to write it is only logged and the folder is still returned.
            File nomidea = new File(parentDir + "/" + folderName + "/.nomedia");
            if (!nomidea.exists()) {
                try {
                    //在指定的文件夹中创建文件
                    FileOutputStream out = new FileOutputStream(nomidea);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            // Any failure while creating the folder is rethrown unchecked;
            // getSDRootStorageDirectory catches it.
            throw new RuntimeException("Unable to setup system folder", e);
        }

        return f;
    }

    public static void forceMkdir(File directory) throws Exception {
        // Commons IO creates any missing parent folders. It throws if a regular file already holds
        // that name or if the folder cannot be created.
        FileUtils.forceMkdir(directory);
    }

    /**
     * Returns true and opens the login screen when the stored uid is null or blank, as it is after
     * LoginOutUtil.clear. It does not wait for the login to finish. A null context returns false
     * without checking anything.
     */
    public static boolean loginIfNecessary(Context me) {
        boolean needLogin = false;
        if (me != null) {
            String mUserID = SharedPrefUtil.instance(me).getString("shared_pref_key_uid", "");
            if (mUserID == null || mUserID.trim().length() == 0) {
                needLogin = true;
            } else {
                needLogin = false;
            }

            if (needLogin) {
                CustomToast.makeText(me, me.getString(R.string.login_hint), Toast.LENGTH_LONG).show();
                me.startActivity(LoginAndRegisterActivity.getStartUpIntent(me, true));
            }
        }

        return needLogin;
    }

    /**
     * Flattens nested JSON into one flat map of leaf key to string value, descending into objects
     * and arrays at any depth. Keys from different levels share one namespace, so a repeated key
     * keeps whichever value is visited last: {"a":{"id":1},"b":[{"id":2}]} holds a single id
     * entry.
     */
    public static void JsonObject2HashMap(JSONObject jo, HashMap<String, String> rstList) {
        Iterator keys = jo.keySet().iterator();
        while (keys.hasNext()) {
            try {
                String key = String.valueOf(keys.next());
                if (jo.get(key) instanceof JSONObject) {
                    JsonObject2HashMap((JSONObject) jo.get(key), rstList);
                } else if (jo.get(key) instanceof JSONArray) {
                    JsonArray2HashMap((JSONArray) jo.get(key), rstList);
                } else {
                    String value = jo.getString(key);
                    json2HashMap(key, value, rstList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps only non-null, non-blank entries and serializes them as a JSON array. ["a", " ", null,
     * "b"] gives ["a","b"], and a null or empty list gives []. On an exception the result is the
     * empty string.
     */
    public static String convertToJsonArrayString(List<String> params) {
        String result = "";
        try {
            List<Object> list = new ArrayList<Object>();
            if (params != null && params.size() > 0) {
                for (String para : params) {
                    if (para != null && para.trim().length() > 0) {
                        list.add(para);
                    }
                }
            }
            result = new JSONArray(list).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Only object and array elements are descended into; primitive elements of an array, such as
     * the numbers in [1,2], are skipped and never reach the map.
     */
    public static void JsonArray2HashMap(JSONArray joArr, HashMap<String, String> rstList) {
        for (int i = 0; i < joArr.size(); i++) {
            try {
                if (joArr.get(i) instanceof JSONObject) {
                    JsonObject2HashMap((JSONObject) joArr.get(i), rstList);
                } else if (joArr.get(i) instanceof JSONArray) {
                    JsonArray2HashMap((JSONArray) joArr.get(i), rstList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A later put with the same key replaces the earlier value.
     */
    public static void json2HashMap(String key, String value, HashMap<String, String> map) {
        map.put(key, value);
    }

    public static void exit(Context context) {
        // Runs before System.exit, because exit ends the process and nothing after it executes.
        UmengAgent.onKillProcess(context);
        System.exit(0);
    }

    public static final int getTextLines(float textSize, int viewWidth, String testString) {
        int lines = 0;
        if (testString != null && testString.length() > 0) {
            Rect bounds = new Rect();
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            // getTextBounds measures the tight glyph box of the whole string on one line, not its
            // advance width.
            paint.getTextBounds(testString, 0, testString.length(), bounds);
            // Text width divided by viewWidth, rounded up. Bounds width 200 with a viewWidth of
            // 1080 gives 1. Empty text or zero width gives 0.
            int width = bounds.width();
            if (width != 0 && viewWidth > 0) {
                lines = (int) Math.ceil((float) width / viewWidth);
            }
        }

        return lines;
    }

    /**
     * The item at the last position gets 70dp of bottom padding and every other item gets none.
     * All four padding sides are overwritten in both cases.
     */
    public static void setUpLastCommentViewItemAutoLayout(int currentP, int lastP, View view) {
        if (currentP == lastP) {
            view.setPadding(0, 0, 0, SystemUtil.dip2px(view.getContext(), 70));
        } else {
            view.setPadding(0, 0, 0, 0);
        }
    }


    /**
     * 获取访问yohobuy的统一Cookie
     *
     * @param me
     * @return
     */
    public static ArrayList<String> getTelvoRixCookie(Context me) {
        // Builds the cookie strings from stored preferences; a null context returns an empty list.
        ArrayList<String> cookie = new ArrayList<String>();
        if (me != null) {
            // region phoneInfo
            cookie.add("app_client_type=android");
            // The version sent here is a fixed literal and is not read from the package as
            // getVerison does.
            cookie.add("app_version=5.8.0");
            // endregion

            // region userInfo
            String _uid = String.format(Locale.CHINA, "%s::%s::%s::%s",
                    SharedPrefUtil.instance(me).getString("shared_pref_key_nike_name", ""),
                    SharedPrefUtil.instance(me).getString("app_yoho_uid", ""),
                    SharedPrefUtil.instance(me).getString("app_yoho_range", ""),
                    "MARS");
            cookie.add("_UID=" + Uri.encode(_uid));
            // After LoginOutUtil.clear, this uid and the session key below are empty, so the
            // cookies read app_uid= and app_session_key=.
            cookie.add("app_uid=" + SharedPrefUtil.instance(me).getString("app_yoho_uid", ""));
            cookie.add("app_session_key=" + SharedPrefUtil.instance(me).getString("app_session_key", ""));

            // endregion

        }
        return cookie;
    }

    /**
     * Reads the cookie header that WebView's CookieManager holds for url. A null url or key, no
     * cookies, or no match returns "". The key is compared after trimming, but the value is
     * returned untrimmed.
     */
    public static String getCookie(String url, String cookieKey) {
        String value = "";
        if (url != null && cookieKey != null) {
            String cookieSrc = CookieManager.getInstance().getCookie(url);
            if (cookieSrc != null && cookieSrc.trim().length() > 0) {
                String[] cookies = cookieSrc.split(";");
                if (cookies != null && cookies.length > 0) {
                    for (String cookie : cookies) {
                        if (cookie != null && cookie.trim().length() > 0) {
                            // Each pair is split at its first '=', so a value may contain '='.
                            // The first matching key wins, and absence gives "".
                            String[] data = cookie.split("=", 2);
                            if (data != null && data.length == 2
                                    && data[0] != null
                                    && cookieKey.equals(data[0].trim())) {
                                value = data[1];
                                break;
                            }
                        }
                    }
                }
            }
        }
        return value;
    }


    /**
     * Appends each parameter to the base url, the first after "?" and the rest after "&". Example:
     * "page" with {"id":3,"t":"x"} gives page?id=3&t=x, though the order follows the JSON key
     * iteration. Values are appended as they are, without URL encoding. Null data or a null url
     * gives back that url unchanged.
     */
    public static String getJumpUrl(JumpUrl data) {
        String url = null;
        if (data != null) {
            url = data.getUrl();
            if (data.getParms() != null && url != null) {
                try {
                    // The parameter object is serialized and parsed again with org.json so its
                    // keys can be iterated. A parse failure is caught before any parameter is
                    // added, leaving the bare url.
                    org.json.JSONObject params = new org.json.JSONObject(data.getParms().toString());
                    Iterator<String> iterator = params.keys();
                    boolean first = true;
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (first) {
                            url = url + "?" + key + "=" + params.optString(key);
                            first = false;
                        } else {
                            url = url + "&" + key + "=" + params.optString(key);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    /**
     * Hands the url to whatever app handles ACTION_VIEW; exceptions from startActivity, such as
     * when no app matches, are only logged.
     */
    public static void openSystemWebView(String url, Context context) {
        if (url != null && context != null) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed package lookup, or a null argument, returns false.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo = null;
        if (context != null && packagename != null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
            } catch (Exception e) {
                e.printStackTrace();
                packageInfo = null;
            }
        } else {
            return false;
        }
        return packageInfo == null ? false : true;
    }

    public static void launchApp(Context context, String packagename) {
        if (context != null && packagename != null) {

            try {
                // Any exception from startActivity, such as when no launch intent is found, is
                // only logged.
                Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(packagename);
                context.startActivity(LaunchIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
