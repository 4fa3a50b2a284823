/*
 * Adapts View.OnClickListener so subclasses implement only onViewClick, which receives every click
 * unfiltered.
 */
package com.nortator.games.sdk.core.utils;

import android.view.View;

/**
 * Click listener of the SDK's dialogs: hands each click to onViewClick.
 */
public abstract class CustomClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
