/*
 * Connects LawyerOrderFragment's tab-strip and pager fields to the views with those ids under the
 * given root, and sets them back to null on unbind. A view that is missing or of another type
 * makes the lookup throw.
 */
package com.app.legaladvice.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.google.android.material.tabs.TabLayout;

public class LawyerOrderFragment_ViewBinding implements Unbinder {
  private LawyerOrderFragment target;

  @UiThread
  public LawyerOrderFragment_ViewBinding(LawyerOrderFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LawyerOrderFragment target = this.target;
    // target is cleared after the first unbind, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
