/*
 * Lets the user pick one child classification from a list handed in by the caller and returns the
 * pick as an activity result. getStartUpIntent packs the list, the selected tag id and the parent
 * id. onCreate unpacks them and passes them to SortSecondaryAdapter, which marks the selected row
 * and, on a tap, sets the result and finishes this activity.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ChildClassifyEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;

import java.util.ArrayList;

public class SortSecondaryActivity extends BaseActivity {

    /**
     * Result key for the chosen tag name; the tag id and parent id keys below serve both the start
     * intent and the result.
     */
    public static final String EXTRA_STRING_TAG_NAME = "extra_string_name";

    public static final String EXTRA_STRING_TAG_ID = "select_tag_id";
    public static final String EXTRA_STRING_PTAG_ID = "select_ptag_id";
    private RecyclerView mRecyclerView;

    private ImageView mBack;

    private TextView mTitle;

    private SortSecondaryAdapter mAdapter;

    /**
     * Key of the parcelable list extra, written only by getStartUpIntent.
     */
    private static final String DATA_TAG = "secondary";

    private ArrayList<ChildClassifyEntity> mData;

    private String mTagId;

    private String mPtagId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_activities);
        mBack = (ImageView) findViewById(R.id.action_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through back sets no result here, unlike a row tap.
                quitNoAnim();
            }
        });
        mTitle = (TextView) findViewById(R.id.text_title);
        mTitle.setText(R.string.activity_sort);

        Intent data = getIntent();
        if (data != null) {
            mData = data.getParcelableArrayListExtra(DATA_TAG);
            mTagId = data.getStringExtra(EXTRA_STRING_TAG_ID);
            mPtagId = data.getStringExtra(EXTRA_STRING_PTAG_ID);
        }
        initViews();
    }

    /**
     * tagId marks the currently selected tag; pCatid is returned as-is with the result.
     */
    public final static Intent getStartUpIntent(Context me, ArrayList<ChildClassifyEntity> data, String tagId,String pCatid) {
        Intent startUp = new Intent(me, SortSecondaryActivity.class);
        startUp.putParcelableArrayListExtra(DATA_TAG, data);
        startUp.putExtra(EXTRA_STRING_TAG_ID, tagId);
        startUp.putExtra(EXTRA_STRING_PTAG_ID,pCatid);
        return startUp;
    }

    public void initViews() {
        // The null check makes this setup run only once, even if initViews is called again.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.ac_sec);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            mAdapter = new SortSecondaryAdapter(SortSecondaryActivity.this);
            mAdapter.setData(mData);
            // The parent id is not used for display; the adapter only echoes it back in the
            // result.
            mAdapter.setGetId(mTagId, mPtagId);
            mRecyclerView.setAdapter(mAdapter);
        }
    }
}
