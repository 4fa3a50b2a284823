/*
 * Stand-in for the Pangle ad SDK's TTVfConstant: the scene names passed when a video ad is shown.
 */
package com.bykv.vk.openvk;

public class TTVfConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES,
        GAME_GIFT_BONUS
    }
}
