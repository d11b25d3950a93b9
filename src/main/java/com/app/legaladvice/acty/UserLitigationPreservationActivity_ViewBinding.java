/*
 * Binds the views of a UserLitigationPreservationActivity to its fields and wires two click
 * targets to its onClick. The constructor looks up each view once under the given root and stores
 * it on the target. unbind later clears those fields and detaches the listeners, and may run only
 * once per binding.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.app.legaladvice.widget.NoScrollNoStarListView;

public class UserLitigationPreservationActivity_ViewBinding implements Unbinder {
  private UserLitigationPreservationActivity target;

  private View rlBackClickView;

  private View submitClickView;

  /**
   * Uses the activity's window decor view as the search root, so the content view must already be
   * set when this runs.
   */
  public UserLitigationPreservationActivity_ViewBinding(UserLitigationPreservationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserLitigationPreservationActivity_ViewBinding(final UserLitigationPreservationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in the message,
    // so a missing layout view fails here rather than later as a null.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackClickView = view;
    // The debouncing listener drops rapid repeat clicks. Both clickable views forward to the same
    // onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.xListView = Utils.findRequiredViewAsType(source, R.id.xListView, "field 'xListView'", NoScrollNoStarListView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    // Kept so unbind can remove this view's listener.
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserLitigationPreservationActivity target = this.target;
    // A second unbind call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.viewTop = null;
    target.question = null;
    target.answer = null;
    target.xListView = null;
    target.submit = null;

    rlBackClickView.setOnClickListener(null);
    rlBackClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
  }
}
