/*
 * Stand-in for the studio's sign-in service: the callback of one account request.
 */
package com.nortator.games.sdk.account.interfaces;

import android.os.Bundle;

public interface OnRequestCallback<T> {
    void onRequestFailed(int code, String msg);

    void onRequestSuccess(T object, Bundle bundle);
}
