/*
 * One method reports a share's outcome as a single int code.
 */
package com.nortator.games.sdk.core.interfaces.share;

/**
 * Share result: code 0 is a success, any other code a failure.
 */
public interface OnShareCallback {
    void onResult(int code);
}
