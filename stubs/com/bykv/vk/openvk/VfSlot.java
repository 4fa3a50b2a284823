/*
 * Stand-in for the Pangle ad SDK's VfSlot: one ad request (code id, sizes, count, user), built with
 * VfSlot.Builder. The placeholder ads take their size and count from it.
 */
package com.bykv.vk.openvk;

public class VfSlot {
    private String codeId;
    private boolean supportDeepLink;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private int adCount = 1;
    private TTAdLoadType adLoadType = TTAdLoadType.LOAD;
    /**
     * userID and mediaExtra have no getter, so no reward check sees them, unlike the real slot,
     * which passes them on for server-side reward verification.
     */
    private String userID;
    private String mediaExtra;
    private int orientation;

    String getCodeId() {
        return codeId;
    }

    float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public static class Builder {
        private final VfSlot slot = new VfSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        /** Wanted image size in px (splash). */
        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        /** Wanted express view size in dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewAcceptedWidth = width;
            slot.expressViewAcceptedHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            slot.adLoadType = adLoadType;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public VfSlot build() {
            return slot;
        }
    }
}
