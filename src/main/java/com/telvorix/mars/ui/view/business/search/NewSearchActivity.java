/*
 * Runs a two-page search screen whose pager holds a store search page and a user search page.
 * Swipe gestures are turned off, and the popup type chooser picks the page. Every edit of the
 * input is passed to the fragment for the current mSearchType through
 * HomePagerAdapter.setSearchContent. The keyboard search action or a type switch calls startSearch
 * on that same fragment. The adapter caches both fragments in instantiateItem and gives each the
 * city ID that onResume reads from the launch intent, plus a shared tag-click callback that writes
 * a chosen term into the input. A static distance formatter is also provided for the result rows.
 */
package com.telvorix.mars.ui.view.business.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.CategoryViewPager;
import com.telvorix.mars.ui.view.widget.slidingtab.SlidingTabLayout;
import com.telvorix.mars.utils.MarsSystemUtil;

public class NewSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * startUpIntent params
     */
    private static final String EXTRA_STRING_CITY_ID = "EXTRA_STRING_CITY_ID";
    private static final String EXTRA_STRING_CITY_NAME = "EXTRA_STRING_CITY_NAME";
    public static final int SEARCH_PAGE_COUNT = 20; // 每页的服务器返回的数据个数

    //search fragment name
    public final static int FRAGMENT_SEARCH_CITY_STORE = 0;
    public final static int FRAGMENT_SEARCH_USER = 1;

    /**
     * Thresholds for formatDistance, in the unit of the distance passed to it; the middle range
     * divides by 1000 when it shows the number.
     */
    public static int SHORT_DISTANCE = 1*1000; //近距离

    public static int MIDDLE_DISTANCE = 20*1000; // 中距离

    private String mCityID;

    private EditText mSearchInput;

    private SlidingTabLayout mTabLayout;
    CategoryViewPager mTabContent;

    private HomePagerAdapter mAdapter;

    private View mDelete;

    private PopupWindow mPopupWindow;

    /**
     * Tracks whether the type popup is showing, so a tap on the type chooser can toggle it. The
     * popup's dismiss listener resets it however the popup closes.
     */
    private boolean mHasPopup = false;

    private TextView mSearchTypeTv;

    /**
     * Selects which cached fragment receives search calls. Only searchPlaceMode and searchUserMode
     * change it.
     */
    private int mSearchType = FRAGMENT_SEARCH_CITY_STORE;

    private TextWatcher mWatch;


    /**
     * Either extra may be null. Of the two, only the city ID is read back, in onResume.
     */
    public static Intent getStartUpIntent(@Nullable Context context, @Nullable String cityID, @Nullable String cityName) {
        Intent startUp = new Intent(context, NewSearchActivity.class);
        startUp.putExtra(EXTRA_STRING_CITY_ID, cityID);
        startUp.putExtra(EXTRA_STRING_CITY_NAME, cityName);
        return startUp;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_search_main);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The city ID is read again on every resume; a fragment receives it when the pager adds
        // that page.
        Intent data = getIntent();
        if(data != null) {
            mCityID = data.getStringExtra(EXTRA_STRING_CITY_ID);
        }

    }

    private void initViews() {
        findViewById(R.id.action_back).setOnClickListener(this);

        mTabLayout = (SlidingTabLayout) findViewById(R.id.search_sliding_tab);
        mTabContent = (CategoryViewPager) findViewById(R.id.search_view_pagers);
        mTabContent.setGestureScrollble(false);
        String[] content = new String[] {getString(R.string.search_tab_city),getString(R.string.search_tab_user)};
        mAdapter = new HomePagerAdapter(getSupportFragmentManager(), content);
        // A limit equal to the page count keeps both pages created and attached. That lets the
        // adapter fill both mStore and mUser, so a search after a type switch finds its fragment.
        mTabContent.setOffscreenPageLimit(content.length);
        mTabContent.setAdapter(mAdapter);
        mTabLayout.setTabCustomViewOnlyTitle(R.layout.view_home_tab_item, R.id.home_teb_item);
        mTabLayout.setTabTitleColorSelector(R.color.secondary_unselected, R.color.secondary_selected_color);
        mTabLayout.setTabIndicatorByDrawable(0);
        mTabLayout.setViewPager(mTabContent);
        mTabLayout.setOnTabClickListener(new SlidingTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(SlidingTabLayout v, int position) {
                // do Nothing
            }
        });

        mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // Jumps the pager to the selected tab without animation, keeping it in step with
                // the tab strip.
                if(mTabContent != null) {
                    mTabContent.setCurrentItem(page, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mSearchInput = (EditText) findViewById(R.id.search_input);
        // A zero delay still defers focus and the keyboard to a later pass of the main thread's
        // message loop, after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchInput.requestFocus();
                MarsSystemUtil.showKeyboard(mSearchInput);
            }
        },0);
        mDelete = findViewById(R.id.action_delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires the text watcher, which also hides the delete button and passes
                // the empty text on to the current fragment.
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
                // Runs on every edit. It toggles the delete button and, for the current type's
                // fragment, calls setSearchContent and then clearContent.
                String search = s.toString();
                if(search.length() > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
                mAdapter.setSearchContent(search);
            }
        };
        mSearchInput.addTextChangedListener(mWatch);

        mSearchTypeTv = (TextView)findViewById(R.id.search_type);
        RelativeLayout mSearchTypeRl = (RelativeLayout)findViewById(R.id.search_type_rl);
        mSearchTypeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the negation of mHasPopup makes each tap alternate between show and
                // dismiss.
                showOrHideSelectDialog(mSearchTypeTv, !mHasPopup);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MarsSystemUtil.hideKeyboard(findViewById(R.id.search_input));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still showing before the activity goes away, and drops the
        // reference.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back :
                quitNoAnim();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action starts a search, always as a first-page request. The method
        // returns true for every action, so the event counts as handled.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH :
                mAdapter.startSearch(v.getText().toString(), false);
                MarsSystemUtil.hideKeyboard(findViewById(R.id.search_input));
                break;
        }
        return true;
    }

    private void showOrHideSelectDialog(View anchor, boolean isShow) {
        // The popup is built once, on first use, and then reused. The last constructor argument
        // makes it non-focusable, so focus stays with the search input.
        if (mPopupWindow == null) {
            View mPopContentView = LayoutInflater.from(this).inflate(R.layout.search_option, null);
            mPopupWindow = new PopupWindow(mPopContentView, (int) getResources().getDimension(R.dimen.search_option_width), (int) getResources().getDimension(R.dimen.search_option_height), false);
            mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mHasPopup = false;
                }
            });

            TextView selectPlace = (TextView) mPopContentView.findViewById(R.id.select_place);
            selectPlace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option switches the type first and then dismisses, which also clears
                    // mHasPopup through the dismiss listener.
                    searchPlaceMode();
                    mPopupWindow.dismiss();
                }
            });

            TextView selectUser = (TextView) mPopContentView.findViewById(R.id.select_user);
            selectUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchUserMode();
                    mPopupWindow.dismiss();
                }
            });

        }
        if (isShow) {
            // The offset is negated, so the popup shifts left of the anchor by search_pop_xoff
            // pixels.
            int xoff = getResources().getDimensionPixelSize(R.dimen.search_pop_xoff) *-1;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mPopupWindow.showAsDropDown(anchor, xoff, 0);
            } else {
                // From N on, the popup is placed at absolute screen coordinates: the anchor's top
                // plus its height. For example, an anchor at y=200 with height 48 puts the popup
                // at y=248. Here xoff is added to the anchor's left edge on screen.
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + xoff, location[1]+anchor.getHeight());
            }
            mHasPopup = true;
        } else {
            mPopupWindow.dismiss();
            mHasPopup = false;
        }
    }

    private void searchPlaceMode() {
        // The pager moves only when the type really changes. checkNeedSearch(false) then reruns
        // the current text as a first-page search for the new type.
        if(mSearchType != FRAGMENT_SEARCH_CITY_STORE && mTabContent != null) {
            mTabContent.setCurrentItem(FRAGMENT_SEARCH_CITY_STORE, false);
        }
        mSearchType = FRAGMENT_SEARCH_CITY_STORE;
        mSearchTypeTv.setText(getResources().getString(R.string.search_type_place));
        mSearchInput.setHint(getResources().getString(R.string.search_hint_place));
        checkNeedSearch(false);

    }

    private void searchUserMode() {
        if(FRAGMENT_SEARCH_USER != mSearchType && mTabContent != null) {
            mTabContent.setCurrentItem(FRAGMENT_SEARCH_USER, false);
        }
        mSearchType = FRAGMENT_SEARCH_USER;
        mSearchTypeTv.setText(getResources().getString(R.string.search_type_user));
        mSearchInput.setHint(getResources().getString(R.string.search_hint_user));
        checkNeedSearch(false);
    }

    /**
     * The flag is passed unchanged to the current fragment's startSearch. Nothing happens while
     * the input is empty.
     */
    public void checkNeedSearch(boolean isRequestNextPage) {
        // Text that is only whitespace does not search, but when a search runs it receives the
        // untrimmed text.
        if(!mSearchInput.getText().toString().trim().equals("")) {
            mAdapter.startSearch(mSearchInput.getText().toString(),isRequestNextPage);
            MarsSystemUtil.hideKeyboard(findViewById(R.id.search_input));
        }
    }

    /**
     * The dismiss listener clears mHasPopup, so the next tap on the chooser shows the popup again.
     */
    public void hidePopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Detaches the text watcher while it sets the chosen term, so setSearchContent and
     * clearContent are not called for it. The watcher's work is then done by hand: the cursor
     * moves to the end and the delete button is shown or hidden. No search is started here.
     */
    private OnTagFlowClick mOnTagFlowClick = new OnTagFlowClick() {
        @Override
        public void onClick(View v, String search) {
            if(mSearchInput!= null) {
                if(mWatch != null) {
                    mSearchInput.removeTextChangedListener(mWatch);
                }
                mSearchInput.setText(search);

                if(search != null && search.length() > 0) {
                    mSearchInput.setSelection(search.length());
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }

                if(mWatch != null) {
                    mSearchInput.addTextChangedListener(mWatch);
                }
            }
        }
    };

    public interface OnTagFlowClick {
        void onClick(View v, String search);
    }

    private class HomePagerAdapter extends FragmentStatePagerAdapter {

        private String[] mContents;
        private SearchStoreFragment mStore;
        private SearchUserFragment mUser;

        /**
         * The call goes to the fragment that matches mSearchType. It does nothing if that fragment
         * has not been created yet.
         */
        public void startSearch(String search, boolean isRequestNextPage) {
            if(mStore != null && mSearchType == NewSearchActivity.FRAGMENT_SEARCH_CITY_STORE) {
                mStore.startSearch(search, isRequestNextPage);
            } else if(mUser != null && NewSearchActivity.FRAGMENT_SEARCH_USER == mSearchType) {
                mUser.startSearch(search, isRequestNextPage);
            }
        }

        public void setSearchContent(String search) {
            if(mUser != null && NewSearchActivity.FRAGMENT_SEARCH_USER == mSearchType) {
                mUser.setSearchContent(search);
                mUser.clearContent();
            } else if(mStore != null && mSearchType == NewSearchActivity.FRAGMENT_SEARCH_CITY_STORE) {
                mStore.setSearchContent(search);
                mStore.clearContent();
            }
        }

        public HomePagerAdapter(FragmentManager fm, String[] title) {
            super(fm);
            mContents = title;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter's
            // data set changes, so pages are rebuilt then.
            return POSITION_NONE;
        }

        /**
         * Returns the cached fragment when one exists, so each position maps to a single fragment
         * instance held by the adapter.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case FRAGMENT_SEARCH_CITY_STORE:
                    if(mStore == null) {
                        mStore = new SearchStoreFragment();
                    }
                    fragment = mStore;
                    break;
                case FRAGMENT_SEARCH_USER:
                    if(mUser == null) {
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
            Object item = super.instantiateItem(container, position);
            if (item instanceof SearchStoreFragment) {
                mStore = (SearchStoreFragment) item;
                mStore.setCityID(mCityID);
                mStore.setSearchType(2);
                mStore.setOnTagFlowClick(mOnTagFlowClick);
            } else if (item instanceof SearchUserFragment) {
                mUser = (SearchUserFragment) item;
                mUser.setSearchType(5);
                mUser.setCityID(mCityID);
                mUser.setOnTagFlowClick(mOnTagFlowClick);
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the title array; for example, position 3 with 2
            // titles reads index 1.
            return mContents[position % mContents.length];
        }

        @Override
        public int getCount() {
            return mContents.length;
        }
    }

    /**
     * Returns an empty string when the context is null. For example, 500 gives the short-distance
     * text with "500", and 2500 gives the middle text with "2.5". 20000 or more gives the
     * long-distance text, which has no number. Negative values fall into the short branch.
     */
    public static String formatDistance(int distance, Context context) {
        String dis = "";
        if(context != null) {
            if (distance < SHORT_DISTANCE) {
                dis = context.getString(R.string.search_short_distance, String.valueOf(distance));
            } else if (distance >= SHORT_DISTANCE && distance < MIDDLE_DISTANCE) {
                float d = distance/1000f;
                dis = context.getString(R.string.search_middle_distance, String.valueOf(d));
            } else {
                dis = context.getResources().getString(R.string.search_long_distance);
            }
        }
        return dis;
    }
}
