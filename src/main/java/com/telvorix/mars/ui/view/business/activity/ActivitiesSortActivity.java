/*
 * Lists activity categories for the user to pick from and passes the pick back to its caller.
 * mPresenter is assigned only in setPresenter, so onCreate relies on the
 * ActivitiesGetClassifyPresenter constructor calling setPresenter before getClassify runs.
 * Categories reach the adapter through setContent, and the adapter is given the current tag and
 * parent tag ids. When a result for request code 0 comes back OK, onActivityResult copies its
 * name, tag and parent tag under this screen's own keys and finishes.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;

import java.util.List;

public class ActivitiesSortActivity extends BaseActivity implements ActivitiesGetClassifyContract.getClassifyView {
    public static final  String EXTRA_STRING_TAG_ID = "select_tag_id";
    /**
     * The same key carries the parent tag id in the start intent and in this screen's result,
     * while the incoming child result supplies it under "select_ptag_id".
     */
    public static final  String EXTRA_STRING_PTAG_ID  = "pCatid";
    public static final  String EXTRA_STRING_TAG_NAME = "select_tag_name";

    private ImageView mBack;
    private TextView mTitle;
    private RecyclerView mRecyclerView;
    private ActivitiesSortAdapter mCateAdapter;

    private String mTagId;
    private String mPTagId;

    private ActivitiesGetClassifyContract.Presenter mPresenter;

    public static Intent getStartUpIntent(@Nullable Context me, @Nullable String tagId, @Nullable String pTagId) {
        Intent startUp = new Intent(me, ActivitiesSortActivity.class);
        startUp.putExtra(ActivitiesSortActivity.EXTRA_STRING_TAG_ID,tagId);
        startUp.putExtra(ActivitiesSortActivity.EXTRA_STRING_PTAG_ID,pTagId);
        return startUp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_activities);
        new ActivitiesGetClassifyPresenter(this);
        Intent data = getIntent();
        if (data != null) {
            mPTagId = data.getStringExtra(EXTRA_STRING_PTAG_ID);
            mTagId = data.getStringExtra(EXTRA_STRING_TAG_ID);
        }
        initTitle();
        initViews();
        // The request is made after initViews, so mCateAdapter exists by the time setContent
        // delivers the list.
        mPresenter.getClassify("4");
    }

    /* 初始化title */
    public void initTitle() {

        mBack = (ImageView)findViewById(R.id.action_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });

        mTitle = (TextView)findViewById(R.id.text_title);
        mTitle.setText(R.string.activity_sort);
    }
    /*初始化分类列表*/
    public void initViews() {

        // The null check means a second call keeps the existing list and adapter instead of
        // building new ones.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.ac_sec);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mCateAdapter = new ActivitiesSortAdapter(this);
            // The current ids are handed to the adapter before it is attached to the list.
            mCateAdapter.setGetId(mPTagId,mTagId);
            mRecyclerView.setAdapter(mCateAdapter);
        }
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void setContent(List<ClassifyEntity> classifyEntities) {
        // A null list is ignored, so whatever the adapter already shows stays.
        if (classifyEntities != null) {
            mCateAdapter.setContent(classifyEntities);
        }
    }

    @Override
    public void setPresenter(ActivitiesGetClassifyContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released together with the screen.
        mPresenter.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is relayed. The child's "extra_string_name",
        // "select_tag_id" and "select_ptag_id" values are renamed to this screen's keys so the
        // caller reads a single format.
        if (requestCode == 0 && Activity.RESULT_OK == resultCode){
            String name = data.getStringExtra("extra_string_name");
            String tag = data.getStringExtra("select_tag_id");
            String pTag = data.getStringExtra("select_ptag_id");
            Intent intent = new Intent();
            intent.putExtra(EXTRA_STRING_TAG_NAME, name);
            intent.putExtra(EXTRA_STRING_TAG_ID, tag);
            intent.putExtra(EXTRA_STRING_PTAG_ID, pTag);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }
}
