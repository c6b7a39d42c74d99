/*
 * A compound view that inflates a day, hour, minute and second countdown layout into itself and
 * fills it from a count of seconds. setTimeDate picks which countdown applies from the time left
 * before start, or else from the computed time left before end. formatLongToTimeStr then splits
 * the seconds into fields, sets the tip text for that phase, and shows or hides the countdown
 * block.
 */
package com.telvorix.mars.ui.view.business.marspoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.business.activity.ActivityUtils;

/**
 * 倒计时时间显示的自定义控件
 */
public class CountDownTimeView extends RelativeLayout {

    private TextView vActivityDay;

    private TextView vActivityHour;

    private TextView vActivityMinute;

    private TextView vActivitySecond;

    private RelativeLayout vCountDownParent;

    private TextView vTimeTip;

    /**
     * Kept from the constructor so initView can inflate with it; each constructor assigns it
     * before calling initView.
     */
    private Context context;

    private long time;

    public CountDownTimeView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public CountDownTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public CountDownTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    /**
     * Inflates view_count_down with this view as root, so the child views exist and findViewById
     * can resolve them; it must run before any formatting call.
     */
    private void initView() {
        inflate(context, R.layout.view_count_down, this);
        vActivityDay = (TextView) findViewById(R.id.activity_day);
        vActivityHour = (TextView) findViewById(R.id.activity_hour);
        vActivityMinute = (TextView) findViewById(R.id.activity_minute);
        vActivitySecond = (TextView) findViewById(R.id.activity_second);
        vCountDownParent = (RelativeLayout) findViewById(R.id.count_down_parent);
        vTimeTip = (TextView) findViewById(R.id.time_tip);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 将传递过来的秒数拆分为天、时、分、秒并显示
     *
     * @param seconds 时间（秒）
     * @param type    0 开始前倒计时，1 结束前倒计时，其他隐藏倒计时
     * @return 时分秒文本
     */
    public String formatLongToTimeStr(Long seconds, int type) {
        int hour = 0;
        int minute = 0;
        int day = 0;
        // Overflow is carried upward in three steps. For 90061 seconds this gives 1501 minutes and
        // 1 second, then 25 hours and 1 minute, then 1 day and 1 hour. Negative input skips every
        // carry and lands entirely in the seconds field.
        int second = seconds.intValue();
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour >= 24) {
            day = hour / 24;
            hour = hour % 24;
        }

        vActivityDay.setText(ActivityUtils.addZero(day));
        vActivityHour.setText(ActivityUtils.addZero(hour));
        vActivityMinute.setText(ActivityUtils.addZero(minute));
        vActivitySecond.setText(ActivityUtils.addZero(second));

        // The returned text holds hours, minutes and seconds only; days appear only in the day
        // field.
        String strtime = hour + getContext().getResources().getString(R.string.hour_tips)
                + minute + getContext().getResources().getString(R.string.minute_tips)
                + second + getContext().getResources().getString(R.string.second_tips);

        if (type == 0) {
            vCountDownParent.setVisibility(VISIBLE);
            vTimeTip.setText(getContext().getResources().getString(R.string.activity_begin_tips));
        } else if (type == 1) {
            vCountDownParent.setVisibility(VISIBLE);
            vTimeTip.setText(getContext().getResources().getString(R.string.activity_end_tips));
        } else {
            // Any type other than 0 or 1 hides the whole block, but the fields are still filled
            // and the text is still returned.
            vCountDownParent.setVisibility(GONE);
        }

        return strtime;
    }


    public void setTimeDate(long datenow, int position, long endTimeTemp, long scaleTime, long countTime) {
        time = datenow;
        // A non-negative start countdown always wins, and the end countdown is computed only once
        // it goes negative. With datenow -5, endTimeTemp 110, scaleTime 15 and countTime 10, the
        // end value is 110 - (15 - 10) = 105, so type 1 shows 105 seconds; a negative result
        // selects type 2, which hides the block.
        if (time >= 0) {
            formatLongToTimeStr(time, 0);
        } else {
            long endTime = endTimeTemp - (scaleTime - countTime);
            if (endTime >= 0) {
                formatLongToTimeStr(endTimeTemp - (scaleTime - countTime), 1);
            } else {
                formatLongToTimeStr(endTimeTemp - (scaleTime - countTime), 2);
            }
        }
    }
}
