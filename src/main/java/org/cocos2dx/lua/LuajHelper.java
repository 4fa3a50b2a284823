/*
 * Static helpers for Lua that read and write files in private storage, report package and device
 * facts, hash the signing certificate and open other apps. Every method uses mContext, so
 * setContext must run before any of them.
 */
package org.cocos2dx.lua;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.nortator.games.sdk.core.config.ConfigImpl;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * App and device facts for the game and the event reports. setContext must run first.
 */
public class LuajHelper {
    private static Context mContext;

    public static void setContext(Context context) {
        // Keeping the application context, not the activity passed in, means the static field does
        // not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Text of the named file in the app's private storage, "" when there is no such file.
     */
    public static String getFileContent(String fileName) {
        // A read error also gives "", so the caller cannot tell an empty file from a failed read.
        try {
            FileInputStream in = mContext.openFileInput(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decoded as UTF-8, the same encoding that saveFileContent writes.
            return out.toString("UTF-8");
        } catch (FileNotFoundException e) {
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * MODE_PRIVATE replaces the whole file; failures, including a null content, are printed and
     * not reported to the caller.
     */
    public static void saveFileContent(String fileName, String content) {
        try {
            FileOutputStream out = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The packaging channel from the app config (loaded by the launcher).
     */
    public static String getChannel() {
        return ConfigImpl.getInstance().channel();
    }

    public static String getVersion() {
        return getPackageInfo(0).versionName;
    }

    public static int getVersionCode() {
        return getPackageInfo(0).versionCode;
    }

    public static String getPackageName() {
        return mContext.getPackageName();
    }

    /**
     * MD5 of the app's signing certificate as lower-case hex, "" when it cannot be read.
     */
    public static String getApkSignatureMd5() {
        try {
            PackageInfo info = getPackageInfo(PackageManager.GET_SIGNATURES);
            // Only the first certificate is hashed.
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xFF turns a negative byte into 0 to 255, so -1 becomes "ff", and the
                // 16-byte MD5 gives 32 characters.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidSDkInt() {
        // Returned as text for Lua, for example "29".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * True when a package of that name is installed.
     */
    public static boolean canOpenApplication(String packageName) {
        try {
            // From Android 11 the answer also depends on which packages the app declares it can
            // see.
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the named activity of another app, or its launch activity when className is empty.
     */
    public static void openApplication(String packageName, String className) {
        Intent intent;
        if (TextUtils.isEmpty(className)) {
            // TextUtils.isEmpty treats null and "" alike. getLaunchIntentForPackage gives null
            // when the package is missing or has no launch activity, and the method then returns
            // silently.
            intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        } else {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(packageName, className));
        }
        if (intent == null) {
            return;
        }
        // Needed because the application context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A component that does not exist makes startActivity throw, which is caught and
            // printed.
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No launcher splash ad runs in this version (the ads report their own shows and clicks to
     * Lua), so there is no splash click or show left to report here.
     */
    public static boolean getSplashAdClick() {
        return false;
    }

    public static boolean getSplashAdShow() {
        return false;
    }

    /**
     * GET_SIGNATURES, used by getApkSignatureMd5, is a deprecated flag.
     */
    @SuppressWarnings("deprecation")
    private static PackageInfo getPackageInfo(int flags) {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new RuntimeException(e);
        }
    }
}
