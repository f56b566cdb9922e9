package com.vallalia.travelplan.activity;

/**
 * Selects which handler button and click action the gallery shows.
 */
public enum NtGalleryActivity$Builder$FACE {
    NORMAL,
    COMMENT,
    CHECK,
    CHECK_IGNORE,
    NT_SLIDE,
    WL_SLIDE,
    SHOW,
    SHARE
}
