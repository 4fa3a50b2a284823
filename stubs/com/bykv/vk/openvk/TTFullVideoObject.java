/*
 * Stand-in for the Pangle ad SDK's full-screen video ad TTFullVideoObject. showFullVideoVs puts a
 * blank full-screen placeholder over the activity and reports onShow; the "video" then plays through
 * at once: onVideoComplete, the placeholder goes, onClose. An ad plays once.
 */
package com.bykv.vk.openvk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTFullVideoObject {
    private static final int COLOR = 0xFF8FE3E8;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FullVideoVsInteractionListener mListener;
    private TTAppDownloadListener mDownloadListener;
    private boolean mPlayed = false;

    public interface FullVideoVsInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullVideoObject() {
    }

    public void setFullScreenVideoAdInteractionListener(FullVideoVsInteractionListener listener) {
        mListener = listener;
    }

    /** Kept for a download ad; the placeholder downloads nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    public void showFullVideoVs(final Activity activity, TTVfConstant.RitScenes scene, String sceneName) {
        if (mPlayed) return;
        mPlayed = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final View view = TTVfNative.placeholder(activity, COLOR, null, null, null);
                activity.addContentView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (mListener != null) mListener.onShow();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onVideoComplete();
                        ((ViewGroup) view.getParent()).removeView(view);
                        if (mListener != null) mListener.onClose();
                    }
                });
            }
        });
    }
}
