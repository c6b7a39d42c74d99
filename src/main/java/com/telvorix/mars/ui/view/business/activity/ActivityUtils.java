/*
 * Static helpers that turn activity time configuration into display text, and parse and reformat
 * that configuration. JSON arrives through paseJson2ActivityTimeConfigEntity, which builds each
 * entry with parseActivityTimeConfigEntity. The entries then flow into parseConfigTime or
 * parseConfigTimeSecond, which assemble labels from formatMonthAndDay, formatStraddleYear,
 * formatMinute and formatWeek. setStartAndEntTime, compareTime and getDefineDesc derive day counts
 * and range labels, and setShadow styles a view. The only shared state is
 * MarsApplicationLike.mCurrentLocale, which every SimpleDateFormat here and addZero use. No method
 * keeps state between calls.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityTimeConfigEntity;
import com.telvorix.mars.ui.view.business.activity.shadowhelper.ShadowProperty;
import com.telvorix.mars.ui.view.business.activity.shadowhelper.ShadowViewDrawable;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.YohoMarsConst;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUtils {

    /**
     * ARGB shadow colour for setShadow: black with alpha 0x55, about one third opaque.
     */
    public static final int COLOR_SCALE = 0x55000000;

    /**
     * Returns the first label whose branch matches, so branch order decides ties. For example, day
     * 3 with beginday 5 yields "3" plus activity_end_days, because the day checks run before the
     * beginday checks. status 2 overrides everything. In every other case startDate must be
     * non-null, because it is compared with equals. A negative day with beginday 0 or below and
     * unequal dates falls through to already_finish.
     */
    public static String setStartAndEntTime(int day, int beginday, String startDate, String endDate, Context context, int status) {
        String timeInfo = "";
        if (status == 2) {//已经结束
            timeInfo = context.getResources().getString(R.string.already_finish);
        } else if (day == 0 && startDate.equals(endDate)) {
            timeInfo = context.getResources().getString(R.string.today_begin);
        } else if (beginday == 0 && startDate.equals(endDate)) {
            timeInfo = context.getResources().getString(R.string.today_begin); //今日开始
        } else if (day == 0 && !(startDate.equals(endDate))) {
            timeInfo = context.getResources().getString(R.string.today_end);
        } else if (day == 1) {
            timeInfo = context.getResources().getString(R.string.tommorw_end);
        } else if (day > 1 && day <= 7) {
            timeInfo = day + context.getResources().getString(R.string.activity_end_days);
        } else if (beginday == 1) {
            timeInfo = context.getResources().getString(R.string.tommorw_begin);
        } else if (beginday > 1 && beginday <= 7) {
            timeInfo = beginday + context.getResources().getString(R.string.day_after_begin);
        } else if (day > 7) {
            timeInfo = parseEndTime(context, endDate) + context.getResources().getString(R.string.activity_end);
        } else if (beginday > 7) {
            timeInfo = parseEndTime(context, startDate) + context.getResources().getString(R.string.activity_begin);
        } else {
            timeInfo = context.getResources().getString(R.string.already_finish);
        }
        return timeInfo;
    }

    /**
     * 获取结束日期
     *
     * @param endTime
     * @return
     */
    public static String parseEndTime(Context context, String endTime) {
        String t = "";
        try {
            // Reads a yyyy-MM-dd string and rewrites it with the localized pattern from
            // time_format_month. Any failure, including a null input, is swallowed and returns the
            // empty string.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", MarsApplicationLike.mCurrentLocale);
            Date date = formatter.parse(endTime);
            SimpleDateFormat sdf = new SimpleDateFormat(context.getResources().getString(R.string.time_format_month), MarsApplicationLike.mCurrentLocale);
            t = sdf.format(date);

        } catch (Exception e) {
        }
        return t;
    }

    /**
     * 获取今天日期
     *
     * @return
     */
    public static String getToday() {
        String t = "";
        try {
            // Produces today's date in the same yyyy-MM-dd layout that parseEndTime and
            // compareTime callers expect.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", MarsApplicationLike.mCurrentLocale);
            t = sdf.format(new Date());
        } catch (Exception e) {
        }
        return t;
    }

    public static int compareTime(String startTimeString, String endTimeString, String format) {
        //按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format, MarsApplicationLike.mCurrentLocale);
        long nd = 1000 * 24 * 60 * 60;//一天的毫秒数
        long nh = 1000 * 60 * 60;//一小时的毫秒数
        long nm = 1000 * 60;//一分钟的毫秒数
        long ns = 1000;//一秒钟的毫秒数
        // diff stays 0 if either string fails to parse, so a parse failure returns the same result
        // as two equal times.
        long diff = 0;
        //通过格式化对象将参数传入，并返回一个long型
        try {
            // Both parses run in one expression, so a failure in either one skips the assignment.
            diff = sd.parse(endTimeString).getTime() - sd.parse(startTimeString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //计算差多少天
        long day = diff / nd;
        //计算差多少小时
        long hour = diff % nd / nh;
        //计算差多少分钟
        long min = diff % nd % nh / nm;
        //计算差多少秒
        long sec = diff % nd % nh % nm / ns;
        // Long division truncates toward zero. A difference of 47 hours (169,200,000 ms /
        // 86,400,000) gives 1, and minus 30 hours gives -1, not -2. Only the whole-day count is
        // returned.
        return (int) day;
    }

    public static String parseConfigTimeSecond(List<ActivityTimeConfigEntity> activityTimeConfigEntity, Context context) {
        // Reads only the first element, so an empty list throws IndexOutOfBoundsException.
        // getWeeks must be non-null, because formatWeek reads its length.
        String date = formatMonthAndDay(context, activityTimeConfigEntity.get(0).getStartDate()) + "-" + formatMonthAndDay(context, activityTimeConfigEntity.get(0).getEndDate()) + " ";
        String week = context.getResources().getString(R.string.every_week) + formatWeek(context, activityTimeConfigEntity.get(0).getWeeks()) + " " + formatMinute(activityTimeConfigEntity.get(0).getStartTime()) + "-" + formatMinute(activityTimeConfigEntity.get(0).getEndTime());
        return date + week;
    }

    public static String parseConfigTimeSecond(ActivityTimeConfigEntity activityTimeConfigEntity, Context context) {
        // substring(5) drops a leading "yyyy-" prefix, so the dates must be at least five
        // characters long. Unlike the list overload, this keeps the raw MM-dd text instead of
        // adding month and day words.
        String date = activityTimeConfigEntity.getStartDate().substring(5) + "-" + activityTimeConfigEntity.getEndDate().substring(5) + " ";
        String week = context.getResources().getString(R.string.every_week) + formatWeek(context, activityTimeConfigEntity.getWeeks()) + " " + formatMinute(activityTimeConfigEntity.getStartTime()) + "-" + formatMinute(activityTimeConfigEntity.getEndTime());
        return date + week;
    }

    /**
     * Joins the localized name of each weekday number with "、". For example, [1,3] gives the one
     * string, "、", then the three string, and an empty array gives "".
     */
    public static String formatWeek(Context context, int[] weeks) {
        String week = "";
        for (int i = 0; i < weeks.length; i++) {
            week += foratCapitalNumber(context, weeks[i]);
            if (i != weeks.length - 1) {
                week += "、";
            }
        }
        return week;
    }

    /**
     * Maps 0 to the day string and 1 to 5 to their own strings. Every other value, including 6, 7
     * and negative numbers, falls into the six string.
     */
    public static String foratCapitalNumber(Context context, int n) {
        String s = "";
        if (n == 0) {
            s = context.getResources().getString(R.string.day);
        } else if (n == 1) {
            s = context.getResources().getString(R.string.one);
        } else if (n == 2) {
            s = context.getResources().getString(R.string.two);
        } else if (n == 3) {
            s = context.getResources().getString(R.string.three);
        } else if (n == 4) {
            s = context.getResources().getString(R.string.four);
        } else if (n == 5) {
            s = context.getResources().getString(R.string.five);
        } else {
            s = context.getResources().getString(R.string.six);
        }
        return s;
    }


    /**
     * 计算显示文字的格式
     *
     * @param activityTimeConfigEntity
     * @return
     */
    public static String parseConfigTime(List<ActivityTimeConfigEntity> activityTimeConfigEntity, boolean isJudgeStraddleYear, Context context) {
        // A null list returns "", and so does an empty list, because no separator is added and the
        // trim below is skipped.
        String s = "";
        if (activityTimeConfigEntity != null) {
            int size = activityTimeConfigEntity.size();
            for (int i = 0; i < size; i++) {
                // The full year form is used only when the caller asks for it and the entry
                // crosses a year. isStraddleYear also reports true for null dates, and
                // formatStraddleYear turns those into "".
                if (isJudgeStraddleYear && isStraddleYear(activityTimeConfigEntity.get(i).getStartDate(), activityTimeConfigEntity.get(i).getEndDate())) {
                    s += formatStraddleYear(context, activityTimeConfigEntity.get(i).getStartDate()) + "-" + formatStraddleYear(context, activityTimeConfigEntity.get(i).getEndDate()) + " " + formatMinute(activityTimeConfigEntity.get(i).getStartTime()) + "-" + formatMinute(activityTimeConfigEntity.get(i).getEndTime()) + "、";
                } else {
                    s += formatMonthAndDay(context, activityTimeConfigEntity.get(i).getStartDate()) + "-" + formatMonthAndDay(context, activityTimeConfigEntity.get(i).getEndDate()) + " " + formatMinute(activityTimeConfigEntity.get(i).getStartTime()) + "-" + formatMinute(activityTimeConfigEntity.get(i).getEndTime()) + "、";
                }
            }
            // Every entry is followed by "、". The last one is removed so the result does not
            // end in "、".
            if (s.length() > 0) {
                s = s.substring(0, s.length() - 1);
            }
        }
        return s;
    }

    /**
     * 格式化分钟
     *
     * @param minute
     * @return
     */
    public static String formatMinute(String minute) {
        String s = "";
        try {
            // Keeps the first five characters, so "09:30:00" becomes "09:30". A null input or one
            // shorter than five characters throws inside the try, and "" is returned.
            s = minute.substring(0, 5);
        } catch (Exception e) {

        }
        return s;
    }

    /**
     * 格式化月日
     *
     * @param times
     * @return
     */
    public static String formatMonthAndDay(Context context, String times) {
        String m = "", d = "";
        if (times != null) {
            try {
                String[] string = times.split("-");
                // Only input with exactly three "-" separated fields, such as a-b-c, is formatted,
                // as b plus the month string and c plus the day string. Any other shape returns
                // "".
                if (string != null && string.length == 3) {
                    m = string[1] + context.getResources().getString(R.string.month);
                    d = string[2] + context.getResources().getString(R.string.day);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return m + d;
    }

    /**
     * 判断是否跨年
     *
     * @param startDate
     * @param endData
     */
    public static boolean isStraddleYear(String startDate, String endData) {
        boolean isStraddle = false;
        // A null on either side counts as straddling a year, so callers fall back to the full year
        // form.
        if (endData != null && startDate != null) {
            String[] start_strings = startDate.split("-");
            String[] end_strings = endData.split("-");
            // Only the text before the first "-" is compared. A string with no "-" is compared as
            // a whole.
            int start_year = MarsSystemUtil.parseToInt(start_strings[0], 0);
            int end_year = MarsSystemUtil.parseToInt(end_strings[0], 0);
            if (start_year == end_year) {

            } else {
                isStraddle = true;
            }
        } else {
            isStraddle = true;
        }
        return isStraddle;
    }

    /**
     * 格式化年月日
     *
     * @param times
     * @return
     */
    public static String formatStraddleYear(Context context, String times) {
        String y = "", m = "", d = "";
        if (times != null) {
            try {
                String[] string = times.split("-");
                if (string != null && string.length == 3) {
                    y = string[0] + context.getResources().getString(R.string.year);
                    m = string[1] + context.getResources().getString(R.string.month);
                    d = string[2] + context.getResources().getString(R.string.day);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return y + m + d;
    }

    /**
     * json转实体类
     */
    public static ArrayList<ActivityTimeConfigEntity> paseJson2ActivityTimeConfigEntity(String jsonStrs, int timeType) {
        ArrayList<ActivityTimeConfigEntity> activityTimeConfigEntityList = new ArrayList<>();
        // The defined-time type expects an object with a "times" array, one entry per element.
        // Every other type treats the whole string as a single entry.
        if (timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_DEFINE) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStrs);
                JSONArray jsonArray = jsonObject.getJSONArray("times");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    activityTimeConfigEntityList.add(parseActivityTimeConfigEntity(jsonObject, timeType));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(jsonStrs);
                activityTimeConfigEntityList.add(parseActivityTimeConfigEntity(jsonObject, timeType));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return activityTimeConfigEntityList;
    }

    public static ActivityTimeConfigEntity parseActivityTimeConfigEntity(JSONObject jsonObject, int timeType) {
        ActivityTimeConfigEntity activityTimeConfigEntity = new ActivityTimeConfigEntity();
        try {
            // Fields are read in this order, and getString throws on a missing key. A missing key
            // leaves that field and every later field unset, and the partly filled entity is still
            // returned.
            activityTimeConfigEntity.setEndTime(jsonObject.getString("endTime"));
            activityTimeConfigEntity.setStartTime(jsonObject.getString("startTime"));
            // The defined-time type has no end date, so endDate is left unset for it.
            if (timeType != YohoMarsConst.TimeConfigType.TIME_TYPE_DEFINE) {
                activityTimeConfigEntity.setEndDate(jsonObject.getString("endDate"));
            }
            activityTimeConfigEntity.setStartDate(jsonObject.getString("startDate"));
            if (jsonObject.has("weeks")) {
                JSONArray jsonArray = jsonObject.getJSONArray("weeks");
                if (jsonArray != null && jsonArray.length() > 0) {
                    int[] weeks = new int[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned into a string before parsing, so numbers and
                        // numeric strings are handled the same way. An empty array leaves weeks
                        // unset.
                        weeks[i] = MarsSystemUtil.parseToInt(jsonArray.get(i) + "", 0);
                    }
                    activityTimeConfigEntity.setWeeks(weeks);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return activityTimeConfigEntity;
    }

    public static boolean isNeedVerify(ActivityTimeConfigEntity timeEntity, int timeType, Context context) {
        boolean b = true;
        if (timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_DEFINE) {
            b = true;
        } else {
            // Entries without usable start and end dates never need verification.
            if (timeEntity == null || timeEntity.endDate == null || timeEntity.startDate == null || "".equals(timeEntity.startDate) || "".equals(timeEntity.endDate)) {
                b = false;
            } else {
                if (timeEntity != null && timeEntity.startDate != null && timeEntity.endDate != null && !"".equals(timeEntity.startDate) && !"".equals(timeEntity.endDate)) {
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getResources().getString(R.string.time_format), MarsApplicationLike.mCurrentLocale);
                        Calendar mStartCalander = Calendar.getInstance();
                        mStartCalander.setTime(dateFormat.parse(timeEntity.startDate));
                        Calendar mEndCalander = Calendar.getInstance();
                        mEndCalander.setTime(dateFormat.parse(timeEntity.endDate));
                        // Compares only the day-of-month fields, not whole dates. For example,
                        // start day 5 and end day 9 give 4, so the result is false. Start day 28
                        // and end day 3 of the next month give -25, so the result is true.
                        int dayIntervalMonth = mEndCalander.get(Calendar.DATE) - mStartCalander.get(Calendar.DATE);
                        if (dayIntervalMonth > 0) {
                            b = false;
                        } else {
                            b = true;
                        }
                    } catch (ParseException e) {
                        // On a parse failure b keeps its initial value of true.
                        e.printStackTrace();
                    }
                } else {
                    b = true;
                }
            }

        }
        return b;
    }

    public static ActivityTimeConfigEntity generateJsonFormat(ActivityTimeConfigEntity entity, Context context) {
        ActivityTimeConfigEntity activityTimeConfigEntity = new ActivityTimeConfigEntity();
        SimpleDateFormat timeSdf = new SimpleDateFormat(EditActivitiesMainActivity.TIME_FORMAT, MarsApplicationLike.mCurrentLocale);
        SimpleDateFormat dateSdf = new SimpleDateFormat(EditActivitiesMainActivity.DATE_FORMAT, MarsApplicationLike.mCurrentLocale);
        SimpleDateFormat targetDate = new SimpleDateFormat(EditActivitiesMainActivity.NET_DATE_FORMAT, MarsApplicationLike.mCurrentLocale);
        try {
            // SECOND_TAG is appended so that the start and end times can be parsed with the full
            // TIME_FORMAT pattern.
            Date startTime = timeSdf.parse(entity.startTime + EditActivitiesMainActivity.SECOND_TAG);
            Date mEndTime = timeSdf.parse(entity.endTime + EditActivitiesMainActivity.SECOND_TAG);
            Date mStartDate = targetDate.parse(entity.startDate.substring(0, entity.startDate.length()));//开始日期

            Date mEndDate = null;

            // An empty or null end date is allowed and leaves endDate unset on the result.
            if (entity.endDate != null && !"".equals(entity.endDate)) {
                mEndDate = targetDate.parse(entity.endDate.substring(0, entity.endDate.length())); //结束日期
            }
            // The fields are assigned only after every parse has succeeded. A ParseException
            // therefore returns a fresh entity with none of these fields set. A null startDate or
            // time throws uncaught.
            activityTimeConfigEntity.startTime = timeSdf.format(startTime);
            activityTimeConfigEntity.endTime = timeSdf.format(mEndTime);
            activityTimeConfigEntity.startDate = dateSdf.format(mStartDate) + context.getResources().getString(R.string.day);
            if (mEndDate != null) {
                activityTimeConfigEntity.endDate = dateSdf.format(mEndDate) + context.getResources().getString(R.string.day);
            }
            activityTimeConfigEntity.weeks = entity.weeks;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return activityTimeConfigEntity;
    }

    /**
     * string 2 json string
     *
     * @param s
     * @return
     */
    public static String string2JsonFormat(String s) {
        // Escapes the quote, backslash, slash, and the b, f, n, r and t control characters. For
        // example, a"b becomes a\"b. Other control characters pass through unchanged, and a null
        // input throws.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '/':
                    sb.append("\\/");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    sb.append(ch);
            }
        }
        return sb.toString();
    }

    public static String getDefineDesc(ArrayList<ActivityTimeConfigEntity> list, String dateFormat, Context context) {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, MarsApplicationLike.mCurrentLocale);
        if (list.size() > 0) {
            // Bubble sorts the caller's list in place by startDate parsed with dateFormat, so the
            // caller's order changes. A pair that fails to parse keeps its order.
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = 1; j < list.size() - i; j++) {
                    Date left, right;
                    try {
                        if (list.get(j - 1).startDate.contains(context.getResources().getString(R.string.year))) {
                            left = sdf.parse(list.get(j - 1).startDate);
                            right = sdf.parse(list.get(j).startDate);
                        } else {
                            left = sdf.parse(list.get(j - 1).startDate);
                            right = sdf.parse(list.get(j).startDate);
                        }
                        if (left.getTime() > right.getTime()) {
                            ActivityTimeConfigEntity entity = list.get(j - 1);
                            list.set(j - 1, list.get(j));
                            list.set(j, entity);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // After sorting, the label spans the first and last start dates with the year prefix
            // cut off. It collapses to a single value when both are equal. An empty list returns
            // "".
            if (list.size() == 1) {
                result = (list.get(0).startDate.substring(5));
            } else if (list.size() > 1) {
                if (list.get(0).startDate.substring(5).equals(list.get(list.size() - 1).startDate.substring(5))) {
                    result = list.get(0).startDate.substring(5);
                } else {
                    result = (list.get(0).startDate.substring(5)) + "-" + (list.get(list.size() - 1).startDate.substring(5));
                }

            }
        }
        return result;
    }


    public static void setShadow(Context context, View view, float elevation) {
        // The shadow has no vertical offset, and its radius is the elevation converted from dp to
        // pixels.
        ShadowProperty sp = new ShadowProperty()
                .setShadowColor(COLOR_SCALE)
                .setShadowDy(ScreenUtils.dip2px(context, 0))
                .setShadowRadius(ScreenUtils.dip2px(context, elevation))
                .setShadowSide(ShadowProperty.ALL);
        ViewCompat.setBackground(view, new ShadowViewDrawable(sp, Color.WHITE, 0, 0));
        // The view is switched to a software layer, so it is drawn by the software renderer
        // instead of with hardware acceleration.
        ViewCompat.setLayerType(view, ViewCompat.LAYER_TYPE_SOFTWARE, null);
    }

    public static String addZero(int time) {
        // Pads to at least two digits: 5 gives "05", 12 gives "12", and 123 stays "123". The
        // locale decides which digit characters are used.
        return String.format(MarsApplicationLike.mCurrentLocale,"%02d", time);
    }
}
