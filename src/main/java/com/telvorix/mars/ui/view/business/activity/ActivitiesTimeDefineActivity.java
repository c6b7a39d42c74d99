/*
 * Lets the user build a list of date and start/end time entries and hands the list back to the
 * caller. onCreate reads a config string from the intent and parses it through ActivityUtils into
 * mSelectedList. Entry 0 is bound to the fixed first row, and addTimeLayout inflates one more row
 * for each later entry. Each row opens a range picker through onLayoutClick, which writes the
 * choice straight into that row's entity, so the rows and mSelectedList share the same objects.
 * The confirm button runs checkAllFilled, which finishes with the list only when every entry has a
 * date, a start time and an end time.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lvfq.pickerview.TimePickerView;
import com.lvfq.pickerview.utils.PickUtil;
import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityTimeConfigEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;

import java.util.ArrayList;

public class ActivitiesTimeDefineActivity extends BaseActivity {

    /**
     * Extra key under which checkAllFilled returns mSelectedList in the result intent.
     */
    public static String TIME_DEFINE_KEY = "time_define_key";

    private ImageView mBack;

    private TextView mTitle;

    private TextView mFunction;

    private LinearLayout mAddLayout;

    private LinearLayout mAddButton;

    private ScrollView mScrollView;

    /**
     * Entries in display order: index 0 backs the fixed first row and later indexes back the rows
     * in mAddLayout. Picker callbacks edit these same objects, so nothing is copied back before
     * returning.
     */
    private ArrayList<ActivityTimeConfigEntity> mSelectedList;

    /**
     * Raw entries parsed from timeConfig before generateJsonFormat; read only in onCreate.
     */
    private ArrayList<ActivityTimeConfigEntity> mUnFormated;

    /**
     * Config read from the intent under ActivitiesTimeActivity.TIME_KEY; null or empty starts the
     * screen with one blank entry.
     */
    private String timeConfig;

    /**
     * Shared picker settings, overwritten by onLayoutClick on every click before the picker opens.
     */
    private String format;

    private TimePickerView.Type type;

    private RelativeLayout rlTitle;
    private View line;
    private RelativeLayout rlDate;
    private RelativeLayout rlTime;
    private TextView vDateValue;
    private TextView vTimeValue;

    /**
     * Entity behind the fixed first row; the date and time listeners in onCreate always edit this
     * object.
     */
    private ActivityTimeConfigEntity firstTimeEntity;

    /**
     * The caller picks the target class; the config goes under ActivitiesTimeActivity's key, which
     * is the key onCreate reads back.
     */
    public static Intent getStartIntent(Context context, Class<?> cls,
                                        String timeConfig) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(ActivitiesTimeActivity.TIME_KEY, timeConfig);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_define);
        timeConfig = getIntent().getStringExtra(ActivitiesTimeActivity.TIME_KEY);

        mBack = (ImageView) findViewById(R.id.action_back);
        mTitle = (TextView) findViewById(R.id.text_title);
        mFunction = (TextView) findViewById(R.id.title_function);
        mAddLayout = (LinearLayout) findViewById(R.id.time_add_layout);
        mAddButton = (LinearLayout) findViewById(R.id.add_button);
        rlTitle = (RelativeLayout) findViewById(R.id.lly_common_title);
        line = findViewById(R.id.time_first_line);
        mScrollView = (ScrollView) findViewById(R.id.scrollTime);
        rlDate = (RelativeLayout) findViewById(R.id.lly_common_date);
        rlTime = (RelativeLayout) findViewById(R.id.lly_common_time);
        vDateValue = (TextView) findViewById(R.id.tv_date_value);
        vTimeValue = (TextView) findViewById(R.id.tv_time_value);
        rlTitle.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        mFunction.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.activity_time);
        mFunction.setText(R.string.sure);
        mSelectedList = new ArrayList<>();

        // A blank entry is still created so the first row's pickers have an object to write into
        // and checkAllFilled has something to reject.
        if (timeConfig == null || "".equals(timeConfig)) {
            firstTimeEntity = new ActivityTimeConfigEntity();
            mSelectedList.add(firstTimeEntity);
        } else {
            // Each parsed entry goes through generateJsonFormat before display. Entry 0 drives the
            // fixed first row and the rest become added rows via setData. If parsing yields
            // nothing, a blank entry backs the first row as above.
            mUnFormated = ActivityUtils.paseJson2ActivityTimeConfigEntity(
                    timeConfig, 3);
            if (mUnFormated != null && mUnFormated.size() > 0) {
                for (ActivityTimeConfigEntity item : mUnFormated) {
                    mSelectedList.add(ActivityUtils.generateJsonFormat
                            (item, this));
                }
                firstTimeEntity = mSelectedList.get(0);
                // setData runs only when there are rows beyond the first, because entry 0 never
                // gets an inflated row.
                if (mSelectedList.size() > 1) {
                    setData();
                }
            } else {
                firstTimeEntity = new ActivityTimeConfigEntity();
                mSelectedList.add(firstTimeEntity);
            }
        }

        // The first row is filled only when all three fields are non-null and non-empty; otherwise
        // it stays blank and the confirm state is not refreshed here.
        if (null != firstTimeEntity && null != firstTimeEntity.startDate &&
                null != firstTimeEntity.startTime && null != firstTimeEntity
                .endTime
                && !"".equals(firstTimeEntity.startDate) && !"".equals
                (firstTimeEntity.startTime) && !"".equals(firstTimeEntity
                .endTime)) {
            // Shows the first five characters of the start and end times joined by a dash, and the
            // date without its first five characters.
            vTimeValue.setText(firstTimeEntity.startTime.substring(0, 5) +
                    "-" + firstTimeEntity.endTime.substring(0, 5));
            vDateValue.setText(firstTimeEntity.startDate.substring(5));
            updateFunctionState(vDateValue, vTimeValue);
        }

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Confirm does not return anything directly; checkAllFilled decides whether the screen may
        // close.
        mFunction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkAllFilled();
            }
        });

        // Passing null makes addTimeLayout create a new blank entry and append it to
        // mSelectedList.
        mAddButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addTimeLayout(null);
            }
        });

        // Both first-row listeners pass isFirstTime true, so only picks on this row update the
        // confirm button.
        rlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLayoutClick(firstTimeEntity, vDateValue, vTimeValue, true,
                        true);
            }
        });

        rlTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLayoutClick(firstTimeEntity, vDateValue, vTimeValue, false,
                        true);
            }
        });
    }

    /**
     * Starts at index 1 and passes the existing entities, so addTimeLayout builds their rows
     * without adding them to mSelectedList a second time.
     */
    public void setData() {
        for (int i = 1; i < mSelectedList.size(); i++) {
            addTimeLayout(mSelectedList.get(i));
        }
    }

    /**
     * Any null entry, or any empty or null date or time field, shows the unfilled toast and
     * returns with the screen still open. Otherwise the whole list is put in the result intent and
     * the activity finishes.
     */
    public void checkAllFilled() {
        for (ActivityTimeConfigEntity timeEntity : mSelectedList) {
            if (null == timeEntity || null == timeEntity.startDate || null ==
                    timeEntity.startTime || null == timeEntity.endTime ||
                    "".equals(timeEntity.startDate) || "".equals(timeEntity
                            .startTime) || "".equals(timeEntity.endTime)) {
                CustomToast.makeText(this, R.string
                        .activity_time_unfilled_tips, Toast
                        .LENGTH_LONG).show();
                return;
            }
        }
        Intent intent = new Intent();
        intent.putExtra(TIME_DEFINE_KEY, mSelectedList);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Enables and highlights confirm only when both the date text and the time text are non-empty.
     * Only the first row's views are ever passed here, so rows added later never change the button
     * state.
     */
    public void updateFunctionState(TextView valueDateView, TextView
            valueTimeView) {
        if (!"".equals(valueDateView.getText().toString()) && !"".equals
                (valueTimeView.getText().toString())) {
            mFunction.setClickable(true);
            mFunction.setTextColor(ContextCompat.getColor(this, R.color
                    .secondary_selected_color));
        } else {
            mFunction.setClickable(false);
            mFunction.setTextColor(ContextCompat.getColor(this, R.color
                    .secondary_unselected));

        }
    }

    /**
     * isDate chooses between a month-day date picker and an hour-minute picker, and sets the
     * shared type and format before opening it. The picker also gets the value 3 and
     * ActivityUtils.isNeedVerify's result for this entity, and reports either a selection or a
     * rejection code through the callback.
     */
    private void onLayoutClick(final ActivityTimeConfigEntity timeEntity,
                               final TextView valueDateView, final
                               TextView
                                       valueTimeView, final boolean isDate,
                               final boolean
                                       isFirstTime) {
        if (isDate) {
            type = TimePickerView.Type.MONTH_DAY_EE;
            format = PickUtil.DATE_FORMAT;
        } else {
            type = TimePickerView.Type.AA_HOUR_MIN;
            format = PickUtil.TIME_FORMAT;
        }
        String firstTitle = isDate ? getResources().getString(R.string
                .activity_start_date) : getResources().getString(R.string
                .activity_start_time);
        String endTitle = isDate ? getResources().getString(R.string
                .activity_end_date) : getResources().getString(R.string
                .activity_end_time);

        PickUtil.alertTimerPicker(this, type, firstTitle, endTitle, format,
                3, ActivityUtils.isNeedVerify
                        (timeEntity, 3, this), new PickUtil
                        .TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String startDate, String endDate) {
                        // A date pick stores only startDate and clears endDate, so each entry
                        // keeps a single day. A time pick stores both ends of the range.
                        if (isDate) {
                            valueDateView.setText(startDate.substring(5));
                            timeEntity.startDate = startDate;
                            timeEntity.endDate = "";
                        } else {
                            // Shows the picker strings unchanged, unlike onCreate and
                            // addTimeLayout, which cut stored times to five characters.
                            valueTimeView.setText(startDate + "-" + endDate);
                            timeEntity.startTime = startDate;
                            timeEntity.endTime = endDate;
                        }
                        if (isFirstTime) {
                            updateFunctionState(valueDateView, valueTimeView);
                        }
                    }

                    @Override
                    public void onTimeValid(int validCode) {
                        if (validCode == PickUtil
                                .INVALID_CODE_END_BEFORE_START) {
                            showShortToast(getResources().getString(R.string
                                    .activity_time_invalid));
                        } else if (validCode == PickUtil
                                .INVALID_CODE_END_OVER_START_THREE) {
                            showShortToast(getResources().getString(R.string
                                    .activity_time_invalid_over));
                        } else if (validCode == PickUtil
                                .INVALID_CODE_START_BEFORE_TODAY) {
                            showShortToast(getResources().getString(R.string
                                    .activity_time_invalid_over_start_date));
                        } else if (validCode == PickUtil
                                .INVALID_CODE_TIME_END_BEFORE_START) {
                            showShortToast(getResources().getString(R.string
                                    .activity_time_invalid_over_h));
                        }   else if (validCode == PickUtil
                                .INVALID_CODE_DATE_EDN_BEFORE_NOW) {
                            showShortToast(getResources().getString(R.string
                                    .activity_time_over_time));
                        }
                    }
                });
    }

    /**
     * add time view
     *
     * @param time existing entry to show, or null to add a new one
     */

    private void addTimeLayout(final ActivityTimeConfigEntity time) {
        // Reuses the given entity so its row edits the object already in mSelectedList; null gets
        // a fresh entity that is appended further down.
        final ActivityTimeConfigEntity timeEntity;
        if (null != time) {
            timeEntity = time;
        } else {
            timeEntity = new ActivityTimeConfigEntity();
        }
        // Inflated without a parent, so the layout params are set by hand: full width, wrapped
        // height, and a 10dp top margin.
        final View view = LayoutInflater.from(this).inflate(R.layout
                .activity_time_common, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                .LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ScreenUtils.dip2px(this, 10), 0, 0);
        view.setLayoutParams(params);
        ImageView delText = (ImageView) view.findViewById(R.id.iv_del);
        TextView indexText = (TextView) view.findViewById(R.id.tv_title);
        RelativeLayout title = (RelativeLayout) view.findViewById(R.id
                .lly_common_title);
        View line = view.findViewById(R.id.time_first_line);
        RelativeLayout rlAddDate = (RelativeLayout) view.findViewById(R.id
                .lly_common_date);
        RelativeLayout rlAddTime = (RelativeLayout) view.findViewById(R.id
                .lly_common_time);
        final TextView vAddDateValue = (TextView) view.findViewById(R.id
                .tv_date_value);
        final TextView vAddTimeValue = (TextView) view.findViewById(R.id
                .tv_time_value);
        // Prefills the row under the same all-fields-present rule and substring display as the
        // first row.
        if (null != timeEntity && null != timeEntity.startDate && null !=
                timeEntity.startTime && null != timeEntity.endTime &&
                !"".equals(timeEntity.startDate) && !"".equals(timeEntity
                .startTime) && !"".equals(timeEntity.endTime)) {
            vAddDateValue.setText(timeEntity.startDate.substring(5));
            vAddTimeValue.setText(timeEntity.startTime.substring(0, 5) + "-" +
                    timeEntity.endTime.substring(0, 5));
        }
        rlAddDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLayoutClick(timeEntity, vAddDateValue, vAddTimeValue, true,
                        false);
            }
        });

        rlAddTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLayoutClick(timeEntity, vAddDateValue, vAddTimeValue, false,
                        false);
            }
        });
        title.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        delText.setVisibility(View.VISIBLE);
        // The fixed row counts as number 1, so a row added while mAddLayout holds 0 children is
        // numbered 2, the next one 3, and so on.
        indexText.setText("时间" + generateIndex(mAddLayout.getChildCount() + 2));
        delText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes both the view and its entity, then renumbers the remaining rows from 2
                // in layout order. After deleting row 2 of rows 2, 3 and 4, the survivors read 2
                // and 3.
                mAddLayout.removeView(view);
                mSelectedList.remove(timeEntity);
                if (mAddLayout.getChildCount() != 0) {
                    for (int i = 0; i < mAddLayout.getChildCount(); i++) {
                        View childView = mAddLayout.getChildAt(i);
                        ((TextView) childView.findViewById(R.id.tv_title))
                                .setText("时间" + generateIndex(i + 2));
                    }
                }
            }
        });
        // Only new entities are appended here; entities passed in already sit in mSelectedList
        // from onCreate.
        if (null == time) {
            mSelectedList.add(timeEntity);
        }
        mAddLayout.addView(view);
        // scroll to the bottom
        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Spells the number in Chinese numerals, one unit after each digit.
     */
    @NonNull
    private String generateIndex(int number) {
        // UNITS holds nine entries, one per digit position, counted from the rightmost digit.
        String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] UNITS = {"", "十", "百", "千", "万", "十", "百", "千", "亿"};
        String s = String.valueOf(number);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            String index = String.valueOf(s.charAt(i));
            // Zero digits map to a placeholder that is removed, with its unit, after the units are inserted.
            sb = sb.append(DIGITS[Integer.parseInt(index)]);
        }
        String digitsText = String.valueOf(sb);
        int i = 0;
        // Units are inserted from the right, so earlier inserts do not shift the positions still
        // to be used. For 12, the digits 一二 get an empty unit after 二 and 十 after 一, giving 一十二.
        for (int j = digitsText.length(); j > 0; j--) {
            sb = sb.insert(j, UNITS[i]);
            i++;
        }
        // The regex drops each zero digit together with its unit. For 101, 一百零十一 becomes 一百一; for
        // 10, 一十零 becomes 一十.
        return sb.toString().replaceAll("零[十百千万亿]?", "").trim();
    }
}
