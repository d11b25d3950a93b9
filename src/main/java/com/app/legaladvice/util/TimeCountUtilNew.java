/*
 * Drives one TextView from CountDownTimer callbacks. Nothing shows until the caller calls start(),
 * and the view stays disabled from the first tick until onFinish.
 */
package com.app.legaladvice.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时：计时中显示剩余秒数且不可点击，结束后恢复“重新获取”
 */
public class TimeCountUtilNew extends CountDownTimer {
    private final TextView textView;

    public TimeCountUtilNew(Context context, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division drops the fraction; for example, 5400 ms left shows "5s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setEnabled(true);
    }
}
