package com.vallalia.travelplan.presenter;

/**
 * Daily check-in of the DEST page (user/checkIn, user/checkInStatus).
 */
public interface CheckinPresenter {
    /**
     * @param loggedIn whether the user holds a session; without one the login dialog is asked for.
     */
    void checkin(boolean loggedIn);

    void queryStatus();

    void release();
}
