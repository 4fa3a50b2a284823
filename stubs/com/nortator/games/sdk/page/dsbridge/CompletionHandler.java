/*
 * Stand-in for DSBridge's CompletionHandler (bundled by the project under its own package): how an
 * API method answers a call from the page.
 */
package com.nortator.games.sdk.page.dsbridge;

/**
 * DSBridge's handler has complete() and setProgressData instead.
 */
public interface CompletionHandler<T> {
    /** Answers the call this handler was made for. */
    void complete(T value);

    /** Answers the page's pending call with that call id. */
    void complete(T value, String callId);
}
