/*
 * Connects FindLawyerActivity's view fields to the views in its layout and routes clicks on the
 * back area to the activity's onClick; unbind releases those references.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FindLawyerActivity_ViewBinding implements Unbinder {
  private FindLawyerActivity target;

  private View rlBackView;

  public FindLawyerActivity_ViewBinding(FindLawyerActivity target) {
    // With no root view given, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FindLawyerActivity_ViewBinding(final FindLawyerActivity target, View source) {
    this.target = target;

    View view;
    // A missing required view makes the lookup throw, with this field and method text in the
    // message.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    FindLawyerActivity target = this.target;
    // A second unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.viewTop = null;
    target.gridview = null;
    target.refreshLayout = null;
    target.title = null;

    // Removing the listener drops the reference it holds to the activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
