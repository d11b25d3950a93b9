/*
 * Connects a UserPersonalCenterFragment to the views of its layout. The constructor looks up each
 * view by id in source, stores twelve of them in the fragment's fields, and gives eleven of them a
 * click listener that forwards to the fragment's single onClick(View). The clickable views are
 * also kept in this object's own fields, so that unbind can null the fragment's fields and take
 * every listener off again. unbind must come after the constructor and may run only once.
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

public class UserPersonalCenterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null here to tell that the bindings
   * were already cleared.
   */
  private UserPersonalCenterFragment target;

  /**
   * Each clickable view is held here as well as on the fragment, because three of them (logoff,
   * privacyLayout, protocolLayout) have no fragment field, and unbind needs all eleven to remove
   * their listeners.
   */
  private View view7f090300;
  private View view7f090301;
  private View view7f090302;
  private View view7f090303;
  private View view7f090304;
  private View view7f090305;
  private View view7f090306;
  private View view7f090307;
  private View view7f090308;
  private View view7f090309;
  private View view7f09030a;

  /**
   * Must run on the UI thread. Each findRequiredView call fails, carrying the quoted text as its
   * description, when source has no view with that id. castView fails the same way when the view
   * is not of the given class, so a layout mismatch shows up at bind time rather than later as a
   * null field.
   */
  @UiThread
  public UserPersonalCenterFragment_ViewBinding(final UserPersonalCenterFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: it is looked up once, cast for the fragment field,
    // then stored and given its listener.
    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mycollection, "field 'mycollection' and method 'onClick'");
    target.mycollection = Utils.castView(view, R.id.mycollection, "field 'mycollection'", LinearLayout.class);
    view7f090300 = view;
    // Every listener calls the same target.onClick with the clicked view, so the fragment tells
    // the entries apart by that view's id. The debouncing base class drops a click that arrives
    // before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history, "field 'history' and method 'onClick'");
    target.history = Utils.castView(view, R.id.history, "field 'history'", LinearLayout.class);
    view7f090301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_edit, "field 'goEdit' and method 'onClick'");
    target.goEdit = Utils.castView(view, R.id.go_edit, "field 'goEdit'", LinearLayout.class);
    view7f090302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_friends, "field 'inviteFriends' and method 'onClick'");
    target.inviteFriends = Utils.castView(view, R.id.invite_friends, "field 'inviteFriends'", RelativeLayout.class);
    view7f090303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "field 'aboutUs' and method 'onClick'");
    target.aboutUs = Utils.castView(view, R.id.about_us, "field 'aboutUs'", RelativeLayout.class);
    view7f090304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onClick'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", RelativeLayout.class);
    view7f090305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_auth, "field 'goAuth' and method 'onClick'");
    target.goAuth = Utils.castView(view, R.id.go_auth, "field 'goAuth'", LinearLayout.class);
    view7f090306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // scrollView is bound as a field only and gets no listener.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'onClick'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", TextView.class);
    view7f090307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // logoff, privacyLayout and protocolLayout are looked up only to receive clicks and are not
    // stored on the fragment.
    view = Utils.findRequiredView(source, R.id.logoff, "method 'onClick'");
    view7f090308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyLayout, "method 'onClick'");
    view7f090309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocolLayout, "method 'onClick'");
    view7f09030a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fragment's fields be cleared after this.target is already null, so a
    // second unbind call throws instead of running twice.
    UserPersonalCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.name = null;
    target.state = null;
    target.mycollection = null;
    target.history = null;
    target.goEdit = null;
    target.inviteFriends = null;
    target.aboutUs = null;
    target.setting = null;
    target.goAuth = null;
    target.scrollView = null;
    target.exit = null;

    // Each listener captures the fragment, so removing it drops the view's reference to the
    // fragment.
    view7f090300.setOnClickListener(null);
    view7f090300 = null;
    view7f090301.setOnClickListener(null);
    view7f090301 = null;
    view7f090302.setOnClickListener(null);
    view7f090302 = null;
    view7f090303.setOnClickListener(null);
    view7f090303 = null;
    view7f090304.setOnClickListener(null);
    view7f090304 = null;
    view7f090305.setOnClickListener(null);
    view7f090305 = null;
    view7f090306.setOnClickListener(null);
    view7f090306 = null;
    view7f090307.setOnClickListener(null);
    view7f090307 = null;
    view7f090308.setOnClickListener(null);
    view7f090308 = null;
    view7f090309.setOnClickListener(null);
    view7f090309 = null;
    view7f09030a.setOnClickListener(null);
    view7f09030a = null;
  }
}
