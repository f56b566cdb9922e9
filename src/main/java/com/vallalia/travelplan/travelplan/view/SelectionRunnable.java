package com.vallalia.travelplan.travelplan.view;

/**
 * Once the list has moved to its new position, that scroll offset becomes the last requested one
 * (so a following header starts from it).
 */
class SelectionRunnable implements Runnable {

    private final TPElementListView view;

    SelectionRunnable(TPElementListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setLastRequestOffset(view.getRequestOffset());
    }
}
