/*
 * Shows one business area's header (picture, names, description) above a pager with two comment
 * tabs, all users and certified users, and moves the header as the lists scroll. The host must
 * call setBizsID and setBizInfoEntity before the view is built: the first creates the two list
 * fragments that the adapter hands out, and the second supplies the header data. onResume measures
 * the header after layout and gives the heights to both lists, and scrollHeader then shifts the
 * header by the scroll offset. Header translations are saved with the instance state.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.BizInfoEntity;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.view.business.bizarea.BizAreaMapActivity;
import com.telvorix.mars.ui.view.business.post.CreateCommentActivity;
import com.telvorix.mars.ui.view.widget.personalcenter.ParallaxFragmentPagerAdapter;
import com.telvorix.mars.ui.view.widget.personalcenter.RecyclerViewFragment;
import com.telvorix.mars.ui.view.widget.slidingtab.SlidingTabLayout;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;

public class BizsAreaDetailCommentPageFragment extends ParallaxViewPagerBaseFragment{


    @InjectView(R.id.stores_pic)
    SimpleDraweeView mBizsPic;
    @InjectView(R.id.english_name)
    TextView mEnglishName;
    @InjectView(R.id.name)
    TextView mName;
    @InjectView(R.id.content)
    TextView mContent;

    @InjectView(R.id.personal_sliding_tab)
    SlidingTabLayout mSlidingTab;
    @InjectView(R.id.store_detail_header_root)
    RelativeLayout mRelativeLayoutHeader;
    @InjectView(R.id.add_recommend)
    FloatingActionButton mFloatingActionButton;

    /**
     * Created by setBizsID and returned by the adapter as pages 0 and 1; both stay null until that
     * call.
     */
    private BizsAreaDetailAllUserCommentFragment mAllUserCommentFragment;
    private BizsAreaDetailAttestationCommentFragment mAttestationCommentFragment;
    /**
     * Read only in initValues and by the map clicks, so setting it after the view exists does not
     * refresh the header.
     */
    private BizInfoEntity mBizInfoEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is inflated once and kept, so a recreated view reuses it and only the
        // view fields are bound again; saved translations are applied only on this first
        // inflation.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_biz_detail_comment_page, container, false);
            ButterKnife.inject(this, mContentView);
            initValues(mContentView);

            if (savedInstanceState != null) {
                mRelativeLayoutHeader.setTranslationY(savedInstanceState.getFloat("image_translation_y"));
                mHeader.setTranslationY(savedInstanceState.getFloat("header_translation_y"));
            }
        } else {
            ButterKnife.inject(this, mContentView);
        }

        return mContentView;
    }

    protected void initValues(View mContentView) {
        mViewPager = (ViewPager)mContentView.findViewById(R.id.view_pager);

        mHeader = mContentView.findViewById(R.id.header);

        // Without an entity, the header views keep their layout defaults.
        if (mBizInfoEntity != null) {
            ImageViewUtil.setImage(mBizsPic,mBizInfoEntity.getHeadpic(),true);
            mEnglishName.setTypeface(EnumSingleton.getTypeface(getContext()));
            mEnglishName.setText(mBizInfoEntity.getEnglishName());
            mName.setText(mBizInfoEntity.getName());
            mContent.setText(mBizInfoEntity.getDescription());
        }

        mNumFragments = 2;

        // The adapter is built once with the activity's fragment manager and is reused whenever
        // the view is rebuilt.
        if (mAdapter == null) {
            mAdapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager(), mNumFragments);
        }

        mViewPager.setAdapter(mAdapter);
        // With two pages, a limit of 2 keeps both comment lists alive while the other one is
        // shown.
        mViewPager.setOffscreenPageLimit(mNumFragments);

        mSlidingTab.setOnPageChangeListener(getViewPagerChangeListener());
        mSlidingTab.setViewPager(mViewPager);

        mFloatingActionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.translucent_black_90)));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Header heights are only known after layout, so measure them a little later
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after resume, so the header and tab have been laid out; if either
                // list fragment was never created, nothing is measured.
                if (mRelativeLayoutHeader != null && mSlidingTab != null && mAllUserCommentFragment != null && mAttestationCommentFragment != null) {
                    mMinHeaderHeight = mRelativeLayoutHeader.getHeight();
                    mHeaderHeight = mMinHeaderHeight;
                    mMinHeaderTranslation = -mRelativeLayoutHeader.getHeight();

                    // Example: a 300 px header and a 48 px tab give a minimum translation of -300
                    // and a first item height of 348, so each list starts below both.
                    int firstItemHeight = -mMinHeaderTranslation + mSlidingTab.getHeight();
                    mAllUserCommentFragment.setFirstItemHeight(firstItemHeight);
                    mAllUserCommentFragment.setTitleHeight(mSlidingTab.getHeight());
                    mAttestationCommentFragment.setFirstItemHeight(firstItemHeight);
                    mAttestationCommentFragment.setTitleHeight(mSlidingTab.getHeight());
                }
            }
        }, 200);
    }

    @Override
    protected void scrollHeader(int scrollY) {
        float translationY;

        // Clamps the header between its rest position and its own height: with a 300 px header,
        // scrollY 120 gives -120 and scrollY 500 gives max(-500, -300) = -300.
        translationY = Math.max(-scrollY, mMinHeaderTranslation);

        mHeader.setTranslationY(translationY);
    }

    private class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm, int numFragments) {
            super(fm, numFragments);
        }

        @Override
        public Fragment getItem(final int position) {

            // Positions other than 0 and 1 fall back to the certified-users fragment; null comes
            // back if setBizsID has not run yet.
            RecyclerViewFragment fragment;
            switch (position) {
                case 0:
                    fragment = mAllUserCommentFragment;
                    break;
                case 1:
                    fragment = mAttestationCommentFragment;
                    break;
                default:
                    fragment = mAttestationCommentFragment;
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow getItem: page 0 is all users, and every other position gets the
            // certified-users title.
            switch (position) {
                case 0:
                    return getActivity().getString(R.string.all_user);
                case 1:
                    return getActivity().getString(R.string.attestation_user);
                default:
                    return getActivity().getString(R.string.attestation_user);
            }
        }

    }

    @OnClick({R.id.add_recommend, R.id.stores_map, R.id.stores_map_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_recommend:
                // The create-comment status comes from shared preferences and defaults to 200 when
                // nothing is stored, so posting goes ahead until some other status has been saved.
                int status = SharedPrefUtil.instance(view.getContext())
                        .getInt("comment/comment/create",200);
                // On any other status, the stored message is shown (or the generic permission
                // error when none is stored), and the intent service is started with the
                // check_permission command instead of opening the editor.
                if(200 != status) {
                    String msg = SharedPrefUtil.instance(view.getContext())
                            .getString("comment/comment/create/msg",view.getContext().getString(R.string.api_permission_error));
                    showLongToast(msg);

                    Intent service = new Intent(view.getContext(),YohoIntentService.class);
                    service.putExtra("command_tag","check_permission");
                    view.getContext().startService(service);

                } else {
                    startActivity(CreateCommentActivity.getStoreStartUpIntent(view.getContext()));
                    UmengAgent.MobclickAgentEvent(view.getContext(), "MRS_POST_CM", "", new Object[]{"ENTRY", Integer.valueOf(3)});
                }
                break;

            case R.id.stores_map:
            case R.id.stores_map_text:
                // Map clicks do nothing until setBizInfoEntity has supplied the area's id and
                // name.
                if (mBizInfoEntity != null) {
                    startActivity(BizAreaMapActivity.getStartUpIntent(view.getContext(), mBizInfoEntity.getId(), mBizInfoEntity.getName()));
                }
                break;
        }
    }

    /**
     * Starts at -1. The scroll listener stores dy only when its sign is opposite to the stored
     * value, so this holds the first dy seen after each change of scroll direction.
     */
    private int mLastStatus = -1;

    public void setBizsID(String bizsID) {
        // One listener instance is shared by both list fragments, so both update the same
        // mLastStatus.
        RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mLastStatus < 0 && dy > 0) {
                    mLastStatus = dy;
                } else if (mLastStatus > 0 && dy < 0) {
                    mLastStatus = dy;
                }
            }

        };
        // Each fragment is created only once; later calls with another id leave the existing
        // fragments and their id unchanged.
        if (mAllUserCommentFragment == null) {
            mAllUserCommentFragment = BizsAreaDetailAllUserCommentFragment.newInstance(0,bizsID);
            mAllUserCommentFragment.setScrollListener(mOnScrollListener);
        }
        if (mAttestationCommentFragment == null) {
            mAttestationCommentFragment = BizsAreaDetailAttestationCommentFragment.newInstance(1, bizsID);
            mAttestationCommentFragment.setScrollListener(mOnScrollListener);
        }
    }

    public void setBizInfoEntity(BizInfoEntity bizInfoEntity) {
        mBizInfoEntity = bizInfoEntity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are read back in onCreateView under the same keys; this reads the header
        // views directly, so they must still be bound here.
        outState.putFloat("image_translation_y",mRelativeLayoutHeader.getTranslationY());
        outState.putFloat("header_translation_y",mHeader.getTranslationY());
        super.onSaveInstanceState(outState);
    }
}
