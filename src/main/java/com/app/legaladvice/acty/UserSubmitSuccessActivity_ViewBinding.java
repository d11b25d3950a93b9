/*
 * Binds UserSubmitSuccessActivity's rlBack and viewTop fields to their layout views and sends
 * debounced clicks on both to target.onClick. unbind clears the two fields, detaches both
 * listeners, and refuses a second call.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class UserSubmitSuccessActivity_ViewBinding implements Unbinder {
  private UserSubmitSuccessActivity target;

  /**
   * Holds the rl_back view so its listener can be removed in unbind.
   */
  private View view7f0903cd;

  /**
   * Holds the view_top view for the same reason; it is clickable because onClick lists it.
   */
  private View view7f09051c;

  public UserSubmitSuccessActivity_ViewBinding(UserSubmitSuccessActivity target) {
    // Uses the window decor view as the search root, which requires the layout to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public UserSubmitSuccessActivity_ViewBinding(final UserSubmitSuccessActivity target, View source) {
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
    view = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop' and method 'onClick'");
    target.viewTop = Utils.castView(view, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    view7f09051c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UserSubmitSuccessActivity target = this.target;
    // Throws if the bindings were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.viewTop = null;

    view7f0903cd.setOnClickListener(null);
    view7f0903cd = null;
    view7f09051c.setOnClickListener(null);
    view7f09051c = null;
  }
}
