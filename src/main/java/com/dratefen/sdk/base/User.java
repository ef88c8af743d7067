/*
 * Global sign-in state: a flag and the user info text.
 */
package com.dratefen.sdk.base;

/**
 * 当前登录的用户
 */
public class User {
    public static boolean isuser = false;
    public static String userinfo;
}
