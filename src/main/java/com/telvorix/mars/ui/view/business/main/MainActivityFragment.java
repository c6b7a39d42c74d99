/*
 * Shows activity listings as one tab per category, with a collapsible calendar for choosing a
 * date. onCreateView inflates the layout, injects the views, wires the calendar and tab strip,
 * creates an ActivityCollectionPresenter for this view, and asks it for the category list. The
 * category request uses mPresenter, which is set only through setPresenter, so the presenter
 * created in initView has to call setPresenter before initTitleData runs. When categories arrive
 * in setActivityClassify, one ActivitySubFragment per category plus a leading "all" page is placed
 * in the view pager. A date click hides the calendar, saves the date, passes it to every page,
 * updates the month title, and starts a background schedule load.
 */
package com.telvorix.mars.ui.view.business.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prirator.livevideo.util.ScreenUtils;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.ActivityDetailEntity;
import com.telvorix.mars.data.model.activity.ActivitySubListEntity;
import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.data.model.activity.FollewActivityUserEntity;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.follow.FollowListRspEntity;
import com.telvorix.mars.ui.view.base.BaseFragment;
import com.telvorix.mars.ui.view.business.activity.ActivityUtils;
import com.telvorix.mars.ui.view.business.personal.ActivityCollectionPresenter;
import com.telvorix.mars.ui.view.business.personal.ActivitySubFragment;
import com.telvorix.mars.ui.view.business.personal.ViralFragmentAdapter;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.widget.NoScrollViewPager;
import com.telvorix.mars.ui.view.widget.OnTaskFinishedListener;
import com.telvorix.mars.ui.view.widget.calendar.CalendarUtils;
import com.telvorix.mars.ui.view.widget.calendar.LoadScheduleTask;
import com.telvorix.mars.ui.view.widget.calendar.OnCalendarClickListener;
import com.telvorix.mars.ui.view.widget.calendar.PagerSlidingTabStrip.com.pagerSliding.PagerSlidingTabStrip;
import com.telvorix.mars.ui.view.widget.calendar.Schedule;
import com.telvorix.mars.ui.view.widget.calendar.month.MonthCalendarView;
import com.telvorix.mars.ui.view.widget.calendar.schedule.ScheduleLayout;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view of ActivityContract, receives calendar date clicks, and receives finished
 * schedule loads. Most contract callbacks have empty bodies here.
 */
public class MainActivityFragment extends BaseFragment implements
        ActivityContract.View, OnCalendarClickListener,
        OnTaskFinishedListener<List<Schedule>>{
    @InjectView(R.id.nothing)
    LinearLayout mNothing;

    /**
     * Stays null until the presenter calls setPresenter.
     */
    private ActivityContract.Presenter mPresenter;

    private ViralFragmentAdapter mViralFragmentAdapter;

    private List<Fragment> mFragments;

    /**
     * Month names indexed by the zero-based Calendar month, so the resource array needs at least
     * twelve entries.
     */
    private String[] mMonthText;

    @InjectView(R.id.rvScheduleList)
    RecyclerView rvMenuEventSetList;
    @InjectView(R.id.tvTitleMonth)
    TextView tvTitleMonth;
    @InjectView(R.id.slSchedule)
    ScheduleLayout slSchedule;
    @InjectView(R.id.calendar_parent)
    LinearLayout vCalendarParent;
    @InjectView(R.id.pagersldingtab)
    PagerSlidingTabStrip vPagerStrip;
    @InjectView(R.id.category_viewpager)
    NoScrollViewPager vViewPager;

    @InjectView(R.id.all_date_parent)
    LinearLayout vAllDateParent;

    @InjectView(R.id.base_list)
    PullToRefreshRecyclerView mList;
    @InjectView(R.id.action_back)
    ImageView vActionBack;
    @InjectView(R.id.text_title)
    TextView vTextTitle;

    /**
     * The date last chosen on the calendar, with a zero-based month as in Calendar;
     * resetScheduleList reads these three fields.
     */
    private int mCurrentSelectYear;
    private int mCurrentSelectMonth;
    private int mCurrentSelectDay;

    /**
     * True while the calendar panel is visible. The date header, the panel itself and date clicks
     * all update it.
     */
    private boolean isOpenCalendar = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView = inflater.inflate(
                R.layout.fragment_activity_list, container,
                false);
        // Views must be injected before initView, which dereferences them.
        ButterKnife.inject(this,mContentView);
        initView();
        // Has to run after initView, because it relies on the presenter registered during that
        // call.
        initTitleData();
        return mContentView;
    }

    private void initTitleData() {
        //获取活动分类标签
        String city = SharedPrefUtil.instance(getContext()).getString(
                "shared_pref_key_current_city_id", "");
        // Requests categories for the city id saved in shared preferences, or an empty string if
        // none is saved; the other two arguments are fixed.
        mPresenter.getActivityClassify("4", city, String.valueOf(1));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(){
        vTextTitle.setText(R.string.all_activity_tip);
        // No reference to the presenter is kept here; this fragment reaches it only through
        // setPresenter.
        new ActivityCollectionPresenter(this);
        //默认与两种状态之间，设置最小值
        vPagerStrip.setVisibleWidth(ScreenUtils.getScreenWidth(getActivity()) -
                ScreenUtils.dip2px(getActivity(),80), ScreenUtils.getScreenWidth(getActivity())*2/3);
        initMonth();
        slSchedule.setOnCalendarClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        vPagerStrip.setOnTabClickedListener(new PagerSlidingTabStrip.ITabClickedListener() {
            @Override
            public void onTabClicked(int position, boolean isTabClick) {
            }
        });
        initEventSetList();
        // Shows or hides the calendar panel according to the flag, then negates the flag so the
        // flag and the visibility stay in step.
        vAllDateParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isOpenCalendar) {
                    vCalendarParent.setVisibility(View.VISIBLE);
                }else {
                    vCalendarParent.setVisibility(View.GONE);
                }
                isOpenCalendar = !isOpenCalendar ? true : false;
            }
        });
        // Tapping the panel background closes it. The panel can only be tapped while it is
        // visible, so flipping the flag leaves it false.
        vCalendarParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vCalendarParent.setVisibility(View.GONE);
                isOpenCalendar = !isOpenCalendar;
            }
        });
    }

    private void initMonth() {
        mMonthText = getResources()
                .getStringArray(R.array.calendar_month);
        // Starts with today's month name; Calendar.MONTH is zero-based, so January reads index 0.
        tvTitleMonth.setText(mMonthText[Calendar.getInstance().get(
                Calendar.MONTH)]);
    }

    private void initEventSetList() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMenuEventSetList.setLayoutManager(manager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turning off change animations makes updated rows redraw in place without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        rvMenuEventSetList.setItemAnimator(itemAnimator);
    }

    /**
     * Builds one page per category. The "all" entry is inserted at index 0 of the caller's list,
     * so that list is modified and grows by one. For example, three categories give four pages,
     * which receive indices 0 to 3.
     */
    private void addMultiPage(List<ClassifyEntity> activityListTitle,String startTime,String endTime) {
        ClassifyEntity classifyEntity = new ClassifyEntity();
        classifyEntity.setTagName(getResources().getString(R.string.title_all_tip));
        mFragments = new ArrayList<Fragment>();
        activityListTitle.add(0,classifyEntity);
        for (int i = 0; i < activityListTitle.size(); i++) {
            ActivitySubFragment activitySubFragment = new ActivitySubFragment();
            activitySubFragment.setActivityTitle(activityListTitle.get(i),startTime,endTime,i);
            mFragments.add(activitySubFragment);
        }

        // The pages are added through the activity's fragment manager, not this fragment's child
        // manager.
        mViralFragmentAdapter = new ViralFragmentAdapter(
                getActivity().getSupportFragmentManager(),
                mFragments,activityListTitle);
        vViewPager.setAdapter(mViralFragmentAdapter);
        // Keeps every page alive off screen, so all sub-fragments stay created and can receive
        // onDateChanged.
        vViewPager.setOffscreenPageLimit(mFragments.size());
        vPagerStrip.setViewPager(vViewPager);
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading(boolean isShowLoading) {

    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void setContent(FollowListRspEntity followListRspEntity) {

    }

    @Override
    public void onTaskFinished(List<Schedule> data) {
    }

    @Override
    public void onClickDate(final int year, final int month, final int day) {
        // When MonthCalendarView.IS_ONPAGE_SELECT is set, the click skips closing the calendar and
        // notifying the pages. It only updates the selected date and title below.
        if(!MonthCalendarView.IS_ONPAGE_SELECT) {
            vCalendarParent.setVisibility(View.GONE);
            isOpenCalendar = false;
            // Saves the month one-based, while the month passed in here is zero-based as in
            // Calendar.
            SharedPrefUtil.instance(getActivity()).saveClickDate(year, month+1, day);
            if(mFragments!=null && mFragments.size() > 0) {
                for(int i = 0; i < mFragments.size(); i++) {
                    ActivitySubFragment activitySubFragment = (ActivitySubFragment) mFragments.get(i);
                    // Each page gets today's date as yyyyMMdd and the chosen date, built from the
                    // year followed by month + 1 and the day, each passed through
                    // ActivityUtils.addZero.
                    activitySubFragment.onDateChanged(getTodayDate(),year+ActivityUtils.addZero(month+1)+ActivityUtils.addZero(day));
                }
            }
        }
        // Runs even when the branch above is skipped, so the title and the schedule load follow
        // every click.
        setCurrentSelectDate(year, month, day);
        resetScheduleList();
    }

    private String getTodayDate() {
        Date now = new Date();
        // Formats with the app's current locale; the yyyyMMdd pattern gives an eight-character
        // date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", MarsApplicationLike.mCurrentLocale);
        return dateFormat.format(now);
    }

    //选择指定时间
    public void resetScheduleList() {
        // Loads the schedule for the selected date on the shared thread pool, so more than one
        // load can be running at a time. Results come back to this fragment through
        // onTaskFinished.
        new LoadScheduleTask(getActivity(), this, mCurrentSelectYear,
                mCurrentSelectMonth, mCurrentSelectDay).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * @param year
     * @param month
     * @param day
     *            描述：更新顶部时间显示
     */
    public void resetMainTitleDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();

        // The same day and the same year both show only the month name. Any other year puts
        // CalendarUtils.translateYear(year) and 年 in front of the month name.
        if (year == calendar.get(Calendar.YEAR)
                && month == calendar.get(Calendar.MONTH)
                && day == calendar.get(Calendar.DATE)) {// 同一天
            tvTitleMonth.setText(mMonthText[month]);
        } else if (year == calendar.get(Calendar.YEAR)) {
            tvTitleMonth.setText(mMonthText[month]);
        } else {
            tvTitleMonth.setText(CalendarUtils.translateYear(year)
                    + "年" + mMonthText[month]);
        }
    }

    private void setCurrentSelectDate(int year, int month, int day) {
        this.mCurrentSelectYear = year;
        this.mCurrentSelectMonth = month;
        this.mCurrentSelectDay = day;
        resetMainTitleDate(year, month, day);
    }

    @Override
    public void setPresenter(ActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setActivityClassify(final List<ClassifyEntity> lines) {
        // A null or empty list builds no pages, so the pager is left without an adapter.
        if(lines != null && lines.size()>0) {
            addMultiPage(lines,"","");
        }
    }

    @Override
    public void setActivityList(ActivitySubListEntity lines) {

    }

    @Override
    public void setActivityDetail(ActivityDetailEntity lines) {

    }

    @Override
    public void setFollewActivityUsers(FollewActivityUserEntity lines) {

    }

    @Override
    public void setCollectActivityResult(Object obejct){

    }

    @Override
    public void setCancelCollectActivityResult(Object obejct) {

    }

    @Override
    public void setUserCollectionActivities(ActivitySubListEntity line) {

    }

    @Override
    public void setStoreInfo(StoreInfoEntity info) {

    }

    @Override
    public void setMyActivityList(ActivitySubListEntity lines){

    }
}
