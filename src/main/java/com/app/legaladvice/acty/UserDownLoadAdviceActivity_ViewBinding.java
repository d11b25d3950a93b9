/*
 * Binds the views and click handlers of UserDownLoadAdviceActivity. The constructor looks up each
 * annotated id under a source view, stores it in the activity's field, and wires rl_back and
 * go_pay to the activity's onClick through debouncing listeners. unbind clears those fields and
 * listeners and may succeed only once.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class UserDownLoadAdviceActivity_ViewBinding implements Unbinder {
  private UserDownLoadAdviceActivity target;

  /**
   * Keeps the rl_back view so unbind can detach its click listener after the activity fields are
   * nulled.
   */
  private View view7f0903cd;

  /**
   * Keeps the go_pay view for the same reason.
   */
  private View view7f09016d;

  public UserDownLoadAdviceActivity_ViewBinding(UserDownLoadAdviceActivity target) {
    // With no source given, views are searched from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public UserDownLoadAdviceActivity_ViewBinding(UserDownLoadAdviceActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first because it is needed both as the cast field and as the
    // target for the click listener.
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
    target.bmxy = Utils.findRequiredViewAsType(source, R.id.bmxy, "field 'bmxy'", TextView.class);
    target.fkxy = Utils.findRequiredViewAsType(source, R.id.fkxy, "field 'fkxy'", TextView.class);
    target.fund = Utils.findRequiredViewAsType(source, R.id.fund, "field 'fund'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.go_pay, "field 'goPay' and method 'onClick'");
    target.goPay = Utils.castView(view, R.id.go_pay, "field 'goPay'", TextView.class);
    view7f09016d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    UserDownLoadAdviceActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.viewTop = null;
    target.bmxy = null;
    target.fkxy = null;
    target.fund = null;
    target.goPay = null;
    target.title = null;

    view7f0903cd.setOnClickListener(null);
    view7f0903cd = null;
    view7f09016d.setOnClickListener(null);
    view7f09016d = null;
  }
}
