/*
 * Turns resource names into ids through the package's Resources. Some lookups use the caller's
 * context and the others use the context stored by init.
 */
package com.nortator.games.sdk.core.utils;

import android.content.Context;

/**
 * Resource ids by name, so SDK code can look up its layouts, views, styles and images without R.
 * init stores the application context that the calls without a context use.
 */
public class ResourcesUtil {

    /**
     * Application context stored by init. It stays null until init receives a non-null context.
     */
    private static Context mContext;

    public static void init(Context context) {
        // A null context is ignored, so a context stored earlier stays in place.
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return mContext;
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Without a context every lookup yields 0, the same value as a name that is not found.
        // This covers the calls that use mContext before init.
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(String name) {
        return getIdentifier(mContext, name, "id");
    }

    /**
     * getLayout and getStyle use the caller's context, so they work before init.
     */
    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getMipmap(String name) {
        return getIdentifier(mContext, name, "mipmap");
    }

    public static int getString(String name) {
        return getIdentifier(mContext, name, "string");
    }
}
