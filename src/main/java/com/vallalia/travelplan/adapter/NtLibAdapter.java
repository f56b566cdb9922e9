/*
 * Shows each NtImageLib of its list as an 80 dp square, centre-cropped thumbnail loaded through
 * Universal Image Loader. The list changes only through setLibs, addLib and removeLib, and none of
 * them notify, so the caller must notify after a change. A checked entry is drawn selected and
 * faded to 60 percent opacity.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.activity.NoteMainActivity;
import com.vallalia.travelplan.model.NtImageLib;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of a note's image library. A checked photo shows as selected; taps are handled by
 * the panel through its item touch listener.
 */
public class NtLibAdapter extends RecyclerView.Adapter<NtLibAdapter.Holder> {

    private final NoteMainActivity activity;
    private final List<NtImageLib> libs = new ArrayList<NtImageLib>();

    public NtLibAdapter(NoteMainActivity activity) {
        this.activity = activity;
    }

    public void setLibs(List<NtImageLib> list) {
        libs.clear();
        if (list != null) {
            libs.addAll(list);
        }
    }

    public void addLib(NtImageLib lib) {
        if (lib != null) {
            libs.add(lib);
        }
    }

    public void removeLib(NtImageLib lib) {
        libs.remove(lib);
    }

    public List<NtImageLib> getLibs() {
        // This is the adapter's own list, not a copy; changes made through it show after the next
        // notify.
        return libs;
    }

    public NtImageLib getItem(int position) {
        // Out-of-range positions give null instead of throwing, so touch handling can pass any
        // position.
        return position < 0 || position >= libs.size() ? null : libs.get(position);
    }

    @Override
    public int getItemCount() {
        return libs.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 80 dp and 2 dp in pixels; at density 3 a cell is 240 px with 6 px margins.
        int size = (int) (80 * parent.getResources().getDisplayMetrics().density);
        int margin = (int) (2 * parent.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(lp);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NtImageLib lib = getItem(position);
        holder.image.setSelected(lib != null && lib.checked);
        holder.image.setAlpha(lib != null && lib.checked ? 0.6f : 1f);
        PoiImage image = lib == null ? null : lib.poiImage;
        String uri = null;
        if (image != null) {
            if (image.path != null && image.path.length() > 0) {
                uri = image.path.contains("://") ? image.path : "file://" + image.path;
            } else {
                uri = image.url;
            }
        }
        if (uri != null) {
            ImageLoader.getInstance().displayImage(uri, holder.image);
        } else {
            // Clears the picture left over from the entry this recycled view showed before.
            holder.image.setImageDrawable(null);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView view) {
            super(view);
            this.image = view;
        }
    }
}
