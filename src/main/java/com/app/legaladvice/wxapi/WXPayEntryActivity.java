/*
 * Receives a payment result through the WXAPI. The incoming Intent is passed to handleIntent in
 * both onCreate and onNewIntent, and handleIntent calls back onResp. onResp maps errCode to a code
 * string, posts an EventBusBody on the default bus and closes the screen; requests reaching onReq
 * are ignored.
 */
package com.app.legaladvice.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.legaladvice.bean.EventBusBody;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页：把结果（0 成功 / 1 取消 / 2 失败）用 EventBus 发给支付页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new Intent so that later getIntent calls see it when this Activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBusBody body = new EventBusBody();
        // Receivers that check fromActivity must compare against this exact string.
        body.fromActivity = "MicroMsg.SDKSample.WXPayEntryActivity";
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            body.name = "0";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            body.name = "1";
        } else {
            // Any errCode other than success or user cancel, including every other error, maps to
            // "2".
            body.name = "2";
        }
        // A plain post reaches only subscribers registered on the default bus at this moment.
        EventBus.getDefault().post(body);
        finish();
    }
}
