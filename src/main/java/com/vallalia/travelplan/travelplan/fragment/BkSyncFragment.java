/*
 * Fragment that syncs the book held by the host BkNoteActivity's bkOverview with the server. Each
 * time it is shown, it either creates the book remotely (no server id yet) or fetches the remote
 * update time to detect a conflict. It then runs a built-sync task and starts the POI image
 * upload, whose progress arrives through the ProcessListener callbacks. All three network tasks
 * report to onLoadFinish and onLoadFailed, which tell them apart with equalsTask. The host must be
 * a BkNoteActivity, because every path casts getActivity to it.
 */
package com.vallalia.travelplan.travelplan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.db.impl.dao.BkOverviewDao;
import com.vallalia.travelplan.common.delegate.ProcessListener;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.LogUtil2;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.dest.view.CircularProgress;
import com.vallalia.travelplan.travelplan.control.activity.BkNoteActivity;
import com.vallalia.travelplan.travelplan.delegate.BkImageProcess;
import com.vallalia.travelplan.travelplan.delegate.dc.BkBuiltSyncDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.dc.BkCreateDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.dc.BkUpdateTimeDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;

public class BkSyncFragment extends CmBaseFragment implements ProcessListener {
    /**
     * Decides what the send button does: when true it reloads the book from the server, otherwise
     * it marks the shared image process as cancelled.
     */
    protected boolean hasSuccess;

    /**
     * Each field keeps the task started most recently, so the load callbacks can match an incoming
     * task against it.
     */
    protected BkCreateDelegateDC bkCreateDelegateDC;
    protected BkUpdateTimeDelegateDC bkUpdateTimeDelegateDC;
    protected BkBuiltSyncDelegateDC bkBuiltSyncDelegateDC;

    protected CircularProgress syncProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.atom_gl_bk_sync, null);

        syncProgress = (CircularProgress) findViewById(R.id.syncProgress);
        // All four buttons route to onClick in this fragment.
        setOnClickListener(R.id.syncSend, this);
        setOnClickListener(R.id.syncCancel, this);
        setOnClickListener(R.id.syncFromServer, this);
        setOnClickListener(R.id.syncFromClient, this);

        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every time the fragment becomes visible, it resets both panels and restarts the flow
        // from the start. The activity check skips this while the fragment is detached.
        if (!hidden && getActivity() != null) {
            setVisibility(R.id.syncConflictContainer, View.GONE);
            setVisibility(R.id.syncContainer, View.GONE);

            setText(R.id.syncHint, pGetString(R.string.bkPromptSyncStart));

            BkNoteActivity activity = (BkNoteActivity) getActivity();
            if (activity.bkOverview != null) {
                // A bkId of 0 means the book has no server id, so it must be created first. Note
                // that the create task is given the local id, while the update-time task is given
                // the server id.
                if (activity.bkOverview.getBkId() == 0) {
                    /* create bkBook */
                    setText(R.id.syncHint, pGetString(R.string.bkPromptCreateBk));

                    bkCreateDelegateDC = new BkCreateDelegateDC(getContext());
                    bkCreateDelegateDC.setNetworkDelegateInterface(this);
                    bkCreateDelegateDC.execute(activity.bkOverview.getId());
                } else {
                    /* get conflict */
                    bkUpdateTimeDelegateDC = new BkUpdateTimeDelegateDC(getContext());
                    bkUpdateTimeDelegateDC.setNetworkDelegateInterface(this);
                    bkUpdateTimeDelegateDC.execute(activity.bkOverview.getBkId());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        BkNoteActivity activity = (BkNoteActivity) getActivity();
        switch (v.getId()) {
            case R.id.syncSend:
                pHideFragment(this, 0, 0);
                // The send button is relabelled "stop" during the image upload and "OK" after a
                // failure, so this branch serves both.
                if (hasSuccess) {
                    ((BkNoteActivity) getActivity()).offlineBkFromServer();
                } else {
                    BkImageProcess.getInstance(getContext()).setCancel(true);
                }
                break;
            case R.id.syncCancel:
                pHideFragment(this, 0, 0);
                break;
            // Conflict resolved in favour of the server: the activity reloads the book and local
            // edits are not pushed.
            case R.id.syncFromServer:
                pHideFragment(this, 0, 0);
                activity.offlineBkFromServer();
                break;
            // Conflict resolved in favour of local data. Any earlier built-sync task is cancelled
            // before a new one starts, so only the newest task matches in onLoadFinish.
            case R.id.syncFromClient:
                setVisibility(R.id.syncConflictContainer, View.GONE);
                setVisibility(R.id.syncContainer, View.VISIBLE);

                TaskCanceller.cancel(bkBuiltSyncDelegateDC);
                bkBuiltSyncDelegateDC = new BkBuiltSyncDelegateDC(getContext());
                bkBuiltSyncDelegateDC.setNetworkDelegateInterface(this);
                bkBuiltSyncDelegateDC.execute(activity.bkOverview.getId());
                break;
        }
    }

    @Override
    public void onLoadFinish(Context from, NetworkTask task) {
        BkNoteActivity activity = (BkNoteActivity) getActivity();
        // Callbacks are dispatched by task identity. A task whose field has since been replaced
        // matches no branch and is ignored.
        if (bkCreateDelegateDC != null && bkCreateDelegateDC.equalsTask(task)) {
            BkOverview rOverview = bkCreateDelegateDC.get();
            if (rOverview != null && activity.bkOverview != null) {
                /* update local bkBook data */
                activity.bkOverview.setBkId(rOverview.getId());
                activity.bkOverview.userName = rOverview.userName;
                activity.bkOverview.cTime = rOverview.cTime;
                activity.bkOverview.uTime = rOverview.uTime;
                activity.bkOverview.sTime = rOverview.sTime;
                activity.bkOverview.ownerId = rOverview.ownerId;
                activity.bkOverview.localUTime = 0;

                BkOverviewDao dao = new BkOverviewDao(getContext());
                dao.save(activity.bkOverview);

                /* create success */
                setVisibility(R.id.syncContainer, View.VISIBLE);
                TaskCanceller.cancel(bkBuiltSyncDelegateDC);
                bkBuiltSyncDelegateDC = new BkBuiltSyncDelegateDC(getContext());
                bkBuiltSyncDelegateDC.setNetworkDelegateInterface(this);
                bkBuiltSyncDelegateDC.execute(activity.bkOverview.getId());
            } else {
                // A null result, or an activity without a book, gets the same UI as a network
                // failure.
                onLoadFailed(from, task);
            }
        } else if (bkUpdateTimeDelegateDC != null && bkUpdateTimeDelegateDC.equalsTask(task)) {
            if (activity != null) {
                // Restores the activity's sync button listener whatever the outcome.
                activity.setOnClickListener(R.id.bkFuncSync, activity);

                long rUpdateTime = bkUpdateTimeDelegateDC.get();
                LogUtil2.log("Sync::bkUpdateTime::%s, uTime::%s, localUTime::%s",
                        rUpdateTime, activity.bkOverview.uTime, activity.bkOverview.localUTime);
                // Remote time equal and localUTime nonzero: push local changes. Both equal and
                // localUTime 0: nothing to do. Remote time differs and localUTime nonzero: show
                // the conflict panel. Differs and localUTime 0: reload from the server. For
                // example, remote 200, uTime 100 and localUTime 150 show the conflict panel with
                // the local uTime.
                if (rUpdateTime == activity.bkOverview.uTime) {
                    if (activity.bkOverview.localUTime != 0) {
                        /* no conflict */
                        setVisibility(R.id.syncContainer, View.VISIBLE);
                        TaskCanceller.cancel(bkBuiltSyncDelegateDC);
                        bkBuiltSyncDelegateDC = new BkBuiltSyncDelegateDC(getContext());
                        bkBuiltSyncDelegateDC.setNetworkDelegateInterface(this);
                        bkBuiltSyncDelegateDC.execute(activity.bkOverview.getId());
                    } else {
                        /* no conflict --- no update */
                        activity.showToast(pGetString(R.string.bkPromptSyncNoChange));
                        pHideFragment(this, 0, 0);
                    }
                } else {
                    if (activity.bkOverview.localUTime != 0) {
                        /* remote & local changed */
                        setText(R.id.syncUpdateTime, DateFormatUtility.formatDateTime(activity.bkOverview.uTime,
                                getString(R.string.bkBuiltConflictUpdateTime)));
                        setVisibility(R.id.syncConflictContainer, View.VISIBLE);
                    } else {
                        pHideFragment(this, 0, 0);
                        activity.offlineBkFromServer();
                    }
                }
            }
        } else if (bkBuiltSyncDelegateDC != null && bkBuiltSyncDelegateDC.equalsTask(task)) {
            bkBuiltSyncDelegateDC.get();
            // Runs after the task result has been read and before success is checked.
            bkBuiltSyncDelegateDC.updateBookElementWithAddList();
            if (bkBuiltSyncDelegateDC.isSuccess()) {
                // A null result fills the progress bar at once. Otherwise ret[0]/ret[1] sets the
                // fraction, for example {2,5} gives 0.4. The 1f forces float division, since 2/5
                // in integers would be 0.
                int[] ret = bkBuiltSyncDelegateDC.uploadPoiImages(this);
                if (ret == null) {
                    syncProgress.setProgress(1);
                } else {
                    syncProgress.setProgress(1f * ret[0] / ret[1]);
                    // The enabled send button now shows "stop"; since hasSuccess is false there,
                    // pressing it cancels the image process.
                    setEnabled(R.id.syncSend, true);
                    setText(R.id.syncSend, pGetString(R.string.bkPromptSyncStop));
                    setText(R.id.syncHint, pGetString(R.string.bkPromptSyncProcessing, ret[0], ret[1]));
                }
            } else {
                onLoadFailed(from, task);
            }
        }
    }

    @Override
    public void onLoadFailed(Context from, NetworkTask task) {
        // Failures that arrive after the fragment has detached are ignored.
        if (getActivity() != null) {
            BkNoteActivity activity = (BkNoteActivity) getActivity();
            if (bkCreateDelegateDC != null && bkCreateDelegateDC.equalsTask(task)) {
                activity.setOnClickListener(R.id.bkFuncSync, activity);
                showToast(pGetString(R.string.bkPromptSyncError));
                // Clears the cancel flag on the shared image process, so a later sync is not
                // blocked by an earlier stop.
                BkImageProcess.getInstance(getContext()).setCancel(false);
                setEnabled(R.id.syncSend, true);
                setText(R.id.syncSend, pGetString(R.string.bkConfirmOK));
                setText(R.id.syncHint, pGetString(R.string.bkPromptSyncError));
            } else if (bkUpdateTimeDelegateDC != null && bkUpdateTimeDelegateDC.equalsTask(task)) {
                // An update-time failure leaves the fragment as it is; only the activity's sync
                // button and a toast are restored.
                activity.setOnClickListener(R.id.bkFuncSync, activity);
                showToast(pGetString(R.string.bkPromptSyncError));
            } else if (bkBuiltSyncDelegateDC != null && bkBuiltSyncDelegateDC.equalsTask(task)) {
                BkImageProcess.getInstance(getContext()).setCancel(false);
                setEnabled(R.id.syncSend, true);
                setText(R.id.syncSend, pGetString(R.string.bkConfirmOK));
                setText(R.id.syncHint, pGetString(R.string.bkPromptSyncError));
            }
        }
    }

    @Override
    public void process(boolean success, int failHttpCode, int failError) {
        // Posted to the progress view's queue so the view is updated on the UI thread. The isAdded
        // check skips the update if the fragment has detached by the time it runs.
        syncProgress.post(new Runnable() {
            @Override
            public void run() {
                if (syncProgress != null && isAdded()) {
                    // Advances the bar by one step per callback, whether or not that step
                    // succeeded; the arguments are not read.
                    syncProgress.progress();
                }
            }
        });
    }

    @Override
    public void processWithGPRS(int needProcessNum) {}

    @Override
    public void processed(String poiName, int desPid, int poiId, int picId) {
        syncProgress.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    BkNoteActivity activity = (BkNoteActivity) getActivity();
                    activity.setOnClickListener(R.id.bkFuncSync, activity);
                    activity.showToast(pGetString(R.string.bkPromptSyncPicDone));
                    pHideFragment(BkSyncFragment.this, 0, 0);
                    BkImageProcess.getInstance(getContext()).reset();
                }
            }
        });
    }
}
