/*
 * Static wrappers that pass the current game activity to DLLauncher to show its privacy pages, set
 * its privacy checkbox, or return its launcher intent.
 */
package com.nortator.sdk.launcher;

import android.app.Activity;
import android.content.Intent;

import com.nortator.games.sdk.launcher.DLLauncher;

import org.cocos2dx.lua.AppActivity;

/**
 * The game's way to the launcher SDK's privacy documents, privacy flag and launcher intent. The
 * calls are made with the game activity (the one PlatformFunction.init received).
 */
public class DLLauncherUtil {

    /**
     * Read again on every call, so each call uses whatever AppActivity.mContext holds at that
     * moment, cast to Activity.
     */
    private static Activity getActivity() {
        return (Activity) AppActivity.mContext;
    }

    /**
     * isCheck is passed through unchanged as an int.
     */
    public static void setPrivacyCheckBox(int isCheck) {
        DLLauncher.setPrivacyCheckBox(getActivity(), isCheck);
    }

    public static void showPrivacyAgreement() {
        DLLauncher.showPrivacyAgreement(getActivity());
    }

    public static void showPrivacyGuide() {
        DLLauncher.showPrivacyGuide(getActivity());
    }

    public static void showPrivacyGuideChildren() {
        DLLauncher.showPrivacyGuideChildren(getActivity());
    }

    /**
     * The only call here that needs no activity.
     */
    public static Intent getLauncherIntent() {
        return DLLauncher.getLauncherIntent();
    }
}
