/*
 * Lists the five home tabs in bar order; their ordinals are the integer tags, saved-state values
 * and stored tab indexes HomeActivity passes around.
 */
package com.vallalia.travelplan.home.control.activity;

public enum HomeTab {
    DEST, DISCOVER, CREATE, TOUCH, MINE;

    /**
     * Maps an index to the tab with that ordinal; anything outside 0 to 4, such as -1 or 7, gives
     * DEST.
     */
    public static HomeTab from(int index) {
        return DEST.ordinal() == index ? DEST : DISCOVER.ordinal() == index ? DISCOVER
                : CREATE.ordinal() == index ? CREATE : TOUCH.ordinal() == index ? TOUCH
                : MINE.ordinal() == index ? MINE : DEST;
    }

    @Override
    public final String toString() {
        // Each case returns the constant's own name, matching name().
        String decription = "DEST";
        switch (this) {
            case DEST:
                decription = "DEST";
                break;
            case DISCOVER:
                decription = "DISCOVER";
                break;
            case CREATE:
                decription = "CREATE";
                break;
            case TOUCH:
                decription = "TOUCH";
                break;
            case MINE:
                decription = "MINE";
                break;
            default:
                break;
        }
        return decription;
    }
}
