/*
 * Contract between PrivacyDialog and its host. LauncherActivity starts the game on agree and
 * finishes itself on disagree.
 */
package com.nortator.games.sdk.launcher.interfaces;

/**
 * What PrivacyDialog reports: the user agreed (the choice is stored and the dialog dismissed) or
 * disagreed (the choice is stored and the dialog stays open).
 */
public interface PrivacyDialogCallback {
    void agree();

    void disagree();
}
