/*
 * Covers the activity with a full-screen, centre-cropped image and takes it away again. The show
 * and remove calls share mActivity and shadeView, and remove does something only after a show on
 * the same object.
 */
package com.nortator.games.sdk.launcher.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortator.games.sdk.core.utils.PlatformUtils;

/**
 * Lays the "shade_image" picture over the whole activity and takes it down again. Both steps run
 * on the UI thread, in the order they were asked for, whatever thread asks.
 */
public class ShadeViewUtils {
    /**
     * Set by show and cleared by remove, so a second remove without a new show does nothing.
     */
    private Activity mActivity;
    private ImageView shadeView;

    public void showShadeImageView(final Activity activity) {
        mActivity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing image leaves the ImageView empty, but it is still added and still
                // covers the content.
                Bitmap bitmap = PlatformUtils.readBitMap(activity, "shade_image");
                shadeView = new ImageView(activity);
                shadeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (bitmap != null) {
                    shadeView.setImageBitmap(bitmap);
                }
                // addContentView places the image above the views already in the activity's
                // content.
                activity.addContentView(shadeView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public void removeShadeImageView() {
        // Without a prior show there is no activity whose UI thread could run the removal.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parent check makes removal a no-op when the view was never attached or is
                // already gone.
                if (shadeView != null && shadeView.getParent() != null) {
                    ((ViewGroup) shadeView.getParent()).removeView(shadeView);
                }
                shadeView = null;
            }
        });
        // Cleared on the calling thread right after posting. The posted runnable works on
        // shadeView only, so it still runs.
        mActivity = null;
    }
}
