/*
 * Connects UserLawPopularizationActivity's annotated fields and back-button click to the views of
 * its layout by id, and releases them in unbind. Lookups fail with a descriptive error when an id
 * is absent. Clicks on the back button pass through a debouncing listener to target.onClick.
 * unbind nulls the five fields and detaches that listener.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.google.android.material.tabs.TabLayout;

public class UserLawPopularizationActivity_ViewBinding implements Unbinder {
    private UserLawPopularizationActivity target;

    /**
     * Retained only so that unbind can remove its click listener.
     */
    private View rlBackView;

    public UserLawPopularizationActivity_ViewBinding(UserLawPopularizationActivity target) {
        // With no root given, views are searched from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public UserLawPopularizationActivity_ViewBinding(final UserLawPopularizationActivity target, View source) {
        this.target = target;

        View view;
        // The message string identifies the field and method in the error raised if rl_back is not
        // in the layout.
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
        target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        rlBackView = view;
        // Repeated taps in quick succession are filtered out before onClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        UserLawPopularizationActivity target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBack = null;
        target.title = null;
        target.viewTop = null;
        target.mTabLayout = null;
        target.mViewPager = null;

        // Detaching the listener releases its reference to the activity.
        rlBackView.setOnClickListener(null);
        rlBackView = null;
    }
}
