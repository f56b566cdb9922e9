/*
 * Sends the acceptance of the stored invitation and routes the outcome. A server answer either
 * clears the stored inviter id or passes the refusal code to showInvitationDialog. A failed
 * request shows that dialog with code 0.
 */
package com.vallalia.travelplan.home.control.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.home.delegate.dc.InvDelegateDC;

/**
 * "OK" of the invitation dialog: the invitation is accepted (user/invite with the inviting user's
 * id). Accepted: the code is used up. Refused: the dialog for the server's code (10023 already
 * invited, 10024 expired, other: failed) follows; no answer: the retry dialog.
 */
class InvitationOkListener implements DialogInterface.OnClickListener {
    private final HomeActivity activity;

    InvitationOkListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        accept(activity);
    }

    /**
     * Static so RetryInvitationOkListener reuses the same steps; each call builds its own
     * delegate.
     */
    static void accept(final HomeActivity activity) {
        final InvDelegateDC delegate = new InvDelegateDC(activity);
        delegate.setNetworkDelegateInterface(new NetworkDelegateInterface() {
            @Override
            public void onLoadFinish(Context context, NetworkTask task) {
                // A code of 0 means accepted, and the stored id is cleared so no later start
                // offers it again. Any other code picks the refusal dialog.
                int code = delegate.get();
                delegate.release();
                if (code == 0) {
                    InitOnSubscribe.setPendingInviter(activity, null);
                    Toast.makeText(activity, R.string.atom_gl_miInvTitle, Toast.LENGTH_SHORT).show();
                } else {
                    activity.showInvitationDialog(code, false);
                }
            }

            @Override
            public void onLoadFailed(Context context, NetworkTask task) {
                delegate.release();
                // No answer: 0 with false. The stored id stays, so a retry can send it again.
                activity.showInvitationDialog(0, false);
            }

            @Override
            public void onLoadCancel(Context context, NetworkTask task) {
            }

            @Override
            public boolean onLoadFileExisting(Context context, NetworkTask task) {
                return false;
            }
        });
        // The id is read when the request starts, so a retry sends whatever is stored at that
        // moment.
        delegate.execute(InitOnSubscribe.pendingInviter(activity));
    }
}
