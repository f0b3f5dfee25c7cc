/*
 * Turns a tab list into ViewPager pages. The tab count sets the page count and the tab strings
 * become page titles. Page 0 is the brief fragment and every later page is a new content fragment.
 */
package com.ixbevex.gaobencloudclass.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixbevex.gaobencloudclass.ui.fragments.mine.children_fragments.CircleBriefFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.mine.children_fragments.CircleContentFragment;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DailyShowListAdapter extends FragmentPagerAdapter {

    public List<String> tabs;

    public DailyShowListAdapter(FragmentManager fm,List<String> tabList) {
        // With this behavior only the visible page's fragment reaches the resumed state.
        // Off-screen pages stop at started.
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        tabs = tabList;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @androidx.annotation.NonNull
    @NotNull
    @Override
    public Fragment getItem(int position) {
        // Every index after 0 maps to the same content fragment class, so three tabs give one
        // brief page and two content pages.
        if(position == 0){
            return CircleBriefFragment.newInstance();
        }else{
            return CircleContentFragment.newInstance();
        }
    }

    @androidx.annotation.Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position);
    }
}
