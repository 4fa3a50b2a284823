/*
 * Stand-in for the studio share SDK's DLShare (the share SDK and the social apps behind it are not
 * part of this project). It hands the share to Android's share chooser from the game activity and
 * answers the callback with 0 when the share was handed on, 1 when it could not be: nothing to
 * share, or no app on the device that takes it. The platform type only names the chooser.
 */
package com.nortator.games.sdk.share.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nortator.games.sdk.core.interfaces.share.OnShareCallback;
import com.nortator.games.sdk.share.core.bean.ShareInfo;

import org.cocos2dx.lua.AppActivity;

import java.io.File;

public class DLShare {
    private static final String TAG = "DLShare";
    private static final int CODE_SHARED = 0;
    private static final int CODE_NOT_SHARED = 1;

    private static DLShare instance;

    public static DLShare sharedInstance() {
        if (instance == null) {
            instance = new DLShare();
        }
        return instance;
    }

    public void share(int type, ShareInfo info, OnShareCallback callback) {
        Activity activity = (Activity) AppActivity.mContext;
        Intent send = buildIntent(info);
        int code = CODE_NOT_SHARED;
        if (activity == null || send == null) {
            Log.i(TAG, "share type " + type + ": nothing to share");
        } else if (activity.getPackageManager().queryIntentActivities(send, 0).isEmpty()) {
            Log.i(TAG, "share type " + type + ": no app takes " + send.getType());
        } else {
            try {
                activity.startActivity(Intent.createChooser(send, "share to platform " + type));
                code = CODE_SHARED;
            } catch (Exception e) {
                Log.i(TAG, "share type " + type + ": " + e);
            }
        }
        if (callback != null) {
            callback.onResult(code);
        }
    }

    /** The ACTION_SEND intent for the info, or null when it holds nothing to share. */
    private static Intent buildIntent(ShareInfo info) {
        Intent send = new Intent(Intent.ACTION_SEND);
        if (info.getShareContentType() == 2) {
            if (!TextUtils.isEmpty(info.getImagePath()) && new File(info.getImagePath()).isFile()) {
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(info.getImagePath())));
                return send;
            }
            if (TextUtils.isEmpty(info.getImageUrl())) {
                return null;
            }
            // An image known only by its address goes as its link.
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, info.getImageUrl());
            return send;
        }
        String text = info.getText() == null ? "" : info.getText();
        if (info.getShareContentType() == 3 && !TextUtils.isEmpty(info.getUrl())) {
            text = TextUtils.isEmpty(text) ? info.getUrl() : text + "\n" + info.getUrl();
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        send.setType("text/plain");
        if (!TextUtils.isEmpty(info.getTitle())) {
            send.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        }
        send.putExtra(Intent.EXTRA_TEXT, text);
        return send;
    }
}
