/*
 * Stand-in for the studio's sign-in service: what the account pages ask of the activity that
 * holds them (AccountActivity).
 */
package com.nortator.games.sdk.account.interfaces;

import android.os.Bundle;

public interface FragmentHandleAble {
    void switchDialog(String name, Bundle bundle);

    void finishActivity();
}
