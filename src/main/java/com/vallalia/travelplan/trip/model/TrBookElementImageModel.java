/*
 * Holds the data behind one itinerary element's photo step: the element's id, name and
 * coordinates, the file paths the user has picked, and two key sets marking positions for GPS and
 * other images. Instances can also act as a container of child element models stored in a sparse
 * array. The lists start out null, so create, initImagePositionArray and initImageSelectedArray
 * must run before their parts are filled; reads on an unset list return 0 or null. Selected paths
 * are kept under ever-growing keys, so callers read them by position and the code maps each
 * position to a key.
 */
package com.vallalia.travelplan.trip.model;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;
import com.vallalia.travelplan.travelplan.util.SparseArrayUtil;

public class TrBookElementImageModel implements ITPOwner {

    public static final int UPLOAD_MAX = 6;

    /**
     * Child element models keyed by insertion order; null until create and again after release.
     */
    private SparseArray list;

    /* Image Upload Segment */
    private int imageSelectedIndex;

    /**
     * Picked file paths keyed by imageSelectedIndex; keys keep growing and gaps stay when paths
     * are deselected.
     */
    private SparseArray imageSelectedArray;

    /**
     * Used as a set: a position is present with value 1 when marked, and removal deletes the key.
     */
    private SparseIntArray imageOtherPositionArray;

    private SparseIntArray imageGPSPositionArray;

    private String imageFilePath;

    private int elementId;

    private String elementName;

    private float elementLat;

    private float elementLng;

    public TrBookElementImageModel() {
    }

    @Override
    public void create() {
        list = new SparseArray<TrBookElementImageModel>();
    }

    @Override
    public void release() {
        SparseArrayUtil.release(list);
        list = null;
    }

    /**
     * Each child is stored under the current size as its key, so keys run 0, 1, 2... as long as
     * nothing is removed; the return value is false whether or not it was stored.
     */
    @Override
    public boolean add(ITPOwner owner) {
        if (null != list)
            list.put(list.size(), (TrBookElementImageModel) owner);
        return false;
    }

    /**
     * Returns null for an index the utility reports as out of range instead of letting the lookup
     * run.
     */
    @Override
    public TrBookElementImageModel get(int index) {
        return SparseArrayUtil.isIndexOutOfRange(list, index) ? null : (TrBookElementImageModel) list.get(index);
    }

    @Override
    public int size() {
        return null == list ? 0 : list.size();
    }

    /* --- IMAGE PATH --- */
    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public int getElementId() {
        return elementId;
    }

    public String getElementName() {
        return elementName;
    }

    /* --- GPS IMAGE --- */
    public void setElementLat(float elementLat) {
        this.elementLat = elementLat;
    }

    public float getElementLat() {
        return elementLat;
    }

    public void setElementLng(float elementLng) {
        this.elementLng = elementLng;
    }

    public float getElementLng() {
        return elementLng;
    }

    /**
     * Creates only the arrays still missing, so calling it again keeps existing marks.
     */
    public void initImagePositionArray() {
        if (null == imageOtherPositionArray)
            imageOtherPositionArray = new SparseIntArray();
        if (null == imageGPSPositionArray)
            imageGPSPositionArray = new SparseIntArray();
    }

    public SparseIntArray getImagePositionArray(boolean isGPSImage) {
        return isGPSImage ? imageGPSPositionArray : imageOtherPositionArray;
    }

    /**
     * Marks a position; does nothing for the chosen kind until initImagePositionArray has run.
     */
    public void setImagePositionArray(boolean isGPSImage, int positionIndex) {
        if (isGPSImage && null != imageGPSPositionArray) {
            imageGPSPositionArray.put(positionIndex, 1);
        } else if (null != imageOtherPositionArray) {
            imageOtherPositionArray.put(positionIndex, 1);
        }
    }

    /**
     * Looks up the key's slot first, since removeAt takes a slot index rather than a key; an
     * absent key is ignored.
     */
    public void removeFromImagePositionArray(boolean isGPSImage, int key) {
        if (isGPSImage && null != imageGPSPositionArray) {
            int index = imageGPSPositionArray.indexOfKey(key);
            if (index >= 0)
                imageGPSPositionArray.removeAt(index);
        } else if (null != imageOtherPositionArray) {
            int index = imageOtherPositionArray.indexOfKey(key);
            if (index >= 0)
                imageOtherPositionArray.removeAt(index);
        }
    }

    /* --- SELECTION --- */
    public boolean hasSelectedWithPath(String filePath) {
        // Paths are compared with equals, so an equal String counts as already selected.
        return null != imageSelectedArray && indexOfSelectedPath(filePath) >= 0;
    }

    /**
     * Returns the slot index, not the key, of the first entry equal to filePath, with null
     * matching only null; callers must have checked the array is non-null.
     */
    private int indexOfSelectedPath(String filePath) {
        for (int i = 0; i < imageSelectedArray.size(); i++) {
            Object value = imageSelectedArray.valueAt(i);
            if (null == filePath ? null == value : filePath.equals(value))
                return i;
        }
        return -1;
    }

    public int getImageSelectedArraySize() {
        return null == imageSelectedArray ? 0 : imageSelectedArray.size();
    }

    /**
     * Translates a position into its key first. Example: picking a, b, c stores keys 0, 1, 2;
     * after b is deselected, position 1 maps to key 2 and yields c.
     */
    public String getImageSelectedWithPosition(int index) {
        return null == imageSelectedArray ? null : (String) imageSelectedArray.get(imageSelectedArray.keyAt(index));
    }

    /**
     * Drops any earlier selection and starts an empty one; imageSelectedIndex is not reset, so new
     * keys continue from where they stopped.
     */
    public void initImageSelectedArray() {
        SparseArrayUtil.release(imageSelectedArray);
        imageSelectedArray = null;
        // new instance
        imageSelectedArray = new SparseArray<String>();
    }

    /**
     * Requires initImageSelectedArray to have run. Checking adds a path only if no equal path is
     * already picked; unchecking removes the first equal path, or nothing if none is found.
     */
    public void setImageSelectedArray(boolean isChecked, String filePath) {
        if (isChecked) {
            if (!hasSelectedWithPath(filePath))
                imageSelectedArray.put(imageSelectedIndex++, filePath);
        } else {
            int index = indexOfSelectedPath(filePath);
            if (index >= 0)
                imageSelectedArray.delete(imageSelectedArray.keyAt(index));
        }
    }

}
