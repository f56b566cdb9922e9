/*
 * A grid of up to nine comment images whose height grows to fit every row. Callers must call
 * setCommentActivity before the picker can open, and resetWithImageList before list changes reach
 * the screen, because it creates the adapter. commentImageList is the single store that the
 * adapter, the add methods, the remove button and the picker limit all read and change, so each
 * change goes through notifyDataSetChanged. release frees the picker and unregisters the context
 * menu from the activity.
 */
package com.vallalia.travelplan.comment.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.delegate.dc.CtImageProcess;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.TaskUtility;
import com.vallalia.travelplan.common.view.CmImagePicker;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.poi.model.PoiImageComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CtIssueGallery extends GridView implements View.OnClickListener, Releasable {
    protected List<PoiImage> commentImageList = new ArrayList<PoiImage>();//评论图片

    protected IssueGalleryAdapter issueGalleryAdapter;
    protected Activity commentActivity;
    protected CmImagePicker commentImagePicker;
    public int book;

    public DisplayImageOptions cmtImageOptions;

    @Override
    public void release() {
        TaskUtility.release(commentImagePicker);

        if (commentActivity != null) {
            commentActivity.unregisterForContextMenu(this);
        }
    }

    public CtIssueGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory reads an inSampleSize of 32 as decoding 1/32 of the width and height, and
        // RGB_565 keeps two bytes per pixel with no alpha, so the thumbnails stay small in memory.
        options.inSampleSize = 32;
        cmtImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .decodingOptions(options)
                .build();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replacing the parent's height with AT_MOST and a huge bound makes the grid measure every
        // row instead of scrolling inside a fixed height. The shift by 2 keeps the size inside the
        // bits a MeasureSpec leaves free beside its mode.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void onClick(View v) {
        // The remove button's tag carries the adapter position of its image, and a view with no
        // tag yields -1.
        int position = v.getTag() == null ? -1 : (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.yCommentIssueRemove:
                PoiImage poiImage = commentImageList.get(position);
                // The URL is dropped from CtImageProcess's issue image IDs before the list entry
                // goes, so the two stay in step.
                CtImageProcess.getInstance(getContext()).removeFromIssueImageIDs(poiImage.url);
                commentImageList.remove(position);
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    public int availableImageSize() {
        // Free slots under the cap of nine, for example 9 - 4 = 5. A null list reports 0.
        return commentImageList == null ? 0 : 9 - commentImageList.size();
    }

    public void addImageFromCamera(String path) {
        PoiImage image = new PoiImage(path);
        // Camera shots count as already chosen, so they arrive marked selected.
        image.isSelected = true;
        commentImageList.add(image);
        notifyDataSetChanged();
    }

    public void addImageFrom(PoiImage image) {
        commentImageList.add(image);
        notifyDataSetChanged();
    }

    public void showImagePicker() {
        // Without an activity there is nothing to host the picker, so the call quietly does
        // nothing.
        if (commentImageList == null || commentActivity == null) {
            return;
        }

        int availableSize = availableImageSize();
        if (availableSize > 0) {
            // The picker is built once and reused. Its max is reset on every show to the free
            // slots, for example 6 when three images are held.
            if (commentImagePicker == null) {
                commentImagePicker = new CmImagePicker(commentActivity, new ArrayList<>());
            }

            commentImagePicker.setOwnerActivity(commentActivity);
            commentImagePicker.setMax(availableSize);
            commentImagePicker.show();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.imagePickerMaxLimit, 9), Toast.LENGTH_SHORT).show();
        }
    }

    public void resetWithImageList(List<PoiImage> data) {
        // A fresh adapter is attached on every call, even when data is empty or null, in which
        // case the list is left untouched and no refresh follows.
        issueGalleryAdapter = new IssueGalleryAdapter(this, getContext());
        setAdapter(issueGalleryAdapter);

        if (!ArrayUtility.isEmpty(data)) {
            int size = commentImageList.size();
            // Images already in the list are marked selected before the new ones are added after
            // them.
            for (int i = 0; i < size; i ++) {
                commentImageList.get(i).isSelected = true;
            }


            // The caller's list is sorted in place with PoiImageComparator before it is appended.
            Collections.sort(data, new PoiImageComparator());
            commentImageList.addAll(data);

            TaskUtility.release(commentImagePicker);
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        if (issueGalleryAdapter != null) {
            issueGalleryAdapter.notifyDataSetChanged();
        }
    }

    public void setCommentActivity(Activity commentActivity) {
        this.commentActivity = commentActivity;
    }

    public List<PoiImage> getCommentImageList() {
        return commentImageList;
    }

    /**
     * Returns true only when the picker exists, is showing and has been told to refresh its list.
     */
    public boolean notifyImagePickerAdapterData() {
        boolean had = false;

        if (commentImagePicker != null && commentImagePicker.isShowing()) {
            commentImagePicker.notifyListedAdapterData();
            had = true;
        }

        return had;
    }
}
