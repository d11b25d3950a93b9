/*
 * Connects LawyerPersonalCenterFragment's view fields to the views with their ids under the given
 * root. It routes clicks on twelve views to the fragment's single onClick method, each through a
 * debouncing listener. Eight of those clickable views are also stored in fragment fields. The
 * service-record, log-off, protocol and privacy views only get a listener. Every view that holds a
 * listener is also kept here, so unbind can remove the listeners and drop all references. unbind
 * may run only once.
 */
package com.app.legaladvice.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.app.legaladvice.widget.CircleImageView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class LawyerPersonalCenterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until the first unbind. null marks the bindings as cleared.
   */
  private LawyerPersonalCenterFragment target;

  // Views holding click listeners, released in unbind()
  private View goAuthView;
  private View goEditView;
  private View setstateView;
  private View inviteFriendsView;
  private View settingView;
  private View aboutUsView;
  private View suggestView;
  private View exitView;
  private View serviceRecordLayView;
  private View logoffView;
  private View protocolLayoutView;
  private View privacyLayoutView;

  @UiThread
  public LawyerPersonalCenterFragment_ViewBinding(LawyerPersonalCenterFragment target,
      View source) {
    this.target = target;

    // One local is reused for each clickable lookup. Its value is copied into a dedicated field
    // before the next lookup replaces it.
    View view;
    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so a layout change shows up at bind time.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.starNum = Utils.findRequiredViewAsType(source, R.id.star_num, "field 'starNum'", TextView.class);
    target.starComments = Utils.findRequiredViewAsType(source, R.id.star_comments, "field 'starComments'", SimpleRatingBar.class);
    target.goodAt = Utils.findRequiredViewAsType(source, R.id.good_at, "field 'goodAt'", TextView.class);
    // The view is looked up once and used for two purposes: it is cast into the fragment field and
    // kept here as the holder of the listener. The description names both the field and the method
    // for the error message.
    view = Utils.findRequiredView(source, R.id.go_auth, "field 'goAuth' and method 'onClick'");
    target.goAuth = Utils.castView(view, R.id.go_auth, "field 'goAuth'", LinearLayout.class);
    goAuthView = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely. doClick
    // then passes the clicked view itself to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the constructor parameter captured by the listener, not this.target, so
        // clicks still reach the fragment while the listener stays attached.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_edit, "field 'goEdit' and method 'onClick'");
    target.goEdit = Utils.castView(view, R.id.go_edit, "field 'goEdit'", LinearLayout.class);
    goEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setstate, "field 'setstate' and method 'onClick'");
    // The cast type is chosen per view: this one is a TextView, while goAuth and goEdit are
    // LinearLayouts.
    target.setstate = Utils.castView(view, R.id.setstate, "field 'setstate'", TextView.class);
    setstateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have no listener, so they are only stored in the fragment and cleared in unbind.
    target.ljsr = Utils.findRequiredViewAsType(source, R.id.ljsr, "field 'ljsr'", LinearLayout.class);
    target.myrank = Utils.findRequiredViewAsType(source, R.id.myrank, "field 'myrank'", LinearLayout.class);
    target.auth_lay = Utils.findRequiredViewAsType(source, R.id.auth_lay, "field 'auth_lay'", LinearLayout.class);
    target.visitNum = Utils.findRequiredViewAsType(source, R.id.visit_num, "field 'visitNum'", TextView.class);
    target.ranking = Utils.findRequiredViewAsType(source, R.id.ranking, "field 'ranking'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.serNum = Utils.findRequiredViewAsType(source, R.id.ser_num, "field 'serNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invite_friends, "field 'inviteFriends' and method 'onClick'");
    // A RelativeLayout target, like setting, aboutUs and suggest below.
    target.inviteFriends = Utils.castView(view, R.id.invite_friends, "field 'inviteFriends'", RelativeLayout.class);
    inviteFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onClick'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", RelativeLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "field 'aboutUs' and method 'onClick'");
    target.aboutUs = Utils.castView(view, R.id.about_us, "field 'aboutUs'", RelativeLayout.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.suggest, "field 'suggest' and method 'onClick'");
    target.suggest = Utils.castView(view, R.id.suggest, "field 'suggest'", RelativeLayout.class);
    suggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'onClick'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", TextView.class);
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain fields with no listener, bound between the clickable views.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.yalvsr = Utils.findRequiredViewAsType(source, R.id.yalvsr, "field 'yalvsr'", TextView.class);
    // Only a method is bound here, so no fragment field receives this view. The reference kept in
    // serviceRecordLayView is the only one used to detach the listener later.
    view = Utils.findRequiredView(source, R.id.service_record_lay, "method 'onClick'");
    serviceRecordLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the service-record view: a listener only, with no fragment field.
    view = Utils.findRequiredView(source, R.id.logoff, "method 'onClick'");
    logoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Listener only. The view is kept so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.protocolLayout, "method 'onClick'");
    protocolLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last of the twelve listeners. All of them call the same onClick method.
    view = Utils.findRequiredView(source, R.id.privacyLayout, "method 'onClick'");
    privacyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LawyerPersonalCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a repeated call throws at the check above instead of
    // dereferencing released views.
    this.target = null;

    // Sets every fragment field that was filled in the constructor to null, so the fragment does
    // not keep the released view tree alive.
    target.ivHead = null;
    target.name = null;
    target.state = null;
    target.timer = null;
    target.starNum = null;
    target.starComments = null;
    target.goodAt = null;
    target.goAuth = null;
    target.goEdit = null;
    target.setstate = null;
    target.ljsr = null;
    target.myrank = null;
    target.auth_lay = null;
    target.visitNum = null;
    target.ranking = null;
    target.amount = null;
    target.serNum = null;
    target.inviteFriends = null;
    target.setting = null;
    target.aboutUs = null;
    target.suggest = null;
    target.exit = null;
    target.scrollView = null;
    target.yalvsr = null;

    // Each listener is removed before its reference is dropped, so a view that is still attached
    // can no longer call onClick on the fragment after unbind.
    goAuthView.setOnClickListener(null);
    goAuthView = null;
    goEditView.setOnClickListener(null);
    goEditView = null;
    setstateView.setOnClickListener(null);
    setstateView = null;
    inviteFriendsView.setOnClickListener(null);
    inviteFriendsView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    suggestView.setOnClickListener(null);
    suggestView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    serviceRecordLayView.setOnClickListener(null);
    serviceRecordLayView = null;
    logoffView.setOnClickListener(null);
    logoffView = null;
    protocolLayoutView.setOnClickListener(null);
    protocolLayoutView = null;
    privacyLayoutView.setOnClickListener(null);
    privacyLayoutView = null;
  }
}
