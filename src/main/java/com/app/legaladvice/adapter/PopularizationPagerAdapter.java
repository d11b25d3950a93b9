/*
 * Supplies pages backed by framework android.app fragments through the legacy
 * FragmentPagerAdapter, bound to the activity's fragment manager. Pages are registered in order
 * with addPage, and each page's position is its index in that list.
 */
package com.app.legaladvice.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import androidx.legacy.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PopularizationPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<PageInfo> mTabs = new ArrayList<PageInfo>();
    private final Context mContext;

    public PopularizationPagerAdapter(Activity activity) {
        super(activity.getFragmentManager());
        mContext = activity;
    }

    /**
     * The base adapter calls this only when no fragment exists yet for the position; the fragment
     * is built by class name with the page's arguments and recorded in its PageInfo.
     */
    @Override
    public Fragment getItem(int position) {
        PageInfo info = mTabs.get(position);
        Fragment fragment = Fragment.instantiate(mContext,
                info.clss.getName(), info.args);
        info.fragment = fragment;
        return info.fragment;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    public void addPage(Class<?> _class, Bundle _arguments) {
        PageInfo info = new PageInfo(_class, _arguments);
        mTabs.add(info);
        // Tells the pager that the count grew so the new page appears.
        notifyDataSetChanged();
    }


    public static class PageInfo {
        private final Class<?> clss;
        private final Bundle args;
        private Fragment fragment;
        private String tag;

        public PageInfo(Class<?> _class, Bundle _args) {
            clss = _class;
            args = _args;
        }
    }

}
