/*
 * Sets the view's sweep angle to a fixed value and asks the view to redraw with it.
 */
package com.vallalia.travelplan.trip.view;

/**
 * Draws the ring up to the new angle.
 */
class ProgressStepRunnable implements Runnable {

    private final TrCommonCircleProgressView view;
    private final int roundNum;

    ProgressStepRunnable(TrCommonCircleProgressView view, int roundNum) {
        this.view = view;
        this.roundNum = roundNum;
    }

    @Override
    public void run() {
        view.sweepAngle = roundNum;
        view.invalidate();
    }
}
