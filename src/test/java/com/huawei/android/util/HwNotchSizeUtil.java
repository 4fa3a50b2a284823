/*
 * Answers the vendor notch check with true, so code that calls it sees a notched screen.
 */
package com.huawei.android.util;

/** Test fixture: the vendor notch API as a notched phone answers it (PlatformFunction finds it by reflection). */
public class HwNotchSizeUtil {
    public static boolean hasNotchInScreen() {
        return true;
    }
}
