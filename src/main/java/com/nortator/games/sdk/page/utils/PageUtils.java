/*
 * Helpers for the page: they set the screen orientation, hide the navigation bar, read string
 * resources by name, and map a picked file's uri to a file path through MediaStore queries.
 */
package com.nortator.games.sdk.page.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

public class PageUtils {
    /**
     * The value that selects landscape in changeOrientation.
     */
    private static final int LAND = 6;

    /**
     * orientation is 6 (landscape) or 7 (portrait), the values DLPageLayout uses; both follow the
     * sensor within that orientation.
     */
    public static void changeOrientation(Activity activity, int orientation) {
        if (activity == null) {
            return;
        }
        // Any value other than 6 falls through to portrait, not only 7.
        activity.setRequestedOrientation(orientation == LAND
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /**
     * Hides the navigation bar; it comes back for a while on a swipe from the edge.
     */
    public static void hideBottomUIMenuForActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION keep the layout from jumping when the bar shows
        // and hides again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The string resource of that name, or "" when there is none.
     */
    public static String getValue(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * The file path behind a picked file's uri (file, content or document uri), or null when
     * it has none.
     */
    public static String getPath_above19(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form "type:rest". For example, "primary:Download/a.png" splits
            // into "primary" and "Download/a.png".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume is mapped, and the example becomes the external storage
                // directory followed by "/Download/a.png". Other volumes return null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                Uri contentUri;
                // For an id such as "image:42", the images table is queried for row 42. Every type
                // other than image or video is looked up in the audio table.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            // Documents from any other provider have no path here.
            return null;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content uri is queried directly, with no selection.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file uri already carries the path.
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the DATA column is asked for, so its index is the only one read below.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read. getColumnIndexOrThrow throws when the column is
                // missing, and the catch below turns that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            // Query failures, such as a missing permission, are logged and end in a null result.
            PageLog.e("getDataColumn: " + e.toString());
        } finally {
            if (cursor != null) {
                // The cursor is closed in every case, including the early return inside try.
                cursor.close();
            }
        }
        return null;
    }
}
