/*
 * Wraps SharedPrefUtil with static setters and getters for a phone number and for the name, phone
 * and detailed address entered in an address form. Each value has its own fixed key. The getters
 * pass "" as the default, so a key that was never set reads as an empty string.
 */
package com.telvorix.mars.utils.jumputil;

import android.content.Context;

import com.telvorix.mars.utils.SharedPrefUtil;

public class SharedPrefPointDataUtil
{
    /**
     * 设置/获取 电话号码
     */
    public static void setPhone(Context context, String keyValue)
    {
        // The phone and address-phone values use different keys, so setting one never changes the
        // other.
        SharedPrefUtil.instance(context).putString("shared_pref_key_phone", keyValue);
    }

    public static String getPhone(Context context)
    {
        return SharedPrefUtil.instance(context).getString("shared_pref_key_phone", "");
    }

    /**
     * 设置/获取 地址中输入的电话号码
     */
    public static void setAddressPhone(Context context, String keyValue)
    {
        SharedPrefUtil.instance(context).putString("shared_pref_key_phone_address_phone", keyValue);
    }

    public static String getAddressPhone(Context context)
    {
        return SharedPrefUtil.instance(context).getString("shared_pref_key_phone_address_phone", "");
    }

    /**
     * 设置/获取 地址中输入的名字
     */
    public static void setAddressName(Context context, String keyValue)
    {
        SharedPrefUtil.instance(context).putString("shared_pref_key_address_name", keyValue);
    }

    public static String getAddressName(Context context)
    {
        return SharedPrefUtil.instance(context).getString("shared_pref_key_address_name", "");
    }

    /**
     * 设置/获取 地址中输入的详细地址
     */
    public static void setAddress(Context context, String keyValue)
    {
        // The detailed address uses "shared_pref_key_phone_address", which is a separate key from
        // "shared_pref_key_phone_address_phone" even though the names share a prefix.
        SharedPrefUtil.instance(context).putString("shared_pref_key_phone_address", keyValue);
    }

    public static String getAddress(Context context)
    {
        return SharedPrefUtil.instance(context).getString("shared_pref_key_phone_address", "");
    }
}
