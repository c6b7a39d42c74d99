/*
 * Turns a millisecond interval into a Chinese day/hour/minute/second string and caps counts shown
 * as text. Leading zero units are dropped, while inner zero units stay.
 */
package com.youzan.sdk.hybrid.internal;

/**
 * 时间格式化类
 */
final class TimeFormatUtils {

    private final static int SECOND = 1000;
    private final static int MINUTE = 60 * SECOND;
    private final static int HOUR = 60 * MINUTE;
    private final static int DAY_MILLIS = 24 * HOUR;

    /**
     * 将时间差转换为人类阅读模式
     *
     * @param interval 时间间隔
     * @return 格式化后字符串
     */
    public static String formatDuration(long interval) {
        long tmp = interval;

        // Peels off units from largest to smallest, e.g. 3,725,000 ms gives 0 days, 1 hour,
        // 125,000 ms left, 2 minutes, then 5 seconds, formatted as 1小时2分5秒.
        long days = tmp / DAY_MILLIS;
        tmp -= days * DAY_MILLIS;

        long hours = tmp / HOUR;
        tmp -= hours * HOUR;

        long minutes = tmp / MINUTE;
        tmp -= minutes * MINUTE;

        // Any remaining milliseconds are truncated, so 999 ms formats as 0秒.
        long seconds = tmp / SECOND;

        String result;

        // Only leading zero units are omitted; exactly one day formats as 1天0小时0分0秒.
        if (days == 0) {
            if (hours == 0) {
                if (minutes == 0) {
                    result = String.format("%d秒", seconds);
                } else {
                    result = String.format("%d分%d秒", minutes, seconds);
                }
            } else {
                result = String.format("%d小时%d分%d秒", hours, minutes, seconds);
            }
        } else {
            result = String.format("%d天%d小时%d分%d秒", days, hours, minutes, seconds);
        }

        return result;
    }

    public static String formatCount(int count) {
        // Only values above 100 become "100+"; exactly 100 prints as "100".
        return count > 100 ? "100+" : String.valueOf(count);
    }
}
