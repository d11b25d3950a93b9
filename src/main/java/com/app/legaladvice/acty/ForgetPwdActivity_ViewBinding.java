/*
 * Wires ForgetPwdActivity's fields to the views in its layout. Clicks on the back area, the
 * code-request view, the submit view and both eye icons all go to the activity's single onClick,
 * which tells them apart by view id. Each clickable view is also kept in its own field so unbind
 * can remove its listener later. unbind clears every bound field on the activity and detaches all
 * five click listeners, and it can succeed only once per binding.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View rlBackView;

  private View tvYanzhengView;

  private View registerView;

  private View ivEyeView;

  private View ivEye2View;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // With no root view given, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // A missing required view makes the lookup throw, with this field and method text in the
    // message.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    // Same pattern as the back area: required lookup, cast, keep the view, forward clicks to
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_yanzheng, "field 'tvYanzheng' and method 'onClick'");
    target.tvYanzheng = Utils.castView(view, R.id.tv_yanzheng, "field 'tvYanzheng'", TextView.class);
    tvYanzhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These fields get only a typed lookup, because no click handler is bound to them.
    target.etLoginMsg = Utils.findRequiredViewAsType(source, R.id.et_login_msg, "field 'etLoginMsg'", EditText.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'pwd'", EditText.class);
    target.tvPasswordError1 = Utils.findRequiredViewAsType(source, R.id.tv_password_error1, "field 'tvPasswordError1'", TextView.class);
    target.pwdAgain = Utils.findRequiredViewAsType(source, R.id.pwd_again, "field 'pwdAgain'", EditText.class);
    target.tvPasswordError2 = Utils.findRequiredViewAsType(source, R.id.tv_password_error2, "field 'tvPasswordError2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onClick'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    ivEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eye2, "field 'ivEye2' and method 'onClick'");
    target.ivEye2 = Utils.castView(view, R.id.iv_eye2, "field 'ivEye2'", ImageView.class);
    ivEye2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity stop holding its views.
    target.rlBack = null;
    target.viewTop = null;
    target.phone = null;
    target.tvYanzheng = null;
    target.etLoginMsg = null;
    target.pwd = null;
    target.tvPasswordError1 = null;
    target.pwdAgain = null;
    target.tvPasswordError2 = null;
    target.register = null;
    target.ivEye = null;
    target.ivEye2 = null;

    // Each kept view first loses its listener, which references the activity, and then the kept
    // reference itself is cleared.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tvYanzhengView.setOnClickListener(null);
    tvYanzhengView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    ivEyeView.setOnClickListener(null);
    ivEyeView = null;
    ivEye2View.setOnClickListener(null);
    ivEye2View = null;
  }
}
