/*
 * Fills OrderFragment's contentType, waitingOrderNum and refreshLayout from views found under the
 * given root, and sends clicks on content_type to target.onClick through a
 * DebouncingOnClickListener. unbind nulls those fields and removes the click listener; a second
 * call throws IllegalStateException.
 */
package com.app.legaladvice.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderFragment_ViewBinding implements Unbinder {
    private OrderFragment target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View view7f0900e5;

    public OrderFragment_ViewBinding(final OrderFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing; the text names the field and method for that error.
        view = Utils.findRequiredView(source, R.id.content_type, "field 'contentType' and method 'onClick'");
        target.contentType = Utils.castView(view, R.id.content_type, "field 'contentType'", TextView.class);
        view7f0900e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.waitingOrderNum = Utils.findRequiredViewAsType(source, R.id.waiting_order_num, "field 'waitingOrderNum'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        OrderFragment target = this.target;
        // Clearing target first makes any later unbind fail fast instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentType = null;
        target.waitingOrderNum = null;
        target.refreshLayout = null;

        view7f0900e5.setOnClickListener(null);
        view7f0900e5 = null;
    }
}
