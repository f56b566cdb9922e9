package com.vallalia.travelplan.trip.helper;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.model.bean.TPPoiImage;
import com.vallalia.travelplan.trip.model.TrBookElementImageModel;

/**
 * The phone photos offered for a trip element: those taken within the element's time window,
 * the element models they can be added to, and the scaled bitmap that is uploaded.
 */
public class BookElementImageHelper {

    private static final int UPLOAD_EDGE = 1024;

    /**
     * Puts the photos taken between timeRange[0] and timeRange[1] (newest first) into images,
     * keyed 0..n-1, each as an unselected TPPoiImage whose url is the file path.
     */
    public static void loadImages(Context context, long[] timeRange, SparseArray images) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.DATE_TAKEN + " >= ? AND " + MediaStore.Images.Media.DATE_TAKEN + " <= ?",
                    new String[]{String.valueOf(timeRange[0]), String.valueOf(timeRange[1])},
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                TPPoiImage image = new TPPoiImage();
                image.setUrl(cursor.getString(0));
                images.put(images.size(), image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * One child model per element with a POI, carrying the element's id, name and location,
     * ready for its position and selection arrays.
     */
    public static void fillModel(TrBookElementImageModel model, TPElementPinned pinned, Context context) {
        final int size = pinned == null ? 0 : pinned.size();
        for (int i = 0; i < size; i++) {
            TPElementPinned element = pinned.get(i);
            AbstractTPPoi poi = element == null ? null : element.getPoi();
            if (poi == null) {
                continue;
            }
            TrBookElementImageModel child = new TrBookElementImageModel();
            child.setElementId(poi.getId());
            child.setElementName(poi.title(context.getResources()));
            child.setElementLat(poi.getLat());
            child.setElementLng(poi.getLng());
            child.initImagePositionArray();
            child.initImageSelectedArray();
            model.add(child);
        }
    }

    /**
     * Marks the photos the model has selected and lists every photo position for drawing.
     */
    public static void fillImageArray(TrBookElementImageModel model, SparseArray images) {
        if (model == null || images == null) {
            return;
        }
        model.initImagePositionArray();
        final int size = images.size();
        for (int i = 0; i < size; i++) {
            TPPoiImage image = (TPPoiImage) images.get(images.keyAt(i));
            if (image == null) {
                continue;
            }
            image.setSelected(model.hasSelectedWithPath(image.getUrl()));
            model.setImagePositionArray(false, i);
        }
    }

    /**
     * The photo at path, scaled down so its longer edge is at most 1024 pixels.
     */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int edge = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (edge > UPLOAD_EDGE * sample) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
