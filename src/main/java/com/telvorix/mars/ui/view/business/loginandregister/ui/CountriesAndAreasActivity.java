/*
 * Shows the countries and areas supplied by a presenter and returns the chosen one to the calling
 * activity. onCreate constructs CountryAndAeraPresenter with this view, finds the views and then
 * asks for the list. The presenter answers through setContent, which builds the adapter. Tapping a
 * row puts its name and prefix into the countryName and countryCode result extras, sets RESULT_OK
 * and finishes.
 */
package com.telvorix.mars.ui.view.business.loginandregister.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.yohoutils.EfficientAdapter;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.user.CountryAndAreInfoEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;

import java.util.List;

public class CountriesAndAreasActivity extends BaseActivity implements RegisterContract.CountryView {

    private static final String COUNTRYANDAREAS = "country_and_areas";
    protected LayoutInflater mInflater;
    private ListView sortListView;
    private ImageButton back;
    private List<CountryAndAreInfoEntity> SourceDateList;
    private SortGroupMemberAdapter adapter;
    private RegisterContract.CountryPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPresenter is only assigned through setPresenter, so the countryList call at the end of
        // onCreate relies on this construction having called it.
        new CountryAndAeraPresenter(this);
        setContentView(R.layout.activity_countriesandareas);
        findViews();
        setListeners();
        // Requested last, after findViews, because setContent writes to sortListView.
        mPresenter.countryList();
    }

    protected void findViews() {
        mInflater = LayoutInflater.from(getApplicationContext());
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        back = (ImageButton) findViewById(R.id.checkcode_btnback);
    }

    protected void setListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                Bundle mBundle = new Bundle();
                // The adapter is set in setContent, and rows exist only after that, so it is
                // present when a row is tapped. The prefix is returned under countryCode, the
                // extra name CheckPhoneNumActivity also uses.
                mBundle.putString("countryName", adapter.getItem(position).getName());
                mBundle.putString("countryCode",adapter.getItem(position).getPrefix());
                data.putExtras(mBundle);
                setResult(RESULT_OK,data);
                finish();
            }
        });
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(List<CountryAndAreInfoEntity> countryAndAreInfoEntities) {
        // A new adapter is built on each call, so the whole list is replaced rather than updated.
        adapter = new SortGroupMemberAdapter(this,countryAndAreInfoEntities);
        sortListView.setAdapter(adapter);
    }

    @Override
    public void setPresenter(RegisterContract.CountryPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    /**
     * initView stores a ViewHolder as the row's tag and bindView reads it back to set the name, so
     * bindView expects initView to have run on that view first.
     */
    class SortGroupMemberAdapter extends EfficientAdapter<CountryAndAreInfoEntity> {
        private Context mContext;
        private List<CountryAndAreInfoEntity> list = null;

        public SortGroupMemberAdapter(Context context, List<CountryAndAreInfoEntity> list) {
            super(context, list);
            this.mContext = context;
            this.list = list;

        }


        @Override
        public long getItemId(int position) {
            // Row ids are list positions, so they change whenever setContent replaces the list.
            return position;
        }

        @Override
        protected int getItemLayout() {
            return R.layout.item_countries_group_member;
        }

        @Override
        protected void initView(View v) {
            ViewHolder holder = new ViewHolder();
            holder.tvTitle = (TextView) v.findViewById(R.id.title);
            v.setTag(holder);
        }

        @Override
        protected void bindView(View view, CountryAndAreInfoEntity countryAndAreInfoEntity, int i) {
            // A null entity is skipped, leaving whatever text the row already shows.
            if (countryAndAreInfoEntity != null) {
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.tvTitle.setText(countryAndAreInfoEntity.getName());
            }
        }

        final class ViewHolder {
            TextView tvTitle;
        }

    }



}
