/*
 * Builds a vertical stack with one inflated row per image of a point of interest, each row showing
 * a caption and an image sized to the screen width. Images that are selected or already cached are
 * shown at once. The others are handed back so initWithPoiImage can start an async load with a
 * placeholder. Tapping a row opens the gallery at that row's index, in one of two modes chosen by
 * isRemove. Callers set the public fields book, dbId, isRemove and bkMainActivity, which row
 * building and clicks read, before building rows.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NtGalleryActivity;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.rely.image.ImageDisplayer;
import com.vallalia.travelplan.stats.ElementStatIdProvider;
import com.vallalia.travelplan.travelplan.control.activity.BkMainActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkNoteActivity;

import java.util.List;

public class BkNoteImageContainer extends LinearLayout implements View.OnClickListener, Releasable {

    public List<PoiImage> images;
    public boolean isRemove;
    public BkMainActivity bkMainActivity;
    public int book;
    public int dbId;

    protected APoi poi;

    public BkNoteImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.setDrawingCacheEnabled(false);
    }

    @Override
    public void release() {
    }


    public void initWithPoiImage(List<PoiImage> images, APoi apoi) {
        // The same list reference is skipped. Any other list clears all rows and rebuilds them,
        // and a null list just clears them.
        if (this.images == images) {
            return;
        }
        this.images = images;
        this.poi = apoi;
        this.removeAllViews();
        if (this.images != null) {
            int count = this.images.size();
            for (int i = 0; i < count; ++i) {
                PoiImage image = this.images.get(i);
                if (image == null) {
                    continue;
                }
                // The loop index is passed on, so a row's tag matches its index in images even
                // when null entries are skipped.
                ImageView imageView = addImageChild(image, i);
                if (imageView != null) {
                    ((AutoLoadImageView) imageView).loadImage(image.url, R.drawable.cm_camel_preview, false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the row's index in images, set in addImageChild.
        int position = (Integer) v.getTag();
        // With isRemove, the slide gallery is launched from bkMainActivity with dbId and book.
        // Otherwise the comment gallery is launched with the poi's id and type, so poi must be
        // set.
        if(isRemove) {
            new NtGalleryActivity.Builder().setFace(NtGalleryActivity.Builder.FACE.WL_SLIDE).setImages(images).setPosition(position).setDbId(dbId).setBook(book)
                    .setActions(ElementStatIdProvider.getStatIds(poi)).build(bkMainActivity);
        } else {
            new NtGalleryActivity.Builder().setFace(NtGalleryActivity.Builder.FACE.COMMENT).setBook(book).setPoiId(poi.id).setPoiType(poi.type).setImages(images).setPosition(position).build(getContext());
        }
    }


    // Returns the image view only when its image still has to be downloaded
    protected ImageView addImageChild(PoiImage image, int position) {
        // A null image or an empty url adds no row.
        if (image == null || StringUtil.isEmpty(image.url)) {
            return null;
        }
        boolean needDownload = true;
        View itemView = View.inflate(getContext(), R.layout.atom_gl_bk_note_image, null);
        TextView desc = (TextView) itemView.findViewById(R.id.bodyImageDesc);
        if (desc != null) {
            // An empty description shows a placeholder prompt when bkMainActivity is a
            // BkNoteActivity; otherwise the caption is hidden.
            if (StringUtil.isEmpty(image.desc)) {
                if (bkMainActivity instanceof BkNoteActivity) {
                    desc.setText(getResources().getString(R.string.peImageDesc));
                } else {
                    desc.setVisibility(View.GONE);
                }
            } else {
                desc.setText(image.desc);
            }
        }
        SimpleDraweeView imageView = (SimpleDraweeView) itemView.findViewById(R.id.bodyImage);
        if (imageView != null) {
            // Selected images go straight to ImageDisplayer. Cached ones are decoded by
            // ImageLoader and fall back to the preview drawable if decoding returns null. Both
            // cases skip the later async load.
            if (image.isSelected) {
                needDownload = false;
                TravelApplication.getAppContext();
                ImageDisplayer.display(image.url, imageView, 0, 0);
            } else if (com.vallalia.travelplan.common.util.ImageLoader.isCached(image.url)) {
                needDownload = false;
                com.vallalia.travelplan.common.util.ImageLoader imageLoader = new com.vallalia.travelplan.common.util.ImageLoader(getContext(), book);
                Bitmap bitmap = imageLoader.getBitmap(image.url, 2);
                if (bitmap == null) {
                    imageView.setImageResource(R.drawable.cm_camel_preview);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
            // Keeps the aspect ratio at the screen width minus twice the left padding. For
            // example, an 800x600 image on a 1080 px screen with 20 px padding gets width 1040 and
            // height 600*1040/800 = 780. The height is left unchanged when image.height is 0.
            if (image.height != 0) {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                screenWidth -= itemView.getPaddingLeft() * 2;
                int height = image.height * screenWidth / image.width;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                lp.height = height;
                imageView.setLayoutParams(lp);
            }
        }
        itemView.setTag(position);
        itemView.setOnClickListener(this);
        itemView.setDrawingCacheEnabled(false);
        addView(itemView);
        // A non-null return tells the caller the image still needs loading.
        return needDownload ? imageView : null;
    }
}
