/*
 * Connects the fields of UserLiquidatedDamagesActivity to views found by id under a root view.
 * Taps on five views go to the activity's onClick: the back row, the rate-type row, the submit
 * button and the start and end date rows. The other seven fields are only looked up and cast. The
 * one-argument constructor uses the window's decor view as the root, so the content view must
 * already be set. unbind nulls all twelve fields and detaches the five listeners, and a second
 * call throws IllegalStateException.
 */
package com.app.legaladvice.acty;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.legaladvice.R;

public class UserLiquidatedDamagesActivity_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind; null means the bindings have already been released.
     */
    private UserLiquidatedDamagesActivity target;

    /**
     * Each of these five references keeps a clickable view so unbind can detach its listener after
     * the activity's field is null.
     */
    private View rlBackClickView;
    private View lllayClickView;
    private View submitClickView;
    private View startlayClickView;
    private View endlayClickView;

    public UserLiquidatedDamagesActivity_ViewBinding(UserLiquidatedDamagesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserLiquidatedDamagesActivity_ViewBinding(final UserLiquidatedDamagesActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from source. The description string names
        // both the field and the method for that error.
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
        target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        rlBackClickView = view;
        // Every listener calls the same onClick with the tapped view, and the activity switches on
        // its id to decide the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lllay, "field 'lllay' and method 'onClick'");
        target.lllay = Utils.castView(view, R.id.lllay, "field 'lllay'", RelativeLayout.class);
        lllayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
        submitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views that take no clicks are found and cast in one step, and no reference to them is
        // kept here.
        target.interest_rate_type = Utils.findRequiredViewAsType(source, R.id.interest_rate_type, "field 'interest_rate_type'", TextView.class);
        target.target_amount = Utils.findRequiredViewAsType(source, R.id.target_amount, "field 'target_amount'", EditText.class);
        target.agreed_interest_rate = Utils.findRequiredViewAsType(source, R.id.agreed_interest_rate, "field 'agreed_interest_rate'", EditText.class);
        view = Utils.findRequiredView(source, R.id.startlay, "field 'startlay' and method 'onClick'");
        target.startlay = Utils.castView(view, R.id.startlay, "field 'startlay'", RelativeLayout.class);
        startlayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.endlay, "field 'endlay' and method 'onClick'");
        target.endlay = Utils.castView(view, R.id.endlay, "field 'endlay'", RelativeLayout.class);
        endlayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.start_date = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'start_date'", TextView.class);
        target.end_date = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'end_date'", TextView.class);
        target.expected_liquidated_damages = Utils.findRequiredViewAsType(source, R.id.expected_liquidated_damages, "field 'expected_liquidated_damages'", TextView.class);
        target.expected_days = Utils.findRequiredViewAsType(source, R.id.expected_days, "field 'expected_days'", TextView.class);
    }

    @Override
    public void unbind() {
        UserLiquidatedDamagesActivity target = this.target;
        // Stops a second unbind from touching references that have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBack = null;
        target.lllay = null;
        target.submit = null;
        target.interest_rate_type = null;
        target.target_amount = null;
        target.agreed_interest_rate = null;
        target.startlay = null;
        target.endlay = null;
        target.start_date = null;
        target.end_date = null;
        target.expected_liquidated_damages = null;
        target.expected_days = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the released activity.
        rlBackClickView.setOnClickListener(null);
        rlBackClickView = null;
        lllayClickView.setOnClickListener(null);
        lllayClickView = null;
        submitClickView.setOnClickListener(null);
        submitClickView = null;
        startlayClickView.setOnClickListener(null);
        startlayClickView = null;
        endlayClickView.setOnClickListener(null);
        endlayClickView = null;
    }
}
