/*
 * Generated ButterKnife binding for the download payment screen: the constructor finds each
 * required view and assigns it to the activity's fields, and it sends clicks on the back and pay
 * views to the activity's onClick. Calling unbind clears the fields and listeners, and it may be
 * called only once.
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

public class DownLoadPayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind call be detected.
   */
  private DownLoadPayActivity target;

  private View rlBackView;
  private View surePayView;
  /**
   * Binds against the window's decor view, so the layout must already be set.
   */
  public DownLoadPayActivity_ViewBinding(DownLoadPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A view ID missing from the layout throws right away, because every lookup here is for a
   * required view.
   */
  public DownLoadPayActivity_ViewBinding(final DownLoadPayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // Debouncing drops rapid repeat clicks before they reach onClick, so a double tap does not
    // start two payments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.timer_tv = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer_tv'", TextView.class);
    target.bmxy = Utils.findRequiredViewAsType(source, R.id.bmxy, "field 'bmxy'", TextView.class);
    target.zfbCk = Utils.findRequiredViewAsType(source, R.id.zfb_ck, "field 'zfbCk'", CheckBox.class);
    target.wxCk = Utils.findRequiredViewAsType(source, R.id.wx_ck, "field 'wxCk'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.sure_pay, "field 'surePay' and method 'onClick'");
    target.surePay = Utils.castView(view, R.id.sure_pay, "field 'surePay'", TextView.class);
    surePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DownLoadPayActivity target = this.target;
    // A second call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.viewTop = null;
    target.money = null;
    target.timer_tv = null;
    target.bmxy = null;
    target.zfbCk = null;
    target.wxCk = null;
    target.surePay = null;

    // The listeners are removed so the views no longer hold this binding or the activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    surePayView.setOnClickListener(null);
    surePayView = null;
  }
}
