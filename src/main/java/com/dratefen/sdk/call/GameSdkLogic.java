/*
 * Single entry object through which the game reaches the SDK. sdkInit stores the game's listener
 * in Delegate and opens SPDataUtils. login starts the GameLogin screen. pay stores the bean in
 * Delegate.payBean first and then starts GamePay, so the bean reaches the screen through that
 * static and not through the Intent. A second pay call replaces the bean of the first.
 */
package com.dratefen.sdk.call;

import android.app.Activity;
import android.content.Intent;

import com.dratefen.sdk.callback.SdkCallbackListener;
import com.dratefen.sdk.login.GameLogin;
import com.dratefen.sdk.mvp.model.MVPPayBean;
import com.dratefen.sdk.pay.GamePay;
import com.dratefen.sdk.tools.SPDataUtils;

/**
 * 游戏调用 SDK 的入口
 */
public class GameSdkLogic {
    private static final GameSdkLogic INSTANCE = new GameSdkLogic();

    public static GameSdkLogic getInstance() {
        return INSTANCE;
    }

    public void sdkInit(Activity activity, Object object, SdkCallbackListener<String> listener) {
        Delegate.listener = listener;
        // The application context is passed, so the stored preferences do not hold on to the
        // calling activity.
        SPDataUtils.init(activity.getApplicationContext());
    }

    public void login(Activity activity) {
        activity.startActivity(new Intent(activity, GameLogin.class));
    }

    public void pay(Activity activity, MVPPayBean payBean) {
        Delegate.payBean = payBean;
        activity.startActivity(new Intent(activity, GamePay.class));
    }
}
