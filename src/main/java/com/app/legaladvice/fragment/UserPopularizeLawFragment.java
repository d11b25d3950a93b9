/*
 * Builds a tabbed screen with one tab and one pager page per channel title, plus a last picture
 * tab that has no page. Selecting the picture tab hides the pager and shows the images container.
 * Any other tab shows the pager and moves it to the matching page, while swiping the pager moves
 * the tab selection back.
 */
package com.app.legaladvice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.legaladvice.R;
import com.app.legaladvice.adapter.PopularizationPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * 普法宣传：按渠道（公安、信访、税务、司法）分页的普法文章，及图片普法（ImageFragment）
 */
public class UserPopularizeLawFragment extends Fragment {
    /**
     * Order matters: index i is both tab i and page i, and the picture tab sits at index
     * mTitles.length, which is 4.
     */
    private String[] mTitles = {"公安", "信访", "税务", "司法"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_popularize_law, null);
        TabLayout mTabLayout = view.findViewById(R.id.tabs);
        ViewPager mViewPager = view.findViewById(R.id.view_pager);
        PopularizationPagerAdapter mPagerAdapter = new PopularizationPagerAdapter(getActivity());
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 4 keeps all four channel pages alive while switching.
        mViewPager.setOffscreenPageLimit(mTitles.length);
        // 图片：ImageFragment（androidx）在 R.id.images 中，与框架 Fragment 的 ViewPager 切换显示
        View images = view.findViewById(R.id.images);
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // With four titles only position 4 is the picture tab. It is not passed to super,
                // since the pager has no page 4.
                boolean image = tab.getPosition() == mTitles.length;
                images.setVisibility(image ? View.VISIBLE : View.GONE);
                mViewPager.setVisibility(image ? View.GONE : View.VISIBLE);
                if (!image) super.onTabSelected(tab);
            }
        });
        // Both listeners are attached before any tab is added, so selections made while adding
        // tabs already go through them.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        for (int i = 0; i < mTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(mTitles[i]);
            mTabLayout.addTab(tab, i);
            Bundle args = new Bundle();
            // Each page gets its channel title under "id"; for example, the first page receives
            // "公安".
            args.putString("id", mTitles[i]);
            mPagerAdapter.addPage(PopularizationLawFragment.class, args);
        }
        mTabLayout.addTab(mTabLayout.newTab().setText("图片"));
        return view;
    }
}
