/*
 * Reads the device's connection and SIM state from the system services for the agent's records,
 * keeping no state, so each call asks the system again. The three connection queries share
 * getActiveNetworkInfo and treat a missing service, no active network and a network not yet
 * connected alike, falling back to an unknown value. getNetGenerationName only renames what
 * getNetGeneration returns. The carrier methods read the SIM through TelephonyManager, and getMac
 * walks the network interfaces instead.
 */
package cn.prirator.analytics.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.prirator.analytics.core.IAppAnalyticsConst.INetType;
import cn.prirator.analytics.core.IAppAnalyticsConst.ISIMOperateName;
import cn.yohoutils.Logger;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's network and carrier, as the agent's records give them.
 */
public class NetWorkUtil {

    /**
     * True when a network is connected.
     */
    public static boolean isValid(Context context) {
        // A network can be active but still connecting, so only isConnected counts; a null info or
        // a half-up link both give false.
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The kind of the connected network as Android names it ("WIFI", "MOBILE", ...), or "UNKNOWN"
     * when none is connected.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // getTypeName is Android's own label, so a mobile link gives "MOBILE" here but "2G", "3G"
        // or "4G" from getNetGenerationName.
        return info != null && info.isConnected() ? info.getTypeName() : "UNKNOWN";
    }

    /**
     * The connected network as an INetType: WIFI, SECOND_G, THIRD_G, FOURTH_G, or UNKNOW when none
     * is connected or the mobile kind is not known.
     */
    public static int getNetGeneration(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return INetType.UNKNOW;
        }
        // Wi-Fi is decided by the network type alone; the subtype only matters for mobile links.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return INetType.WIFI;
        }
        // Any other connected type is not mapped and counts as unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return INetType.UNKNOW;
        }
        // The mobile subtype picks the generation; a subtype with no case below falls to UNKNOW,
        // so a further network type is only named once it gets a case here.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return INetType.SECOND_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return INetType.THIRD_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return INetType.FOURTH_G;
            default:
                return INetType.UNKNOW;
        }
    }

    /**
     * getNetGeneration as a name: "WIFI", "2G", "3G", "4G" or "UNKNOWN".
     */
    public static String getNetGenerationName(Context context) {
        // A connected network that is neither Wi-Fi nor mobile is named "UNKNOWN", the same as no
        // connection at all.
        switch (getNetGeneration(context)) {
            case INetType.WIFI:
                return "WIFI";
            case INetType.SECOND_G:
                return "2G";
            case INetType.THIRD_G:
                return "3G";
            case INetType.FOURTH_G:
                return "4G";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * The SIM's carrier as an ISIMOperateName, from its MCC+MNC; UNKNOW for others or no SIM.
     */
    public static int getSimOperatorName(Context context) {
        // Without the telephony service the method answers UNKNOW rather than failing.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm != null ? tm.getSimOperator() : null;
        // A non-null but empty operator string matches none of the codes below and also ends in
        // UNKNOW.
        if (operator == null) {
            return ISIMOperateName.UNKNOW;
        }
        // Codes are compared as exact strings, so any code not listed for a carrier counts as
        // UNKNOW.
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
                || operator.equals("46007") || operator.equals("46008")) {
            return ISIMOperateName.CHINA_MOBILE;
        }
        if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return ISIMOperateName.CHINA_TELECOM;
        }
        if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
            return ISIMOperateName.CHINA_UNICOM;
        }
        return ISIMOperateName.UNKNOW;
    }

    /**
     * The carrier's name as the SIM gives it, or "" without one.
     */
    public static String getProviderName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm != null ? tm.getSimOperatorName() : null;
        // Null is turned into "" so callers can append the name without a check.
        return name != null ? name : "";
    }

    /**
     * The Wi-Fi interface's hardware address as "aa:bb:cc:dd:ee:ff", or "" when there is none.
     */
    public static String getMac(Context context) {
        try {
            // Only the interface named wlan0, compared ignoring case, is read; the first match
            // returns, and when there is none the loop ends and "" is returned below.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] address = ni.getHardwareAddress();
                if (address == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking with 0xFF turns the signed byte into 0..255, so %02x prints two hex
                    // digits: byte -1 becomes "ff". The colon goes before every byte but the
                    // first.
                    sb.append(String.format("%02x", b & 0xFF));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            // Listing the interfaces can throw; the error is logged and the method falls through
            // to "".
            Logger.e("NetWorkUtil", "getMac: " + e);
        }
        return "";
    }

    /**
     * A missing ConnectivityManager yields null, which each caller treats as no connection.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }
}
