/*
 * Each row is built in code, with no layout file: a 64 dp square cover, then a name that takes the
 * rest of the width. Rows are recycled through a Holder kept as the row's tag. The album list and
 * the image display options both come from the picker's fields, and Universal Image Loader loads
 * the covers.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.common.model.ImageAlbum;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.List;

/**
 * Album rows of TrEnImagePicker: the first image of each album as a thumbnail, then
 * "name (count)". Reads the picker's album list directly, so a rescan shows after
 * notifyDataSetChanged.
 */
public class AlbumListAdapter extends BaseAdapter {

    private final TrEnImagePicker picker;
    private final Context context;

    public AlbumListAdapter(TrEnImagePicker picker, Context context) {
        this.picker = picker;
        this.context = context;
    }

    private List<ImageAlbum> albums() {
        // The list is read from the picker on every call and never copied, so a null or replaced
        // list in the picker shows at once.
        return picker.cmImageList;
    }

    @Override
    public int getCount() {
        return albums() == null ? 0 : albums().size();
    }

    @Override
    public ImageAlbum getItem(int position) {
        List<ImageAlbum> list = albums();
        // An absent list or an out-of-range position answers null; getView then leaves the row's
        // views as they were.
        return list == null || position < 0 || position >= list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an album that a rescan moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // dp converts to pixels: at density 2.0, 64 dp is 128 px and 8 dp is 16 px.
            int size = dp(64);
            int pad = dp(8);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            // A ListView expects its children to carry AbsListView.LayoutParams.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new Holder();
            holder.cover = new ImageView(context);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.cover, new LinearLayout.LayoutParams(size, size));
            holder.name = new TextView(context);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.name.setPadding(pad, 0, 0, 0);
            // Width 0 with weight 1 lets the name fill the space left beside the cover.
            row.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.setTag(holder);
            convertView = row;
        } else {
            // A recycled row keeps its views, found again through the tag set when the row was
            // built.
            holder = (Holder) convertView.getTag();
        }
        ImageAlbum album = getItem(position);
        if (album != null) {
            holder.name.setText(album.getName() + " (" + album.size() + ")");
            List<PoiImage> images = album.getImages();
            PoiImage first = images == null || images.isEmpty() ? null : images.get(0);
            if (first != null && first.url != null) {
                String uri = first.url.contains("://") ? first.url : "file://" + first.url;
                ImageLoader.getInstance().displayImage(uri, holder.cover, picker.cmImageOptions);
            } else {
                // Clearing the cover stops a recycled row from showing another album's image.
                holder.cover.setImageDrawable(null);
            }
        }
        return convertView;
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of down.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static class Holder {
        ImageView cover;
        TextView name;
    }
}
