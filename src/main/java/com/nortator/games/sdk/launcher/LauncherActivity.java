/*
 * Decides at start-up whether the privacy consent is still needed. It then either starts the game
 * at once or shows the dialog and lets the callback choose between starting the game and closing.
 */
package com.nortator.games.sdk.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.launcher.config.LauncherConfig;
import com.nortator.games.sdk.launcher.config.PrivacyConfig;
import com.nortator.games.sdk.launcher.interfaces.PrivacyDialogCallback;
import com.nortator.games.sdk.launcher.ui.PrivacyDialog;
import com.nortator.games.sdk.launcher.utils.LauncherSharedUtils;
import com.nortator.games.sdk.launcher.utils.MyUtils;

/**
 * The app's entry: shows the privacy consent until it is agreed, then opens the game activity
 * that LauncherConfig names and finishes. Disagreeing closes the app.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK config (defaults and AppConfigDialog's overrides) is loaded with the app's
        // context before the consent and the game read it.
        PlatformSdk.config().getParams(getApplicationContext());
        // LauncherConfig must be initialised before startGame, which reads gameActivityName from
        // it.
        LauncherConfig.init(this);
        // A consent stored as agreed skips the dialog entirely, so PrivacyConfig is never
        // initialised on that path.
        if (LauncherSharedUtils.getPrivacyIsAgree(this)) {
            startGame();
            return;
        }
        // The privacy texts are loaded only when the dialog is about to be shown.
        PrivacyConfig.init(getApplicationContext());
        new PrivacyDialog(this, new PrivacyDialogCallback() {
            @Override
            public void agree() {
                startGame();
            }

            @Override
            public void disagree() {
                // Disagreeing only finishes this activity; the game activity is never started.
                finish();
            }
        }).show();
    }

    private void startGame() {
        Intent intent = new Intent().setClassName(this, LauncherConfig.gameActivityName);
        // The intent is stored before it is started, so the game side can read it back through
        // MyUtils.getLauncherIntent.
        MyUtils.setLauncherIntent(intent);
        startActivity(intent);
        // Finishing removes the launcher from the back stack, so Back in the game does not return
        // to it.
        finish();
    }
}
