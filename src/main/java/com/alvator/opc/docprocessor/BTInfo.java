package com.alvator.opc.docprocessor;

/**
 * A position the walk returns to when a section repeats, with what opened it: "Header ..." or
 * "Detail ..." followed by the comment.
 */
public class BTInfo {
    public BTInfo(Backtrack bt, String info) {
        this.bt = bt;
        this.info = info;
    }

    public final Backtrack bt;
    public final String info;
}
