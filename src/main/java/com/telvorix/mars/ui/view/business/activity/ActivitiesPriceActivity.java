/*
 * Lets the user choose free or paid pricing for an activity and returns the choice to the caller.
 * Choosing free returns at once with pay type "1" and the free label as the value. Choosing paid
 * opens ActivityPayActivity with the passed entity. Only a RESULT_OK from that screen makes
 * onActivityResult forward its price, unit and number list with pay type "2". The "select" extra
 * decides whether the check mark on the free option is visible.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;

public class ActivitiesPriceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;
    private ImageView mSelect;
    private RelativeLayout mFreeActivity;
    private RelativeLayout mPayActivity;
    private String mSelectContent;
    private ActivityDetailEntity mActivityEntity;
    private static final int MONEY_VALUE = 1;


    /**
     * The entity is read back in onCreate with getSerializableExtra and then passed on to
     * ActivityPayActivity.
     */
    public static Intent getStartIntent(Context context, Class<?> cls,String select,ActivityDetailEntity mDetail) {
        Intent it = new Intent(context, cls);
        it.putExtra("select",select);
        it.putExtra("activityEntity",mDetail);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_activities);
        mSelectContent = getIntent().getStringExtra("select");
        mActivityEntity = (ActivityDetailEntity)getIntent().getSerializableExtra("activityEntity");
        initViews();
        initData();
        setListeners();
    }

    private void initViews() {
        mBack = (ImageView) findViewById(R.id.action_back);
        mTitle = (TextView) findViewById(R.id.text_title);
        mSelect = (ImageView) findViewById(R.id.iv_activity_select);
        // The "select" extra must be present, since equals is called on it. The check mark shows
        // only when the previous choice is exactly the free label.
        if (mSelectContent.equals("免费活动")){
            mSelect.setVisibility(View.VISIBLE);
        }else {
            mSelect.setVisibility(View.GONE);
        }
        mFreeActivity = (RelativeLayout) findViewById(R.id.activity_free);
        mPayActivity = (RelativeLayout) findViewById(R.id.activity_pay);
    }

    private void initData() {

        mTitle.setText(R.string.activity_price);
    }

    private void setListeners() {
        mBack.setOnClickListener(this);
        mFreeActivity.setOnClickListener(this);
        mPayActivity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.activity_free:
                Intent intent = new Intent();
                intent.putExtra("pass_paytype_for_activity","1");
                intent.putExtra("pass_value_for_activities","免费活动");
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.activity_pay:
                // Request code MONEY_VALUE (1) is what onActivityResult matches to recognise this
                // screen's reply.
                startActivityForResult(ActivityPayActivity.getStartIntent(this, ActivityPayActivity.class,mActivityEntity),MONEY_VALUE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a canceled pay screen, leaves this screen open so the user
        // can pick again. On success the price string becomes the returned display value.
        if (MONEY_VALUE==requestCode && Activity.RESULT_OK== resultCode){
            Intent intent = new Intent();
            String money = data.getStringExtra("price");
            intent.putExtra("pass_value_for_activities",money);
            intent.putExtra("pass_paytype_for_activity","2");
            intent.putExtra("pass_payunit_for_activity",data.getStringExtra("unit"));
            intent.putExtra("pass_paynum_for_activity",data.getStringArrayListExtra("num"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
