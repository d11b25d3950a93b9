package com.app.legaladvice.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.legaladvice.R;

/**
 * Sure/cancel dialog with a title and a message. Its agreement block (getScroll: a short notice,
 * getLay: links to the user agreement and the privacy policy) is hidden until a caller shows it.
 */
public class RxDialogSureCancel2 extends Dialog {
    public RxDialogSureCancel2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sure_cancel2);
    }

    public TextView getTitleView() {
        return findViewById(R.id.dialog_title);
    }

    public TextView getContentView() {
        return findViewById(R.id.dialog_content);
    }

    public TextView getSureView() {
        return findViewById(R.id.dialog_sure);
    }

    public TextView getCancelView() {
        return findViewById(R.id.dialog_cancel);
    }

    public View getScroll() {
        return findViewById(R.id.dialog_scroll);
    }

    public View getLay() {
        return findViewById(R.id.dialog_lay);
    }

    public TextView getTv_agreement() {
        return findViewById(R.id.tv_agreement);
    }

    public TextView getTv_ys() {
        return findViewById(R.id.tv_ys);
    }
}
