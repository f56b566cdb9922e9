/*
 * Backs a RecyclerView of album cells built in code. Each cell is a vertical column with a
 * fixed-width image on top and a centered one-line name below. setAlbums copies the given list
 * into the adapter's own list. onBindViewHolder reads that copy by position and hands the image
 * URL to ImageLoader. setAlbums does not notify the RecyclerView, so the caller does that after
 * it.
 */
package com.vallalia.travelplan.dest.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Feature albums in a horizontal strip: each cell shows the album's image with its name below.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    /**
     * Keeps the cell's image and name views so that binding needs no view lookups.
     */
    static final class AlbumViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final TextView name;

        AlbumViewHolder(LinearLayout cell, SimpleDraweeView image, TextView name) {
            super(cell);
            this.image = image;
            this.name = name;
        }
    }

    private final Context context;
    /**
     * Holds the adapter's own list, so later changes to the caller's list do not reach the
     * adapter.
     */
    private final List<SaMapListAlbumInfo> albums = new ArrayList<SaMapListAlbumInfo>();

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the albums; null leaves the strip empty. */
    public void setAlbums(List<SaMapListAlbumInfo> albums) {
        this.albums.clear();
        if (albums != null) {
            this.albums.addAll(albums);
        }
    }

    /** The album at position, or null outside the list. */
    public SaMapListAlbumInfo getItem(int position) {
        return position >= 0 && position < albums.size() ? albums.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                context.getResources().getDisplayMetrics());
        // The margin is a sixteenth of the width: 120dp at density 2.0 gives a 240px cell with
        // 15px on each side.
        int margin = width / 16;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        RecyclerView.LayoutParams cellParams = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        cellParams.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(cellParams);
        SimpleDraweeView image = new SimpleDraweeView(context);
        // The image height is three quarters of the width, a 4:3 box; a 240px width gives 180px of
        // height.
        cell.addView(image, new LinearLayout.LayoutParams(width, width * 3 / 4));
        TextView name = new TextView(context);
        name.setSingleLine(true);
        name.setGravity(Gravity.CENTER);
        cell.addView(name, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AlbumViewHolder(cell, image, name);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        // The RecyclerView only binds positions below getItemCount, so the direct get needs none
        // of getItem's range checks.
        SaMapListAlbumInfo album = albums.get(position);
        holder.name.setText(album.getName());
        ImageLoader.load(album.getImageUrl(), holder.image);
    }
}
