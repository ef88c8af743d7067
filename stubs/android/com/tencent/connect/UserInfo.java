// Stand-in for the QQ sign-in SDK's UserInfo: answers with the nickname that came with the
// QQ app's answer for the token's openid (no QQ server is reached).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserInfo {
    /** openid to nickname, as the QQ app answered them. */
    public static final Map<String, String> NICKNAMES = new ConcurrentHashMap<>();

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Unlike the QQ SDK, this answers on the calling thread, without a server, and with only a
     * nickname.
     */
    public void getUserInfo(IUiListener listener) {
        String nickname = token.openId == null ? null : NICKNAMES.get(token.openId);
        if (nickname == null) {
            listener.onError(new UiError(100, "not signed in to QQ"));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("nickname", nickname));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }
}
