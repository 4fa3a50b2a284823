/*
 * Stand-in for the Pangle ad SDK's TTAppDownloadListener: progress of an app download started from
 * a download ad. The placeholder ads are never download ads, so nothing calls it here.
 */
package com.bykv.vk.openvk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
