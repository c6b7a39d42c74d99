/*
 * Hosts the fans and follows lists as the two pages of a ViewPager, with a tab label for each.
 * Clicking a label moves the pager to its page. Each page change recolors both labels so that the
 * selected one uses secondary_selected_color. initView builds the two fragments and colors the
 * labels for page 0 before initListener attaches handlers to those views. getStartUpIntent builds
 * the Intent that opens this screen.
 */
package com.telvorix.mars.ui.view.business.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友Activity  (包含我的 粉丝和关注)
 */
public class MyFriendsActivity extends BaseActivity {
    /**
     * The order fixes the page index: 0 is MyFansFragment and 1 is MyFollowFragment. The label
     * clicks and onPageSelected rely on it.
     */
    private List<Fragment> mFragmentsList;
    private MyFragmentAdapter mMyFragmentAdapter;
    private TextView mTextViewFans;
    private TextView mTextViewFollow;
    private ViewPager mMyFriends;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);
        initView();
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText(R.string.my_friends);
        // Runs after initView, since the listeners are attached to the views it looks up.
        initListener();
    }

    private void initListener() {
        mTextViewFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the fans page, matching the first entry of mFragmentsList.
                mMyFriends.setCurrentItem(0);
            }
        });

        mTextViewFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyFriends.setCurrentItem(1);
            }
        });

        mMyFriends.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 counts as the follows page; with two pages, that can
                // only be 1.
                if (position==0){
                    mTextViewFans.setTextColor(getResources().getColor(R.color.secondary_selected_color));
                    mTextViewFollow.setTextColor(getResources().getColor(R.color.text_gray));
                }else {
                    mTextViewFans.setTextColor(getResources().getColor(R.color.text_gray));
                    mTextViewFollow.setTextColor(getResources().getColor(R.color.secondary_selected_color));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        mTextViewFans = (TextView) findViewById(R.id.tv_friends_fans);
        mTextViewFollow = (TextView) findViewById(R.id.tv_friends_follow);
        mMyFriends = (ViewPager) findViewById(R.id.vp_my_friends);
        mFragmentsList = new ArrayList<Fragment>();
        mFragmentsList.add(new MyFansFragment());
        mFragmentsList.add(new MyFollowFragment());
        mMyFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(),mFragmentsList);
        mMyFriends.setAdapter(mMyFragmentAdapter);
        // Matches the label colors to page 0, the page shown first.
        mTextViewFans.setTextColor(getResources().getColor(R.color.secondary_selected_color));
        mTextViewFollow.setTextColor(getResources().getColor(R.color.text_gray));
    }

    /**
     * Serves fragments from the list it is given rather than creating them in getItem. getCount is
     * the list size, 2 here.
     */
    public class MyFragmentAdapter extends FragmentPagerAdapter {
        public List<Fragment> mFragments;

        // 这里是 FragmentPagerAdapter 的构造函数，不属于 ViewPager
        public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        // 获取指定位置的 Fragment
        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instance every time for a given position.
            return mFragments.get(position);
        }

        // 获取 Fragment 个数
        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
    public static Intent getStartUpIntent(@Nullable Context me) {
        return new Intent(me, MyFriendsActivity.class);
    }
}
