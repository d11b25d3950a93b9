/*
 * Wires UserLawyerAdviceActivity's fields to views in its layout and routes clicks on the back
 * view to the activity's onClick. Every lookup is required, so the constructor must run after the
 * content view is set. unbind reverses the work once and detaches the listener.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserLawyerAdviceActivity_ViewBinding implements Unbinder {
  private UserLawyerAdviceActivity target;

  private View view7f0903cd;

  /**
   * Uses the window's decor view as the lookup root, so any view anywhere in the activity's window
   * can be found.
   */
  public UserLawyerAdviceActivity_ViewBinding(UserLawyerAdviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserLawyerAdviceActivity_ViewBinding(final UserLawyerAdviceActivity target, View source) {
    this.target = target;

    View view;
    // The back view is looked up once as a plain View so it can be cast into rlBack and also kept
    // in view7f0903cd, which unbind needs to clear the listener.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view7f0903cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    UserLawyerAdviceActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.viewTop = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.title = null;

    view7f0903cd.setOnClickListener(null);
    view7f0903cd = null;
  }
}
