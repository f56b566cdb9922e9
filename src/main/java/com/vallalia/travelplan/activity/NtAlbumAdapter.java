/*
 * Shows the picker activity's ntAlbums list in a RecyclerView, one plain TextView per album with
 * its name and photo count. The adapter keeps no copy: count and items are read from the
 * activity's list on each call.
 */
package com.vallalia.travelplan.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.model.NtAlbum;

/**
 * The phone's photo albums: name and number of photos.
 */
class NtAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final NtImagePickerActivity activity;

    NtAlbumAdapter(NtImagePickerActivity activity) {
        this.activity = activity;
    }

    NtAlbum getItem(int position) {
        // Out-of-range positions give null instead of throwing, for example -1 or size() itself.
        return position < 0 || position >= activity.ntAlbums.size() ? null : activity.ntAlbums.get(position);
    }

    @Override
    public int getItemCount() {
        return activity.ntAlbums.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(activity);
        // 12 dp converted to pixels. At density 3.0 that is 36 px on each side.
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 12);
        name.setPadding(padding, padding, padding, padding);
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. The TextView is
        // the item view that onBindViewHolder casts back.
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NtAlbum album = getItem(position);
        ((TextView) holder.itemView).setText(album.name + " (" + album.size() + ")");
    }
}
