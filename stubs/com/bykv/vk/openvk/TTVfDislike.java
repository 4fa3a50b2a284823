/*
 * Stand-in for the Pangle ad SDK's TTVfDislike: the "not interested" choice on an ad. Here the
 * placeholder ad's close mark stands for it; it fires only when a run clicks that mark.
 */
package com.bykv.vk.openvk;

public class TTVfDislike {
    public interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
