// Stand-in for the QQ sign-in SDK's token: the openid and access token of the signed-in QQ user.
package com.tencent.connect.auth;

/**
 * Public fields and no appId constructor, unlike the QQ SDK.
 */
public class QQToken {
    public String openId;
    public String accessToken;
    public String expiresIn;
}
