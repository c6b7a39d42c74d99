package cn.prirator.analytics.utils;

import java.util.Locale;

/**
 * The device's language and country, from its default locale.
 */
public class LocaleUtil {

    /**
     * e.g. "zh"
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * e.g. "CN"
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
