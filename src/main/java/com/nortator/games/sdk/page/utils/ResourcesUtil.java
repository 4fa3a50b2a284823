/*
 * Resolves layout and view ids by name for the page code, using the context DLPage.openPage
 * stores.
 */
package com.nortator.games.sdk.page.utils;

import android.content.Context;

/**
 * Looks up the page's resources by name. DLPage.openPage gives it the context first.
 */
public class ResourcesUtil {
    private static Context mContext;

    public static void init(Context context) {
        // The application context is kept rather than the activity itself. A later init replaces
        // it.
        mContext = context.getApplicationContext();
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    private static int getIdentifier(String name, String type) {
        // Returns 0 when the name does not exist in the app's package for that type.
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
