/*
 * Lets the user choose a recurring weekly schedule: a date range, a daily time range and a set of
 * weekdays shown in a grid. Like the one-off screen, it parses the JSON config from the launching
 * intent into an ActivityTimeConfigEntity. It also builds the days list from a string-array
 * resource and the entity's weeks array, and the grid adapter toggles those days in place. Picker
 * callbacks and day taps all end in updateFunctionState, which enables the confirm button only
 * when both rows have text and at least one day is selected. checkAllFilled returns both the days
 * list and the entity.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lvfq.pickerview.TimePickerView;
import com.lvfq.pickerview.utils.PickUtil;
import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityTimeConfigEntity;
import com.telvorix.mars.data.model.activity.WorkDay;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;

import java.util.ArrayList;

public class ActivitiesTimeWeekActivity extends BaseActivity{
    /**
     * Extra key for the weekday list, used both in the launch intent and in the result intent.
     */
    public static final String TIME_WEEK_RATE_KEY = "reate_selected";
    /**
     * Extra key under which the entity is returned.
     */
    public static final String TIME_WEEK_SELECTED = "time_week_selected";
    private ImageView mBack;
    private TextView mTitle;
    private TextView mFunction;
    private GridView mGridView;
    private RelativeLayout rlDate;
    private RelativeLayout rlTime;
    private TextView vDateValue;
    private TextView vTimeValue;
    private String format;
    private TimePickerView.Type type;
    private ActivityTimeConfigEntity timeEntity;
    /**
     * One WorkDay per entry of R.array.workdays, rebuilt by initData. The adapter and
     * getSelectRate read it, and tapping a grid cell flips that day's isSelected flag in place.
     */
    private ArrayList<WorkDay> days;
    private WorkDayAdapter adapter;
    private String timeConfig;
    /**
     * Puts the config string under ActivitiesTimeActivity.TIME_KEY, which onCreate reads, and the
     * weekday list under TIME_WEEK_RATE_KEY. cls names the activity to start.
     */
    public static Intent getStartIntent(Context context, Class<?> cls, String config, ArrayList<WorkDay> workDays){
        Intent it = new Intent(context, cls);
        it.putExtra(ActivitiesTimeActivity.TIME_KEY, config);
        it.putExtra(TIME_WEEK_RATE_KEY, workDays);
        return it;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_week);
        timeConfig = getIntent().getStringExtra(ActivitiesTimeActivity.TIME_KEY);
        mBack = (ImageView)findViewById(R.id.action_back);
        mTitle = (TextView)findViewById(R.id.text_title);
        rlDate = (RelativeLayout)findViewById(R.id.lly_common_date);
        rlTime = (RelativeLayout)findViewById(R.id.lly_common_time);
        vDateValue = (TextView)findViewById(R.id.tv_date_value);
        vTimeValue = (TextView)findViewById(R.id.tv_time_value);
        mFunction = (TextView)findViewById(R.id.title_function);
        mGridView = (GridView)findViewById(R.id.week_grid);

        mFunction.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.activity_time);
        mFunction.setText(R.string.sure);

        // Both branches reach initData, through setData or directly, so days and the grid adapter
        // exist before any callback reads them.
        if(timeConfig != null && !"".equals(timeConfig)){
            timeEntity = JSON.parseObject(timeConfig, ActivityTimeConfigEntity.class);
            timeEntity = ActivityUtils.generateJsonFormat(timeEntity, this);
            setData();
        }else{
            timeEntity = new ActivityTimeConfigEntity();
            initData();
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitiesTimeWeekActivity.this.finish();
            }
        });

        mFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAllFilled();
            }
        });

        rlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = TimePickerView.Type.MONTH_DAY_EE;
                format = PickUtil.DATE_FORMAT;
                String firstTitle = getResources().getString(R.string.activity_start_date);
                String secTitle = getResources().getString(R.string.activity_end_date);

                // Mode 2 goes to both the picker and ActivityUtils.isNeedVerify; the one-off
                // screen passes 1.
                PickUtil.alertTimerPicker(ActivitiesTimeWeekActivity.this, type, firstTitle, secTitle,
                        format, 2, ActivityUtils.isNeedVerify(timeEntity, 2, v.getContext()),
                        new PickUtil.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String startDate, String endDate) {
                                timeEntity.startDate = startDate;
                                timeEntity.endDate = endDate;
                                // The summary drops the first five characters of each date, so
                                // each date must be at least five characters long.
                                timeEntity.timeDesc = startDate.substring(5) + "-" + endDate.substring(5);
                                vDateValue.setText(timeEntity.timeDesc);
                                updateFunctionState();
                            }

                            @Override
                            public void onTimeValid(int resultCode) {
                                // The date rejections here add a week-specific code to those of
                                // the one-off screen. Any code not listed produces no toast, and
                                // this callback never stores a value.
                                if(resultCode == PickUtil.INVALID_CODE_END_OVER_START_THREE){
                                    showShortToast(getResources().getString(R.string.activity_time_invalid_over));
                                }else if(resultCode == PickUtil.INVALID_CODE_END_BEFORE_START_WEEK){
                                    showShortToast(getResources().getString(R.string.activity_time_invalid_over_week_date));
                                }else if (resultCode == PickUtil.INVALID_CODE_DATE_EDN_BEFORE_NOW) {
                                    showShortToast(getResources().getString(R.string.activity_time_over_time));
                                }
                            }
                        });
            }
        });

        rlTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = TimePickerView.Type.AA_HOUR_MIN;
                format = PickUtil.TIME_FORMAT;
                String firstTitle = getResources().getString(R.string.activity_start_time);
                String secTitle = getResources().getString(R.string.activity_end_time);

                PickUtil.alertTimerPicker(ActivitiesTimeWeekActivity.this, type, firstTitle, secTitle,
                        format, 2, ActivityUtils.isNeedVerify(timeEntity, 2, v.getContext()),
                        new PickUtil.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String startDate, String endDate) {
                                timeEntity.startTime = startDate;
                                timeEntity.endTime = endDate;
                                vTimeValue.setText(startDate + "-" + endDate);
                                updateFunctionState();
                            }

                            @Override
                            public void onTimeValid(int resultCode) {
                                // The time picker here reacts to a wider set of codes than on the
                                // one-off screen, including date-range codes, each mapped to its
                                // own toast.
                                if (resultCode == PickUtil.INVALID_CODE_END_BEFORE_START) {
                                    showShortToast(getResources().getString(R.string.activity_time_invalid));
                                } else if (resultCode == PickUtil.INVALID_CODE_END_OVER_START_THREE) {
                                    showShortToast(getResources().getString(R.string.activity_time_invalid_over));
                                } else if (resultCode == PickUtil.INVALID_CODE_START_BEFORE_TODAY){
                                    showShortToast(getResources().getString(R.string.activity_time_invalid_over_start_date));
                                } else if (resultCode == PickUtil.INVALID_CODE_TIME_END_BEFORE_START) {
                                    showShortToast(getResources().getString(R.string.activity_time_invalid_over_h));
                                } else if (resultCode == PickUtil.INVALID_CODE_END_BEFORE_START_WEEK) {
                                    showShortToast(getResources().getString(R.string.activity_time_invalid_over_week_date));
                                }  else if (resultCode == PickUtil.INVALID_CODE_DATE_EDN_BEFORE_NOW) {
                                    showShortToast(getResources().getString(R.string.activity_time_over_time));
                                }
                            }
                        });
            }
        });
    }

    public void setData(){
        // As on the one-off screen, the rows are filled only when all four fields are non-empty.
        // The substring calls need times and dates of at least five characters.
        if(timeEntity != null && timeEntity.startDate != null && timeEntity.endDate != null
                && timeEntity.startTime != null && timeEntity.endTime != null &&
                !"".equals(timeEntity.startDate) && !"".equals(timeEntity.endDate) && !"".equals(timeEntity.startTime)
                && !"".equals(timeEntity.endTime)){
         vTimeValue.setText(timeEntity.startTime.substring(0,5) + "-" + timeEntity.endTime.substring(0, 5));
        vDateValue.setText(timeEntity.startDate.substring(5) + "-" + timeEntity.endDate.substring(5));}
        // initData must run before updateFunctionState, because getSelectRate loops over days and
        // would throw on a null list.
        initData();
        updateFunctionState();
    }

    /**
     * Rebuilds days from the resource array and the entity's weeks, then attaches a new adapter to
     * the grid. Weeks values are offset by one from grid positions, and the value 0 selects
     * position 6. For example, weeks {1, 0} selects positions 0 and 6. With seven entries the ids
     * come out as 1 to 6 for positions 0 to 5, and 0 for position 6.
     */
    private void initData(){
        //每周初始化数据
        String[] data = getResources().getStringArray(R.array.workdays);
        int[] weeks = timeEntity.weeks;
        days = new ArrayList<WorkDay>();
        for(int i = 0; i < data.length; i++){
            WorkDay workDay = new WorkDay();
            workDay.mDay = data[i];
            // A day is selected if any weeks value matches it. The inner loop breaks on the first
            // match, and each mismatch before that resets the flag to 0. A null or empty weeks
            // array leaves every day unselected.
            if(weeks != null && weeks.length > 0){
                for(int j = 0 ; j < weeks.length; j++){
                    // This case hard-codes position 6, while the id below uses the last array
                    // index, so the two agree only when the array has seven entries.
                    if(i == 6 && weeks[j] == 0){
                        workDay.isSelected = 1;
                        break;
                    }
                    if(weeks[j] - 1 == i){
                        workDay.isSelected = 1;
                        break;
                    }else{
                        workDay.isSelected = 0;
                    }
                }
            }else{
                workDay.isSelected = 0;
            }

            // The last entry gets id 0 and every other entry gets i + 1, mirroring how weeks
            // values are matched above.
            if(i == data.length - 1){
                workDay.mDayId = 0;
            }else {
                workDay.mDayId = i + 1;
            }
            days.add(workDay);
        }
        adapter = new WorkDayAdapter();
        mGridView.setAdapter(adapter);
    }

    /**
     * Adapter over days for the weekday grid. Positions index days directly, and the item ids are
     * the positions.
     */
    class WorkDayAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView workText = null;
            // New cells are plain TextViews sized from dp values. A recycled cell keeps its size
            // and color; only its text, background and click listener are reset below.
            if(convertView == null){
                workText = new TextView(ActivitiesTimeWeekActivity.this);
                workText.setPadding(5,0,5,0);
                workText.setHeight(ScreenUtils.dip2px(ActivitiesTimeWeekActivity.this, 30));
                workText.setWidth(ScreenUtils.dip2px(ActivitiesTimeWeekActivity.this, 69));
                workText.setGravity(Gravity.CENTER);
                workText.setTextColor(ContextCompat.getColor(ActivitiesTimeWeekActivity.this, R.color.pure_white));
            }else{
                workText = (TextView)convertView;
            }
            workText.setText(days.get(position).mDay);
            setView(days.get(position), workText);
            final TextView view = workText;
            // The listener is replaced on each bind, so a recycled cell always toggles the day at
            // its current position between 0 and 1.
            workText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(days.get(position).isSelected == 0){
                        days.get(position).isSelected = 1;
                    }else{
                        days.get(position).isSelected = 0;
                    }
                    setView(days.get(position), view);
                }
            });

            return workText;
        }

        /**
         * Paints the selected or unselected color, asks the grid to redraw, and refreshes the
         * confirm button so it tracks the day selection.
         */
        void setView(WorkDay workDay, TextView textView){
            if(workDay.isSelected == 1){
                textView.setBackgroundColor(ContextCompat.getColor(ActivitiesTimeWeekActivity.this, R.color.secondary_selected_color));
            }else{
                textView.setBackgroundColor(ContextCompat.getColor(ActivitiesTimeWeekActivity.this, R.color.secondary_unselected));
            }
            notifyDataSetChanged();
            updateFunctionState();
        }
    }

    /**
     * True as soon as any day is selected; false for an empty list.
     */
    private boolean getSelectRate(){
        for(WorkDay workDay : days){
            if(workDay.isSelected == 1){
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the day selection to the one-off screen's text-based rule. It reads the views and days,
     * not the entity.
     */
    public void updateFunctionState(){
        if("".equals(vTimeValue.getText().toString()) || "".equals(vDateValue.getText().toString()) ||
                !getSelectRate()){
            mFunction.setClickable(false);
            mFunction.setTextColor(ContextCompat.getColor(this, R.color.secondary_unselected));
        }else{
            mFunction.setClickable(true);
            mFunction.setTextColor(ContextCompat.getColor(this, R.color.secondary_selected_color));
        }
    }

    public void checkAllFilled(){
        // Besides the four time fields, at least one day must be selected. The chosen days travel
        // only in the days list under TIME_WEEK_RATE_KEY; timeEntity.weeks is not rewritten here.
        if(timeEntity != null && timeEntity.startDate != null && timeEntity.endDate != null
                && timeEntity.startTime != null && timeEntity.endTime != null &&
                !"".equals(timeEntity.startDate) && !"".equals(timeEntity.endDate) && !"".equals(timeEntity.startTime)
                && !"".equals(timeEntity.endTime) && getSelectRate()){
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(TIME_WEEK_RATE_KEY, days);
            intent.putExtra(TIME_WEEK_SELECTED, timeEntity);
            // As on the one-off screen, the data comes back with RESULT_CANCELED, so callers must
            // check the intent rather than the result code.
            setResult(RESULT_CANCELED, intent);
            finish();
        }else{
            CustomToast.makeText(this, R.string.activity_time_unfilled_tips, Toast.LENGTH_LONG)
                    .show();
        }
    }
}
