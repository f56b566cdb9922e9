package com.vallalia.travelplan.scenicarea.control.activity;

/**
 * Selects the tab of the position the list was opened at, once the track container has laid out.
 */
final class UtilitySelectionRunnable implements Runnable {
    private final SaMapListUtilityActivity activity;

    UtilitySelectionRunnable(SaMapListUtilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.yMapListRouteContainer != null) {
            activity.yMapListRouteContainer.setSelection(activity.yCurrentPosition, true);
        }
    }
}
