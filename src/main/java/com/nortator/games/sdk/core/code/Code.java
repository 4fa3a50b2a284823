/*
 * Each constant carries a fixed number, read with getId, that keys one action's entry.
 */
package com.nortator.games.sdk.core.code;

/**
 * Ids for the per-action fast-click guard (ButtonUtils.isFastDoubleClick).
 */
public enum Code {
    // 打开AppConfig设置
    ID_4(4);

    private final int id;

    Code(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
