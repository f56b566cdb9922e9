package com.vallalia.travelplan.view;

import android.content.DialogInterface;

import com.vallalia.travelplan.common.db.impl.ImageLibDao;
import com.vallalia.travelplan.model.NtImageLib;

import java.util.ArrayList;
import java.util.List;

/**
 * "Yes" of the remove-images dialog of the image library: deletes the selected photos from the
 * library table and from the panel; the editor then stamps the note as changed.
 */
public class ImageLibDeleteListener implements DialogInterface.OnClickListener {

    private final NtImageLibContainer container;

    public ImageLibDeleteListener(NtImageLibContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<NtImageLib> selected = new ArrayList<NtImageLib>(container.selectedLibs);
        if (selected.isEmpty()) {
            return;
        }
        ImageLibDao dao = new ImageLibDao(container.getContext());
        for (NtImageLib lib : selected) {
            if (lib != null) {
                dao.delete(lib);
                if (container.libAdapter != null) {
                    container.libAdapter.removeLib(lib);
                }
            }
        }
        container.clearChecked();
        if (container.activity != null && container.activity.bkOverview != null) {
            container.activity.onImageLibDeleteImage(container.getTargetElement());
        }
        if (container.libAdapter != null) {
            container.libAdapter.notifyDataSetChanged();
        }
    }
}
