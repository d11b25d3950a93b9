/*
 * Starts an Alipay payment for a signed order string. payV2 returns only once the payment flow
 * ends, so it runs on a new thread each time. The result map reaches the caller through the given
 * handler, on that handler's own thread.
 */
package com.app.legaladvice.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 调起支付宝支付，结果以 Message(what=1, obj=Map) 发给 Handler
 */
public class TeaAliPayment {
    private final Activity activity;
    private final Handler handler;

    private TeaAliPayment(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public static TeaAliPayment getInstance(Activity activity, Handler handler) {
        return new TeaAliPayment(activity, handler);
    }

    public void toAliPay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = new PayTask(activity).payV2(orderInfo, true);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
