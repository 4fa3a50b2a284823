/*
 * Common base for launcher dialogs. It sets up a full-screen, untitled, non-cancelable dialog with
 * translucent status and navigation bars, a fade animation style and notch handling. Subclasses
 * override onClick and attach customClick to their views, so each click passes through
 * CustomClickListener before reaching onClick. A touch on the window background closes the soft
 * keyboard. Subclasses call super.onCreate before setting their content, because the window
 * feature is requested there.
 */
package com.nortator.games.sdk.launcher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nortator.games.sdk.core.utils.CustomClickListener;
import com.nortator.games.sdk.core.utils.NotchUtil;
import com.nortator.games.sdk.core.utils.PlatformUtils;
import com.nortator.games.sdk.core.utils.ResourcesUtil;

public class BaseDialog extends Dialog {

    public BaseDialog(Activity context) {
        super(context, ResourcesUtil.getStyle(context.getApplicationContext(), "dl_sdk_launcher_dialog_style"));
    }

    public BaseDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, which is why it and the
        // fullscreen flag come before super.onCreate and any subclass setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            NotchUtil.hideBottomUIMenu(getWindow());
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        ResourcesUtil.init(getContext());
        // Back presses and outside touches are both ignored, so the dialog closes only when code
        // calls dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        if (getContext() != null && getWindow() != null) {
            getWindow().setWindowAnimations(ResourcesUtil.getStyle(getContext(), "dl_sdk_launcher_dialog_alpha_anim"));
        }

        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the initial press closes the keyboard; moves and releases pass through
                    // untouched.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        PlatformUtils.closeInputMethod(BaseDialog.this);
                    }
                    // Returning false leaves the touch unconsumed, so normal event handling
                    // continues.
                    return false;
                }
            });
        }
    }

    protected CustomClickListener customClick = new CustomClickListener() {
        @Override
        protected void onViewClick(View v) {
            BaseDialog.this.onClick(v);
        }
    };

    /**
     * Empty by default; subclasses override it to react to views wired to customClick.
     */
    public void onClick(View view) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Notch settings need the attached window, so they are applied here and not in onCreate.
        NotchUtil.setAndroidP(getWindow());
    }
}
