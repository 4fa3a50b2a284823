/*
 * Three callbacks through which HttpRequest reports each request's outcome and its end.
 */
package com.nortator.games.sdk.core.network;

/**
 * Answers of HttpRequest, on the main thread: onSuccess or onFailed, then onFinish.
 */
public interface HttpRequestCallback {

    void onSuccess(String result);

    void onFailed(int errorCode, String message);

    void onFinish();
}
