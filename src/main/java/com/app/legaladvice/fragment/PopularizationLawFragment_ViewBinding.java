/*
 * Connects the fragment to its layout: the constructor looks up the content-type label, refresh
 * layout, search field and search button in the source view, assigns three of them to the
 * fragment's fields and sends clicks on the label and button to its onClick. unbind undoes this
 * and may run only once.
 */
package com.app.legaladvice.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PopularizationLawFragment_ViewBinding implements Unbinder {
    private PopularizationLawFragment target;

    /**
     * Kept so unbind can detach the click listener from the content-type label.
     */
    private View view7f0900e5;

    /**
     * Kept so unbind can detach the click listener from the search button.
     */
    private View view7f0903f3;

    public PopularizationLawFragment_ViewBinding(final PopularizationLawFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.content_type, "field 'contentType' and method 'onClick'");
        target.contentType = Utils.castView(view, R.id.content_type, "field 'contentType'", TextView.class);
        view7f0900e5 = view;
        // The debouncing listener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", EditText.class);
        // The search button is only a click target and is not stored on the fragment.
        view = Utils.findRequiredView(source, R.id.search, "method 'onClick'");
        view7f0903f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PopularizationLawFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentType = null;
        target.refreshLayout = null;
        target.type = null;

        view7f0900e5.setOnClickListener(null);
        view7f0900e5 = null;
        view7f0903f3.setOnClickListener(null);
        view7f0903f3 = null;
    }
}
