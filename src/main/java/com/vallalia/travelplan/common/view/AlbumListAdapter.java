/*
 * Count and rows are read straight from the picker's cmImageList field on each call, so the
 * adapter keeps no list of its own and shows whatever that list holds at the next redraw. Covers
 * are handed to the Universal Image Loader singleton with the picker's cmImageOptions.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.common.model.ImageAlbum;

/**
 * The album list of a CmImagePicker: each row shows the album's newest photo, its name and its
 * photo count.
 */
final class AlbumListAdapter extends BaseAdapter {

    private final CmImagePicker picker;
    private final Context context;

    AlbumListAdapter(CmImagePicker picker, Context context) {
        this.picker = picker;
        this.context = context;
    }

    @Override
    public int getCount() {
        return picker.cmImageList.size();
    }

    @Override
    public ImageAlbum getItem(int position) {
        return picker.cmImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        // 64 dp in pixels, worked out from the display metrics on every bind; e.g. at density 2.0
        // it is 128 px for the square cover, and a quarter of it (32 px) becomes the name's left
        // padding.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                context.getResources().getDisplayMetrics());
        // A row is built only when no recycled view comes in. Reused rows keep the cover as child
        // 0 and the name as child 1, which the lookups below rely on.
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setPadding(size / 4, 0, 0, 0);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        ImageAlbum album = getItem(position);
        ImageView cover = (ImageView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        name.setText(album.getName() + " (" + album.size() + ")");
        if (album.size() > 0) {
            ImageLoader.getInstance().displayImage("file://" + album.getImages().get(0).path, cover,
                    picker.cmImageOptions);
        } else {
            cover.setImageDrawable(null);
        }
        return row;
    }
}
