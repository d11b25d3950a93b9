package com.app.legaladvice.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.legaladvice.R;

/**
 * Dialog showing a QR code to scan: the payment type above it and a line of explanation below.
 */
public class RxDialogShowPayScancer extends Dialog {
    public RxDialogShowPayScancer(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_show_pay_scancer);
    }

    public TextView getPay_type() {
        return findViewById(R.id.pay_type);
    }

    public ImageView getImg_scaner() {
        return findViewById(R.id.img_scaner);
    }

    public TextView getPay_describe() {
        return findViewById(R.id.pay_describe);
    }
}
