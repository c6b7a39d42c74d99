/*
 * Lets the user pick one date range and one daily time range for an activity, then hands the
 * result back to the caller. The launching intent carries a JSON config string. onCreate parses it
 * into an ActivityTimeConfigEntity, normalizes it through ActivityUtils and shows it through
 * setData; without a config an empty entity is used. Both pickers write their selections straight
 * into that shared entity and into the row text views, and each selection calls
 * updateFunctionState to enable or grey out the confirm button. checkAllFilled checks the entity
 * and returns it in the result intent before finishing.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lvfq.pickerview.TimePickerView;
import com.lvfq.pickerview.utils.PickUtil;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityTimeConfigEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;

public class ActivitiesTimeOnceActivity extends BaseActivity{
    /**
     * Extra key under which checkAllFilled places the chosen entity in the result intent.
     */
    public static String SELECTED_DATE_PASS_KEY = "selected_date_pass_key";
    private ImageView mBack;
    private TextView mTitle;
    private TextView mFunction;
    private TextView vDateValue;
    private TextView vTimeValue;
    private RelativeLayout rlDate;
    private RelativeLayout rlTime;
    /**
     * Picker type and format are overwritten by whichever row was tapped last, and they only feed
     * the next alertTimerPicker call.
     */
    private String format;
    private TimePickerView.Type type;
    /**
     * Shared working copy: filled from the config in onCreate, changed by both picker callbacks,
     * and read by checkAllFilled.
     */
    private ActivityTimeConfigEntity timeEntity;
    private String timeConfig;

    /**
     * Builds the launch intent. The config string is stored under ActivitiesTimeActivity.TIME_KEY,
     * the same key onCreate reads back, and cls names the activity to start.
     */
    public static Intent getStartIntent(Context context, Class<?> cls, String config){
        Intent it = new Intent(context, cls);
        it.putExtra(ActivitiesTimeActivity.TIME_KEY, config);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_once);
        timeConfig = getIntent().getStringExtra(ActivitiesTimeActivity.TIME_KEY);
        mBack = ((ImageView)findViewById(R.id.action_back));
        mTitle = ((TextView)findViewById(R.id.text_title));
        mFunction = ((TextView)findViewById(R.id.title_function));
        rlDate = (RelativeLayout)findViewById(R.id.lly_common_date);
        rlTime = (RelativeLayout)findViewById(R.id.lly_common_time);
        vDateValue = (TextView)findViewById(R.id.tv_date_value);
        vTimeValue = (TextView)findViewById(R.id.tv_time_value);

        mFunction.setVisibility(View.VISIBLE);
        mFunction.setText(R.string.sure);
        mTitle.setText(R.string.activity_time);
        // A null or empty config gives a fresh entity and skips setData, so the rows keep whatever
        // the layout shows.
        if(timeConfig != null && !"".equals(timeConfig)){
            timeEntity = JSON.parseObject(timeConfig, ActivityTimeConfigEntity.class);
            // The parsed entity is replaced by whatever ActivityUtils.generateJsonFormat returns,
            // and setData reads that returned entity.
            timeEntity = ActivityUtils.generateJsonFormat(timeEntity, this);
            setData();
        }else{
            timeEntity = new ActivityTimeConfigEntity();
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm handler checks the entity again rather than relying on the button's
                // enabled look.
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

                // Mode 1 goes both to the picker and to ActivityUtils.isNeedVerify; the weekly
                // screen passes 2 in the same calls.
                PickUtil.alertTimerPicker(ActivitiesTimeOnceActivity.this, type, firstTitle, secTitle,
                        format, 1, ActivityUtils.isNeedVerify(timeEntity, 1, v.getContext()),
                        new PickUtil.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String startDate, String endDate) {
                                timeEntity.startDate = startDate;
                                timeEntity.endDate = endDate;
                                // The summary drops the first five characters of each date, so
                                // each date must be at least five characters long. The same string
                                // is stored in timeDesc and shown in the date row.
                                timeEntity.timeDesc = startDate.substring(5) + "-" + endDate.substring(5);
                                vDateValue.setText(timeEntity.timeDesc);
                                // Refreshing here lets the confirm button turn on as soon as both
                                // rows have text.
                                updateFunctionState();
                            }

                            @Override
                            public void onTimeValid(int resultCode) {
                                // Each rejection code from the picker maps to its own toast. Any
                                // other code shows nothing, and this callback never stores a
                                // value.
                                if (resultCode == PickUtil.INVALID_CODE_END_BEFORE_START) {
                                    showShortToast(getResources().getString(R.string.activity_time_invalid));
                                } else if (resultCode == PickUtil.INVALID_CODE_END_OVER_START_THREE) {
                                    showShortToast(getResources().getString(R.string.activity_time_invalid_over));
                                } else if (resultCode == PickUtil.INVALID_CODE_START_BEFORE_TODAY){
                                    showShortToast(getResources().getString(R.string.activity_time_invalid_over_start_date));
                                } else if (resultCode == PickUtil.INVALID_CODE_DATE_EDN_BEFORE_NOW) {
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

                PickUtil.alertTimerPicker(ActivitiesTimeOnceActivity.this, type, firstTitle, secTitle,
                        format, 1, ActivityUtils.isNeedVerify(timeEntity, 1, v.getContext()),
                        new PickUtil.TimerPickerCallBack() {
                            @Override
                            public void onTimeSelect(String startDate, String endDate) {
                                // The time row shows the raw picker strings, while setData trims
                                // stored times to their first five characters.
                                timeEntity.startTime = startDate;
                                timeEntity.endTime = endDate;
                                vTimeValue.setText(startDate + "-" + endDate);
                                updateFunctionState();
                            }

                            @Override
                            public void onTimeValid(int resultCode) {
                                // The time picker reports its own set of codes, plus the
                                // end-before-now code that the date picker also uses.
                                if (resultCode == PickUtil.INVALID_CODE_TIME_END_BEFORE_START) {
                                    showShortToast(getResources().getString(R.string.activity_time_invalid_over_h));
                                } else if (resultCode == PickUtil.INVALID_CODE_TIME_END_BEFORE_START_OVER_DAY) {
                                    showShortToast(getResources().getString(R.string.activity_time_invalid_over_time));
                                }  else if (resultCode == PickUtil.INVALID_CODE_DATE_EDN_BEFORE_NOW) {
                                    showShortToast(getResources().getString(R.string.activity_time_over_time));
                                }
                            }
                        });
            }
        });
    }

    public void setData(){
        // The rows are filled only when all four fields are non-null and non-empty; a partly
        // filled config leaves both rows untouched. The substring calls need times and dates of at
        // least five characters, otherwise they throw.
        if(timeEntity != null && timeEntity.startDate != null && timeEntity.endDate != null
                && timeEntity.startTime != null && timeEntity.endTime != null &&
                !"".equals(timeEntity.startDate) && !"".equals(timeEntity.endDate) && !"".equals(timeEntity.startTime)
                && !"".equals(timeEntity.endTime)){
            vTimeValue.setText(timeEntity.startTime.substring(0,5) + "-" + timeEntity.endTime.substring(0, 5));
            vDateValue.setText(timeEntity.startDate.substring(5) + "-" + timeEntity.endDate.substring(5));
        }
        // Runs even when nothing was filled, so the button state always matches the rows.
        updateFunctionState();
    }

    /**
     * Enables the confirm button only when both rows show text. It reads the views, not the
     * entity, so each picker callback updates its view before calling here.
     */
    public void updateFunctionState(){
        if("".equals(vTimeValue.getText().toString()) || "".equals(vDateValue.getText().toString())){
            mFunction.setClickable(false);
            mFunction.setTextColor(ContextCompat.getColor(this, R.color.secondary_unselected));
        }else{
            mFunction.setClickable(true);
            mFunction.setTextColor(ContextCompat.getColor(this, R.color.secondary_selected_color));
        }
    }

    public void checkAllFilled(){
        // Same completeness test as setData. On failure a long toast asks the user to fill in the
        // fields and the screen stays open.
        if(timeEntity != null && timeEntity.startDate != null && timeEntity.endDate != null
                && timeEntity.startTime != null && timeEntity.endTime != null &&
                !"".equals(timeEntity.startDate) && !"".equals(timeEntity.endDate) && !"".equals(timeEntity.startTime)
                && !"".equals(timeEntity.endTime)){
            Intent intent = new Intent();
            intent.putExtra(SELECTED_DATE_PASS_KEY, timeEntity);
            // The entity travels with RESULT_CANCELED, so the caller must look at the intent data
            // instead of expecting RESULT_OK.
            setResult(RESULT_CANCELED, intent);
            finish();
        }else{
            CustomToast.makeText(this, R.string.activity_time_unfilled_tips, Toast.LENGTH_LONG)
                    .show();
        }
    }
}
