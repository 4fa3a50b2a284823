/*
 * Strips emoji and their joining marks from outside text, one char at a time, so the rest reaches
 * Lua unchanged.
 */
package com.nortator.chinachess;

/**
 * Cleans text that comes from outside the game (the clipboard) before it is handed to Lua.
 */
public class FilterUtil {

    /**
     * Keeps the text as it is except for emoji: characters outside the Basic Multilingual Plane
     * (surrogate pairs, where emoji live) and the marks that only join or style emoji (zero width
     * joiner, variation selectors, the keycap mark) are dropped, since the game's labels cannot
     * draw them. For example "房间😀123" gives "房间123".
     */
    public static String getFilteredText(String text) {
        // null gives an empty string, never null.
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each half of a surrogate pair is skipped on its own, so a lone half is dropped too.
            if (Character.isSurrogate(c)) {
                continue;
            }
            if (c == '\u200D' || c == '\u20E3' || (c >= '\uFE00' && c <= '\uFE0F')) {
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
