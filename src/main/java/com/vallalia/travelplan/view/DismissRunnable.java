package com.vallalia.travelplan.view;

/**
 * Closes the filter drawer once its exit animation has run.
 */
class DismissRunnable implements Runnable {

    private final DtMainFilterAllDrawer drawer;

    DismissRunnable(DtMainFilterAllDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void run() {
        DtMainFilterAllDrawer.superDismiss(drawer);
    }
}
