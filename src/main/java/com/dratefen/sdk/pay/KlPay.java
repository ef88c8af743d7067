/*
 * Passes a server-prepared order to the Alipay and WeChat SDKs. alipay runs the Alipay payment in
 * a task and reduces its status to 200, 107 or 106 for the caller's IPayCallback. wxapi_sdk copies
 * the server's fields into a PayReq and sends it through GamePay's static IWXAPI.
 */
package com.dratefen.sdk.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.dratefen.sdk.callback.IPayCallback;
import com.dratefen.sdk.mvp.model.PayResult;
import com.dratefen.sdk.tools.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KlPay {
    public static IPayCallback mIPayCallback;

    //支付宝sdk支付
    public static void alipay(Activity activity, String alipaydata, IPayCallback payCallback) {
        Utils.addTask(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the Alipay flow returns, so payCallback is called from the
                // thread that runs this task.
                Map<String, String> result = alipay.payV2(alipaydata, true);
                PayResult payResult = new PayResult(result);
                // Status "9000" gives 200, "6001" gives 107, and any other status, null included,
                // gives 106.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    payCallback.onResult(200);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    payCallback.onResult(107);
                } else {
                    // 其他结果均为支付失败
                    payCallback.onResult(106);
                }

            }
        });
    }

    //微信sdk吊起支付
    public static void wxapi_sdk(Activity activity, JSONObject data) {
        PayReq req = new PayReq();
        try {
            // Each key must be present; a missing one throws JSONException, which is logged, and
            // no request is sent.
            req.appId = data.getString("appId");
            req.partnerId = data.getString("partnerId");
            req.prepayId = data.getString("prepayId");
            req.packageValue = data.getString("package");
            req.nonceStr = data.getString("nonceStr");
            req.timeStamp = data.getString("timeStamp");
            req.sign = data.getString("sign");
            // GamePay.pay_wx_api must be set first; GamePay assigns it just before calling here.
            GamePay.pay_wx_api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("wxpay", e.toString());
        }
    }

}
