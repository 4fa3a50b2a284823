/*
 * Game-side handler for the page's bridge calls. Methods that take a callId are answered through
 * DLPage's Complete methods that take the same callId. canOpenApp, getCopyText, getSharingPlatform
 * and both music queries are answered by Complete methods without one.
 */
package com.nortator.games.sdk.page.callback;

/**
 * The game's side of the H5 page: DLPageLayout.callBridge hands each bridge call from the page to
 * these methods, and the game answers through the DLPage ...Complete methods.
 */
public interface DLPageCallback {
    void onInterceptURL(String url);

    void canOpenApp(String packageName);

    void closePage();

    void getCopyText();

    void getSharingPlatform();

    void openApp(String packageName, String scheme);

    /**
     * platform and imageType are ints passed through unchanged; this interface gives them no
     * meaning.
     */
    void shareImage(int platform, int imageType, String image, String callId);

    void shareLink(int platform, String link, String title, String content, String thumb, String callId);

    void getIsMusicOn();

    void getIsEffectMusicOn();

    void doInit(String gameId, String callId);

    /**
     * The int type comes unchanged from the page call's JSON, as read by DLPageLayout.
     */
    void reportEvent(String appName, String channel, String version, String eventName, int type, String callId);

    void login(String callId);

    void buyCoin(int payment, String goodsId, int productType, String callId);

    void getMainGameInfo(String callId);

    void getDeviceInfo(String callId);

    void getCoinInfo(String callId);

    void getPayInfo(String callId);
}
