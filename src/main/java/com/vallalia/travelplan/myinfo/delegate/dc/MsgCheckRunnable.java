package com.vallalia.travelplan.myinfo.delegate.dc;

/**
 * Runs the unread-message check once the home screen has settled.
 */
class MsgCheckRunnable implements Runnable {

    private final MiCheckMsgDelegateDC delegate;

    MsgCheckRunnable(MiCheckMsgDelegateDC delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.execute();
    }
}
