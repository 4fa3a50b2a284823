/*
 * Stand-in for the Pangle ad SDK's TTVfManager: makes the loaders (TTVfNative) for an activity.
 */
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfManager {
    private final Context appContext;

    TTVfManager(Context appContext) {
        this.appContext = appContext;
    }

    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context != null ? context : appContext);
    }
}
