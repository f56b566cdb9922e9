package com.vallalia.travelplan.dest.view;

/**
 * Posted when the ticket detail drawer slides out: closes the dialog once the animation has run.
 */
final class TicketDismissRunnable implements Runnable {
    private final DtReserveTicketDetailDrawer drawer;

    TicketDismissRunnable(DtReserveTicketDetailDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void run() {
        DtReserveTicketDetailDrawer.dismissDirectly(drawer);
    }
}
