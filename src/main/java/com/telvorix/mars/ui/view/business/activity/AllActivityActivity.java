/*
 * Shows every activity split into category tabs, with an optional one-day date filter chosen from
 * a collapsible calendar. onCreate binds the views, reads an optional category id from the intent
 * and asks the presenter for the category list. The presenter answers through setActivityClassify,
 * which builds one ActivitySubFragment per category plus a leading "all" page and opens the page
 * matching that id. Later date picks or the "all dates" reset are pushed to every fragment through
 * onDateChanged. A floating button offers to open a web page or to create an activity, the latter
 * only after login.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.activity.ChildClassifyEntity;
import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.main.ActivityContract;
import com.telvorix.mars.ui.view.business.personal.ActivityCollectionPresenter;
import com.telvorix.mars.ui.view.business.personal.ActivitySubFragment;
import com.telvorix.mars.ui.view.business.personal.ViralFragmentAdapter;
import com.telvorix.mars.ui.view.widget.OnTaskFinishedListener;
import com.telvorix.mars.ui.view.widget.calendar.CalendarUtils;
import com.telvorix.mars.ui.view.widget.calendar.LoadScheduleTask;
import com.telvorix.mars.ui.view.widget.calendar.OnCalendarClickListener;
import com.telvorix.mars.ui.view.widget.calendar.PagerSlidingTabStrip.com.pagerSliding.PagerSlidingTabStrip;
import com.telvorix.mars.ui.view.widget.calendar.Schedule;
import com.telvorix.mars.ui.view.widget.calendar.month.MonthCalendarView;
import com.telvorix.mars.ui.view.widget.calendar.schedule.ScheduleLayout;
import com.telvorix.mars.utils.DialogUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 所有活动,带日期选择功能,默认不选
 */
public class AllActivityActivity extends BaseActivity implements ActivityContract.View, OnCalendarClickListener, OnTaskFinishedListener<List<Schedule>> {
    /**
     * Category id from the starting intent; getStringExtra may leave it null, which
     * setActivityClassify checks before use.
     */
    private String catId = "";

    @InjectView(R.id.nothing)
    LinearLayout mNothing;
    @InjectView(R.id.rvScheduleList)
    RecyclerView rvMenuEventSetList;

    @InjectView(R.id.tvTitleMonth)
    TextView tvTitleMonth;

    @InjectView(R.id.slSchedule)
    ScheduleLayout slSchedule;

    /**
     * 日历显示栏
     */
    @InjectView(R.id.calendar_parent)
    LinearLayout vCalendarParent;

    /**
     * tab 栏
     */
    @InjectView(R.id.pagersldingtab)
    PagerSlidingTabStrip vPagerStrip;

    /**
     * view pager
     */
    @InjectView(R.id.category_viewpager)
    ViewPager vViewPager;

    private ViralFragmentAdapter mViralFragmentAdapter;

    /**
     * 所有日期
     */
    @InjectView(R.id.all_date_parent)
    LinearLayout vAllDateParent;

    /**
     * 返回按钮
     */
    @InjectView(R.id.action_back)
    ImageView vActionBack;

    /**
     * 标题
     */
    @InjectView(R.id.text_title)
    TextView vTextTitle;

    /**
     * 日期文字
     */
    @InjectView(R.id.all_date_txt)
    TextView vAllDateTxt;

    /**
     * 日历
     */
    @InjectView(R.id.rlScheduleList)
    RelativeLayout vRlScheduleList;

    /**
     * 所有日期
     */
    @InjectView(R.id.choose_all_date)
    TextView vChooseAllDate;

    /**
     * Last date clicked in the calendar; the month is zero-based like Calendar.MONTH, and these
     * feed both the title text and the schedule loading task.
     */
    private int mCurrentSelectYear;
    private int mCurrentSelectMonth;
    private int mCurrentSelectDay;

    /**
     * 是否打开日历
     */
    private boolean isOpenCalendar;
    /**
     * Month names indexed by Calendar.MONTH, so the array needs an entry for every month index
     * from 0 to 11.
     */
    private String[] mMonthText;
    /**
     * Assigned only in setPresenter and dereferenced in initTitleData, so setPresenter must have
     * been called before onCreate reaches initTitleData.
     */
    private ActivityContract.Presenter mPresenter;
    private List<Fragment> mFragments;

    /**
     * Pager page opened once the tabs are built; page 0 is the inserted "all" page, so a category
     * at list index i is page i + 1.
     */
    private int selectIndex = 0;
    private int selectTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_list);
        // Views are bound before initView touches them, and catId is read before initTitleData so
        // the reply can select the right tab.
        ButterKnife.inject(this);
        if (getIntent() != null) {
            catId = getIntent().getStringExtra("catId");
        }
        initView();
        initTitleData();
    }

    private void initTitleData() {
        // Without a saved city the request is made with an empty city id.
        String cityId = SharedPrefUtil.instance(AllActivityActivity.this)
                .getString("shared_pref_key_current_city_id", "");
        mPresenter.getActivityClassify("4", cityId, String.valueOf(1));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView() {
        vTextTitle.setText(getResources().getString(R.string.all_activity_tip));
        @SuppressWarnings("unused")
        ActivityCollectionPresenter collectionPresenter = new ActivityCollectionPresenter(this);
        //tab layout
        vPagerStrip.setVisibleWidth(ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 80.0F), (ScreenUtils.getScreenWidth(this) * 2) / 3);
        initMonth();
        slSchedule.setOnCalendarClickListener(this);
        //日程安排列表
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        vPagerStrip.setOnTabClickedListener(new PagerSlidingTabStrip.ITabClickedListener() {
            @Override
            public void onTabClicked(int position, boolean reloadDate) {
            }
        });
        initEventSetList();
        // Tapping the date bar flips the calendar between shown and hidden; the same toggle is
        // wired to vRlScheduleList below.
        vAllDateParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpenCalendar) {
                    vCalendarParent.setVisibility(View.VISIBLE);
                } else {
                    vCalendarParent.setVisibility(View.GONE);
                }
                isOpenCalendar = !isOpenCalendar;
            }
        });
        vCalendarParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        vActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vRlScheduleList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpenCalendar) {
                    vCalendarParent.setVisibility(View.VISIBLE);
                } else {
                    vCalendarParent.setVisibility(View.GONE);
                }
                isOpenCalendar = !isOpenCalendar;
            }
        });
        // Clearing the date hides the calendar and sends empty start and end strings to each page;
        // the cast holds because addMultiPage only ever adds ActivitySubFragment instances.
        vChooseAllDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vCalendarParent.setVisibility(View.GONE);
                isOpenCalendar = false;
                vAllDateTxt.setText(getResources().getString(R.string.alldate));
                if (mFragments != null && mFragments.size() > 0) {
                    for (int i = 0; i < mFragments.size(); i++) {
                        ActivitySubFragment activitySubFragment = (ActivitySubFragment) mFragments.get(i);
                        activitySubFragment.onDateChanged("", "");
                    }
                }
            }
        });

        FloatingActionButton mFloatingActionButton = (FloatingActionButton) findViewById(R.id.add_activity);
        mFloatingActionButton.setImageResource(R.drawable.issue);
        mFloatingActionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.translucent_black_90)));
        // The dialog's first choice opens the web page screen, the second opens the activity
        // editor for a logged-in user; any other view id is ignored.
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showSubmitActivityDialog(v.getContext(), new DialogUtil.DialogOnclickListener() {
                    @Override
                    public void onClickAction(View v) {
                        switch (v.getId()) {
                            case R.id.window_mine_info_first_relativeLayout:
                                startActivity(WebPageLoginActivity.getStartUpIntent(v.getContext()));
                                break;
                            case R.id.window_mine_info_second_relativeLayout:
                                // An empty stored uid means no login, so the user is told to log
                                // in and sent to the login screen instead of the editor.
                                String mUserID = SharedPrefUtil.instance(AllActivityActivity.this)
                                        .getString("shared_pref_key_uid", "");
                                if (TextUtils.isEmpty(mUserID)) {
                                    showLongToast(R.string.login_hint);
                                    startActivity(LoginAndRegisterActivity.getStartUpIntent(AllActivityActivity.this, true));
                                } else {
                                    startActivity(EditActivitiesMainActivity.getStartUpIntent(v.getContext(), null, null));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
        TextView nothing_text = (TextView) mNothing.findViewById(R.id.nothing_text);
        nothing_text.setText(R.string.activity_tag_empty);
    }

    /**
     * Applies the title only if tab equals the index last passed to setTabIndex, so a page that is
     * not current cannot overwrite the title.
     */
    public void setTitleText(String text, int tab){
        if(selectTab==tab) {
            vTextTitle.setText(text);
        }
    }
    public void setTabIndex(int tab){
        selectTab = tab;
    }

    /**
     * 初始化日期控件
     */
    private void initMonth() {
        mMonthText = getResources().getStringArray(R.array.calendar_month);
        Calendar calendar = Calendar.getInstance();
        // The title starts as the current month's name, before any date is clicked.
        tvTitleMonth.setText(mMonthText[calendar.get(Calendar.MONTH)]);
    }

    /**
     * 初始化活动清单
     */
    private void initEventSetList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMenuEventSetList.setLayoutManager(manager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turning off change animations makes updated rows redraw in place rather than cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        rvMenuEventSetList.setItemAnimator(itemAnimator);
    }

    /**
     * Mutates the caller's list by inserting an "all" entry at index 0 that has only a name, so
     * list index and page index match from then on. Every page gets the same start and end times
     * and its own index.
     */
    private void addMultiPage(List<ClassifyEntity> activityListTitle, String start_time, String end_time) {
        ClassifyEntity tagsEntity = new ClassifyEntity();
        tagsEntity.setTagName(getResources().getString(R.string.title_all_tip));
        mFragments = new ArrayList<>();
        activityListTitle.add(0, tagsEntity);
        for (int i = 0; i < activityListTitle.size(); i++) {
            ActivitySubFragment activitySubFragment = new ActivitySubFragment();
            activitySubFragment.setActivityTitle(activityListTitle.get(i), start_time, end_time,i);
            mFragments.add(activitySubFragment);
            // The inserted "all" entry has no category id, so only real categories and their
            // children are stored in preferences as id-to-name pairs.
            if (i > 0) {//所有活动的catids为空
                //存储catid
                SharedPrefUtil.instance(AllActivityActivity.this).
                        putCatids(activityListTitle.get(i).getTagId(), activityListTitle.get(i).getTagName());
                ArrayList<ChildClassifyEntity> childClassifyEntityList = activityListTitle.get(i).getChildClassify();
                if (childClassifyEntityList != null && childClassifyEntityList.size() > 0) {
                    for (int j = 0; j < childClassifyEntityList.size(); j++) {
                        SharedPrefUtil.instance(AllActivityActivity.this).
                                putCatids(childClassifyEntityList.get(j).getTagId(), childClassifyEntityList
                                        .get(j).getTagName());
                    }
                }
            }
        }
        mViralFragmentAdapter = new ViralFragmentAdapter(getSupportFragmentManager(), mFragments, activityListTitle);
        vViewPager.setAdapter(mViralFragmentAdapter);
        // Sets the offscreen limit to the page count, so every page stays within the limit of the
        // current one and is not destroyed when scrolled away.
        vViewPager.setOffscreenPageLimit(mFragments.size());
        vPagerStrip.setViewPager(vViewPager);
        // The strip is attached after the adapter so it sees the pages; selecting selectIndex last
        // opens the tab chosen in setActivityClassify.
        vViewPager.setCurrentItem(selectIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    public void setContent(FollowListRspEntity mFoolowMineBean) {

    }


    @Override
    public void onTaskFinished(List<Schedule> result) {

    }

    /**
     * 点击时间
     */
    @Override
    public void onClickDate(int year, int month, int day) {

        // While MonthCalendarView.IS_ONPAGE_SELECT is set, the click does not close the calendar
        // or filter pages, but the selected date and the schedule are still updated below.
        if (!MonthCalendarView.IS_ONPAGE_SELECT) {
            vCalendarParent.setVisibility(View.GONE);
            isOpenCalendar = false;
            // month arrives zero-based, hence month + 1 for the stored date, the label and the
            // filter strings.
            SharedPrefUtil.instance(this).saveClickDate(year, month + 1, day);
            vAllDateTxt.setText(year + "-" + ActivityUtils.addZero(month + 1) + "-" + ActivityUtils.addZero(day));
            if (mFragments != null && mFragments.size() > 0) {
                for (int i = 0; i < mFragments.size(); i++) {
                    ActivitySubFragment activitySubFragment = (ActivitySubFragment) mFragments.get(i);
                    // The same compact year-month-day string is passed as both start and end, so
                    // the filter covers exactly the clicked day; the analytics event is sent once
                    // per page.
                    activitySubFragment.onDateChanged(year + ActivityUtils.addZero(month + 1) + ActivityUtils.addZero(day),
                            year +ActivityUtils.addZero(month + 1) +  ActivityUtils.addZero(day));
                    //活动时间筛选
                    UmengAgent.MobclickAgentEvent(this, "MRS_ACTIVITY_TIME_FILTER_SUC", "", null);
                }

            }
        }
        setCurrentSelectDate(year, month, day);
        resetScheduleList();
    }

    public void resetScheduleList() {
        LoadScheduleTask task = new LoadScheduleTask(this, this,
                mCurrentSelectYear, mCurrentSelectMonth, mCurrentSelectDay);
        // Runs on the shared thread pool so the load does not wait behind other tasks on
        // AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void resetMainTitleDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Within the current year only the month name is shown; for another year the title is
        // translateYear(year) plus 年 plus the month name. month indexes mMonthText, so it must be
        // zero-based.
        if (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH)
                && day == calendar.get(Calendar.DATE)) {
            tvTitleMonth.setText(mMonthText[month]);
        } else if (year == calendar.get(Calendar.YEAR)) {
            tvTitleMonth.setText(mMonthText[month]);
        } else {
            tvTitleMonth.setText(CalendarUtils.translateYear(year) + "年" + mMonthText[month]);
        }
    }

    private void setCurrentSelectDate(int year, int month, int day) {
        mCurrentSelectYear = year;
        mCurrentSelectMonth = month;
        mCurrentSelectDay = day;
        resetMainTitleDate(year, month, day);
    }

    @Override
    public void setPresenter(ActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setActivityClassify(List<ClassifyEntity> entity) {
        // An empty or null list builds no pages at all, leaving the pager without an adapter.
        if(entity!=null && entity.size()>0) {
            if(catId!=null && catId.trim().length()>0){
                // "0" selects the "all" page; otherwise the last category whose tag id equals
                // catId wins, and with no match selectIndex keeps its previous value, initially 0.
                if("0".equals(catId)){
                    selectIndex = 0;
                }else {
                    for (int i = 0; i < entity.size(); i++) {
                        if(catId.equals(entity.get(i).getTagId())){
                            // i + 1 skips the "all" page that addMultiPage inserts at position 0;
                            // a match at list index 2 opens page 3.
                            selectIndex = i+1;
                        }
                    }
                }
            }
            addMultiPage(entity, "", "");
        }
    }

    @Override
    public void setActivityList(ActivitySubListEntity entity) {

    }

    @Override
    public void setActivityDetail(ActivityDetailEntity entity) {

    }

    @Override
    public void setFollewActivityUsers(FollewActivityUserEntity entity) {

    }

    @Override
    public void setCollectActivityResult(Object entity) {

    }

    @Override
    public void setCancelCollectActivityResult(Object entity) {

    }

    @Override
    public void setUserCollectionActivities(ActivitySubListEntity entity) {

    }
    @Override
    public void setStoreInfo(StoreInfoEntity entity) {

    }

    @Override
    public void setMyActivityList(ActivitySubListEntity entity) {

    }
}
