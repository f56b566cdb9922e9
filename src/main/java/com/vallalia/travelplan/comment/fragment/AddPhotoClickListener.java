/*
 * Handles the review's add-photo menu. The camera choice sets up a cache folder and a timestamped
 * target file on the fragment, so the result handler can find the photo later. The album choice
 * opens the image picker, limited to the slots the issue adapter has left.
 */
package com.vallalia.travelplan.comment.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NtImagePickerActivity;
import com.vallalia.travelplan.common.util.CacheDirectory;
import com.vallalia.travelplan.dest.control.DtBaseActivity;

import java.util.Locale;

/**
 * The "add photo" menu of a review: 0 takes a photo with the camera into the "issue" cache folder
 * (request 202), 1 picks photos from the album, up to the free slots (request 19).
 */
class AddPhotoClickListener implements DialogInterface.OnClickListener {

    private final CtPoiFragment fragment;

    AddPhotoClickListener(CtPoiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // The cache folder is kept on the fragment, so the camera result can read the
                // image path set below.
                fragment.camera = CacheDirectory.create("issue");
                // The name is "0_" plus the current milliseconds, for example
                // "0_1700000000000.jpg", so each shot gets its own file.
                fragment.camera.setImagePath(fragment.camera.getFile(
                        String.format(Locale.US, "%d_%s.jpg", 0, System.currentTimeMillis())).getAbsolutePath());
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.camera.getImageFile()));
                // Any failure to start a camera app, such as no app handling the capture intent,
                // only shows a toast.
                try {
                    fragment.startActivityForResult(cameraIntent, 202);
                } catch (Throwable e) {
                    fragment.showToast(fragment.getString(R.string.start_camera_fail));
                }
                break;
            case 1:
                // The host activity must be a DtBaseActivity, or this cast throws.
                NtImagePickerActivity.from((DtBaseActivity) fragment.getActivity(),
                        fragment.ctPoiIssueAdapter.getRemainingImageSlots(), 19);
                break;
        }
    }
}
