/*
 * Wires the views of a UserCaseEntrustActivity layout into the activity's fields and sends clicks
 * on the back view, the submit view and the date row to the activity's single onClick method. The
 * constructor looks up each view by id and stores it. unbind reverses that: it clears the fields
 * and detaches the three click listeners. The clickable views are also kept in this object's own
 * fields because unbind still needs them after the activity's fields are cleared. unbind may run
 * only once per instance.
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
import com.app.legaladvice.widget.ExpandTabView;

public class UserCaseEntrustActivity_ViewBinding implements Unbinder {
    private UserCaseEntrustActivity target;
    private View view7f080159;
    private View view7f08027f;
    private View view7f080036;

    /**
     * Convenience form for an activity: lookups start from the window's decor view, so
     * setContentView must already have run or every required lookup fails.
     */
    public UserCaseEntrustActivity_ViewBinding(UserCaseEntrustActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserCaseEntrustActivity_ViewBinding(final UserCaseEntrustActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the quoted description when the id is absent from the
        // layout, so a removed or renamed view fails at bind time rather than later as a null
        // field.
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
        target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        view7f080159 = view;
        // ButterKnife's debouncing listener collapses near-simultaneous taps, so a fast double tap
        // on back reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.expandTabView = Utils.findRequiredViewAsType(source, R.id.expandtab_view, "field 'expandTabView'", ExpandTabView.class);
        target.userIntroduction = Utils.findRequiredViewAsType(source, R.id.user_introduction, "field 'userIntroduction'", EditText.class);
        target.idEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count, "field 'idEditorDetailFontCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
        view7f08027f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        view = Utils.findRequiredView(source, R.id.choose_date, "field 'chooseDate' and method 'onClick'");
        target.chooseDate = Utils.castView(view, R.id.choose_date, "field 'chooseDate'", RelativeLayout.class);
        view7f080036 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserCaseEntrustActivity target = this.target;
        // Clearing target right after this check makes a second unbind call throw here instead of
        // touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBack = null;
        target.expandTabView = null;
        target.userIntroduction = null;
        target.idEditorDetailFontCount = null;
        target.submit = null;
        target.date = null;
        target.chooseDate = null;

        // Detaching the listeners drops the anonymous classes' references to the activity, so a
        // view that outlives the activity does not keep it reachable.
        view7f080159.setOnClickListener(null);
        view7f080159 = null;
        view7f08027f.setOnClickListener(null);
        view7f08027f = null;
        view7f080036.setOnClickListener(null);
        view7f080036 = null;
    }
}
