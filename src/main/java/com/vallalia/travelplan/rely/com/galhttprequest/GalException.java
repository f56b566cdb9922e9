/*
 * Checked exception carrying an integer status, set at construction and read back by getStatus.
 */
package com.vallalia.travelplan.rely.com.galhttprequest;

public class GalException extends Exception {
    private int status;

    public GalException(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
