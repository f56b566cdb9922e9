package com.vallalia.travelplan.dest.view;

/**
 * Posted when the room detail drawer slides out: closes the dialog once the animation has run.
 */
final class DetailDismissRunnable implements Runnable {
    private final DtReserveHotelDetailDrawer drawer;

    DetailDismissRunnable(DtReserveHotelDetailDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void run() {
        drawer.dismissWithoutAnimation();
    }
}
