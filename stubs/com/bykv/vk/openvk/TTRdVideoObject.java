/*
 * Stand-in for the Pangle ad SDK's reward video ad TTRdVideoObject. showRdVideoVr puts a blank
 * full-screen placeholder over the activity and reports onShow; the "video" then plays through at
 * once: onVideoComplete, the reward (onRdVerify, onRewardArrived valid, type 0), the placeholder
 * goes, onClose. An ad plays once.
 */
package com.bykv.vk.openvk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTRdVideoObject {
    private static final int COLOR = 0xFFFFB36B;
    /** Reward type of the basic reward. */
    private static final int REWARD_TYPE_BASIC = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RdVrInteractionListener mListener;
    private TTAppDownloadListener mDownloadListener;
    private boolean mPlayed = false;

    public interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onVideoError();

        void onRdVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRdVideoObject() {
    }

    public void setRdVrInteractionListener(RdVrInteractionListener listener) {
        mListener = listener;
    }

    /** Kept for a download ad; the placeholder downloads nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    public void showRdVideoVr(final Activity activity, TTVfConstant.RitScenes scene, String sceneName) {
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
                        if (mListener != null) {
                            mListener.onVideoComplete();
                            // The slot names no reward amount or name.
                            mListener.onRdVerify(true, 0, "", 0, "");
                            mListener.onRewardArrived(true, REWARD_TYPE_BASIC, new Bundle());
                        }
                        ((ViewGroup) view.getParent()).removeView(view);
                        if (mListener != null) mListener.onClose();
                    }
                });
            }
        });
    }
}
