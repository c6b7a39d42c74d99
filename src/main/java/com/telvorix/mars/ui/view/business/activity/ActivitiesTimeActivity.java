/*
 * Acts as a hub for picking a time setting: one-time, weekly or custom. Each row opens its own
 * screen for a result with request codes 1, 2 and 3. The current configuration is passed on only
 * when its type matches that row. When any screen returns data, onActivityResult builds a display
 * summary and forwards it with the raw values to this screen's caller, then closes. weekRateList
 * is the state shared between the weekly result handling, the day-id helpers and later launches of
 * the weekly screen.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityTimeConfigEntity;
import com.telvorix.mars.data.model.activity.WorkDay;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.YohoMarsConst;

import java.util.ArrayList;

public class ActivitiesTimeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;

    private RelativeLayout mRlOnce;
    private RelativeLayout mRlWeek;
    private RelativeLayout mRlDefine;
    /**
     * Null until a weekly result arrives; it is passed to the weekly screen as it stands, null
     * included.
     */
    private ArrayList<WorkDay> weekRateList;
    private String timeConfig;

    /**
     * Public so callers can read the same extra keys that getStartIntent writes.
     */
    public static String TIME_KEY = "time_key";
    public static String TIME_TYPE = "time_type";
    private int timeType;

    public ActivitiesTimeActivity() {
    }

    public static Intent getStartIntent(Context context, Class<?> cls,
                                        int timeType, String timeConfig) {
        Intent it = new Intent(context, cls);
        it.putExtra(TIME_KEY, timeConfig);
        it.putExtra(TIME_TYPE, timeType);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_activities);

        timeConfig = getIntent().getStringExtra(TIME_KEY);
        // A missing type extra defaults to 1.
        timeType = getIntent().getIntExtra(TIME_TYPE,1);
        mBack = (ImageView) findViewById(R.id.action_back);
        mTitle = (TextView) findViewById(R.id.text_title);
        mRlOnce = (RelativeLayout) findViewById(R.id.lly_one_time);
        mRlWeek = (RelativeLayout) findViewById(R.id.lly_week_time);
        mRlDefine = (RelativeLayout) findViewById(R.id.lly_define_time);

        mTitle.setText(R.string.activity_time);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRlOnce.setOnClickListener(this);
        mRlWeek.setOnClickListener(this);
        mRlDefine.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_one_time:
                String onceConfig = "";
                // The existing configuration is forwarded only when its type matches this row;
                // otherwise the one-time screen gets "" and starts fresh.
                if(timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_ONCE){
                    onceConfig = timeConfig;
                }
                startActivityForResult(
                        ActivitiesTimeOnceActivity.getStartIntent(
                                ActivitiesTimeActivity.this,
                                ActivitiesTimeOnceActivity.class, onceConfig)
                        , 1);
                break;
            case R.id.lly_week_time:
                String weekConfig = "";
                // As for the one-time row: the weekly config is passed only for the weekly type,
                // together with the current day list.
                if(timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_WEEKLY){
                    weekConfig = timeConfig;
                }
                startActivityForResult(
                        ActivitiesTimeWeekActivity.getStartIntent(
                                ActivitiesTimeActivity.this,
                                ActivitiesTimeWeekActivity.class,
                                weekConfig,
                                weekRateList),
                        2);
                break;
            case R.id.lly_define_time:
                String defineConfig = "";
                // The custom screen likewise gets the existing config only when the stored type is
                // the custom one.
                if(timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_DEFINE){
                    defineConfig = timeConfig;
                }
                startActivityForResult(
                        ActivitiesTimeDefineActivity.getStartIntent(
                                ActivitiesTimeActivity.this,
                                ActivitiesTimeDefineActivity.class, defineConfig)
                        , 3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These defaults are what gets forwarded when a request code is unknown or the result code
        // is not RESULT_CANCELED: an empty summary and a fresh, empty config entity.
        String result = "";
        String rates="";
        ActivityTimeConfigEntity timeConfigEntity = new ActivityTimeConfigEntity();
        ArrayList<ActivityTimeConfigEntity> timeList = new ArrayList<>();

        // Null data keeps this hub open; any non-null data forwards a result and closes it,
        // whatever the result code.
        if (data != null) {
            Intent intent = new Intent();
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_CANCELED) {
                        timeConfigEntity = (ActivityTimeConfigEntity)
                                data.getSerializableExtra(ActivitiesTimeOnceActivity.SELECTED_DATE_PASS_KEY);

                        // The first five characters of each date are dropped. Matching remainders
                        // give "<start> <startTime>-<endTime>"; different ones give "<start>-<end>
                        // <startTime>-<endTime>".
                        if (timeConfigEntity.startDate.substring(5)
                                .equals(timeConfigEntity.endDate.substring(5))) {
                            result = timeConfigEntity.startDate.substring(5) + " "
                                    + timeConfigEntity.startTime + "-" + timeConfigEntity.endTime;
                        } else {
                            result = timeConfigEntity.startDate.substring(5) + "-" +
                                    timeConfigEntity.endDate.substring(5) + " "
                                    + timeConfigEntity.startTime + "-" + timeConfigEntity.endTime;
                        }
                    }
                    break;
                case 2:
                    if (resultCode == RESULT_CANCELED) {

                        // Replacing the shared day list here is what gives getSelectedDay, and the
                        // "RATE" string below, their contents.
                        weekRateList= (ArrayList<WorkDay>) data.getSerializableExtra("reate_selected");

                        timeConfigEntity = (ActivityTimeConfigEntity)
                                data.getSerializableExtra("time_week_selected");
                        StringBuilder weekRate=new StringBuilder();
                        // Selected days are joined with single spaces, with none after the last.
                        for(int i=0;i<weekRateList.size();i++){
                            if(weekRateList.get(i).isSelected==1) {
                                if(weekRate.length()>0){
                                    weekRate.append(" ");
                                }
                                weekRate.append(weekRateList.get(i).mDay);
                            }
                        }
                        rates=weekRate.toString();
                        // weeks receives the selected day ids, or null when no day is selected.
                        timeConfigEntity.weeks=getSelectedDays();
                        result = ActivityUtils.parseConfigTimeSecond(timeConfigEntity,this);
                    }
                    break;
                case 3:
                    if(resultCode == RESULT_CANCELED) {
                        timeList = (ArrayList<ActivityTimeConfigEntity>)
                                data.getSerializableExtra(ActivitiesTimeDefineActivity.TIME_DEFINE_KEY);
                        // The custom summary is built by getDefineDesc from the returned list,
                        // using the time_format string resource.
                        result = ActivityUtils.getDefineDesc(timeList,
                        getResources().getString(R.string.time_format),this);
                    }
                    break;
                default:
                    break;
            }
            intent.putExtra("pass_value_for_activities", result);
            // The entity is null only if a sub-screen's extra was missing or null.
            if(timeConfigEntity != null){
                intent.putExtra("pass_time_for_activities", timeConfigEntity);
            }
            // Only the custom case fills timeList, so only a custom result carries this list.
            if(timeList != null && timeList.size() > 0) {
                intent.putExtra("pass_time_list_for_activities", timeList);
            }
            // weekRateList is set only in the weekly case, and each result with data closes this
            // screen, so day ids travel only with a weekly result.
            if(getSelectedDay()!=null && getSelectedDay().size() > 0) {
                intent.putIntegerArrayListExtra("pass_time_rate_for_activities",
                        getSelectedDay());
            }
            // Non-empty only when the weekly result had at least one selected day; it holds the
            // day labels joined by spaces.
            if(rates !=null && !"".equals(rates)) {
                intent.putExtra("RATE",rates);
            }
            // Results go out as RESULT_CANCELED, the same code this screen expects from its
            // sub-screens.
            setResult(RESULT_CANCELED, intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Collects mDayId of each entry with isSelected == 1, in list order: flags 1, 0, 1 give the
     * first and third ids. It returns an empty list when weekRateList is null.
     */
    public ArrayList<Integer> getSelectedDay(){
        ArrayList<Integer> selected = new ArrayList<>();
        if(weekRateList != null) {
            for (int i = 0; i < weekRateList.size(); i++) {
                if(weekRateList.get(i).isSelected == 1){
                    selected.add(weekRateList.get(i).mDayId);
                }
            }
        }
        return selected;
    }
    /**
     * Same ids as getSelectedDay, copied into an int array; it returns null rather than an empty
     * array when no day is selected.
     */
    public int[] getSelectedDays(){
        ArrayList<Integer> list= getSelectedDay();
        int[] days=null;
        if(list!=null&& list.size()>0){
            days=new int[list.size()];
            for(int i=0;i<list.size();i++){
                days[i]=list.get(i);
            }
        }
        return days;
    }
}
