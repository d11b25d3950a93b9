/*
 * Connects ImageDetialActivity's annotated fields and click handler to its layout views, and
 * releases them again. The one-argument constructor searches from the window's decor view. The
 * two-argument one looks up each required view, assigns it to the target, and routes rl_back
 * clicks to target.onClick through a debouncing listener. unbind clears the fields and the
 * listener and may run only once.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class ImageDetialActivity_ViewBinding implements Unbinder {
  private ImageDetialActivity target;

  private View rlBackView;

  @UiThread
  public ImageDetialActivity_ViewBinding(ImageDetialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageDetialActivity_ViewBinding(final ImageDetialActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method only for the error raised when the layout
    // lacks this view.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    // Kept so unbind can still detach the click listener after the target's field has been nulled.
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", ListView.class);
  }

  @Override
  public void unbind() {
    ImageDetialActivity target = this.target;
    // A second unbind call fails here rather than clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.title = null;
    target.viewTop = null;
    target.recyclerView = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
