package com.vallalia.travelplan.dest.control.controller;

/**
 * The bottom bar of the older city header. The header no longer builds it (its field stays null),
 * so only what the header calls on it is here.
 */
@Deprecated
public class BottomBarController {

    public void refresh() {
    }
}
