/*
 * Shows invite history in two ViewPager pages, one InviteHistoryFragment per type, with two title
 * views acting as tabs. initViews builds the fragments and the adapter, then selects page 0.
 * Tapping a title calls jumpFragment, and swiping goes through the page-change listener; both
 * highlight the title of the current page. The highlight colors are set in both places, so a
 * change to one must be matched in the other.
 */
package com.telvorix.mars.ui.view.business.invite;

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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telvorix.mars.R;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.UmengAgent;

import java.util.ArrayList;
import java.util.List;

public class InviteHistoryActivity extends BaseActivity {

    /**
     * These values equal the positions the fragments are added at, so page 0 is TYPE_SUCCESS and
     * page 1 is TYPE_UNSUCCESS.
     */
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_UNSUCCESS = 1;

    @InjectView(R.id.text_title_store)
    TextView mTitleSuccess;
    @InjectView(R.id.text_title_comment)
    TextView mTitleUnSuccess;
    @InjectView(R.id.invite_pager)
    ViewPager mHistoryPager;

    public static Intent getStartUpIntent(@Nullable Context me) {
        return new Intent(me, InviteHistoryActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_history);
        ButterKnife.inject(this);
    }

    private void initViews() {
        // title_love is hidden but keeps its layout space, because it is set to INVISIBLE rather
        // than GONE.
        findViewById(R.id.title_love).setVisibility(View.INVISIBLE);
        mTitleSuccess.setText(R.string.invite_ok_title);
        mTitleUnSuccess.setText(R.string.invite_no_title);
        // initViews runs from onResume and creates new fragments and a new adapter on each call.
        // So every resume rebuilds the pager, and the jumpFragment(0) at the end puts it back on
        // page 0.
        InviteHistoryFragment success = new InviteHistoryFragment();
        success.setType(TYPE_SUCCESS);
        InviteHistoryFragment unsuccess = new InviteHistoryFragment();
        unsuccess.setType(TYPE_UNSUCCESS);
        List<InviteHistoryFragment> mFragmentsList = new ArrayList<>();
        mFragmentsList.add(success);
        mFragmentsList.add(unsuccess);
        mHistoryPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragmentsList));
        // Needed because swiping changes the page without calling jumpFragment. It repeats
        // jumpFragment's colors for positions 0 and 1.
        mHistoryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mTitleSuccess.setTextColor(getResources().getColor(R.color.secondary_selected_color));
                    mTitleUnSuccess.setTextColor(getResources().getColor(R.color.text_gray));
                } else if (1 == position) {
                    mTitleUnSuccess.setTextColor(getResources().getColor(R.color.secondary_selected_color));
                    mTitleSuccess.setTextColor(getResources().getColor(R.color.text_gray));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        jumpFragment(0);
    }

    @OnClick({R.id.action_back, R.id.text_title_store, R.id.text_title_comment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_back:
                quitNoAnim();
                break;
            case R.id.text_title_store:
                // The success title logs status 1 and the other title logs status 0, the opposite
                // of the TYPE_ constants used for their pages.
                UmengAgent.MobclickAgentEvent(this, "INVITE_FRIENDS_STATE", "", new Object[]{"status", 1});
                jumpFragment(0);
                break;
            case R.id.text_title_comment:
                UmengAgent.MobclickAgentEvent(this, "INVITE_FRIENDS_STATE", "", new Object[]{"status", 0});
                jumpFragment(1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any value other than 0 or 1 changes neither the page nor the colors.
     */
    public void jumpFragment(int type) {
        if (type == 0) {
            mHistoryPager.setCurrentItem(0);
            mTitleSuccess.setTextColor(getResources().getColor(R.color.secondary_selected_color));
            mTitleUnSuccess.setTextColor(getResources().getColor(R.color.text_gray));
        } else if (1 == type) {
            mHistoryPager.setCurrentItem(1);
            mTitleUnSuccess.setTextColor(getResources().getColor(R.color.secondary_selected_color));
            mTitleSuccess.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    /**
     * Serves the prebuilt fragments by position, and its count is the list size, which initViews
     * makes two.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        public List<InviteHistoryFragment> mFragments;

        public FragmentAdapter(FragmentManager fm, List<InviteHistoryFragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }
}
