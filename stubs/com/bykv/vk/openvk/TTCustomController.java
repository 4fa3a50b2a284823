/*
 * Stand-in for the Pangle ad SDK's TTCustomController: the app's answers about which device data the
 * SDK may use. The placeholder ads read no device data.
 */
package com.bykv.vk.openvk;

public abstract class TTCustomController {
    public abstract boolean alist();

    public abstract String getDevImei();

    public abstract String getDevOaid();

    public abstract boolean isCanUseAndroidId();

    public abstract TTLocation getTTLocation();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUsePermissionRecordAudio();
}
