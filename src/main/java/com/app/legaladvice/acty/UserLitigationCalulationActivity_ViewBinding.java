/*
 * Connects UserLitigationCalulationActivity's annotated fields to its layout views and routes
 * clicks back to its onClick. The constructor looks up each view by id under the given root, casts
 * it to the field's type and stores it on the target. For the back, case-type and submit views it
 * also keeps the view and attaches a debouncing listener that calls target.onClick. unbind
 * reverses all of this, and the target reference doubles as the flag that the binding is still
 * live.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class UserLitigationCalulationActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  private UserLitigationCalulationActivity target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners.
   */
  private View rlBackView;
  private View chooseCaseTypeView;
  private View submitView;

  public UserLitigationCalulationActivity_ViewBinding(UserLitigationCalulationActivity target) {
    // Uses the activity's window decor view as the root, so any id in its content view can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public UserLitigationCalulationActivity_ViewBinding(final UserLitigationCalulationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException quoting this description if the id is
    // absent under source, and castView does the same if the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, then hands the view to
    // target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.wslx = Utils.findRequiredViewAsType(source, R.id.wslx, "field 'wslx'", TextView.class);
    target.caseType = Utils.findRequiredViewAsType(source, R.id.caseType, "field 'caseType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_case_type, "field 'chooseCaseType' and method 'onClick'");
    target.chooseCaseType = Utils.castView(view, R.id.choose_case_type, "field 'chooseCaseType'", RelativeLayout.class);
    chooseCaseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ischeck = Utils.findRequiredViewAsType(source, R.id.ischeck, "field 'ischeck'", CheckBox.class);
    target.isCheckLay = Utils.findRequiredViewAsType(source, R.id.isCheck_lay, "field 'isCheckLay'", RelativeLayout.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
    target.lay = Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", LinearLayout.class);
    target.moneyLay = Utils.findRequiredViewAsType(source, R.id.money_lay, "field 'moneyLay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.moneyText, "field 'moneyText'", TextView.class);
    target.sqlzf = Utils.findRequiredViewAsType(source, R.id.sqlzf, "field 'sqlzf'", TextView.class);
    target.sqzfInput = Utils.findRequiredViewAsType(source, R.id.sqzf_input, "field 'sqzfInput'", TextView.class);
    target.sqgscg = Utils.findRequiredViewAsType(source, R.id.sqgscg, "field 'sqgscg'", TextView.class);
    target.sqgsInput = Utils.findRequiredViewAsType(source, R.id.sqgs_input, "field 'sqgsInput'", TextView.class);
    target.sqqzhzc = Utils.findRequiredViewAsType(source, R.id.sqqzhzc, "field 'sqqzhzc'", TextView.class);
    target.sqqzInput = Utils.findRequiredViewAsType(source, R.id.sqqz_input, "field 'sqqzInput'", TextView.class);
    target.slf = Utils.findRequiredViewAsType(source, R.id.slf, "field 'slf'", TextView.class);
    target.acceptPrice = Utils.findRequiredViewAsType(source, R.id.accept_price, "field 'acceptPrice'", TextView.class);
    target.zxf = Utils.findRequiredViewAsType(source, R.id.zxf, "field 'zxf'", TextView.class);
    target.executePrice = Utils.findRequiredViewAsType(source, R.id.execute_price, "field 'executePrice'", TextView.class);
    target.bqf = Utils.findRequiredViewAsType(source, R.id.bqf, "field 'bqf'", TextView.class);
    target.keepPrice = Utils.findRequiredViewAsType(source, R.id.keep_price, "field 'keepPrice'", TextView.class);
    target.resultLay = Utils.findRequiredViewAsType(source, R.id.result_lay, "field 'resultLay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserLitigationCalulationActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Null every bound field so the activity no longer holds its views.
    target.rlBack = null;
    target.viewTop = null;
    target.wslx = null;
    target.caseType = null;
    target.chooseCaseType = null;
    target.ischeck = null;
    target.isCheckLay = null;
    target.moneyTv = null;
    target.money = null;
    target.lay = null;
    target.moneyLay = null;
    target.submit = null;
    target.moneyText = null;
    target.sqlzf = null;
    target.sqzfInput = null;
    target.sqgscg = null;
    target.sqgsInput = null;
    target.sqqzhzc = null;
    target.sqqzInput = null;
    target.slf = null;
    target.acceptPrice = null;
    target.zxf = null;
    target.executePrice = null;
    target.bqf = null;
    target.keepPrice = null;
    target.resultLay = null;

    // Detach the listeners, whose anonymous classes reference target, then drop the stored views.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    chooseCaseTypeView.setOnClickListener(null);
    chooseCaseTypeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
