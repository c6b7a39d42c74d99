/*
 * Web screen that shows an explanation page. On every resume it reads the stored uid and asks the
 * presenter for a URL, which setContent loads into the inherited web view. The presenter attaches
 * itself in onCreate, before onResume, so mPresenter is set by the time it is used.
 */
package com.telvorix.mars.ui.view.business.marspoint.explain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.point.ExplainInfoEntity;
import com.telvorix.mars.ui.view.base.YohoWebActivity;
import com.telvorix.mars.utils.SharedPrefUtil;

public class ExplainActivity extends YohoWebActivity implements ExplainContract.ExplainView {
    private ExplainContract.Presenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Constructing the presenter is enough, because its constructor calls setPresenter on this
        // activity.
        new ExplainPresenter(this);
        intView();
    }

    public static Intent getStartUpIntent(@Nullable Context me) {
        return new Intent(me, ExplainActivity.class);
    }

    private void intView() {
        ImageView mBack =  (ImageView) findViewById(R.id.action_back);
        TextView mTitle = (TextView)findViewById(R.id.text_title);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
        mTitle.setText(R.string.integral_back);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty string is passed when no uid has been stored.
        String UID = SharedPrefUtil.instance(this).getString("shared_pref_key_uid", "");
        mPresenter.getExplainUrl(UID);
    }

    /**
     * This screen shows neither errors nor loading.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(ExplainInfoEntity explainInfoEntity) {
        // A null entity or a blank URL leaves the current page unchanged.
        if(explainInfoEntity != null) {
            String mURL = explainInfoEntity.getUrl();
            if(mURL != null && mURL.trim().length() > 0) {
                appView.loadUrl(mURL);
            }
        }
    }

    @Override
    public void setPresenter(ExplainContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
