/*
 * Reads and writes the user's profile fields and account bindings as strings in SharedPrefUtil,
 * each under its own fixed key. Every getter returns the empty string when its key is unset.
 * saveThirdParty replaces all four binding keys from a list. The set, clear and get methods each
 * touch one of those same keys, so they share state with it.
 */
package com.telvorix.mars.utils;

import android.content.Context;

import com.telvorix.mars.data.model.accountbinding.AccountBindingEntity;

import java.util.List;

public class UserInfoUtil {
    /**
     * Default for every read and the value written by every clear, so an unset key and a cleared
     * one read the same.
     */
    private static final String STRING_EMPTY = "";

    /**
     * UmengAgent reads this same key to set the analytics user id.
     */
    public static String getuId(Context context) {
        return SharedPrefUtil.instance(context).getString(
                "shared_pref_key_uid", STRING_EMPTY);
    }

    public static String getNickName(Context context) {
        return SharedPrefUtil.instance(context).getString(
                "shared_pref_key_nike_name", STRING_EMPTY);
    }

    public static String getHeadPic(Context context) {
        return SharedPrefUtil.instance(context).getString(
                "shared_pref_key_head_pic", STRING_EMPTY);
    }

    public static String getBackground(Context context) {
        return SharedPrefUtil.instance(context).getString(
                "shared_pref_key_background", STRING_EMPTY);
    }

    public static String getIdentify(Context context) {
        return SharedPrefUtil.instance(context).getString(
                "shared_pref_key_identify", STRING_EMPTY);
    }

    public static String getDesc(Context context) {
        return SharedPrefUtil.instance(context).getString(
                "shared_pref_key_desc", STRING_EMPTY);
    }

    public static String getStoreId(Context context) {
        return SharedPrefUtil.instance(context).getString(
                "shared_pref_key_store_id", STRING_EMPTY);
    }

    public static String getIsFav(Context context) {
        return SharedPrefUtil.instance(context).getString(
                "shared_pref_key_is_fav", STRING_EMPTY);
    }

    /**
     * A null list changes nothing. A non-null list, even an empty one, first clears all four
     * bindings, so any type absent from the list ends up empty. Each entry's type text goes
     * through MarsSystemUtil.parseToInt and is mapped: 4 to the qq key, 11 to wechat, 3 to weibo,
     * 2 to phone; other values are skipped. With entries of type "4" and "2", qq and phone get
     * their auth ids and wechat and weibo stay empty.
     */
    public static void saveThirdParty(Context context,
            List<AccountBindingEntity> entities) {
        if (entities != null) {
            clearPhoneBindingInfo(context);
            clearQqBindingInfo(context);
            clearWechatBindingInfo(context);
            clearWeiboBindingInfo(context);

            // When two entries share a type, the later entry's auth id wins.
            for (AccountBindingEntity entity : entities) {
                switch (MarsSystemUtil.parseToInt(
                        entity.getType(),
                        0)) {
                case 4:
                    SharedPrefUtil.instance(context).putString(
                            "shared_pref_key_binding_qq",
                            entity.getAuth_id());
                    break;
                case 11:
                    SharedPrefUtil.instance(context).putString(
                            "shared_pref_key_binding_wechat",
                            entity.getAuth_id());
                    break;
                case 3:
                    SharedPrefUtil.instance(context).putString(
                            "shared_pref_key_binding_weibo",
                            entity.getAuth_id());
                    break;
                case 2:
                    SharedPrefUtil.instance(context).putString(
                            "shared_pref_key_binding_phone",
                            entity.getAuth_id());
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Writes the key that saveThirdParty uses for type 2 and that getPhoneBindingInfo reads, so a
     * later saveThirdParty call overwrites it.
     */
    public static void setPhoneBindingInfo(Context context,
            String auth_id) {
        if ("".equals(auth_id)) {
            auth_id=STRING_EMPTY;
        }
        SharedPrefUtil.instance(context).putString(
                "shared_pref_key_binding_phone", auth_id);
    }

    /**
     * Writes the empty default rather than removing the key, so getPhoneBindingInfo returns ""
     * either way.
     */
    public static void clearPhoneBindingInfo(Context context) {
        SharedPrefUtil.instance(context).putString(
                "shared_pref_key_binding_phone", STRING_EMPTY);
    }

    public static String getPhoneBindingInfo(Context context) {
        return SharedPrefUtil.instance(context).getString(
                "shared_pref_key_binding_phone", STRING_EMPTY);
    }

    public static void clearQqBindingInfo(Context context) {
        SharedPrefUtil.instance(context).putString(
                "shared_pref_key_binding_qq", STRING_EMPTY);
    }

    public static String getQqBindingInfo(Context context) {
        return SharedPrefUtil.instance(context).getString(
                "shared_pref_key_binding_qq", STRING_EMPTY);
    }

    public static void clearWechatBindingInfo(Context context) {
        SharedPrefUtil.instance(context).putString(
                "shared_pref_key_binding_wechat", STRING_EMPTY);
    }

    public static String getWechatBindingInfo(Context context) {
        return SharedPrefUtil.instance(context).getString(
                "shared_pref_key_binding_wechat", STRING_EMPTY);
    }

    public static void clearWeiboBindingInfo(Context context) {
        SharedPrefUtil.instance(context).putString(
                "shared_pref_key_binding_weibo", STRING_EMPTY);
    }

    public static String getWeiboBindingInfo(Context context) {
        return SharedPrefUtil.instance(context).getString(
                "shared_pref_key_binding_weibo", STRING_EMPTY);
    }

}
