/*
 * Image process states with fixed weights 1, 2, 4, 5 and 8, read through weight() rather than the
 * ordinal.
 */
package com.vallalia.travelplan.model;

public enum  NtImageProcessStatus {
    TWINKLE(1),
    HELLO(2),
    BROKEN(4),
    PRIVACY(5),
    GOOD(8)
        ;

    private int weight;

    NtImageProcessStatus(int w) {
        weight = w;
    }

    public final int weight() {
        return weight;
    }
}
