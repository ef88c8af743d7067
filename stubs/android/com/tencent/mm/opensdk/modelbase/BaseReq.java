// Stand-in for the WeChat open SDK's request base: its public fields are what reaches WeChat.
package com.tencent.mm.opensdk.modelbase;

/**
 * Lacks the SDK's transaction field and checkArgs.
 */
public abstract class BaseReq {
    public abstract int getType();
}
