/*
 * Binds UserPreservationApplyActivity's views. The constructor looks up each id in the source
 * view, casts the view to the field's type and stores it on the activity. The back, date and
 * submit views also get debounced click listeners that forward to the activity's onClick. unbind
 * undoes this exactly once: it nulls every view field and removes the three listeners, and a
 * second call throws. The one-argument constructor uses the activity window's decor view as the
 * source.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class UserPreservationApplyActivity_ViewBinding implements Unbinder {
  /**
   * A null value here marks the bindings as already released.
   */
  private UserPreservationApplyActivity target;

  /**
   * The three clickable views are kept here so unbind can still detach their listeners after the
   * activity's own fields have been nulled.
   */
  private View rlBackView;

  private View dateView;

  private View submitView;

  public UserPreservationApplyActivity_ViewBinding(UserPreservationApplyActivity target) {
    // Binds against the whole window, so the content view must be set first, as onCreate does
    // before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public UserPreservationApplyActivity_ViewBinding(final UserPreservationApplyActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // The debouncing listener filters rapid repeated clicks before they reach onClick, which keeps
    // a fast double tap on submit from posting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are found and cast in one step.
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.wslx = Utils.findRequiredViewAsType(source, R.id.wslx, "field 'wslx'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.linkLay = Utils.findRequiredViewAsType(source, R.id.link_lay, "field 'linkLay'", RelativeLayout.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", EditText.class);
    target.endtime = Utils.findRequiredViewAsType(source, R.id.endtime, "field 'endtime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onClick'");
    target.date = Utils.castView(view, R.id.date, "field 'date'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fyxx = Utils.findRequiredViewAsType(source, R.id.fyxx, "field 'fyxx'", TextView.class);
    target.courtInformation = Utils.findRequiredViewAsType(source, R.id.court_information, "field 'courtInformation'", EditText.class);
    target.target = Utils.findRequiredViewAsType(source, R.id.target, "field 'target'", TextView.class);
    target.targetAmount = Utils.findRequiredViewAsType(source, R.id.target_amount, "field 'targetAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserPreservationApplyActivity target = this.target;
    // target is cleared before the fields, so any later call finds null and throws instead of
    // nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.viewTop = null;
    target.wslx = null;
    target.name = null;
    target.linkLay = null;
    target.phone = null;
    target.tel = null;
    target.endtime = null;
    target.date = null;
    target.fyxx = null;
    target.courtInformation = null;
    target.target = null;
    target.targetAmount = null;
    target.submit = null;

    // Listeners are removed through the saved references because the activity's fields were just
    // set to null.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
