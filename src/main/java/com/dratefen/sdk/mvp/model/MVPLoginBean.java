package com.dratefen.sdk.mvp.model;

/**
 * 登录信息
 */
public class MVPLoginBean {
}
