/*
 * Reports whether any listed tool was found, with their names.
 */
package com.nortator.games.sdk.core.utils.Anti;

/**
 * Result of the cheat-tool check: the installed tools' package names, empty when none.
 */
public interface AntiPluggingCallback {
    void onResult(boolean hasPlugging, String packages);
}
