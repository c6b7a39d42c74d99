/*
 * Lets the user reorder, and within limits delete, the stores of a route before moving on to
 * publish it. Callers build the launch Intent with getStartUpIntent; onCreate then builds the
 * views, hands the intent's store list to LineSortAdapter, and wires an ItemTouchHelper whose
 * drags start from the adapter's handle touches through onStartDrag. The adapter edits that list
 * in place, and the Next button passes the same list, in its new order, to LinePublishActivity
 * with the line type and id taken from the launch intent.
 */
package com.telvorix.mars.ui.view.business.line;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.DividerItemDecoration;
import com.telvorix.mars.ui.view.widget.recyclerviewitemhelper.OnStartDragListener;
import com.telvorix.mars.ui.view.widget.recyclerviewitemhelper.SimpleItemTouchHelperCallback;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.cache.ACache;

import java.io.Serializable;
import java.util.List;

public class LineSortActivity extends BaseActivity implements OnStartDragListener
, View.OnClickListener ,LineSortContract.View
{

    /**
     * Intent key for the serialized store list, written by getStartUpIntent and read back in
     * initData.
     */
    public static final String EXTRA_LIST_STORES = "EXTRA_LIST_STORES";
    /**
     * Cache key whose presence means the first-use guide overlay has already been shown once.
     */
    private static final String EXTRA_FIRST = "EXTRA_FIRST";

    private ItemTouchHelper mItemTouchHelper;
    private RecyclerView mRvLineSort;
    private LineSortAdapter mAdapter;

    public LineSortAdapter getmAdapter() {
        return mAdapter;
    }

    private TextView mTxtTitle, mTxtNext;
    private ImageView mImgBack;
    /**
     * Line state type from the launch intent, kept only to forward it unchanged to
     * LinePublishActivity.
     */
    private String LINE_STATE_TYPE;

    /**
     * The list is cast to Serializable, so callers must pass a List implementation that is
     * Serializable (for example ArrayList) or the cast throws ClassCastException.
     */
    public static Intent getStartUpIntent(@Nullable Context me, List<StoreInfoEntity> mStores, String type, String lineID)
    {
        Intent startUp = new Intent(me, LineSortActivity.class);
        startUp.putExtra(EXTRA_LIST_STORES, (Serializable) mStores);
        startUp.putExtra("EXTRA_LINE_STATE_TYPE", type);
        startUp.putExtra("EXTRA_LINE_ID", lineID);
        return startUp;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content,
        // otherwise requestFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_linesort_layout);
        // initViews must run first because initData pushes the list into mAdapter, which initViews
        // creates.
        initViews();
        initData();
        UmengAgent.MobclickAgentEvent(this, "MRS_POST_ROUTE_PROGRESS", "", "PROGRESS", 2);
    }

    private void initViews()
    {
        // The activity serves both as the contract view and as the drag listener, so handle
        // touches in each row reach onStartDrag here.
        mAdapter = new LineSortAdapter(this,this,this);
        mRvLineSort = (RecyclerView)findViewById(R.id.rvLineSort);
        mRvLineSort.setHasFixedSize(true);
        mRvLineSort.setAdapter(mAdapter);
        mRvLineSort.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration dec = new DividerItemDecoration(this, LinearLayout.VERTICAL);
        dec.setDividerDrawable(getResources().getDrawable(R.drawable.line_sort_divider));
        mRvLineSort.addItemDecoration(dec);

        // The callback forwards drag and swipe events to the adapter, whose onItemMove and
        // onItemDismiss change the list.
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRvLineSort);


        mTxtTitle = (TextView)findViewById(R.id.text_title);
        mTxtNext = (TextView)findViewById(R.id.title_function);
        mImgBack = (ImageView)findViewById(R.id.action_back);
        mTxtTitle.setText(R.string.sort_line);
        mTxtNext.setText(getResources().getString(R.string.regist_next));
        mTxtNext.setTextColor(getResources().getColor(R.color.secondary_selected_color));
        mTxtNext.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(this);
        mTxtNext.setOnClickListener(this);
        // On the first run the marker is missing: it is stored and the guide stays visible until
        // tapped; on later runs the guide is hidden at once.
        final ACache aCache = ACache.get(this);
        if(aCache.getAsString(EXTRA_FIRST) == null){
            aCache.put(EXTRA_FIRST, "");
            findViewById(R.id.rlLinesortFirstGuide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });
        }else{
            findViewById(R.id.rlLinesortFirstGuide).setVisibility(View.GONE);
        }
    }

    private void initData()
    {
        setContent((List<StoreInfoEntity>) getIntent().getSerializableExtra(EXTRA_LIST_STORES));
        LINE_STATE_TYPE = getIntent().getStringExtra("EXTRA_LINE_STATE_TYPE");
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by a row's handle on ACTION_DOWN so the drag starts without a long press.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.title_function:
                // Passes the adapter's list, which drags and deletions have already reordered or
                // shortened, so the next screen gets the current on-screen order.
                Intent intent = LinePublishActivity.getStartUpIntent(this, LINE_STATE_TYPE, mAdapter.getDataSource(), getIntent().getStringExtra("EXTRA_LINE_ID"));
                startActivity(intent);
                break;
        }
    }

    /**
     * No presenter is used, and the loading and error callbacks do nothing; only setContent has an
     * effect.
     */
    @Override
    public void setPresenter(LineSortContract.Presenter presenter) {

    }

    @Override
    public void showLoading(boolean pullRefresh) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void setContent(List<StoreInfoEntity> mList) {
        // The adapter keeps this list instance and edits it in place from then on.
        mAdapter.setDataSource(mList);
    }
}
