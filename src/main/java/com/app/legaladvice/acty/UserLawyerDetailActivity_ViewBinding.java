/*
 * Wires UserLawyerDetailActivity's eleven profile fields to views and routes clicks on the back
 * view and the consult view to the activity's onClick. Every lookup is required, so the layout
 * must contain all eleven IDs. unbind can run only once, and it detaches both listeners.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class UserLawyerDetailActivity_ViewBinding implements Unbinder {
  private UserLawyerDetailActivity target;

  /**
   * Kept only so unbind can remove the back view's click listener.
   */
  private View view7f0903cd;

  /**
   * Kept only so unbind can remove the consult view's click listener.
   */
  private View view7f0900de;

  public UserLawyerDetailActivity_ViewBinding(UserLawyerDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserLawyerDetailActivity_ViewBinding(final UserLawyerDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view7f0903cd = view;
    // DebouncingOnClickListener drops taps that arrive before the previous click's re-enable is
    // posted back on the main thread. A quick double tap on consult therefore normally starts one
    // status request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.imgMineHead = Utils.findRequiredViewAsType(source, R.id.img_mine_head, "field 'imgMineHead'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.starNum = Utils.findRequiredViewAsType(source, R.id.star_num, "field 'starNum'", TextView.class);
    target.starComments = Utils.findRequiredViewAsType(source, R.id.star_comments, "field 'starComments'", SimpleRatingBar.class);
    target.goodAt = Utils.findRequiredViewAsType(source, R.id.good_at, "field 'goodAt'", TextView.class);
    target.userBackground = Utils.findRequiredViewAsType(source, R.id.user_background, "field 'userBackground'", TextView.class);
    // The local view is reused for the consult lookup, which is why its earlier value was copied
    // into view7f0903cd first.
    view = Utils.findRequiredView(source, R.id.consulting, "field 'consulting' and method 'onClick'");
    target.consulting = Utils.castView(view, R.id.consulting, "field 'consulting'", TextView.class);
    view7f0900de = view;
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
    UserLawyerDetailActivity target = this.target;
    // Throws on a second call because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.viewTop = null;
    target.imgMineHead = null;
    target.name = null;
    target.timer = null;
    target.starNum = null;
    target.starComments = null;
    target.goodAt = null;
    target.userBackground = null;
    target.consulting = null;
    target.title = null;

    view7f0903cd.setOnClickListener(null);
    view7f0903cd = null;
    view7f0900de.setOnClickListener(null);
    view7f0900de = null;
  }
}
