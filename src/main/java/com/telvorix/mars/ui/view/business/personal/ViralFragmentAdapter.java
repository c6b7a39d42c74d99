/*
 * Feeds a view pager with a fixed list of fragments and gives the sliding tab strip a title and an
 * icon string for each page, both taken from the ClassifyEntity at the same position. The title
 * and the icon fall back to an empty string when the classify list is null or shorter than the
 * position.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvorix.mars.data.model.activity.ClassifyEntity;
import com.telvorix.mars.ui.view.widget.calendar.PagerSlidingTabStrip.com.pagerSliding.PagerSlidingTabStrip;

import java.util.List;

public class ViralFragmentAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconAndTextTabProvider {

    private List<Fragment> fragmentsList;
    private List<ClassifyEntity> classifyEntityList;

    public ViralFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public ViralFragmentAdapter(FragmentManager fm,
                                List<Fragment> fragments,List<ClassifyEntity> classifyEntityList) {
        super(fm);
        this.fragmentsList = fragments;
        this.classifyEntityList = classifyEntityList;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter hands back no saved fragment state.
        return null;
    }

    public int getCount() {
        // A null fragment list gives zero pages.
        return (fragmentsList == null) ? 0 : fragmentsList.size();
    }

    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String name = "";
        if (classifyEntityList != null && classifyEntityList.size() > position) {
            name = classifyEntityList.get(position).getTagName();
        }
        return name;
    }

    @Override
    public String getPageIconResId(int position) {
        String icon = "";
        if (classifyEntityList != null && classifyEntityList.size() > position) {
            // Joins the two image values with a hyphen, so icon "a" and grey image "b" give "a-b";
            // the result is a string, not a resource id.
            icon = classifyEntityList.get(position).getIcon() + "-"
                    + classifyEntityList.get(position).getGreyimg();
        }
        return icon;
    }

}
