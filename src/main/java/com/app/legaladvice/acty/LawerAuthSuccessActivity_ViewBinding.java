/*
 * Binds LawerAuthSuccessActivity's two header views and routes clicks on both to its onClick
 * through debouncing listeners. The constructor looks up each required view under the decor view
 * and stores it both in the target's field and in a private reference. unbind nulls the fields,
 * detaches both listeners, and throws if it is called a second time.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class LawerAuthSuccessActivity_ViewBinding implements Unbinder {
  private LawerAuthSuccessActivity target;

  private View rlBackView;

  private View viewTopView;

  @UiThread
  public LawerAuthSuccessActivity_ViewBinding(LawerAuthSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LawerAuthSuccessActivity_ViewBinding(final LawerAuthSuccessActivity target, View source) {
    this.target = target;

    View view;
    // The single view local is reused for each lookup, so its private copy has to be stored before
    // the next findRequiredView overwrites it.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop' and method 'onClick'");
    target.viewTop = Utils.castView(view, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    viewTopView = view;
    // view_top gets its own listener because the activity's @OnClick lists it; the activity alone
    // decides what a tap means.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LawerAuthSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.rlBack = null;
    target.viewTop = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
    viewTopView.setOnClickListener(null);
    viewTopView = null;
  }
}
