/*
 * Connects LoginActivity's bound fields and click handler to the inflated views. Each required
 * view is looked up by id and cast to its field's type, and seven clickable views get a debounced
 * listener that forwards to target.onClick. Construction needs the content view already set, since
 * a missing id makes the lookup fail. unbind reverses everything: it clears the fields and
 * listeners, and a second call throws.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private LoginActivity target;

  /**
   * These view references exist only so unbind can detach their listeners; tvProtocol and
   * tvPravicy have listeners here but no field in the activity.
   */
  private View rlBackView;

  private View goRegisterView;

  private View btnLoginUserView;

  private View tvForgetPasswordView;

  private View ivEyeView;

  private View tvProtocolView;

  private View tvPravicyView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root under which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message built from this description if the id is absent, so a
    // layout missing rl_back breaks binding at startup.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // The debouncing listener filters rapid repeat taps; for example, a quick double tap on login
    // reaches onClick once, so only one request is sent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only need a field and have no click handler are found and cast in one step.
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.go_register, "field 'goRegister' and method 'onClick'");
    target.goRegister = Utils.castView(view, R.id.go_register, "field 'goRegister'", TextView.class);
    goRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etLoginUsername = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'etLoginUsername'", EditText.class);
    target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", EditText.class);
    target.rlLoginPassword = Utils.findRequiredViewAsType(source, R.id.rl_login_password, "field 'rlLoginPassword'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login_user, "field 'btnLoginUser' and method 'onClick'");
    target.btnLoginUser = Utils.castView(view, R.id.btn_login_user, "field 'btnLoginUser'", TextView.class);
    btnLoginUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onClick'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewLoginUsername = Utils.findRequiredViewAsType(source, R.id.view_login_username, "field 'viewLoginUsername'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onClick'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    ivEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    // These two views are bound for clicks only; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.tvProtocol, "method 'onClick'");
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPravicy, "method 'onClick'");
    tvPravicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a double unbind, since the nulled references below would otherwise be
    // dereferenced again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to its views after unbinding.
    target.rlBack = null;
    target.viewTop = null;
    target.goRegister = null;
    target.etLoginUsername = null;
    target.etLoginPassword = null;
    target.rlLoginPassword = null;
    target.btnLoginUser = null;
    target.tvForgetPassword = null;
    target.viewLoginUsername = null;
    target.ivEye = null;
    target.checkbox = null;

    // Each listener is detached before its reference is dropped, so no view keeps a path back to
    // the activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    goRegisterView.setOnClickListener(null);
    goRegisterView = null;
    btnLoginUserView.setOnClickListener(null);
    btnLoginUserView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
    ivEyeView.setOnClickListener(null);
    ivEyeView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
    tvPravicyView.setOnClickListener(null);
    tvPravicyView = null;
  }
}
