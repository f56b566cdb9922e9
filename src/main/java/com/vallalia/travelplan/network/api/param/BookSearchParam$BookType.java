package com.vallalia.travelplan.network.api.param;

/**
 * BK_TYPE_ALL equals DEFAULT, so an untouched BookSearchParam has type BK_TYPE_ALL.
 */
public interface BookSearchParam$BookType {
    static final int DEFAULT = 0;

    static final int BK_TYPE_ALL = DEFAULT;
    static final int BK_TYPE_TRIP = 1;
    static final int BK_TYPE_NOTE = 2;
    static final int BK_TYPE_SMART = 3;
}
