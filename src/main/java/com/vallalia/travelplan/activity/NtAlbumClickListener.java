/*
 * Opening an album swaps the photo grid's contents for that album's photos and starts the picking
 * over. The tapped album is read from the activity's album adapter, and every photo picked so far
 * is unmarked and dropped. The album is then loaded into the grid adapter, the grid container is
 * shown, and the title's picked count is refreshed.
 */
package com.vallalia.travelplan.activity;

import android.view.View;

import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.model.NtAlbum;
import com.vallalia.travelplan.poi.model.PoiImage;

/**
 * An album was tapped: its photos open in the grid and the title shows the picked count.
 */
class NtAlbumClickListener implements ItemClickListener {

    private final NtImagePickerActivity activity;

    NtAlbumClickListener(NtImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        NtAlbum album = activity.ntAlbumAdapter.getItem(position);
        if (album == null) {
            return;
        }
        // Picks don't carry over between albums: each picked image's flag is cleared before the
        // list is emptied, so a photo met again doesn't show a stale mark.
        for (PoiImage image : activity.selectedImages) {
            image.isSelected = false;
        }
        activity.selectedImages.clear();
        activity.ntAlbumListAdapter.setImages(album.getImages());
        activity.ntAlbumListAdapter.notifyDataSetChanged();
        activity.ntImageAlbumListContainer.setVisibility(View.VISIBLE);
        activity.pSetTitleBarWithSelectedCount(true);
    }

    @Override
    public void onItemLongPress(View view, int position) {
    }
}
