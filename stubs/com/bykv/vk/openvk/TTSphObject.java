/*
 * Stand-in for the Pangle ad SDK's splash ad TTSphObject. Its view is a blank placeholder: once it
 * is on screen it reports onShow and counts down COUNTDOWN_MS, then reports onTimeOver. A click on
 * it reports onClicked; its "skip" mark reports onSkip. Taken off screen, it stops counting.
 */
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSphObject {
    static final int COUNTDOWN_MS = 5000;
    private static final int COLOR = 0xFFFFE08A;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mSplashView;
    private VfInteractionListener mListener;
    private TTAppDownloadListener mDownloadListener;
    private boolean mShown = false;
    private boolean mEnded = false;

    public interface VfInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onSkip();

        void onTimeOver();
    }

    TTSphObject(Context context) {
        mContext = context;
    }

    private final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onShow(mSplashView, getInteractionType());
            }
        }
    };

    private final Runnable mTimeOver = new Runnable() {
        @Override
        public void run() {
            mEnded = true;
            if (mListener != null) {
                mListener.onTimeOver();
            }
        }
    };

    public View getSplashView() {
        if (mSplashView == null) {
            mSplashView = TTVfNative.placeholder(mContext, COLOR, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClicked(v, getInteractionType());
                    }
                }
            }, "skip", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEnded) return;
                    mEnded = true;
                    mHandler.removeCallbacks(mTimeOver);
                    if (mListener != null) {
                        mListener.onSkip();
                    }
                }
            });
            mSplashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Posted: the app sets its listener after adding the view.
                    if (!mShown) {
                        mShown = true;
                        mHandler.post(mShow);
                        mHandler.postDelayed(mTimeOver, COUNTDOWN_MS);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mHandler.removeCallbacks(mShow);
                    mHandler.removeCallbacks(mTimeOver);
                }
            });
        }
        return mSplashView;
    }

    public void setSplashInteractionListener(VfInteractionListener listener) {
        mListener = listener;
    }

    public int getInteractionType() {
        return TTVfNative.INTERACTION_TYPE_PLACEHOLDER;
    }

    /** Kept for a download ad; the placeholder downloads nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }
}
