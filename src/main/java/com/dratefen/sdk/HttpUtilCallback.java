/*
 * Receives either the response body or an error text for one request.
 */
package com.dratefen.sdk;

public interface HttpUtilCallback {
    void onHttpReceive(String result);

    void onHttpSendError(String errStr);
}
