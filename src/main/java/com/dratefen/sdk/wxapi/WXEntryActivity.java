/*
 * Activity that receives callbacks from the WeChat OpenSDK through GameLogin.wx_api, which must be
 * set before this activity starts. On successful authorisation it passes the returned code to
 * Wx_Login on a new GameLogin. Denial, cancellation and other codes do nothing, and the activity
 * finishes in every case.
 */
package com.dratefen.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dratefen.sdk.login.GameLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 接收微信终端发送过来到请求对象，例如分享、收藏、支付等
        GameLogin.wx_api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        int type = baseReq.getType();
    }

    /**
     * 向微信终端请求数据接口返回
     *
     * @param resp 返回的resp
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.e("wxlogin", "授权回调");
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 用户拒绝授权
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消
                break;
            case BaseResp.ErrCode.ERR_OK:
                // 用户同意
                Log.e("wxlogin", "同意授权");
                // Only auth responses carry a code, so this branch expects the response to come
                // from a SendAuth request.
                String code = ((SendAuth.Resp) resp).code;
                new GameLogin().Wx_Login(code);
                break;
            default:
                break;

        }
        // Finishing after every outcome keeps this activity off the back stack once the result is
        // handled.
        finish();
    }
}
