/*
 * Checks the SDK server for a newer build and downloads it. init stores the activity.
 * doCheckUpdate then queries the server on a background thread, downloads the package into the
 * app's external files directory when the answer says so, records it in apkFile and reports the
 * outcome to Lua on the GL thread. installFile reads that shared apkFile, so it does anything only
 * after a check has reported "1". The expected order is init, doCheckUpdate, wait for the result,
 * then installFile.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.nortator.games.sdk.core.network.HttpRequest;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Version update: asks the studio's update service at the SDK server whether a newer build exists,
 * downloads it into app storage and hands it to the system installer when Lua asks.
 * Lua hears the outcome of a check through Java_call_checkUpdate_back_param:
 * "1" a newer build is downloaded (startVersionUpdate installs it), "0" no newer build,
 * "-1" the check or the download failed.
 */
public class CheckUpdate {
    private static final String TAG = "CheckUpdate";
    /**
     * Appended to the base URL that HttpRequest returns for this activity.
     */
    private static final String CHECK_PATH = "/sdk/app/update";

    private static Cocos2dxActivity activity = null;
    // The package that the last check downloaded; null until one is downloaded.
    private static File apkFile = null;

    public static void init(Cocos2dxActivity act) {
        activity = act;
    }

    /**
     * String parameters are URL-encoded as UTF-8, so a channel "a b" is sent as "a+b"; versionCode
     * is sent as a plain number.
     */
    public static void doCheckUpdate(final String channel, final int versionCode, final String packageName, final String apkSignatureMd5) {
        // A new check forgets the file of an earlier one.
        apkFile = null;
        // Network work runs on its own thread because Android rejects network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    String str = HttpRequest.getInstance().getBaseUrl(activity) + CHECK_PATH
                            + "?channel=" + URLEncoder.encode(channel, "UTF-8")
                            + "&versioncode=" + versionCode
                            + "&packagename=" + URLEncoder.encode(packageName, "UTF-8")
                            + "&signature=" + URLEncoder.encode(apkSignatureMd5, "UTF-8");
                    // The whole reply is buffered and then decoded as UTF-8 before it is parsed as
                    // JSON.
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    get(str, data);
                    JSONObject answer = new JSONObject(data.toString("UTF-8"));
                    // optInt gives 0 when "update" is missing or not a number, which counts as no
                    // update; a missing "versioncode" or "url" makes getInt or getString throw,
                    // which ends in "-1".
                    if (answer.optInt("update") == 1) {
                        File dir = activity.getExternalFilesDir(null);
                        // Named after the server's version code, for example update_57.apk; a
                        // later download of the same version truncates and overwrites that file.
                        File file = new File(dir, "update_" + answer.getInt("versioncode") + ".apk");
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            get(answer.getString("url"), out);
                        } finally {
                            out.close();
                        }
                        // Set only after the download completes without an exception, so a failed
                        // download leaves installFile with nothing to do.
                        apkFile = file;
                        result = "1";
                    } else {
                        result = "0";
                    }
                } catch (Exception e) {
                    Log.e(TAG, "版本更新检测失败: " + e);
                    result = "-1";
                }
                final String param = result;
                // Lua is called on the GL thread, which runs the Lua state.
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Java_call_checkUpdate_back_param", param);
                    }
                });
            }
        }).start();
    }

    public static void installFile() {
        if (apkFile == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android N on, handing a file URI to another app throws, so a content URI is used.
        // Its authority, the package name plus ".updateprovider", must match a provider declared
        // for the app, and the read grant lets the installer open the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".updateprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    // Copies the whole answer of a GET to out; any status other than 200 is a failure.
    private static void get(String str, OutputStream out) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(str).openConnection();
        // Each timeout is 15 s; the read timeout applies to each read, not to the whole download.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // The status is checked before anything is read, so an error body is never written to
            // out.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode() + " " + str);
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
        } finally {
            // disconnect in finally runs on success and on failure alike.
            connection.disconnect();
        }
    }
}
