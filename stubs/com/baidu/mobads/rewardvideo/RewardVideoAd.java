/*
 * Stand-in for the Baidu ad SDK's RewardVideoAd (no network, no real videos). load reports
 * onVideoDownloadSuccess on the main thread. show puts a blank full-screen placeholder over the
 * activity and reports onAdShow; the "video" then plays through at once: playCompletion, the
 * placeholder goes, onAdClose(1). While paused, a pending play waits for resume.
 */
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RewardVideoAd {
    private static final int COLOR = 0xFFF5C26B;

    private final Context mContext;
    private final String mAdPlaceId;
    private final RewardVideoAdListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mLoaded = false;
    private boolean mPlayPending = false;
    private boolean mPaused = false;

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        mContext = context;
        mAdPlaceId = adPlaceId;
        mListener = listener;
    }

    public void load() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                mListener.onVideoDownloadSuccess();
            }
        });
    }

    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        mPlayPending = true;
        mHandler.post(mPlay);
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
        if (mPlayPending) {
            mHandler.post(mPlay);
        }
    }

    private final Runnable mPlay = new Runnable() {
        @Override
        public void run() {
            if (!mPlayPending || mPaused) return;
            mPlayPending = false;
            final View view = new FrameLayout(mContext);
            view.setBackgroundColor(COLOR);
            view.setClickable(true);
            ((Activity) mContext).addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mListener.onAdShow();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.playCompletion();
                    ((ViewGroup) view.getParent()).removeView(view);
                    // The whole video was played.
                    mListener.onAdClose(1f);
                }
            });
        }
    };
}
