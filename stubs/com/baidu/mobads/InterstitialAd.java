/*
 * Stand-in for the Baidu ad SDK's InterstitialAd (no network, no real ads). loadAd makes one blank
 * placeholder ad ready and reports onAdReady on the main thread. showAd puts the placeholder over
 * the activity and reports onAdPresent; the ad is then used up. A click on it reports onAdClick; its
 * "close" mark takes it away and reports onAdDismissed.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InterstitialAd {
    private static final int COLOR = 0xFFA8E6A1;

    private final Context mContext;
    private final String mAdPlaceId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener mListener;
    private boolean mReady = false;

    public InterstitialAd(Context context, String adPlaceId) {
        mContext = context;
        mAdPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
                if (mListener != null) {
                    mListener.onAdReady();
                }
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void showAd(Activity activity) {
        if (!mReady) return;
        mReady = false;
        final FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(COLOR);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClick(InterstitialAd.this);
                }
            }
        });
        TextView close = new TextView(activity);
        close.setText("close");
        close.setTag("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view.getParent() == null) return;
                ((ViewGroup) view.getParent()).removeView(view);
                if (mListener != null) {
                    mListener.onAdDismissed();
                }
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mListener != null) {
            mListener.onAdPresent();
        }
    }
}
