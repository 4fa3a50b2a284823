/*
 * Stand-in for the Pangle ad SDK's express ad TTNtExpressObject (banner and native express ads).
 * render() makes a blank placeholder of the slot's size in dp and reports onRenderSuccess; once the
 * view is on screen it reports onShow. A click on it reports onClicked; its "close" mark reports the
 * dislike choice (onSelected). Nothing is reported after destroy().
 */
package com.bykv.vk.openvk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNtExpressObject {
    private static final int COLOR = 0xFFC9B3F5;

    private final Context mContext;
    private final float mWidthDp;
    private final float mHeightDp;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ExpressNtInteractionListener mListener;
    private TTVfDislike.DislikeInteractionCallback mDislikeCallback;
    private TTAppDownloadListener mDownloadListener;
    private int mSlideIntervalTime;
    private boolean mDestroyed = false;

    public interface ExpressNtInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNtExpressObject(Context context, float widthDp, float heightDp) {
        mContext = context;
        mWidthDp = widthDp;
        mHeightDp = heightDp;
    }

    /** Carousel interval in ms; one placeholder has nothing to turn. */
    public void setSlideIntervalTime(int intervalMs) {
        mSlideIntervalTime = intervalMs;
    }

    public void setExpressInteractionListener(ExpressNtInteractionListener listener) {
        mListener = listener;
    }

    /**
     * The activity is ignored, and no dislike dialog appears: the close mark calls onSelected
     * directly, so the callback's onShow and onCancel never fire here.
     */
    public void setDislikeCallback(Activity activity, TTVfDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    /** Kept for a download ad; the placeholder downloads nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    /**
     * Always the placeholder type, where the real ad reports how a click is handled (browser,
     * landing page, download or dial).
     */
    public int getInteractionType() {
        return TTVfNative.INTERACTION_TYPE_PLACEHOLDER;
    }

    public void render() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no listener set when this posted run comes, nothing renders and no later
                // call retries.
                if (mDestroyed || mListener == null) return;
                final View view = TTVfNative.placeholder(mContext, COLOR, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDestroyed && mListener != null) {
                            mListener.onClicked(v, getInteractionType());
                        }
                    }
                }, "close", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mDestroyed && mDislikeCallback != null) {
                            mDislikeCallback.onSelected(0, "close", false);
                        }
                    }
                });
                float density = mContext.getResources().getDisplayMetrics().density;
                view.setMinimumWidth((int) (mWidthDp * density));
                view.setMinimumHeight((int) (mHeightDp * density));
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    private boolean shown = false;

                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (shown) return;
                        shown = true;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!mDestroyed && mListener != null) {
                                    mListener.onShow(view, getInteractionType());
                                }
                            }
                        });
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                mListener.onRenderSuccess(view, mWidthDp, mHeightDp);
            }
        });
    }

    /**
     * Only blocks later callbacks: the view stays wherever the app put it.
     */
    public void destroy() {
        mDestroyed = true;
    }
}
