/*
 * Stand-in for the Pangle ad SDK's TTLocation: a location the app may hand to the SDK. The project
 * only names the type (its controller returns none).
 */
package com.bykv.vk.openvk;

public class TTLocation {
}
