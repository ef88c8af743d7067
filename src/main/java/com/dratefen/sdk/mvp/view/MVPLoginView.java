/*
 * Callbacks reporting a login outcome: user id and token, or error code and message.
 */
package com.dratefen.sdk.mvp.view;

import com.dratefen.sdk.base.BaseView;

public interface MVPLoginView extends BaseView{
    void loginSuccess(String userId, String token);
    void loginFailed(String errorCode, String errorMessage);

}
