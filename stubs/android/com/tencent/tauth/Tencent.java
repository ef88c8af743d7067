// Stand-in for the QQ sign-in SDK: login hands the sign-in to the QQ app for a result, and the
// QQ app's answer (JSON with openid, access_token, expires_in, nickname) is read back here.
// No QQ server is reached.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** Extra of the QQ app's answer that holds its JSON. */
    public static final String EXTRA_RESPONSE = "response";
    private static final int REQUEST_LOGIN = 11101;

    private final String appId;
    private final QQToken token = new QQToken();

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent().setPackage(QQ_PACKAGE)
                .putExtra("app_id", appId)
                .putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra(EXTRA_RESPONSE);
        if (requestCode != REQUEST_LOGIN || resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(response);
            UserInfo.NICKNAMES.put(json.getString("openid"), json.optString("nickname"));
        } catch (JSONException e) {
            listener.onCancel();
            return;
        }
        listener.onComplete(json);
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    public QQToken getQQToken() {
        return token;
    }
}
