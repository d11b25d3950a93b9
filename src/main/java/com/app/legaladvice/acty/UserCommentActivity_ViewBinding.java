/*
 * Binds the seven view fields of UserCommentActivity by id and connects the back and comment views
 * to its onClick. It keeps those two views so unbind can later detach their listeners and clear
 * every field. Binding must come after setContentView, and unbind may run only once.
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
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class UserCommentActivity_ViewBinding implements Unbinder{
    private UserCommentActivity target;
    private View view7f080159;
    private View view7f080038;
    /**
     * Uses the activity window's decor view as the lookup root, which covers the whole layout set
     * by setContentView.
     */
    public UserCommentActivity_ViewBinding(UserCommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserCommentActivity_ViewBinding(final UserCommentActivity target, View source) {
        this.target = target;
        View view;
        // This description names both the field and the method, so the error for a missing view
        // points at both bindings.
        view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
        target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        view7f080159 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }  });
        // Views without click handlers are fetched and cast in one call. A view whose class does
        // not match the declared type fails here with the field name in the message.
        target.viewTop = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'viewTop'", RelativeLayout.class);
        target.starComments = Utils.findRequiredViewAsType(source, R.id.star_comments, "field 'starComments'", SimpleRatingBar.class);
        target.commentTitle = Utils.findRequiredViewAsType(source, R.id.comment_title, "field 'commentTitle'", TextView.class);
        target.userIntroduction = Utils.findRequiredViewAsType(source, R.id.user_introduction, "field 'userIntroduction'", EditText.class);
        target.idEditorDetailFontCount = Utils.findRequiredViewAsType(source, R.id.id_editor_detail_font_count, "field 'idEditorDetailFontCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.comment, "field 'comment' and method 'onClick'");
        target.comment = Utils.castView(view, R.id.comment, "field 'comment'", TextView.class);
        view7f080038 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        UserCommentActivity target = this.target;
        // Nulling target right after this check means a repeated unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBack = null;
        target.viewTop = null;
        target.starComments = null;
        target.commentTitle = null;
        target.userIntroduction = null;
        target.idEditorDetailFontCount = null;
        target.comment = null;

        // Removing the listeners breaks the path from these views back to the activity, which the
        // anonymous listeners hold.
        view7f080159.setOnClickListener(null);
        view7f080159 = null;
        view7f080038.setOnClickListener(null);
        view7f080038 = null;
    }
}
