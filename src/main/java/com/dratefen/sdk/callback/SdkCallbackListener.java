/*
 * Gives the game a result code and a typed result.
 */
package com.dratefen.sdk.callback;

public interface SdkCallbackListener<T> {
    void callback(int code, T result);
}
