/*
 * Lists the available currencies read from CurrencyDbHelper in a vertical RecyclerView and returns
 * the tapped one to the caller. The current currency arrives in the "type" extra and is handed to
 * the adapter. A tap puts the chosen string back under the same "type" key with RESULT_OK and
 * finishes. initData must run before initView, because the adapter is built from mData.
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
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.greendao.CurrencyDbHelper;

import java.util.List;

/**
 * 货币界面
 */
public class ActivityPriceTypeActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private String mTypeName;
    private MyPriceAdapter mRecycleAdapter;
    private List<String> mData;

    public static Intent getStartIntent(Context context, Class<?> cls, String typeName) {
        Intent it = new Intent(context, cls);
        it.putExtra("type", typeName);
        return it;
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_price_type);


        // The caller's current currency; the adapter gets it through setTypeName.
        mTypeName = getIntent().getStringExtra("type");
        initTitle();
        initData();
        initView();
    }

    private void initTitle() {
        TextView mTitleName = (TextView) findViewById(R.id.text_title);
        ImageView mBack = (ImageView) findViewById(R.id.action_back);

        mTitleName.setText(R.string.price_type);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
    }

    private void initView() {
        // The null check means the adapter and listener are set up only once, even if initView is
        // called again.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.price_type);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecycleAdapter = new MyPriceAdapter(mData);
            mRecycleAdapter.setTypeName(mTypeName);
            mRecycleAdapter.setmOnItemClickListener(new MyPriceAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, Integer position) {
                    Intent intent = new Intent();
                    // The tapped position indexes mData, the same list the adapter was given, so
                    // the returned string is exactly the row's currency.
                    intent.putExtra("type", mData.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            mRecyclerView.setAdapter(mRecycleAdapter);
        }
    }

    private void initData() {
        // Loaded once at creation; the list is not reloaded while the screen is open.
        mData = CurrencyDbHelper.INSTANCE.getAllCurrency();
    }
}
