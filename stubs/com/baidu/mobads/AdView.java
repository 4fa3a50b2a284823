/*
 * Stand-in for the Baidu ad SDK's banner view AdView (no network, no real ads). Once the view is on
 * screen it loads one blank placeholder banner: onAdReady, then onAdShow. A click on the placeholder
 * reports onAdClick; its "close" mark takes the placeholder away and reports onAdClose. Nothing is
 * reported after destroy().
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends RelativeLayout {
    private static final int COLOR = 0xFF9CC8F2;
    private static final int HEIGHT_DP = 50;

    /**
     * Stored but never read, so every place id gives the same placeholder, while the real SDK
     * requests the ad for this place id.
     */
    private final String mAdPlaceId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdViewListener mListener;
    private boolean mLoaded = false;
    private boolean mDestroyed = false;

    public AdView(Context context, String adPlaceId) {
        super(context);
        mAdPlaceId = adPlaceId;
    }

    public void setListener(AdViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoaded) return;
        mLoaded = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) return;
                addView(placeholder(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (HEIGHT_DP * getResources().getDisplayMetrics().density)));
                // onAdFailed and onAdSwitch are never called here, so a banner that fails to load
                // or rotates to a new ad never reaches the app's handlers, as it can with the real
                // SDK.
                if (mListener != null) {
                    mListener.onAdReady(AdView.this);
                    mListener.onAdShow(new JSONObject());
                }
            }
        });
    }

    private View placeholder() {
        FrameLayout banner = new FrameLayout(getContext());
        banner.setBackgroundColor(COLOR);
        banner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDestroyed && mListener != null) {
                    mListener.onAdClick(new JSONObject());
                }
            }
        });
        TextView close = new TextView(getContext());
        close.setText("close");
        close.setTag("close");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDestroyed) return;
                removeAllViews();
                if (mListener != null) {
                    mListener.onAdClose(new JSONObject());
                }
            }
        });
        banner.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        return banner;
    }

    public void destroy() {
        mDestroyed = true;
        removeAllViews();
    }
}
