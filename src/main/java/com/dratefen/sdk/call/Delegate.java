/*
 * Static slots shared between the game's calls and the SDK screens.
 */
package com.dratefen.sdk.call;

import com.dratefen.sdk.callback.SdkCallbackListener;
import com.dratefen.sdk.mvp.model.MVPPayBean;

/**
 * 游戏传入的回调与支付信息
 */
public class Delegate {
    public static SdkCallbackListener<String> listener;
    public static MVPPayBean payBean;
}
