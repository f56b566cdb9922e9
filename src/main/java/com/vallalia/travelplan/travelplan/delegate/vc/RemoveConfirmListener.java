package com.vallalia.travelplan.travelplan.delegate.vc;

import android.content.DialogInterface;

/**
 * "Yes" button of the remove-image dialog of the POI gallery.
 */
public class RemoveConfirmListener implements DialogInterface.OnClickListener {

    private final TPPoiGalleryDelegateVC delegate;

    public RemoveConfirmListener(TPPoiGalleryDelegateVC delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        delegate.onRemoveImageInGallery();
    }
}
