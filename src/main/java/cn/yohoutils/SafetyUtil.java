package cn.yohoutils;

import java.security.MessageDigest;

/**
 * Digest helpers.
 */
public class SafetyUtil {

    /**
     * MD5 of the UTF-8 bytes of source as lowercase hex. With bits "16" the middle 16 characters
     * (index 8 to 24) of the 32-character digest are returned, otherwise the whole digest. Returns
     * null for a null source.
     */
    public static String encryptStringToMd5(String source, String bits) {
        if (source == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                int v = b & 0xFF;
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            String md5 = sb.toString();
            if ("16".equals(bits)) {
                return md5.substring(8, 24);
            }
            return md5;
        } catch (Exception e) {
            Logger.e("SafetyUtil", "md5 failed: " + e);
            return null;
        }
    }
}
