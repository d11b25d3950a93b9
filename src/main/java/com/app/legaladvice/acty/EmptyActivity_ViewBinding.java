/*
 * Binds an EmptyActivity's back area, title and top bar from a view hierarchy into its fields, and
 * sends debounced clicks on the back area to the activity's onClick. The one-argument constructor
 * searches the window's decor view, so the content view must already be set. unbind clears the
 * fields and the back listener and works only once; a second call throws IllegalStateException.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class EmptyActivity_ViewBinding implements Unbinder {
  private EmptyActivity target;

  /**
   * Kept only so unbind can detach the click listener installed on the back area.
   */
  private View view7f0903cd;

  public EmptyActivity_ViewBinding(EmptyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmptyActivity_ViewBinding(final EmptyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view7f0903cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EmptyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.title = null;
    target.viewTop = null;

    view7f0903cd.setOnClickListener(null);
    view7f0903cd = null;
  }
}
