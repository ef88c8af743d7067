/*
 * Server endpoints, each built as BaseUrl plus a path on PORT of the device itself. For example,
 * PayUrl ends in "pay/order".
 */
package com.dratefen.sdk.config;

/**
 * SDK 服务器地址：指向本机的游戏服务器
 */
public class HttpUrlConstants {
    public static final int PORT = 18360;
    public static final String BaseUrl = "http://localhost:" + PORT + "/";

    public static final String VerifyUrl = BaseUrl + "user/verify";
    public static final String MobileLoginUrl = BaseUrl + "user/mobile_login";
    public static final String QqLoginUrl = BaseUrl + "user/qq_login";
    public static final String WxLoginUrl = BaseUrl + "user/wx_login";
    public static final String PayUrl = BaseUrl + "pay/order";
}
