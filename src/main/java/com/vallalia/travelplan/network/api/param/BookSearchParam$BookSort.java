package com.vallalia.travelplan.network.api.param;

/**
 * HOT equals DEFAULT, so an untouched BookSearchParam has sort HOT.
 */
public interface BookSearchParam$BookSort {
    static final int DEFAULT = 0;

    static final int HOT = DEFAULT;
    static final int CREATE_TIME = 1;
    static final int COPY_REFERENCE = 2;
    static final int DOWNLOAD = 3;

    static final int STARTTIME_ASC = 4;
    static final int SCORE = 5;
}
