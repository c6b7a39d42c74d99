package com.prirator.livevideo.util;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.prirator.livevideo.R;
import com.prirator.livevideo.command.CmdConstant;
import com.prirator.livevideo.command.ReceiveMsgCmd;
import com.prirator.livevideo.model.DanmukuEntity;
import com.prirator.livevideo.model.LiveMessage;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class CommonUtil {

    /**
     * Colors the like hearts are drawn in, one picked at random per heart.
     */
    private static final int[] FACE_COLORS = {
            0xFFFF5A5F, 0xFFFFB400, 0xFF00A699, 0xFF3FB3F7, 0xFFB865E8, 0xFFFF7E9D};

    private static final Random RANDOM = new Random();

    /**
     * MD5 of the UTF-8 bytes of source as 32 lowercase hex digits. The same text always gives the
     * same digest, so a password encrypted at registration matches the one encrypted at login;
     * encrypting twice gives another value.
     */
    public static String encrypt(String source) {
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
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A count as shown: up to 9999 as it is, from 10000 in tens of thousands with one decimal,
     * e.g. 12345 gives "1.2w".
     */
    public static String formatNum(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return String.format(Locale.US, "%.1fw", num / 10000f);
    }

    public static String formatNum(float num) {
        return formatNum((int) num);
    }

    /**
     * A duration in seconds as hours and minutes, e.g. 3720 gives "01:02".
     */
    public static String formatSecondTime2HM(long second) {
        return String.format(Locale.US, "%02d:%02d", second / 3600, second % 3600 / 60);
    }

    /**
     * The clock time of a moment in milliseconds, "HH:mm".
     */
    public static String formatTime2HM(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * When a live starts, from the seconds left until it does: "MM-dd HH:mm".
     */
    public static String formatStartTime(long secondsLeft) {
        long start = System.currentTimeMillis() + secondsLeft * 1000L;
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(start));
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * How much later end is than start, both written in pattern: in hours for type 1, in minutes
     * for type 2, in seconds for type 3 (whole units, rounded down). 0 when either can't be read.
     */
    public static long compareDateForHourMS(String start, String end, String pattern, int type) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        long diff;
        try {
            diff = format.parse(end).getTime() - format.parse(start).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        switch (type) {
            case 1:
                return diff / (60 * 60 * 1000);
            case 2:
                return diff / (60 * 1000);
            default:
                return diff / 1000;
        }
    }

    /**
     * A new heart for the like button: the face image in a randomly picked color.
     */
    public static Drawable getFaceDrawables(Activity activity) {
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bq0).mutate();
        drawable.setColorFilter(FACE_COLORS[RANDOM.nextInt(FACE_COLORS.length)], PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /**
     * A replay comment as a chat line of the message list. Null for a null entity.
     */
    public static LiveMessage convertToLiveMessage(DanmukuEntity entity) {
        if (entity == null) {
            return null;
        }
        ReceiveMsgCmd cmd = new ReceiveMsgCmd();
        cmd.cmd = CmdConstant.CMD_S_OTHER_MSG;
        cmd.name = entity.getName();
        cmd.avatar = entity.getAvatar();
        cmd.msg = entity.getMsg();
        LiveMessage message = new LiveMessage();
        message.setStatus(2);
        message.setCreateTime(entity.getCreateTime());
        message.setNewMsg(cmd);
        return message;
    }
}
