/*
 * Binds UserRobotDetialActivity's views: the constructor finds and casts the back, top, question
 * and answer views into the activity's fields and gives the back view a debounced listener that
 * calls onClick. unbind runs once, nulling those four fields and removing the listener.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class UserRobotDetialActivity_ViewBinding implements Unbinder {
  private UserRobotDetialActivity target;

  private View rlBackView;

  public UserRobotDetialActivity_ViewBinding(UserRobotDetialActivity target) {
    // Uses the window's decor view as the source, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public UserRobotDetialActivity_ViewBinding(final UserRobotDetialActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if rl_back is absent; its description string names the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
  }

  @Override
  public void unbind() {
    UserRobotDetialActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.viewTop = null;
    target.question = null;
    target.answer = null;

    // The listener is detached through the saved reference because the activity's rlBack field was
    // just nulled.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
