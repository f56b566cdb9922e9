/*
 * Keeps one process-wide manager and stores the last known count of new proposals in a static
 * field, so getProposalCount and getPendingCount answer without a request. refreshProposalCount
 * first looks for a session key. Without one, it sets the count to 0 at once. With one, it posts a
 * PROPOSAL message-count request; when the answer arrives, it stores the count and passes it to
 * the listener set through setProposalCountListener. A failed request keeps the previous count and
 * tells no one.
 */
package com.vallalia.travelplan.myplan.control;

import android.content.Context;

import com.vallalia.travelplan.model.MessageCount;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.MessageModule.TYPE;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * The count of new proposals on the user's plans (messages of type PROPOSAL): asked from the
 * message count endpoint and handed to the listener (the "my plans" tab badge).
 */
public class ProposalManager {

    private static ProposalManager instance;
    private static int proposalCount;

    private final Context context;
    private ProposalCountListener listener;

    private ProposalManager(Context context) {
        // Uses the application context and falls back to the given context only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context decides the instance; contexts passed in later calls are ignored.
     */
    public static synchronized ProposalManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProposalManager(context);
        }
        return instance;
    }

    public static int getProposalCount() {
        return proposalCount;
    }

    /** Proposals not yet read. */
    public static int getPendingCount() {
        return proposalCount;
    }

    public void setProposalCountListener(ProposalCountListener listener) {
        this.listener = listener;
    }

    /** Asks the count again (signed-in users only) and tells the listener. */
    public void refreshProposalCount() {
        String sessionKey = UserInfoManager.getInstance().getSessionKey(context);
        // A null or empty key counts as signed out: the count goes back to 0, the listener hears
        // 0, and no request is made.
        if (sessionKey == null || sessionKey.length() == 0) {
            proposalCount = 0;
            if (listener != null) {
                listener.updateProposalCount(0);
            }
            return;
        }
        HttpMethods.MESSAGE().postMessageCount(TYPE.PROPOSAL, sessionKey)
                .compose(RxSchedulers.<MessageCount>ioToMain())
                .subscribe(new Action1<MessageCount>() {
                    @Override
                    public void call(MessageCount result) {
                        // A null answer counts as 0. Otherwise the response's proposalCount
                        // becomes the shared count.
                        proposalCount = result == null ? 0 : result.proposalCount;
                        if (listener != null) {
                            listener.updateProposalCount(proposalCount);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure only prints the stack trace; the stored count and the listener
                        // stay as they were.
                        throwable.printStackTrace();
                    }
                });
    }
}
