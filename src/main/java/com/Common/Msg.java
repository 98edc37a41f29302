package com.Common;

/**
 * type 2: a download finished.
 */
public class Msg {
    private int type;

    public Msg(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
