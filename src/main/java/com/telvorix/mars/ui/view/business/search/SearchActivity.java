/*
 * Hosts a five-tab search screen: a text box above a ViewPager whose pages are search fragments
 * for city, biz, topic, line and user. getStartUpIntent packs a city id and name into the launch
 * intent, onResume reads them back, and the pager adapter hands the city id and a numeric search
 * type to each page as that page is added. Typing flows from the TextWatcher through the adapter's
 * setSearchContent to every page built so far. The keyboard's search action flows through the
 * adapter's startSearch instead. The adapter keeps one cached reference per tab, which is how both
 * paths reach the pages.
 */
package com.telvorix.mars.ui.view.business.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.CategoryViewPager;
import com.telvorix.mars.ui.view.widget.slidingtab.SlidingTabLayout;
import com.telvorix.mars.utils.MarsSystemUtil;

/**
 * @brief 搜索界面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener{
    /**
     * Tab positions in the pager. They must match the order of the titles built in initViews and
     * the cases in getItem, because the pager passes these same indices to getItem and
     * getPageTitle.
     */
    public static final int FRAGMENT_SEARCH_CITY=0;
    public static final int FRAGMENT_SEARCH_BIZ=1;
    public static final int FRAGMENT_SEARCH_TOPIC=2;
    public static final int FRAGMENT_SEARCH_LINE = 3;
    public static final int FRAGMENT_SEARCH_USER = 4;

    public static final int SEARCH_PAGE_COUNT=50;

    /**
     * Intent extra keys shared by getStartUpIntent, which writes them, and onResume, which reads
     * them back.
     */
    private static final String EXTRA_STRING_CITY_ID = "EXTRA_STRING_CITY_ID";
    private static final String EXTRA_STRING_CITY_NAME = "EXTRA_STRING_CITY_NAME";

    /**
     * City id from the launch intent, which instantiateItem passes to each page. It is null until
     * onResume has read the intent, and stays null if the extra was absent or null.
     */
    private String mCityID;
    /**
     * Created in initViews. Both the text watcher and onEditorAction call into it, so they rely on
     * initViews having run in onCreate.
     */
    private HomePagerAdapter mAdapter;
    private EditText mSearchInput;
    private View mDelete;
    /**
     * Kept in a field so the keyword-click callback at the end of the class can detach it while it
     * sets text in code, and attach it again afterwards.
     */
    private TextWatcher mWatch;
    private String mCityName;
    /**
     * 初始化的入口
     * @param me context实例
     * @param cityID
     * @param cityName
     * @return Intent
     */
    public static Intent getStartUpIntent(@Nullable Context me,@Nullable String cityID,@Nullable String cityName){
        // Either value may be null; getStringExtra in onResume then returns null for that key.
        Intent startUp = new Intent(me,SearchActivity.class);
        startUp.putExtra(EXTRA_STRING_CITY_ID,cityID);
        startUp.putExtra(EXTRA_STRING_CITY_NAME,cityName);
        return startUp;
    }

    /*-------------------------Override------------------------------*/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_main);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent data = getIntent();
        if(data != null){
            // The pager copies mCityID into each fragment when it adds that page. The extras
            // must be read before the pager creates its pages.
            mCityID=data.getStringExtra(EXTRA_STRING_CITY_ID);
            mCityName = data.getStringExtra(EXTRA_STRING_CITY_NAME);
        }
    }

    /**
     * 初始化Views
     */
    private void initViews(){
        findViewById(R.id.action_back).setOnClickListener(this);
        final SlidingTabLayout mTabLayout = (SlidingTabLayout) findViewById(R.id.search_sliding_tab);
        CategoryViewPager mTabContent = (CategoryViewPager) findViewById(R.id.search_view_pagers);
        // The five titles, in the order of the FRAGMENT_SEARCH_ constants; getCount and
        // getPageTitle both read this array.
        String[] content = {getString(R.string.search_tab_city),
                            getString(R.string.search_tab_biz),
                            getString(R.string.search_tab_topic),
                            getString(R.string.search_tab_line),
                            getString(R.string.search_tab_user)};

        mAdapter = new HomePagerAdapter(getSupportFragmentManager(),content);
        // With a limit of 5 (the title count), every other page stays within the limit of any
        // selected page. All five fragments are therefore built and kept alive, which lets
        // startSearch and setSearchContent reach tabs the user has not opened yet.
        mTabContent.setOffscreenPageLimit(content.length);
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
            public void onPageSelected(int page) {
                // Passes the page the pager settled on back to the tab layout, e.g. a swipe from
                // page 0 to page 1 selects the biz tab.
                mTabLayout.setCurrentItem(page);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        mSearchInput = (EditText) findViewById(R.id.search_input);
        // A delay of 0 still defers the Runnable to a later turn of the main thread's message
        // loop. Focus and keyboard are therefore requested after onCreate has returned, not while
        // the views are still being set up.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                mSearchInput.requestFocus();
                MarsSystemUtil.showKeyboard(mSearchInput);
            }
        }, 0);

        mDelete= findViewById(R.id.action_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher below. The watcher hides the button
                // again and sends an empty string to every built tab, and each tab then reloads
                // its recommendations and history.
                mSearchInput.setText("");
                mDelete.setVisibility(View.GONE);
            }
        });

        mSearchInput.setOnEditorActionListener(this);

        mWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, whether typed or set in code while the watcher is attached.
                // Example: typing "a" into an empty box shows the delete button and calls
                // setSearchContent("a") on each built tab, and only the city tab (search type 2)
                // starts a key match for it. Deleting back to "" hides the button and makes every
                // tab reload recommendations and history.
                String search = s.toString();
                if(search.length() > 0){
                    mDelete.setVisibility(View.VISIBLE);
                }else {
                    mDelete.setVisibility(View.GONE);
                }
                mAdapter.setSearchContent(search);
            }
        };
        mSearchInput.addTextChangedListener(mWatch);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard opened in initViews is hidden each time the activity pauses.
        MarsSystemUtil.hideKeyboard(findViewById(R.id.search_input));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed here; the delete button has its own listener.
        switch (v.getId()){
            case R.id.action_back:
                quitNoAnim();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search key starts a query, passing the current text to every built
        // tab; that text may be empty or blank. Returning true for all action ids consumes every
        // editor action, including those that fall to default.
        switch (actionId){
            case EditorInfo.IME_ACTION_SEARCH:
                  mAdapter.startSearch(v.getText().toString());
                  MarsSystemUtil.hideKeyboard(findViewById(R.id.search_input));
                break;
            default:
                break;
        }
        return true;
    }

    /*----------------------------Inner class----------------------*/
    private class HomePagerAdapter extends FragmentStatePagerAdapter {
        private String[] mContents;

        /**
         * These hold whatever instance the pager currently uses for each tab. getItem sets them on
         * creation and instantiateItem refreshes them.
         */
        private SearchStoreFragment mStore;
        private SearchBizFragment mBiz;
        private SearchTopicFragment mTopic;
        private SearchLineFragment mLine;
        private SearchUserFragment mUser;

        /**
         * Each field stays null until the pager has built that page, and a null tab is skipped
         * rather than searched later.
         */
        public void startSearch(String search){
            if(mStore != null){
                mStore.startSearch(search,false);
            }
            if(mBiz != null){
                mBiz.startSearch(search,false);
            }
            if(mLine != null){
                mLine.startSearch(search,false);
            }
            if(mTopic != null){
                mTopic.startSearch(search,false);
            }
            if(mUser != null){
                mUser.startSearch(search,false);
            }
        }

        /**
         * Follows the same skip-if-null rule as startSearch. It is called on each text change,
         * whereas startSearch is called on the search key.
         */
        public void setSearchContent(String search){
            if(mUser != null){
                mUser.setSearchContent(search);
            }
            if(mStore != null){
                mStore.setSearchContent(search);
            }
            if(mLine != null){
                mLine.setSearchContent(search);
            }
            if(mTopic != null){
                mTopic.setSearchContent(search);
            }
            if(mBiz != null){
                mBiz.setSearchContent(search);
            }
        }

        public HomePagerAdapter(FragmentManager fm, String[] title) {
            super(fm);
            mContents = title;
        }

        /**
         * POSITION_NONE marks every page as stale whenever notifyDataSetChanged is called, so the
         * state adapter destroys and recreates all of them, and instantiateItem then refreshes the
         * cached fields.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses the cached fragment for a tab if one exists. A position outside 0 to 4
            // matches no case and returns null, but getCount limits positions to those five.
            SearchBaseFragment fragment = null;
            switch (position){
                case FRAGMENT_SEARCH_CITY:
                    if(this.mStore == null){
                        this.mStore = new SearchStoreFragment();
                    }
                    fragment = this.mStore;
                    break;
                case FRAGMENT_SEARCH_BIZ:
                    if(mBiz == null){
                        mBiz = new SearchBizFragment();
                    }
                    fragment = mBiz;
                    break;
                case FRAGMENT_SEARCH_TOPIC:
                    if(mTopic == null){
                        mTopic = new SearchTopicFragment();
                    }
                    fragment = mTopic;
                    break;
                case FRAGMENT_SEARCH_LINE:
                    if(mLine == null){
                        mLine = new SearchLineFragment();
                    }
                    fragment = mLine;
                    break;
                case FRAGMENT_SEARCH_USER:
                    if(mUser == null){
                        mUser = new SearchUserFragment();
                    }
                    fragment = mUser;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page, built by getItem or restored after a recreation, is cached and set up here.
            // Search types: 2 for the city tab, 1 biz, 3 topic, 4 line, 5 user.
            // SearchBaseFragment handles type 2 differently while text is typed.
            Object item = super.instantiateItem(container, position);
            if (item instanceof SearchStoreFragment) {
                mStore = (SearchStoreFragment) item;
                mStore.setSearchType(2);
            } else if (item instanceof SearchBizFragment) {
                mBiz = (SearchBizFragment) item;
                mBiz.setSearchType(1);
            } else if (item instanceof SearchTopicFragment) {
                mTopic = (SearchTopicFragment) item;
                mTopic.setSearchType(3);
            } else if (item instanceof SearchLineFragment) {
                mLine = (SearchLineFragment) item;
                mLine.setSearchType(4);
            } else if (item instanceof SearchUserFragment) {
                mUser = (SearchUserFragment) item;
                mUser.setSearchType(5);
            }
            ((SearchBaseFragment) item).setCityID(mCityID);
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any index inside the array. For the valid positions 0 to 4 it
            // changes nothing, e.g. position 2 gives the topic title.
            return mContents[position % mContents.length];
        }

        @Override
        public int getCount() {
            // Five, one per title, which bounds the positions the pager passes to getItem and
            // getPageTitle.
            return mContents.length;
        }
    }
    /**
     * 点击列表或者热门搜索的时候调用
     */
    public interface OnTagFlowClick {
        /**
         * Receives the clicked view and the keyword, which may be null or empty.
         */
        void onClick(View v, String key);
    }

    /**
     * Fills the search box with a clicked keyword without running the text watcher, so setting the
     * text does not push it to every tab through setSearchContent. The watcher is removed before
     * setText and added back afterwards, in that order. The delete button is toggled by hand here
     * because the watcher is not attached to do it.
     */
    private OnTagFlowClick mOnTagFlowClick = new OnTagFlowClick() {
        @Override
        public void onClick(View v, String key) {
            if(mSearchInput != null){
                if(mWatch != null){
                    mSearchInput.removeTextChangedListener(mWatch);
                }

                mSearchInput.setText(key);
                if(key!=null&&key.length()>0){
                    // Places the cursor after the last character, e.g. after the 5th for a
                    // five-letter key.
                    mSearchInput.setSelection(key.length());

                    mDelete.setVisibility(View.VISIBLE);
                }else{
                    mDelete.setVisibility(View.GONE);
                }
                if(mWatch != null){
                    mSearchInput.addTextChangedListener(mWatch);
                }
            }
        }
    };
}
