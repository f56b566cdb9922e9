/*
 * Takes the result of InitOnSubscribe. A non-null inviter means a logged-in user has a waiting
 * invitation, so the invitation dialog is offered. A one-off ExploreActivityNavDC request is then
 * built, given callbacks and run, and its result goes to updateNavPromotion.
 */
package com.vallalia.travelplan.home.control.activity;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.delegate.ExploreActivityNavDC;

import rx.functions.Action1;

/**
 * Start-up work done: a waiting invitation is offered to the user, and the community tab's
 * promotion (explore/activityNav) is asked for and shown.
 */
class InitSuccessAction implements Action1<String> {
    private final HomeActivity activity;

    InitSuccessAction(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(String inviter) {
        // The result can arrive while the home screen is closing; neither the dialog nor the
        // request starts then.
        if (activity.isFinishing()) {
            return;
        }
        if (inviter != null) {
            // Passing 0 with true marks the first offer. InvitationOkListener passes false
            // instead, with the server's code or 0.
            activity.showInvitationDialog(0, true);
        }
        final ExploreActivityNavDC navDelegate = new ExploreActivityNavDC(activity);
        navDelegate.setNetworkDelegateInterface(new NetworkDelegateInterface() {
            @Override
            public void onLoadFinish(Context context, NetworkTask task) {
                // The request may end after the screen closed; the delegate is still released.
                if (!activity.isFinishing()) {
                    activity.updateNavPromotion(navDelegate.get());
                }
                navDelegate.release();
            }

            @Override
            public void onLoadFailed(Context context, NetworkTask task) {
                navDelegate.release();
            }

            @Override
            public void onLoadCancel(Context context, NetworkTask task) {
            }

            @Override
            public boolean onLoadFileExisting(Context context, NetworkTask task) {
                return false;
            }
        });
        navDelegate.execute();
    }
}
