/*
 * Connects LawyerAuthActivity's view fields to the views found under a root view. Clicks on five
 * of those views (back, add image, auth, start time and end time) all go to the activity's single
 * onClick(View) method. The constructor looks up each view by resource id and casts it to the
 * field's type. It also keeps each clickable view in its own field so unbind can detach that
 * view's listener later. unbind may run only once after construction; it nulls the activity's
 * fields and removes the listeners.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class LawyerAuthActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the bindings
   * were already cleared.
   */
  private LawyerAuthActivity target;

  /**
   * This and the following View fields each hold a view that was given a click listener, kept only
   * so unbind can remove that listener.
   */
  private View view2131297229;

  private View view2131296361;

  private View view2131296380;

  private View view2131297351;

  private View view2131296556;

  /**
   * Searches the activity's whole window through its decor view, so the content view must already
   * be set when this runs.
   */
  public LawyerAuthActivity_ViewBinding(LawyerAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LawyerAuthActivity_ViewBinding(final LawyerAuthActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view2131297229 = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a fast double tap
    // reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType looks up and casts in one step; a view of a different class throws
    // instead of being assigned.
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    // years, area and goodat are bound as EditText here, while the detail screen binds the same
    // ids as TextView.
    target.years = Utils.findRequiredViewAsType(source, R.id.years, "field 'years'", EditText.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", EditText.class);
    target.goodat = Utils.findRequiredViewAsType(source, R.id.goodat, "field 'goodat'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_img, "field 'addImg' and method 'onClick'");
    target.addImg = Utils.castView(view, R.id.add_img, "field 'addImg'", TextView.class);
    view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userIntroduction = Utils.findRequiredViewAsType(source, R.id.user_introduction, "field 'userIntroduction'", EditText.class);
    target.idEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count, "field 'idEditorDetailFontCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.auth, "field 'auth' and method 'onClick'");
    target.auth = Utils.castView(view, R.id.auth, "field 'auth'", TextView.class);
    view2131296380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field rvImage is bound from the id imgview, so the field name and the id name differ.
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.imgview, "field 'rvImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTime' and method 'onClick'");
    target.startTime = Utils.castView(view, R.id.start_time, "field 'startTime'", TextView.class);
    view2131297351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTime' and method 'onClick'");
    target.endTime = Utils.castView(view, R.id.end_time, "field 'endTime'", TextView.class);
    view2131296556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    LawyerAuthActivity target = this.target;
    // Because target is nulled right after this check, a second unbind call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.viewTop = null;
    target.years = null;
    target.area = null;
    target.goodat = null;
    target.addImg = null;
    target.userIntroduction = null;
    target.idEditorDetailFontCount = null;
    target.auth = null;
    target.rvImage = null;
    target.startTime = null;
    target.endTime = null;
    target.title = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // activity reachable.
    view2131297229.setOnClickListener(null);
    view2131297229 = null;
    view2131296361.setOnClickListener(null);
    view2131296361 = null;
    view2131296380.setOnClickListener(null);
    view2131296380 = null;
    view2131297351.setOnClickListener(null);
    view2131297351 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
  }
}
