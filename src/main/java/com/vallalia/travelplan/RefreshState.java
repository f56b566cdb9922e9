package com.vallalia.travelplan;

/**
 * The refresh the TOUCH tab's forum page owes when it is shown again: 2 reloads the forum home,
 * 1, 3 and 4 reload the current page (after a login, logout or account change), -1 none.
 */
public class RefreshState {

    public static int state = -1;
}
