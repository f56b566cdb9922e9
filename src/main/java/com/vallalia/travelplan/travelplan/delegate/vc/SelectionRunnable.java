package com.vallalia.travelplan.travelplan.delegate.vc;

/**
 * Moves the element list to a position once the list has been laid out.
 */
class SelectionRunnable implements Runnable {

    private final TPElementListDelegateVC vc;
    private final int position;

    SelectionRunnable(TPElementListDelegateVC vc, int position) {
        this.vc = vc;
        this.position = position;
    }

    @Override
    public void run() {
        if (vc.yElementListView != null) {
            vc.yElementListView.setSelectionAndCancelFollow(position);
        }
    }
}
