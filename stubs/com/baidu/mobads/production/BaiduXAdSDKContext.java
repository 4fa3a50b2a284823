/*
 * Stand-in for the Baidu ad SDK's BaiduXAdSDKContext, whose exit() the app calls when it closes.
 * The stand-in ads keep no SDK-wide state, so there is nothing to release.
 */
package com.baidu.mobads.production;

public class BaiduXAdSDKContext {
    public static void exit() {
    }
}
