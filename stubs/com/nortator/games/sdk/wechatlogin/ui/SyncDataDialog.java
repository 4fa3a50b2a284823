/*
 * Stand-in for the studio's sign-in service: the dialog that offers to sync the WeChat nick and
 * avatar. One button: it closes the dialog and calls the listener.
 */
package com.nortator.games.sdk.wechatlogin.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

public class SyncDataDialog extends Dialog {
    private onSyncClickListener syncClickListener;

    public interface onSyncClickListener {
        void onClick();
    }

    public SyncDataDialog(Activity activity) {
        super(activity);
        Button button = new Button(activity);
        button.setText("同步微信昵称和头像");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (syncClickListener != null) {
                    syncClickListener.onClick();
                }
            }
        });
        setContentView(button);
    }

    public SyncDataDialog setSyncClickListener(onSyncClickListener listener) {
        syncClickListener = listener;
        return this;
    }
}
