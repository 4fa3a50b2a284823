/*
 * Stand-in for the Pangle ad SDK's loader TTVfNative (no network, no real ads). Every load answers
 * on the main thread with one blank placeholder ad; a request without a code id answers onError.
 * Video ads are reported loaded and then cached at once.
 */
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTVfNative {
    static final int ERROR_NO_CODE_ID = -1;
    /** Interaction type of every placeholder ad: it opens nothing (4 would be a download ad). */
    static final int INTERACTION_TYPE_PLACEHOLDER = 0;
    private static final String MSG_NO_CODE_ID = "no code id in the slot";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTVfNative(Context context) {
        mContext = context;
    }

    public interface SphVfListener {
        void onError(int code, String message);

        void onTimeout();

        void onSphVsLoad(TTSphObject ad);
    }

    public interface NtExpressVfListener {
        void onError(int code, String message);

        void onNtExpressVnLoad(List<TTNtExpressObject> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoVsLoad(TTFullVideoObject ad);

        void onFullVideoCached();

        void onFullVideoCached(TTFullVideoObject ad);
    }

    public interface RdVideoVfListener {
        void onError(int code, String message);

        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();

        void onRdVideoCached(TTRdVideoObject ad);
    }

    /** The placeholder answers before any timeout, so onTimeout is not called. */
    public void loadSphVs(final VfSlot slot, final SphVfListener listener, int timeout) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, MSG_NO_CODE_ID);
                    return;
                }
                listener.onSphVsLoad(new TTSphObject(mContext));
            }
        });
    }

    /** Banner express ads. */
    public void loadBnExpressVb(VfSlot slot, NtExpressVfListener listener) {
        loadExpress(slot, listener);
    }

    /** Native express ads. */
    public void loadNtExpressVn(VfSlot slot, NtExpressVfListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(final VfSlot slot, final NtExpressVfListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, MSG_NO_CODE_ID);
                    return;
                }
                // The list always holds exactly one ad, whatever count the slot sets; the real SDK
                // can answer one request with several ads.
                List<TTNtExpressObject> ads = new ArrayList<TTNtExpressObject>();
                ads.add(new TTNtExpressObject(mContext, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight()));
                listener.onNtExpressVnLoad(ads);
            }
        });
    }

    public void loadFullVideoVs(final VfSlot slot, final FullScreenVideoAdListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, MSG_NO_CODE_ID);
                    return;
                }
                TTFullVideoObject ad = new TTFullVideoObject();
                listener.onFullVideoVsLoad(ad);
                listener.onFullVideoCached();
                listener.onFullVideoCached(ad);
            }
        });
    }

    public void loadRdVideoVr(final VfSlot slot, final RdVideoVfListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, MSG_NO_CODE_ID);
                    return;
                }
                TTRdVideoObject ad = new TTRdVideoObject();
                listener.onRdVideoVrLoad(ad);
                listener.onRdVideoCached();
                listener.onRdVideoCached(ad);
            }
        });
    }

    /**
     * A blank placeholder in one solid colour: a click on it is a click on the ad. With a mark
     * text, it carries a small mark (tagged with that text, top right) with its own click action.
     */
    static FrameLayout placeholder(Context context, int color, View.OnClickListener onClick,
                                   String mark, View.OnClickListener onMark) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(color);
        view.setOnClickListener(onClick);
        if (mark != null) {
            TextView markView = new TextView(context);
            markView.setText(mark);
            markView.setTag(mark);
            markView.setOnClickListener(onMark);
            view.addView(markView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        return view;
    }
}
