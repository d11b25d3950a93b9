/*
 * Sends a WeChat Pay request built from the given order fields. getInstance makes a new object on
 * every call, and each toWxPay creates and registers an IWXAPI for the appid before sending, so no
 * client state is kept between payments. The payment outcome is not returned here.
 */
package com.app.legaladvice.payment.wxpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 调起微信支付，结果由 wxapi.WXPayEntryActivity 通过 EventBus 返回
 */
public class TeaWXPayment {
    public static int type;
    private final Context context;

    private TeaWXPayment(Context context) {
        this.context = context;
    }

    public static TeaWXPayment getInstance(Context context) {
        return new TeaWXPayment(context);
    }

    public void toWxPay(String appid, String partnerid, String prepayid, String packageValue,
                        String noncestr, String timestamp, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        api.sendReq(req);
    }
}
