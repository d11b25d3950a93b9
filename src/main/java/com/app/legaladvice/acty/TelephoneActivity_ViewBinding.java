/*
 * Binds TelephoneActivity's layout to its fields and click handler. The constructor looks up each
 * required view in source and casts it to the field type. It also gives the four clickable views a
 * DebouncingOnClickListener that forwards to target.onClick. It keeps the target and those four
 * views, so unbind can null the fields and remove the listeners; a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;
import com.app.legaladvice.widget.AdBannerViewForUrl;

public class TelephoneActivity_ViewBinding implements Unbinder {
    private TelephoneActivity target;

    private View view7f0901e9;
    private View view7f0900e6;
    private View view7f090188;
    private View view7f09013c;

    /**
     * Searches from the window's decor view, so the content view must already be set, as
     * TelephoneActivity does before calling ButterKnife.bind.
     */
    public TelephoneActivity_ViewBinding(TelephoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TelephoneActivity_ViewBinding(final TelephoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is missing from the layout or the view has
        // another type; the description string names the field in that error.
        target.pageBannerView = Utils.findRequiredViewAsType(source, R.id.page_banner_view, "field 'pageBannerView'", AdBannerViewForUrl.class);
        target.flNewsCenter = Utils.findRequiredViewAsType(source, R.id.fl_news_center, "field 'flNewsCenter'", LinearLayout.class);
        // Each clickable view is looked up once and then cast, so the same instance gets both the
        // field and the listener; the description names both the field and onClick.
        view = Utils.findRequiredView(source, R.id.legal_advice, "field 'legalAdvice' and method 'onClick'");
        target.legalAdvice = Utils.castView(view, R.id.legal_advice, "field 'legalAdvice'", LinearLayout.class);
        view7f0901e9 = view;
        // The debouncing listener ignores further clicks until it re-enables itself on the next
        // main-loop pass, so a double tap does not start two requests or activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.contract, "field 'contract' and method 'onClick'");
        target.contract = Utils.castView(view, R.id.contract, "field 'contract'", LinearLayout.class);
        view7f0900e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hotline, "field 'hotline' and method 'onClick'");
        target.hotline = Utils.castView(view, R.id.hotline, "field 'hotline'", LinearLayout.class);
        view7f090188 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.scrol = Utils.findRequiredViewAsType(source, R.id.scrol, "field 'scrol'", ScrollView.class);
        // exit is looked up only to attach the click listener; TelephoneActivity has no field for
        // it.
        view = Utils.findRequiredView(source, R.id.exit, "method 'onClick'");
        view7f09013c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TelephoneActivity target = this.target;
        // Clearing target first makes a repeated unbind fail here instead of touching views that
        // were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pageBannerView = null;
        target.flNewsCenter = null;
        target.legalAdvice = null;
        target.contract = null;
        target.hotline = null;
        target.scrol = null;

        // Listeners are removed from the kept views so those views stop holding anonymous
        // listeners that reference target.
        view7f0901e9.setOnClickListener(null);
        view7f0901e9 = null;
        view7f0900e6.setOnClickListener(null);
        view7f0900e6 = null;
        view7f090188.setOnClickListener(null);
        view7f090188 = null;
        view7f09013c.setOnClickListener(null);
        view7f09013c = null;

    }
}
