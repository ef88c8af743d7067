/*
 * Reports a payment outcome as one int code.
 */
package com.dratefen.sdk.callback;

public interface IPayCallback {
    void onResult(int code);
}
