/*
 * Stand-in for the Pangle ad SDK's TTAdLoadType (the ad SDK is not part of this project): whether a
 * request is for an ad to show now or a preload. The placeholder ads load the same either way.
 */
package com.bykv.vk.openvk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
