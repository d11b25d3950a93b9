/*
 * Binds the eight view fields of UserContractActivity by id, including the grid, the refresh
 * layout and the drop-down tab. Clicks on the back and search views go to the activity's onClick.
 * The two clickable views are kept here so unbind can detach their listeners after clearing the
 * fields, and unbind may run only once.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.app.legaladvice.widget.ExpandTabView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserContractActivity_ViewBinding implements Unbinder{
    private UserContractActivity target;
    private View view7f080159;
    private View view7f08025b;
    /**
     * Looks views up from the decor view, so it must run after setContentView, which
     * UserContractActivity.onCreate calls before ButterKnife.bind.
     */
    public UserContractActivity_ViewBinding(UserContractActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserContractActivity_ViewBinding(final UserContractActivity target, View source) {
        this.target = target;
        View view;
        // If the layout has no rl_back, this throws with a description that names both the field
        // and the onClick method.
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
        target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        view7f080159 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }  });
        target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
        target.contractType = Utils.findRequiredViewAsType(source, R.id.contract_type, "field 'contractType'", EditText.class);
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
        target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
        view7f08025b = view;
        // The debounced listener collapses rapid repeated taps, so a double tap on search triggers
        // one reload rather than two overlapping ones.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Plain lookups with a type check: a layout view of another class fails here with the
        // field name in the message.
        target.expandTabView = Utils.findRequiredViewAsType(source, R.id.expandtab_view, "field 'expandTabView'", ExpandTabView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        UserContractActivity target = this.target;
        // A second unbind throws here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBack = null;
        target.viewTop = null;
        target.contractType = null;
        target.gridview = null;
        target.refreshLayout = null;
        target.search = null;
        target.expandTabView = null;
        target.title = null;

        // Detaching these listeners removes the references that lead from the views back to the
        // activity.
        view7f080159.setOnClickListener(null);
        view7f080159 = null;
        view7f08025b.setOnClickListener(null);
        view7f08025b = null;
    }
}
