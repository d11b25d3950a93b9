/*
 * Hosts a tab strip linked to a ViewPager whose pages are OrderFragment instances, one per entry
 * in mTitles. Each page gets its title string as the "id" argument. The views are bound and the
 * pager is built once, in onCreateView. The stored account is reloaded on every resume.
 */
package com.app.legaladvice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.mytest.util.SPref;

import com.app.legaladvice.R;
import com.app.legaladvice.adapter.PopularizationPagerAdapter;
import com.app.legaladvice.bean.AccountInfo;
import com.google.android.material.tabs.TabLayout;

public class LawyerOrderFragment extends Fragment {

    private PopularizationPagerAdapter mPagerAdapter;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * The order here fixes both the tab order and the page order. Each string is also the argument
     * handed to its page.
     */
    private String[] mTitles = {"订单池", "未付款", "已付款", "已完成"};
    private View view;
    Unbinder unbinder;
    private AccountInfo accountInfo;
    private AccountInfo info;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lawyer_order, null);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * 初始化界面视图
     * */
    private void initView(){
       mPagerAdapter = new PopularizationPagerAdapter(getActivity());
        mViewPager.setAdapter(mPagerAdapter);
        // With four pages, a limit of 4 keeps every page's fragment loaded while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mPagerAdapter);
        addTabs();
    }
    private void addPages(String type) {
        Bundle args = new Bundle();
        // The page receives its tab title under the key "id".
        args.putString("id", type);
        mPagerAdapter.addPage(OrderFragment.class, args);
    }

    private void addTabs() {
        for (int i = 0; i < mTitles.length; i++) {
            // A tab and its page are added in the same pass, so the tab at index i always matches
            // page i.
            addTab(mTitles[i], i);
            addPages(mTitles[i]);
        }
        // Makes the first title the selected page.
        mViewPager.setCurrentItem(0);
    }

    private void addTab(String name, int index) {
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setText(name);
        mTabLayout.addTab(tab, index);
    }

    private void initData() {
        // Runs on each resume, so the account reflects changes saved while this screen was away.
        info=SPref.getObject(getActivity(),AccountInfo.class,"userinfo");

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
