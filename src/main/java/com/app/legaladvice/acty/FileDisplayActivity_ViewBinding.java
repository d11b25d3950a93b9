/*
 * Connects FileDisplayActivity's eleven bound fields to views found by id in a hierarchy. The
 * back, download and online views get debounced click listeners that all call the activity's
 * onClick. The required-view lookups fail when an id is missing or has the wrong type, so the
 * layout must contain all of them. The three clickable views are kept in fields so unbind can
 * detach their listeners. unbind nulls the activity's fields and works only once, throwing
 * IllegalStateException on a second call.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class FileDisplayActivity_ViewBinding implements Unbinder {
  private FileDisplayActivity target;

  /**
   * These three fields hold the back, download and online views, kept only so unbind can remove
   * their listeners.
   */
  private View view7f0903cd;

  private View view7f090115;

  private View view7f09025c;

  /**
   * Searches from the window's decor view, so setContentView must run first, as onCreate does
   * before ButterKnife.bind.
   */
  public FileDisplayActivity_ViewBinding(FileDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FileDisplayActivity_ViewBinding(final FileDisplayActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched as a plain View, stored for unbind, then cast to the field's
    // type.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view7f0903cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.activityFileDisplay = Utils.findRequiredViewAsType(source, R.id.activity_file_display, "field 'activityFileDisplay'", LinearLayout.class);
    target.contractName = Utils.findRequiredViewAsType(source, R.id.contract_name, "field 'contractName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'onClick'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", TextView.class);
    view7f090115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.documentSummary = Utils.findRequiredViewAsType(source, R.id.document_summary, "field 'documentSummary'", TextView.class);
    target.downloadInstruction = Utils.findRequiredViewAsType(source, R.id.download_instruction, "field 'downloadInstruction'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.online, "field 'online' and method 'onClick'");
    target.online = Utils.castView(view, R.id.online, "field 'online'", TextView.class);
    view7f09025c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.scrol = Utils.findRequiredViewAsType(source, R.id.scrol, "field 'scrol'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // Copied into a local before this.target is cleared, so the activity's fields can still be
    // nulled afterwards.
    FileDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.viewTop = null;
    target.activityFileDisplay = null;
    target.contractName = null;
    target.download = null;
    target.documentSummary = null;
    target.downloadInstruction = null;
    target.price = null;
    target.online = null;
    target.web_view = null;
    target.scrol = null;

    // Clearing the listeners drops the anonymous listeners' references to the activity.
    view7f0903cd.setOnClickListener(null);
    view7f0903cd = null;
    view7f090115.setOnClickListener(null);
    view7f090115 = null;
    view7f09025c.setOnClickListener(null);
    view7f09025c = null;
  }
}
