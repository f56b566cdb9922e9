package com.vallalia.travelplan.travelplan.control.activity;

import android.text.TextUtils;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.network.api.result.NtImageCluster;

import rx.Subscriber;

/**
 * The photos grouped into days and places (/image/cluster): the elements are built from the
 * groups and the note is created under the title the server proposes (or the start date).
 */
class ClusterRequestSubscriber extends Subscriber<NtImageCluster> {

    private final BkImagePickerGridListActivity activity;

    ClusterRequestSubscriber(BkImagePickerGridListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.setLockupContainerGone();
        activity.showToast(activity.getString(R.string.atom_gl_ntNoNetwork));
    }

    @Override
    public void onNext(NtImageCluster result) {
        if (result == null || result.errorCode != 0) {
            onError(null);
            return;
        }
        activity.imageIds.clear();
        if (result.list != null) {
            activity.parseClusterData(result.list);
        }
        activity.doCreateBookRequest(TextUtils.isEmpty(result.title) ? activity.getStartTime() : result.title);
    }
}
