/*
 * Serializable pair of a String id and an int name code. It sits beside the int constants
 * F_DEFAULT to F_MI, numbered 0 to 8.
 */
package com.vallalia.travelplan.myinfo.model;

import java.io.Serializable;

public class FeedbackValue implements Serializable {

    public static final int F_DEFAULT = 0;

    public static final int F_HOTEL = 1;

    public static final int F_POI = 2;

    public static final int F_YOUJI = 3;

    public static final int F_SMART = 4;

    public static final int F_COMMENT = 5;

    public static final int F_ELEMENT = 6;

    public static final int F_SEARCH_MORE = 7;

    public static final int F_MI = 8;

    public String id;

    /**
     * The default 0 equals F_DEFAULT, and the no-argument constructor keeps it.
     */
    public int name = 0;

    public FeedbackValue() {

    }

    public FeedbackValue(String id, int name) {
        this.id = id;
        this.name = name;
    }

}
