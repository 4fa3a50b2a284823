/*
 * Stand-in for the studio's sign-in service: ids that keep its buttons apart for
 * ButtonUtils.isFastDoubleClick.
 */
package com.nortator.games.sdk.account.code;

public enum Code {
    ID_15(15);

    private final int id;

    Code(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
