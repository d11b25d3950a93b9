/*
 * Binds all fifteen annotated fields of LawyerAuthDetialActivity to views under a root view.
 * Clicks on rl_back, add_img and reauth are routed to the activity's onClick. Unlike the form
 * screen's binding, years, area, goodat and userIntroduction are bound as TextView, and auth gets
 * no click listener here. unbind nulls every field and removes the three listeners, and it may run
 * only once.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class LawyerAuthDetialActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind; null marks bindings that were already cleared.
   */
  private LawyerAuthDetialActivity target;

  /**
   * The three View fields keep the clickable views only so unbind can detach their listeners.
   */
  private View view2131297229;

  private View view2131296361;

  private View view2131297206;

  public LawyerAuthDetialActivity_ViewBinding(LawyerAuthDetialActivity target) {
    // Uses the window's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public LawyerAuthDetialActivity_ViewBinding(final LawyerAuthDetialActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or its view has another type, so the layout
    // must contain every listed id.
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.imgview, "field 'rvImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view2131297229 = view;
    // Debouncing collapses rapid repeat taps into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.years = Utils.findRequiredViewAsType(source, R.id.years, "field 'years'", TextView.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", TextView.class);
    target.goodat = Utils.findRequiredViewAsType(source, R.id.goodat, "field 'goodat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_img, "field 'addImg' and method 'onClick'");
    target.addImg = Utils.castView(view, R.id.add_img, "field 'addImg'", TextView.class);
    view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userIntroduction = Utils.findRequiredViewAsType(source, R.id.user_introduction, "field 'userIntroduction'", TextView.class);
    target.idEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count, "field 'idEditorDetailFontCount'", TextView.class);
    // auth is bound without a listener here because this screen only displays the status.
    target.auth = Utils.findRequiredViewAsType(source, R.id.auth, "field 'auth'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    // reauth is the third clickable view; its listener calls the same onClick method, which tells
    // the three views apart by id.
    view = Utils.findRequiredView(source, R.id.reauth, "field 'reauth' and method 'onClick'");
    target.reauth = Utils.castView(view, R.id.reauth, "field 'reauth'", TextView.class);
    view2131297206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    LawyerAuthDetialActivity target = this.target;
    // A second unbind call throws because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImage = null;
    target.rlBack = null;
    target.viewTop = null;
    target.years = null;
    target.area = null;
    target.goodat = null;
    target.addImg = null;
    target.userIntroduction = null;
    target.idEditorDetailFontCount = null;
    target.auth = null;
    target.reason = null;
    target.reauth = null;
    target.startTime = null;
    target.endTime = null;
    target.title = null;

    // Detaching the listeners drops their captured reference to the activity after unbinding.
    view2131297229.setOnClickListener(null);
    view2131297229 = null;
    view2131296361.setOnClickListener(null);
    view2131296361 = null;
    view2131297206.setOnClickListener(null);
    view2131297206 = null;
  }
}
