/*
 * Hosts a collection screen with a sliding tab strip over a pager of five fragments: address,
 * merchandise, special, activity and line. It also has a title bar whose current-selection text
 * opens SelectCollectionCityActivity for a result. onCreate binds the views, initViews fills the
 * title and the saved selection and wires the clicks, and initPagers builds the pager adapter and
 * ties the tab strip to it. The chosen name and id come back through onActivityResult. The name
 * replaces the shown text, and the id is passed as the new filter to every fragment the adapter
 * has already created.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.app.Activity;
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

public class PersonalActivityListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The request code that onActivityResult matches to recognise the reply from the selection
     * screen.
     */
    private static final int REQUEST_CODE_FETCH_CITY = 1000;

    /**
     * Pager positions. They must match the order of titles in initPagers, because getItem picks
     * the fragment by these values while getPageTitle picks the title by array index.
     */
    public static final int FRAGMENT_ADDRESS = 0;
    public static final int FRAGMENT_MERCHANDISE = 1;
    public static final int FRAGMENT_SPECIAL = 2;
    public static final int FRAGMENT_ACTIVITY = 3;
    public static final int FRAGMENT_LINE = 4;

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

    private FragmentStatePagerAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_collection);

        // Injection has to follow setContentView so that the ids exist in the layout; initViews
        // and initPagers then use the bound fields.
        ButterKnife.inject(this);

        initViews();
        initPagers();

    }

    private void initViews() {
        mTitle.setText(getString(R.string.my_collection));

        // Shows the value stored under shared_pref_key_follow_city, or the all-cities string if
        // nothing is stored; a blank stored value leaves the layout's own text in place.
        String current = SharedPrefUtil.instance(this).getString("shared_pref_key_follow_city", getResources().getString(R.string.collection_all_city));
        if (current != null && current.trim().length() > 0) {
            mCurrent.setText(current);
        }

        mCurrent.setOnClickListener(this);
        mTriangle.setOnClickListener(this);

        findViewById(R.id.action_back).setOnClickListener(this);
    }

    private void initPagers() {
        String contents[] = null;
        contents = new String[] {
                getString(R.string.collection_address),
                getString(R.string.collection_merchandise),
                getString(R.string.collection_special),
                getString(R.string.collection_activity),
                getString(R.string.collection_line),};

        mAdapter = new PersonalPagerAdapter(getSupportFragmentManager(), contents);

        // A limit equal to the page count of five creates all pages up front and keeps them alive,
        // so every fragment stays cached in the adapter and receives later filter changes.
        mTabContent.setOffscreenPageLimit(contents.length);
        mTabContent.setGestureScrollble(true);
        mTabContent.setAdapter(mAdapter);

        mTabLayout.setTabCustomViewOnlyTitle(R.layout.view_home_tab_item, R.id.home_teb_item);
        mTabLayout.setTabTitleColorSelector(R.color.secondary_unselected, R.color.secondary_selected_color);
        mTabLayout.setTabIndicatorByDrawable(0);
        mTabLayout.setViewPager(mTabContent);
        mTabLayout.setOnTabClickListener(new SlidingTabLayout.OnTabClickListener() {

            @Override
            public void onTabClick(SlidingTabLayout v, int position) {
            }
        });

        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step with the page the user swiped to.
                mTabLayout.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Builds and caches one fragment per tab so that refreshData can reach each of them. The
     * cached fields are filled by getItem for new pages and by instantiateItem for pages the
     * fragment manager restores.
     */
    private class PersonalPagerAdapter extends FragmentStatePagerAdapter {
        private String[] mContents;
        private PersonalCollectionAddressFragment mAddressFragment;
        private PersonalCollectionMerchandiseFragment mMerchandiseFragment;
        private PersonalActivityFragment mActivityFragment;
        private PersonalCollectionLineFragment mLineFragment;
        private PersonalCollectionSpecialFragment mSpecialFragment;

        public PersonalPagerAdapter(FragmentManager fm, String[] title) {
            super(fm);
            this.mContents = title;
        }

        /**
         * Only fragments already created or restored get the filter; fields that are still null
         * are skipped.
         */
        public void refreshData(String filter) {
            if (mAddressFragment != null)
                mAddressFragment.setFilter(filter);

            if (mMerchandiseFragment != null)
                mMerchandiseFragment.setFilter(filter);

            if (mLineFragment != null)
                mLineFragment.setFilter(filter);

            if (mSpecialFragment != null)
                mSpecialFragment.setFilter(filter);

            if (mActivityFragment != null)
                mActivityFragment.setFilter(filter);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored pages do not pass through getItem, so the cached references are taken here.
            Object item = super.instantiateItem(container, position);
            // The instanceof checks record each page in its matching field, whatever its position.
            if (item instanceof PersonalCollectionAddressFragment)
                mAddressFragment = (PersonalCollectionAddressFragment) item;
            else if (item instanceof PersonalCollectionMerchandiseFragment)
                mMerchandiseFragment = (PersonalCollectionMerchandiseFragment) item;
            else if (item instanceof PersonalActivityFragment)
                mActivityFragment = (PersonalActivityFragment) item;
            else if (item instanceof PersonalCollectionLineFragment)
                mLineFragment = (PersonalCollectionLineFragment) item;
            else if (item instanceof PersonalCollectionSpecialFragment)
                mSpecialFragment = (PersonalCollectionSpecialFragment) item;
            return item;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every page is gone whenever notifyDataSetChanged
            // runs, so pages are recreated instead of reused.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int index) {
            // An index outside 0 to 4 falls through to default and returns null.
            BaseFragment fragment = null;
            switch (index) {
                case FRAGMENT_ADDRESS:
                    if (mAddressFragment == null)
                        mAddressFragment = new PersonalCollectionAddressFragment();
                    fragment = mAddressFragment;
                    break;

                case FRAGMENT_MERCHANDISE:
                    if (mMerchandiseFragment == null)
                        mMerchandiseFragment = new PersonalCollectionMerchandiseFragment();
                    fragment = mMerchandiseFragment;
                    break;

                case FRAGMENT_LINE:
                    if (mLineFragment == null)
                        mLineFragment = new PersonalCollectionLineFragment();
                    fragment = mLineFragment;
                    break;

                case FRAGMENT_ACTIVITY:
                    if (mActivityFragment == null)
                        mActivityFragment = new PersonalActivityFragment();
                    fragment = mActivityFragment;
                    break;

                case FRAGMENT_SPECIAL:
                    if (mSpecialFragment == null)
                        mSpecialFragment = new PersonalCollectionSpecialFragment();
                    fragment = mSpecialFragment;
                    break;

                default:
                    break;
            }


            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array; with five titles, position 7 would give
            // title 2.
            return mContents[position % mContents.length];
        }

        @Override
        public int getCount() {
            return mContents.length;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                quitNoAnim();
                break;

            case R.id.title_current:
            case R.id.title_triangle:
                // Hands the currently shown text to the selection screen's start intent; the reply
                // comes back to onActivityResult under REQUEST_CODE_FETCH_CITY.
                startActivityForResult(SelectCollectionCityActivity.getStartUpIntent(this, "", mCurrent.getText().toString()), REQUEST_CODE_FETCH_CITY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_FETCH_CITY:
                // A result is applied only when it is OK and carries data; a cancelled pick keeps
                // the current text and filters.
                if (Activity.RESULT_OK == resultCode && data != null) {
                    String name = data.getStringExtra("STRING_EXTRA_NAME");
                    String id = data.getStringExtra("STRING_EXTRA_ID");

                    // A blank name keeps the old text, but the id is still passed on below, even
                    // when it is null.
                    if (name != null && name.trim().length() > 0) {
                        mCurrent.setText(name);
                    }

                    // Each cached fragment receives the id through its setFilter; for
                    // PersonalActivityFragment, that reloads its list from page 1 with the new id.
                    if (mAdapter != null) {
                        ((PersonalPagerAdapter)mAdapter).refreshData(id);
                    }
                }
                break;

            default:
                break;
        }
    }
}
