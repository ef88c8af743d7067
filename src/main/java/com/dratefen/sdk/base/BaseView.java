/*
 * A view that displays app info as a text plus a type.
 */
package com.dratefen.sdk.base;

public interface BaseView {
    void showAppInfo(String dataRes, String type);
}
