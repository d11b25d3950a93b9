package com.app.legaladvice.acty;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class UserTaxCalulationActivity_ViewBinding implements Unbinder {
  private UserTaxCalulationActivity target;

  private View view7f090200;
  private View view7f090201;
  private View view7f090202;

  public UserTaxCalulationActivity_ViewBinding(UserTaxCalulationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserTaxCalulationActivity_ViewBinding(final UserTaxCalulationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.choose_case_type, "field 'chooseCaseType' and method 'onClick'");
    target.chooseCaseType = Utils.castView(view, R.id.choose_case_type, "field 'chooseCaseType'", RelativeLayout.class);
    view7f090200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    target.money2 = Utils.findRequiredViewAsType(source, R.id.money2, "field 'money2'", EditText.class);
    target.moneyTv2 = Utils.findRequiredViewAsType(source, R.id.money_tv2, "field 'moneyTv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view7f090201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.caseType = Utils.findRequiredViewAsType(source, R.id.caseType, "field 'caseType'", TextView.class);
    target.moneyLay = Utils.findRequiredViewAsType(source, R.id.money_lay, "field 'moneyLay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view7f090202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
    target.yanglao = Utils.findRequiredViewAsType(source, R.id.yanglao, "field 'yanglao'", TextView.class);
    target.yanglaoTv = Utils.findRequiredViewAsType(source, R.id.yanglao_tv, "field 'yanglaoTv'", TextView.class);
    target.yiliao = Utils.findRequiredViewAsType(source, R.id.yiliao, "field 'yiliao'", TextView.class);
    target.yiliaoTv = Utils.findRequiredViewAsType(source, R.id.yiliao_tv, "field 'yiliaoTv'", TextView.class);
    target.shiye = Utils.findRequiredViewAsType(source, R.id.shiye, "field 'shiye'", TextView.class);
    target.shiyeTv = Utils.findRequiredViewAsType(source, R.id.shiye_tv, "field 'shiyeTv'", TextView.class);
    target.gongjijin = Utils.findRequiredViewAsType(source, R.id.gongjijin, "field 'gongjijin'", TextView.class);
    target.gongjijinTv = Utils.findRequiredViewAsType(source, R.id.gongjijin_tv, "field 'gongjijinTv'", TextView.class);
    target.personalTax = Utils.findRequiredViewAsType(source, R.id.personal_tax, "field 'personalTax'", TextView.class);
    target.personalTaxTv = Utils.findRequiredViewAsType(source, R.id.personal_tax_tv, "field 'personalTaxTv'", TextView.class);
    target.afterTaxIncome = Utils.findRequiredViewAsType(source, R.id.after_tax_income, "field 'afterTaxIncome'", TextView.class);
    target.afterTaxIncomeTv = Utils.findRequiredViewAsType(source, R.id.after_tax_income_tv, "field 'afterTaxIncomeTv'", TextView.class);
    target.resultLay = Utils.findRequiredViewAsType(source, R.id.result_lay, "field 'resultLay'", LinearLayout.class);
    target.lay = Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", LinearLayout.class);
    target.wslx = Utils.findRequiredViewAsType(source, R.id.wslx, "field 'wslx'", TextView.class);
  }

  @Override
  public void unbind() {
    UserTaxCalulationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseCaseType = null;
    target.money = null;
    target.moneyTv = null;
    target.money2 = null;
    target.moneyTv2 = null;
    target.rlBack = null;
    target.caseType = null;
    target.moneyLay = null;
    target.submit = null;
    target.viewTop = null;
    target.yanglao = null;
    target.yanglaoTv = null;
    target.yiliao = null;
    target.yiliaoTv = null;
    target.shiye = null;
    target.shiyeTv = null;
    target.gongjijin = null;
    target.gongjijinTv = null;
    target.personalTax = null;
    target.personalTaxTv = null;
    target.afterTaxIncome = null;
    target.afterTaxIncomeTv = null;
    target.resultLay = null;
    target.lay = null;
    target.wslx = null;

    view7f090200.setOnClickListener(null);
    view7f090200 = null;
    view7f090201.setOnClickListener(null);
    view7f090201 = null;
    view7f090202.setOnClickListener(null);
    view7f090202 = null;
  }
}
