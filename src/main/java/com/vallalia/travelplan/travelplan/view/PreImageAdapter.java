/*
 * Sizes and fills the image cells for the grid of a TPElementListPreImageContainer. Each call
 * reads the container's yElementImageList, column count and fileUtility, so the cells follow
 * whatever the container holds at that moment.
 */
package com.vallalia.travelplan.travelplan.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.travelplan.model.bean.TPPoiImage;
import com.vallalia.travelplan.travelplan.util.TPQtpFileUtility;

/**
 * The preview images of a plan element: square cells filling the grid's columns, taken from the
 * plan's offline package when it has one, else from the network.
 */
class PreImageAdapter extends BaseAdapter {

    private final TPElementListPreImageContainer container;

    PreImageAdapter(TPElementListPreImageContainer container) {
        this.container = container;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return container.yElementImageList == null ? 0 : container.yElementImageList.size();
    }

    @Override
    public Object getItem(int position) {
        return container.yElementImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        // Clamped to at least 1, so the division below never divides by zero or goes negative.
        int columns = Math.max(container.getRequestedNumColumns(), 1);
        // Example: a 1080 px wide grid with 3 columns gives 360 px cells. Before layout, the
        // screen width stands in for the grid width.
        int size = parent.getWidth() > 0 ? parent.getWidth() / columns
                : parent.getResources().getDisplayMetrics().widthPixels / columns;
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Object item = getItem(position);
        // An item that is not a TPPoiImage, or has no url, leaves the cell empty.
        String url = item instanceof TPPoiImage ? ((TPPoiImage) item).getUrl() : null;
        if (url == null) {
            image.setImageDrawable(null);
        } else if (container.fileUtility != null && TPQtpFileUtility.matcherImageName(url)) {
            Bitmap bitmap = container.fileUtility.getImgDataToBitmap(url);
            image.setImageBitmap(bitmap);
        } else {
            ImageLoader.displayImage(url, image);
        }
        return image;
    }
}
