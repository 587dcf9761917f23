/*
 * FragmentPagerAdapter over a fragment list supplied by the caller. getItem and getCount read the
 * list directly. getPageTitle picks a fixed label by the fragment's class, so the tab titles
 * follow the order of the fragments in the list.
 */
package com.synovia.staffLtd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.synovia.staffLtd.fragment.AbnormalFragment;
import com.synovia.staffLtd.fragment.CompletedFragment;
import com.synovia.staffLtd.fragment.OrderCompleteFragment;
import com.synovia.staffLtd.fragment.WaitPendingFragment;
import com.synovia.staffLtd.fragment.WaitReceivingFragment;

import java.util.List;

/**
 * Pages of order-list fragments. The tab title follows the kind of fragment on the page.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // FragmentPagerAdapter looks up an existing fragment by position and calls getItem only
        // when none is found. Replacing list entries later therefore does not swap pages that were
        // already added.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The instanceof checks run in order, so a subclass of an earlier class gets that earlier
        // class's title.
        Fragment fragment = fragments.get(position);
        if (fragment instanceof WaitReceivingFragment) {
            return "新任务";
        } else if (fragment instanceof WaitPendingFragment) {
            return "待取货";
        } else if (fragment instanceof OrderCompleteFragment) {
            return "配送中";
        } else if (fragment instanceof CompletedFragment) {
            return "已完成";
        } else if (fragment instanceof AbnormalFragment) {
            return "异常订单";
        }
        // Any other fragment class gets an empty title, so its tab shows no text.
        return "";
    }
}
