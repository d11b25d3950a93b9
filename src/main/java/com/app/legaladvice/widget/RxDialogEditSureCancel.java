/*
 * Inflates dialog_edit_sure_cancel without a title bar and hands out its views by id; callers
 * attach their own handling to the sure and close views and read the typed text through
 * getContent.
 */
package com.app.legaladvice.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.app.legaladvice.R;

/**
 * Feedback dialog: a text field, a submit button and a close icon.
 */
public class RxDialogEditSureCancel extends Dialog {
    public RxDialogEditSureCancel(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, because the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_sure_cancel);
    }

    public View getSureView() {
        return findViewById(R.id.dialog_sure);
    }

    public View getCloseView() {
        return findViewById(R.id.dialog_close);
    }

    public EditText getContent() {
        return findViewById(R.id.dialog_edit);
    }
}
