package com.vallalia.travelplan.myinfo.delegate.dc;

import android.content.Context;
import android.view.View;

import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.model.GlMessage;

/**
 * Answers of the unread-message check: the MINE tab's dot shows while something is unread (the
 * older MINE page's message row shows the count), and the next check runs an hour later while the
 * home screen is there.
 */
class NetworkDelegateListener implements NetworkDelegateInterface {

    private final MiCheckMsgDelegateDC delegate;

    NetworkDelegateListener(MiCheckMsgDelegateDC delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (delegate.equalsTask(task)) {
            GlMessage message = delegate.get();
            if (delegate.miNewsDot != null) {
                delegate.miNewsDot.setVisibility(message != null && message.count > 0 ? View.VISIBLE : View.GONE);
            }
            if (delegate.msgContainer != null) {
                delegate.msgContainer.setBadgeCount(message == null ? 0 : message.count);
            }
        }
        scheduleNext();
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        scheduleNext();
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    private void scheduleNext() {
        if (delegate.homeActivity != null && delegate.homeActivity.handler != null) {
            delegate.homeActivity.handler.postDelayed(new MsgCheckRunnable(delegate), MiCheckMsgDelegateDC.DELAY);
        }
    }
}
