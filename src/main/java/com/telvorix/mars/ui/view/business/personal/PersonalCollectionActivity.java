/*
 * Shows the user's collections on five tab pages: location, merchandise, special, activity and
 * line. A sliding tab strip is tied to a pager whose adapter creates one fragment per page and
 * keeps a reference to each. The title bar shows the followed city read from shared preferences.
 * Tapping it opens a city picker for a result. A returned city id is pushed through the adapter's
 * refreshData to every fragment created so far, and each reloads its list with that filter.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.widget.CategoryViewPager;
import com.telvorix.mars.ui.view.widget.slidingtab.SlidingTabLayout;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;

public class PersonalCollectionActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Page positions, matched in getItem and instantiateItem; their order must match the title
     * array built in initPagers.
     */
    public final static int FRAGMENT_ADDRESS = 0;
    public final static int FRAGMENT_MERCHANDISE = 1;
    public final static int FRAGMENT_SPECIAL = 2;
    public final static int FRAGMENT_ACTIVITY = 3;
    public final static int FRAGMENT_LINE= 4;
    /**
     * Matched in onActivityResult to recognise the city picker's answer.
     */
    private static final int REQUEST_CODE_FETCH_CITY = 1000;

    @InjectView(R.id.personal_collection_tab)
    SlidingTabLayout mTabLayout;

    @InjectView(R.id.personal_collection_view_pagers)
    CategoryViewPager mTabContent;

    @InjectView(R.id.text_title)
    TextView mTitle;

    @InjectView(R.id.title_current)
    TextView mCurrent;

    @InjectView(R.id.title_triangle)
    ImageView mTriangle;

    /**
     * Held as the base type, so onActivityResult casts it back to PersonalPagerAdapter to reach
     * refreshData.
     */
    private FragmentStatePagerAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_collection);
        // Binding must follow setContentView because the lookups search the inflated layout, and
        // initViews and initPagers need the bound fields.
        ButterKnife.inject(this);

        initViews();
        initPagers();
    }

    private void initViews(){
        mTitle.setText(getString(R.string.my_collection));

        // The stored followed-city name, defaulting to the all-cities string; a blank stored value
        // leaves the label as the layout defines it.
        String title = SharedPrefUtil.instance(this).getString("shared_pref_key_follow_city", getResources().getString(R.string.collection_all_city));
        if (null != title && title.trim().length() > 0){
            mCurrent.setText(title);
        }
        mCurrent.setOnClickListener(this);
        mTriangle.setOnClickListener(this);
        // The back button is not a bound field, so it is looked up here; all three clicks end in
        // onClick.
        findViewById(R.id.action_back).setOnClickListener(this);
    }
    private void initPagers(){

        // Index i of this array is the title of the page with FRAGMENT_* value i, and it is also
        // the label logged when that page is selected.
        final String [] content = new String[]{
                getString(R.string.location),
                getString(R.string.collection_merchandise),
                getString(R.string.collection_special),
                getString(R.string.collection_activity),
                getString(R.string.collection_line)};

        mAdapter = new PersonalPagerAdapter(getSupportFragmentManager(), content);

        // With five pages, a limit of five keeps every created page alive while swiping, so the
        // adapter's cached fragments stay the ones on screen and refreshData reaches them.
        mTabContent.setOffscreenPageLimit(content.length);
        mTabContent.setGestureScrollble(true);
        mTabContent.setAdapter(mAdapter);

        mTabLayout.setTabCustomViewOnlyTitle(R.layout.view_home_tab_item, R.id.home_teb_item);
        mTabLayout.setTabTitleColorSelector(R.color.secondary_unselected, R.color.secondary_selected_color);
        mTabLayout.setTabIndicatorByDrawable(0);
        mTabLayout.setViewPager(mTabContent);
        mTabLayout.setOnTabClickListener(new SlidingTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(SlidingTabLayout view, int position) {

            }
        });
        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip in step with the pager and logs the tapped title; for example,
                // position 2 logs the collection_special string.
                mTabLayout.setCurrentItem(position);
                UmengAgent.MobclickAgentEvent(PersonalCollectionActivity.this,"MRS_PERSON_TBL","",
                        new Object[]{"TAP_TITLE",content[position]});
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The city label and the triangle beside it open the same picker.
        switch (view.getId()){
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.title_current:
            case R.id.title_triangle:
                // The current label text goes to the picker as the selected city.
                Intent intent = SelectCollectionCityActivity.getStartUpIntent(this, "", mCurrent.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_FETCH_CITY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_FETCH_CITY:
                // A cancelled picker, or one with no data, leaves the label and the filter
                // unchanged.
                if (RESULT_OK == resultCode) {
                    if (null != data) {
                        String name = data.getStringExtra("STRING_EXTRA_NAME");
                        String id = data.getStringExtra("STRING_EXTRA_ID");
                        // A blank name keeps the old label, but the id is forwarded either way,
                        // null included.
                        if (null != name && name.trim().length() > 0){
                            mCurrent.setText(name);
                        }
                        if (null != mAdapter){
                            ((PersonalPagerAdapter)mAdapter).refreshData(id);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Caches each page's fragment so the activity can change the filter of pages that already
     * exist.
     */
    private class PersonalPagerAdapter extends FragmentStatePagerAdapter {

        private String[] mContents;

        /**
         * Each stays null until its page is first created; refreshData skips null ones.
         */
        private PersonalCollectionAddressFragment mAddressFragment;
        private PersonalCollectionMerchandiseFragment mMerchandiseFragment;
        private PersonalCollectionSpecialFragment mSpecialFragment;
        private PersonalActivityFragment mActivityFragment;
        private PersonalCollectionLineFragment mLineFragment;

        public PersonalPagerAdapter(FragmentManager fm, String[] title) {

            super(fm);
            mContents = title;
        }

        /**
         * Only fragments created so far receive the new id; a fragment created later starts with
         * its own default filter.
         */
        public void refreshData(String cityID){
            if (null != mAddressFragment) {
                mAddressFragment.setFilter(cityID);
            }
            if (null != mMerchandiseFragment) {
                mMerchandiseFragment.setFilter(cityID);
            }
            if (null != mLineFragment) {
                mLineFragment.setFilter(cityID);
            }
            if (null != mSpecialFragment) {
                mSpecialFragment.setFilter(cityID);
            }
            if (null != mActivityFragment) {
                mActivityFragment.setFilter(cityID);
            }
        }

        @Override
        public int getItemPosition(Object object) {

            // Treats every item as changed whenever the adapter is notified, so the pager rebuilds
            // each page instead of reusing it.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside the five constants falls through and returns null.
            BaseFragment fragment = null;

            switch (position) {
                case FRAGMENT_ADDRESS:
                    if (null == mAddressFragment) {
                        mAddressFragment = new PersonalCollectionAddressFragment();
                    }
                    fragment = mAddressFragment;
                    break;
                case FRAGMENT_MERCHANDISE:
                    if (null == mMerchandiseFragment) {
                        mMerchandiseFragment = new PersonalCollectionMerchandiseFragment();
                    }
                    fragment = mMerchandiseFragment;
                    break;
                case FRAGMENT_SPECIAL:
                    if (null == mSpecialFragment) {
                        mSpecialFragment = new PersonalCollectionSpecialFragment();
                    }
                    fragment = mSpecialFragment;
                    break;
                case FRAGMENT_ACTIVITY:
                    if (null == mActivityFragment) {
                        mActivityFragment = new PersonalActivityFragment();
                    }
                    fragment = mActivityFragment;
                    break;
                case FRAGMENT_LINE:
                    if (null == mLineFragment) {
                        mLineFragment = new PersonalCollectionLineFragment();
                    }
                    fragment = mLineFragment;
                    break;
                default:
                    break;
            }

            return fragment;
        }

        /**
         * Fragments restored by the manager skip getItem, so the instance handed back here is
         * cached as well.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Super hands back either a fragment the manager restored or the one getItem made;
            // each cast assumes that position holds the class built for it.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case FRAGMENT_ADDRESS:
                    mAddressFragment = (PersonalCollectionAddressFragment) item;
                    break;
                case FRAGMENT_MERCHANDISE:
                    mMerchandiseFragment = (PersonalCollectionMerchandiseFragment) item;
                    break;
                case FRAGMENT_SPECIAL:
                    mSpecialFragment = (PersonalCollectionSpecialFragment) item;
                    break;
                case FRAGMENT_ACTIVITY:
                    mActivityFragment = (PersonalActivityFragment) item;
                    break;
                case FRAGMENT_LINE:
                    mLineFragment = (PersonalCollectionLineFragment) item;
                    break;
                default:
                    break;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within the array; with five titles, position 5 would map
            // to title 0.
            return mContents[position % mContents.length];
        }

        @Override
        public int getCount() {
            // The title array sets the page count; five here, matching the five FRAGMENT_* cases.
            return mContents.length;
        }
    }
}
