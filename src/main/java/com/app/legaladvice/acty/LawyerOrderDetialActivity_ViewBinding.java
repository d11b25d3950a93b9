package com.app.legaladvice.acty;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class LawyerOrderDetialActivity_ViewBinding implements Unbinder {
  private LawyerOrderDetialActivity target;

  private View view7f090100;
  private View view7f090101;
  private View view7f090102;
  private View view7f090103;
  private View view7f090104;
  private View view7f090105;
  private View view7f090106;

  public LawyerOrderDetialActivity_ViewBinding(LawyerOrderDetialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LawyerOrderDetialActivity_ViewBinding(final LawyerOrderDetialActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view7f090100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'categoryTitle'", TextView.class);
    target.categoryContent = Utils.findRequiredViewAsType(source, R.id.category_content, "field 'categoryContent'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", LinearLayout.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.entrustedContent = Utils.findRequiredViewAsType(source, R.id.entrusted_content, "field 'entrustedContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.link, "field 'link' and method 'onClick'");
    target.link = Utils.castView(view, R.id.link, "field 'link'", TextView.class);
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jiedan, "field 'jiedan' and method 'onClick'");
    target.jiedan = Utils.castView(view, R.id.jiedan, "field 'jiedan'", TextView.class);
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quxiaojiedan, "field 'quxiaojiedan' and method 'onClick'");
    target.quxiaojiedan = Utils.castView(view, R.id.quxiaojiedan, "field 'quxiaojiedan'", TextView.class);
    view7f090103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yiwancheng, "field 'yiwancheng' and method 'onClick'");
    target.yiwancheng = Utils.castView(view, R.id.yiwancheng, "field 'yiwancheng'", TextView.class);
    view7f090104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yifukuan, "field 'yifukuan' and method 'onClick'");
    target.yifukuan = Utils.castView(view, R.id.yifukuan, "field 'yifukuan'", TextView.class);
    view7f090105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'onClick'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", TextView.class);
    view7f090106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.entrustedLay = Utils.findRequiredViewAsType(source, R.id.entrusted_lay, "field 'entrustedLay'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.myName = Utils.findRequiredViewAsType(source, R.id.myName, "field 'myName'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", TextView.class);
    target.courtInformation = Utils.findRequiredViewAsType(source, R.id.court_information, "field 'courtInformation'", TextView.class);
    target.targetAmount = Utils.findRequiredViewAsType(source, R.id.target_amount, "field 'targetAmount'", TextView.class);
    target.ssbaLay = Utils.findRequiredViewAsType(source, R.id.ssba_lay, "field 'ssbaLay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LawyerOrderDetialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.viewTop = null;
    target.name = null;
    target.categoryTitle = null;
    target.categoryContent = null;
    target.category = null;
    target.endTime = null;
    target.entrustedContent = null;
    target.link = null;
    target.jiedan = null;
    target.quxiaojiedan = null;
    target.yiwancheng = null;
    target.yifukuan = null;
    target.download = null;
    target.entrustedLay = null;
    target.title = null;
    target.myName = null;
    target.tel = null;
    target.courtInformation = null;
    target.targetAmount = null;
    target.ssbaLay = null;

    view7f090100.setOnClickListener(null);
    view7f090100 = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
    view7f090103.setOnClickListener(null);
    view7f090103 = null;
    view7f090104.setOnClickListener(null);
    view7f090104 = null;
    view7f090105.setOnClickListener(null);
    view7f090105 = null;
    view7f090106.setOnClickListener(null);
    view7f090106 = null;
  }
}
