/*
 * Shows a read-only list of time entries passed in by the caller. getStartIntent packs the list
 * and a type code. onCreate sets up the title and back button, then initData turns the list into
 * display strings according to the type, and initView inflates one row per string. initData must
 * run before initView, because initView reads the times array that initData fills.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityTimeConfigEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.YohoMarsConst;

import java.util.ArrayList;

public class ActivitiesTimeDetailFirst extends BaseActivity {

    public static String TIME_DETAIL = "time_detail";

    public static String TIME_TYPE = "time_type";

    private ImageView mBack;

    private TextView mTitle;

    private ArrayList<ActivityTimeConfigEntity> mList;

    private LinearLayout llListLayout;

    private String timeString;

    /**
     * One string per row: the once and weekly types produce a single string, and the define type
     * produces one string per separator-delimited part.
     */
    private String[] times;

    /**
     * Falls back to 0 when the intent carries no type; a value matching none of the known types
     * leaves times null.
     */
    private int timeType;

    public static Intent getStartIntent(Context context, ArrayList<ActivityTimeConfigEntity> list, int timeType) {
        Intent intent = new Intent(context, ActivitiesTimeDetailFirst.class);
        intent.putExtra(TIME_DETAIL, list);
        intent.putExtra(TIME_TYPE, timeType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_detail_first_layout);
        llListLayout = (LinearLayout) findViewById(R.id.ll_detail_list);
        mBack = (ImageView) findViewById(R.id.action_back);
        mTitle = (TextView) findViewById(R.id.text_title);
        mTitle.setText(R.string.activity_time);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mList = new ArrayList<>();
        initData();
        initView();
    }

    private void initData() {
        // Replaces the empty list made in onCreate with the list from getStartIntent.
        mList = (ArrayList<ActivityTimeConfigEntity>) getIntent()
                .getSerializableExtra(TIME_DETAIL);
        timeType = getIntent().getIntExtra(TIME_TYPE, 0);
        // A null or empty list leaves times null, so initView adds no rows.
        if (null != mList && mList.size() > 0) {
            if (timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_ONCE) {
                timeString = ActivityUtils.parseConfigTime(
                        mList, false, this);
                times = new String[]{timeString};
            } else if (timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_WEEKLY) {
                timeString = ActivityUtils.parseConfigTimeSecond(mList, this);
                times = new String[]{timeString};
            } else if (timeType == YohoMarsConst.TimeConfigType.TIME_TYPE_DEFINE) {
                timeString = ActivityUtils.parseConfigTime(
                        mList, false, this);
                // The define type splits the joined text at the separator, so each part gets its
                // own row.
                times = timeString.split("、");

            }
        }

    }

    private void initView() {
        // Each row is 56dp high with a 10dp bottom margin and 5dp of top and bottom padding.
        if (null != times && times.length > 0) {
            for (int i = 0; i < times.length; i++) {
                final ActivityTimeConfigEntity entity = mList.get(i);
                final View view = LayoutInflater.from(this).inflate(R.layout
                        .time_detail_item, null);
                LinearLayout.LayoutParams params = new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtils.dip2px(this, 56));
                params.setMargins(0, 0, 0, ScreenUtils.dip2px(this, 10));
                view.setPadding(0, ScreenUtils.dip2px(this, 5), 0, ScreenUtils
                        .dip2px(this, 5));
                view.setLayoutParams(params);
                TextView date = (TextView) view.findViewById(R.id.tv_date);
                date.setText(times[i]);
                llListLayout.addView(view);
            }
        }
    }
}
