/*
 * Binds UserDownLoadRecordActivity's back button, header, list and refresh layout. The constructor
 * finds each required id under a source view, casts it into the activity's field, and forwards
 * back-button clicks to the activity's onClick through a debouncing listener. unbind nulls these
 * fields, detaches that listener, and throws if it is run a second time.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserDownLoadRecordActivity_ViewBinding implements Unbinder {
  private UserDownLoadRecordActivity target;

  /**
   * Holds the rl_back view so unbind can remove its click listener after the activity fields are
   * cleared.
   */
  private View view7f0903cd;

  public UserDownLoadRecordActivity_ViewBinding(UserDownLoadRecordActivity target) {
    // Defaults the search root to the window's decor view, which needs the content view to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public UserDownLoadRecordActivity_ViewBinding(UserDownLoadRecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view7f0903cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UserDownLoadRecordActivity target = this.target;
    // The target is nulled on the first call, so a repeated unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.viewTop = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    view7f0903cd.setOnClickListener(null);
    view7f0903cd = null;
  }
}
