package com.app.legaladvice.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment pager whose pages are added at runtime through addPage. The page count is the list
 * size.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<PageInfo> mTabs = new ArrayList<PageInfo>();
    private final Context mContext;
    private FragmentManager fm;

    public PagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        PageInfo info = mTabs.get(position);
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position. The
        // fragment is built by class name through the manager's factory, given its page's
        // arguments and recorded in its PageInfo.
        Fragment fragment = fm.getFragmentFactory()
                .instantiate(mContext.getClassLoader(),
                        info.clss.getName());
        fragment.setArguments(info.args);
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
        // Tells the pager the count changed so the new page appears.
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
