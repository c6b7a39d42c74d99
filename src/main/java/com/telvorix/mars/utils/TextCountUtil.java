package com.telvorix.mars.utils;

/**
 * Text length as Weibo-style limits count it.
 */
public class TextCountUtil {

    /**
     * Counted length: a full-width (non-ASCII) character counts 1, an ASCII character a half,
     * rounded up. "ab" and "字" both count 1.
     */
    public static int getLength(String text) {
        if (text == null) {
            return 0;
        }
        return (length(text) + 1) / 2;
    }

    /**
     * Width in half units: ASCII characters count 1, all others 2.
     */
    public static int length(String text) {
        if (text == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            len += (c > 0 && c < 128) ? 1 : 2;
        }
        return len;
    }
}
