/*
 * Builds the comment photo gallery's cells from CtIssueGallery's commentImageList: one photo cell
 * per image, plus a trailing add cell while gallery.availableImageSize() is above 0. Each photo's
 * remove label is tagged with its position and sends its clicks to the gallery. The add cell calls
 * the gallery's showImagePicker. convertView is ignored, so every getView call builds a new cell.
 */
package com.vallalia.travelplan.comment.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.poi.model.PoiImage;

/**
 * The photos attached to a comment, each with a remove button (yCommentIssueRemove, tagged with
 * its position, handled by the gallery), and an "add" cell while fewer than 9 are attached.
 */
class IssueGalleryAdapter extends BaseAdapter {

    private final CtIssueGallery gallery;
    private final Context context;

    IssueGalleryAdapter(CtIssueGallery gallery, Context context) {
        this.gallery = gallery;
        this.context = context;
    }

    private int imageCount() {
        return gallery.commentImageList == null ? 0 : gallery.commentImageList.size();
    }

    @Override
    public int getCount() {
        // Example: 3 images with room left give 4 cells, the last being the add cell; with no room
        // left the count is just 3.
        return imageCount() + (gallery.availableImageSize() > 0 ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, hence null.
        return position < imageCount() ? gallery.commentImageList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are 72 dp square; at density 2.0 that is 144 pixels.
        int size = (int) (context.getResources().getDisplayMetrics().density * 72);
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(size, size));
        if (position < imageCount()) {
            PoiImage poiImage = gallery.commentImageList.get(position);
            String uri = poiImage.path != null ? "file://" + poiImage.path : poiImage.url;
            // If the image loader has not been set up, nothing is loaded and the cell stays empty.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(uri, image, gallery.cmtImageOptions);
            }
            TextView remove = new TextView(context);
            remove.setId(R.id.yCommentIssueRemove);
            remove.setText("\u00d7");
            // The tag carries the position, so the gallery's click handler can tell which photo's
            // label was tapped.
            remove.setTag(position);
            remove.setOnClickListener(gallery);
            cell.addView(remove, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
        } else {
            TextView add = new TextView(context);
            add.setText("+");
            add.setGravity(android.view.Gravity.CENTER);
            cell.addView(add, new FrameLayout.LayoutParams(size, size));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gallery.showImagePicker();
                }
            });
        }
        return cell;
    }
}
