/*
 * Activity that receives payment results through GamePay.pay_wx_api, which must be set before it
 * starts. Every response, whatever its code, finishes GamePay.instance and then this activity, so
 * success and failure are handled the same way here.
 */
package com.dratefen.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dratefen.sdk.pay.GamePay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付返回
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = GamePay.pay_wx_api;
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {

        int type = baseResp.getType();

        // GamePay.instance must be non-null at this point.
        GamePay.instance.finish();

        finish();
    }
}
