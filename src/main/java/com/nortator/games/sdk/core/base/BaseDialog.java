/*
 * Adds the owning activity and a required title to the launcher's base dialog for the core's own
 * dialogs.
 */
package com.nortator.games.sdk.core.base;

import android.app.Activity;

/**
 * The SDK core's dialogs: the launcher dialog's full-screen window, resource lookup and click
 * routing (customClick calls onClick), plus the owning activity and a title.
 */
public abstract class BaseDialog extends com.nortator.games.sdk.launcher.ui.BaseDialog {

    protected Activity mContext;

    public BaseDialog(Activity activity) {
        super(activity);
        // Kept typed as Activity so subclasses can use it without casting.
        mContext = activity;
    }

    // 标题栏文字
    protected abstract String getTitle();
}
