/*
 * Keeps a version-dependent list of required permissions with their texts, finds the ones not
 * granted, requests them, and shows the explaining dialog. permissionsUtilInit must run first: it
 * stores the activity every later call uses and fills the list. checkPermissions then fills
 * requestPermissionList, which requestRequiredPermissions sends. The gotoSettings flag records
 * that the settings page was opened, for the caller to read with isGotoSettings and clear with
 * resetGotoSettings.
 */
package com.nortator.chinachess;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The permissions the game needs, each with the text that explains it. AppActivity requests the
 * missing ones, and on a denial shows the explanation: asking again while the system still allows
 * it, else sending the user to the app's settings, after which the request is made again.
 */
public class PermissionsUtil {
    /**
     * Sent with every request, both the bulk one and the single re-ask, so all results share one
     * code.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 100;

    /**
     * Permission to the text that explains it, in request order.
     */
    public static LinkedHashMap<String, String> requiredPermissionCfg = new LinkedHashMap<String, String>();
    /**
     * The required permissions not granted at the last check.
     */
    public static ArrayList<String> requestPermissionList = new ArrayList<String>();

    /**
     * Held statically from permissionsUtilInit on; every other method works through it.
     */
    private static Activity mActivity;
    private static boolean gotoSettings = false;

    public static void permissionsUtilInit(Activity activity) {
        mActivity = activity;
        // Clearing first lets init run again without piling up entries.
        requiredPermissionCfg.clear();
        requiredPermissionCfg.put(Manifest.permission.ACCESS_FINE_LOCATION, "查找附近的蓝牙和局域网对手需要位置权限，请允许。");
        // Bluetooth scan and connect are runtime permissions only from Android 12 (S), so they are
        // added only there; storage write is asked only below Android 13 (TIRAMISU).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requiredPermissionCfg.put(Manifest.permission.BLUETOOTH_SCAN, "搜索附近的蓝牙对手需要附近设备权限，请允许。");
            requiredPermissionCfg.put(Manifest.permission.BLUETOOTH_CONNECT, "连接蓝牙对手需要附近设备权限，请允许。");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            requiredPermissionCfg.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存对局动图和视频需要存储权限，请允许。");
        }
    }

    /**
     * Rebuilds requestPermissionList; true when some required permission is missing.
     */
    public static boolean checkPermissions() {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : requiredPermissionCfg.keySet()) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // A new list replaces the old one rather than being edited, so a list handed out earlier
        // keeps its contents.
        requestPermissionList = missing;
        // E.g. on Android 12 with location granted and both Bluetooth permissions denied, the list
        // holds those two and the result is true.
        return missing.size() > 0;
    }

    public static void requestRequiredPermissions() {
        // Call checkPermissions first, or the list is empty or stale.
        ActivityCompat.requestPermissions(mActivity, requestPermissionList.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
    }

    /**
     * Explains why permission is needed. With gotoSetting false the button asks for it again;
     * with true (the system no longer asks) it opens the app's settings page.
     */
    public static void showRequestPermissionRationale(final String permission, String message, final boolean gotoSetting) {
        // Not cancelable, so the user leaves only through the one button.
        new AlertDialog.Builder(mActivity)
                .setTitle("权限申请")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(gotoSetting ? "去设置" : "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (gotoSetting) {
                            // Set before the settings page opens; nothing here clears it except
                            // resetGotoSettings.
                            gotoSettings = true;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", mActivity.getPackageName(), null));
                            mActivity.startActivity(intent);
                        } else {
                            // Only the one permission is asked again, under the same request code
                            // as the bulk request.
                            ActivityCompat.requestPermissions(mActivity, new String[]{permission}, REQUEST_CODE_PERMISSIONS);
                        }
                    }
                })
                .show();
    }

    public static boolean isGotoSettings() {
        return gotoSettings;
    }

    public static void resetGotoSettings() {
        gotoSettings = false;
    }
}
