/*
 * Carries a list of images and the options for showing them to a gallery screen. Callers set
 * options through setters that return the same object, so calls can be chained, and then call a
 * build overload. Each overload puts the whole object into the intent as the Serializable extra
 * "build", and the receiving side reads it back through the getters. Because it is serialized, the
 * image list and its PoiImage items must be serializable as well. The images field keeps the
 * caller's own list reference, so addImage and clear change that list too.
 */
package com.vallalia.travelplan.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vallalia.travelplan.activity.XxGalleryActivity;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XxGalleryBuilder implements Serializable {
    /**
     * May be null when the constructor is given null; getImageSize, getImageIds and getImageUrls
     * treat null as empty, and get returns null.
     */
    protected List<PoiImage> images;
    protected boolean imageCanVote;
    protected boolean imageCanSave;
    protected boolean imageCanComment;
    protected boolean imageCanShare;
    protected boolean imageShowResource;
    protected boolean imageShowInput;
    protected boolean imageResize;
    protected int book;
    protected int poiId;
    protected int poiType;
    protected int defaultPosition;
    protected String onGalleryChangedActions;
    protected String imageLikeApiFrom;
    protected String imageInfoApiFrom;
    protected String imageResizeApiFrom;
    protected int imageResizeApiId;
    protected int imageResizeApiType = 0;

    public XxGalleryBuilder(List<PoiImage> images) {
        this.images = images;
    }

    /**
     * From an activity the screen is started for a result under request code 24, which that
     * activity's onActivityResult can match.
     */
    public void build(CmBaseActivity activity) {
        Intent intent = new Intent(activity, XxGalleryActivity.class);
        intent.putExtra("build", this);
        activity.startActivityForResult(intent, 24);
    }

    public void build(Context context) {
        Intent intent = new Intent(context, XxGalleryActivity.class);
        // A Context that is not an activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("build", this);
        context.startActivity(intent);
    }

    /**
     * Same as the Context overload, but it starts the given DtBaseActivity subclass, which
     * receives this builder under the same "build" key.
     */
    public void build(Context context, Class<? extends DtBaseActivity> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("build", this);
        context.startActivity(intent);
    }

    /**
     * Each setter stores one value and returns this for chaining.
     */
    public XxGalleryBuilder setImageCanVote(boolean imageCanVote) {
        this.imageCanVote = imageCanVote;
        return this;
    }

    public XxGalleryBuilder setImageCanSave(boolean imageCanSave) {
        this.imageCanSave = imageCanSave;
        return this;
    }

    public XxGalleryBuilder setImageCanComment(boolean imageCanComment) {
        this.imageCanComment = imageCanComment;
        return this;
    }

    public XxGalleryBuilder setImageCanShare(boolean imageCanShare) {
        this.imageCanShare = imageCanShare;
        return this;
    }

    public XxGalleryBuilder setImageShowResource(boolean imageShowResource) {
        this.imageShowResource = imageShowResource;
        return this;
    }

    public XxGalleryBuilder setImageShowInput(boolean imageShowInput) {
        this.imageShowInput = imageShowInput;
        return this;
    }

    public XxGalleryBuilder setImageResize(boolean imageResize) {
        this.imageResize = imageResize;
        return this;
    }

    public XxGalleryBuilder setBook(int book) {
        this.book = book;
        return this;
    }

    public XxGalleryBuilder setPoiId(int poiId) {
        this.poiId = poiId;
        return this;
    }

    public XxGalleryBuilder setPoiType(int poiType) {
        this.poiType = poiType;
        return this;
    }

    public XxGalleryBuilder setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
        return this;
    }

    public XxGalleryBuilder setOnGalleryChangedActions(String onGalleryChangedActions) {
        this.onGalleryChangedActions = onGalleryChangedActions;
        return this;
    }

    public XxGalleryBuilder setImageLikeApiFrom(String imageLikeApiFrom) {
        this.imageLikeApiFrom = imageLikeApiFrom;
        return this;
    }

    public XxGalleryBuilder setImageInfoApiFrom(String imageInfoApiFrom) {
        this.imageInfoApiFrom = imageInfoApiFrom;
        return this;
    }

    public XxGalleryBuilder setImageResizeApiFrom(String imageResizeApiFrom) {
        this.imageResizeApiFrom = imageResizeApiFrom;
        return this;
    }

    public XxGalleryBuilder setImageResizeApiId(int imageResizeApiId) {
        this.imageResizeApiId = imageResizeApiId;
        return this;
    }

    public XxGalleryBuilder setImageResizeApiType(int imageResizeApiType) {
        this.imageResizeApiType = imageResizeApiType;
        return this;
    }

    public boolean isImageCanVote() {
        return imageCanVote;
    }

    public boolean isImageCanSave() {
        return imageCanSave;
    }

    public boolean isImageCanComment() {
        return imageCanComment;
    }

    public boolean isImageCanShare() {
        return imageCanShare;
    }

    public boolean isImageShowResource() {
        return imageShowResource;
    }

    public boolean isImageShowInput() {
        return imageShowInput;
    }

    public boolean isImageResize() {
        return imageResize;
    }

    public int getBook() {
        return book;
    }

    public int getPoiId() {
        return poiId;
    }

    public int getPoiType() {
        return poiType;
    }

    public int getDefaultPosition() {
        return defaultPosition;
    }

    public String getOnGalleryChangedActions() {
        return onGalleryChangedActions;
    }

    public String getImageLikeApiFrom() {
        return imageLikeApiFrom;
    }

    public String getImageInfoApiFrom() {
        return imageInfoApiFrom;
    }

    public String getImageResizeApiFrom() {
        return imageResizeApiFrom;
    }

    public int getImageResizeApiId() {
        return imageResizeApiId;
    }

    public int getImageResizeApiType() {
        return imageResizeApiType;
    }

    public List<PoiImage> getImages() {
        return images;
    }

    public int getImageSize() {
        return images == null ? 0 : images.size();
    }

    /**
     * Empties the image list only; poiId, poiType and the permission flags stay.
     */
    public void clear() {
        // A null list stays null, so a later addImage call creates a fresh one.
        if (images != null) {
            images.clear();
        }
    }

    /**
     * Appends the images and sets the poi and the permission flags they are shown with.
     */
    public void addImage(List<PoiImage> images, int poiId, int poiType, boolean imageCanVote,
                         boolean imageCanComment, boolean imageCanSave, boolean imageCanShare,
                         boolean imageShowResource, boolean imageShowInput) {
        if (this.images == null) {
            // Created lazily, so images can still be added after the constructor was passed null.
            this.images = new java.util.ArrayList<>();
        }
        // New images go after the ones already held; the poi and flag values below replace earlier
        // ones rather than merging with them.
        this.images.addAll(images);
        this.poiId = poiId;
        this.poiType = poiType;
        this.imageCanVote = imageCanVote;
        this.imageCanComment = imageCanComment;
        this.imageCanSave = imageCanSave;
        this.imageCanShare = imageCanShare;
        this.imageShowResource = imageShowResource;
        this.imageShowInput = imageShowInput;
    }

    public PoiImage get(int position) {
        // Returns null when there is no list; a position outside the list throws from List.get.
        return images == null ? null : images.get(position);
    }

    /**
     * Joins, in list order, the ids of non-null images that have a positive id; for ids 5, 0 and 7
     * with "," it returns "5,7". When fillToSparseArray is given, each kept image is also put
     * under its id. A repeated id therefore keeps only the later image in the array but appears
     * twice in the string.
     */
    public String getImageIds(CharSequence spliter, SparseArray<PoiImage> fillToSparseArray) {
        List<String> list = new ArrayList<String>();
        int size = images == null ? 0 : images.size();
        for (int i = 0; i < size; i++) {
            PoiImage image = images.get(i);
            if (image != null && image.id > 0) {
                list.add(String.valueOf(image.id));
                if (fillToSparseArray != null) {
                    fillToSparseArray.put(image.id, image);
                }
            }
        }
        // TextUtils.join puts spliter only between items, so a single id gives no separator.
        return TextUtils.join(spliter, list);
    }

    /**
     * Same walk as getImageIds, but keeps the images whose url is neither null nor empty.
     */
    public String getImageUrls(CharSequence spliter) {
        List<String> list = new ArrayList<String>();
        int size = images == null ? 0 : images.size();
        for (int i = 0; i < size; i++) {
            PoiImage image = images.get(i);
            if (image != null && !TextUtils.isEmpty(image.url)) {
                list.add(String.valueOf(image.url));
            }
        }
        return TextUtils.join(spliter, list);
    }
}
