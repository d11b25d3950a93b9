/*
 * Looks up the refresh layout in the inflated view, assigns it to the fragment's field, and clears
 * that field again on unbind.
 */
package com.app.legaladvice.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PopularizationFragment_ViewBinding implements Unbinder {
    private PopularizationFragment target;

    public PopularizationFragment_ViewBinding(PopularizationFragment target, View source) {
        this.target = target;

        // Throws if the view with that id is missing or is not a SmartRefreshLayout.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PopularizationFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
    }
}
