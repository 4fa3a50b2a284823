/*
 * Single entry object for the game to open, close and answer the H5 page. Every call is passed
 * straight to the static DLPageLayout methods, and DLPage itself holds no state apart from the
 * singleton.
 */
package com.nortator.games.sdk.page;

import android.app.Activity;

import com.nortator.games.sdk.page.bean.DLCallbackInfo;
import com.nortator.games.sdk.page.callback.DLPageCallback;
import com.nortator.games.sdk.page.utils.ResourcesUtil;
import com.nortator.games.sdk.page.view.DLPageLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's entry to the H5 page. Opening, closing and the answers to the page's bridge calls
 * all go to DLPageLayout, which holds the page and the pending call's handler.
 */
public class DLPage {
    /**
     * Created lazily by sharedInstance and never replaced.
     */
    private static DLPage instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized DLPage sharedInstance() {
        if (instance == null) {
            instance = new DLPage();
        }
        return instance;
    }

    public void openPage(Activity activity, String url, boolean isLandscape, DLPageCallback callback) {
        // ResourcesUtil is given the activity here, before DLPageLayout opens the page.
        ResourcesUtil.init(activity);
        DLPageLayout.openPage(activity, url, isLandscape, callback);
    }

    public void closePage() {
        DLPageLayout.closePage();
    }

    public void hideCloseButton() {
        DLPageLayout.hideCloseButton();
    }

    public void canOpenAppComplete(boolean canOpen) {
        // Answers without a callId use the boolean-only doActionComplete; can-open and both music
        // queries share it.
        DLPageLayout.doActionComplete(canOpen);
    }

    public void getCopyTextComplete(boolean isSuccess, String data) {
        DLPageLayout.getCopyTextComplete(isSuccess, data);
    }

    public void getSharingPlatformComplete(boolean isSuccess, ArrayList<String> data) {
        DLPageLayout.getSharingPlatformComplete(isSuccess, data);
    }

    public void shareLinkComplete(boolean isSuccess, String callId) {
        // Share, init and report answers share the doActionComplete overload that also takes the
        // callId, so that callId must be the one the matching DLPageCallback method received.
        DLPageLayout.doActionComplete(isSuccess, callId);
    }

    public void shareImageComplete(boolean isSuccess, String callId) {
        DLPageLayout.doActionComplete(isSuccess, callId);
    }

    public void getIsMusicOnComplete(boolean isOn) {
        DLPageLayout.doActionComplete(isOn);
    }

    public void getIsEffectMusicOnComplete(boolean isOn) {
        DLPageLayout.doActionComplete(isOn);
    }

    public void doInitComplete(boolean isSuccess, String callId) {
        DLPageLayout.doActionComplete(isSuccess, callId);
    }

    public void reportEventComplete(boolean isSuccess, String callId) {
        DLPageLayout.doActionComplete(isSuccess, callId);
    }

    public void loginComplete(boolean isSuccess, String errorMessage, String accessToken, String callId) {
        // Login, purchase and the info queries pass their own data along with the callId.
        DLPageLayout.loginComplete(isSuccess, errorMessage, accessToken, callId);
    }

    public void buyCoinComplete(boolean isSuccess, String errorMessage, DLCallbackInfo info, String callId) {
        DLPageLayout.buyCoinComplete(isSuccess, errorMessage, info, callId);
    }

    public void getMainGameInfoComplete(boolean isSuccess, DLCallbackInfo info, String callId) {
        DLPageLayout.getMainGameInfoComplete(isSuccess, info, callId);
    }

    public void getDeviceInfoComplete(boolean isSuccess, DLCallbackInfo info, String callId) {
        DLPageLayout.getDeviceInfoComplete(isSuccess, info, callId);
    }

    public void getCoinInfoComplete(boolean isSuccess, List<DLCallbackInfo> list, String callId) {
        DLPageLayout.getCoinInfoComplete(isSuccess, list, callId);
    }

    public void getPayInfoComplete(boolean isSuccess, List<DLCallbackInfo> list, String callId) {
        DLPageLayout.getPayInfoComplete(isSuccess, list, callId);
    }
}
