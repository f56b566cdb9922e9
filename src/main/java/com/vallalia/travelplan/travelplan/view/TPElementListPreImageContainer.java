/*
 * A GridView of preview images for one element that opens a gallery at the tapped image.
 * initWithImageListAndBook stores the list, opens plan file access when a plan file exists and
 * installs the adapter; setDelegateVC, setElementId and setStatIdForElement feed the gallery built
 * in onItemClick, and release drops all of it.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.delegate.vc.TPElementListDelegateVC;
import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiGalleryDelegateVC;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.DisplayUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.TPQtpFileUtility;

import java.util.List;

public class TPElementListPreImageContainer extends GridView
    implements AdapterView.OnItemClickListener,Releasable {

    public static final int CONTAINER_IMAGE_COLUNM_SINGLE = 1;
    public static final int CONTAINER_IMAGE_COLUNM_DOUBLE = 2;
    public static final int CONTAINER_IMAGE_COLUNM_MULTI = 3;
    /**
     * Maps a requested count to the columns used: 1, 2 and 3 stay as they are, 4 gives 2, and 5 or
     * 6 give 3.
     */
    private static SparseIntArray CONTAINER_IMAGE_COLUNM = new SparseIntArray();

    private int elementId;
    private String yStatIdForElement;
    TPQtpFileUtility fileUtility;

    List yElementImageList;
    int yRequestedNumColumns;

    private TPElementListDelegateVC yElementListDelegateVC;

    static {
        CONTAINER_IMAGE_COLUNM.put(1, CONTAINER_IMAGE_COLUNM_SINGLE);
        CONTAINER_IMAGE_COLUNM.put(2, CONTAINER_IMAGE_COLUNM_DOUBLE);
        CONTAINER_IMAGE_COLUNM.put(3, CONTAINER_IMAGE_COLUNM_MULTI);

        CONTAINER_IMAGE_COLUNM.put(4, CONTAINER_IMAGE_COLUNM_DOUBLE);
        CONTAINER_IMAGE_COLUNM.put(5, CONTAINER_IMAGE_COLUNM_MULTI);
        CONTAINER_IMAGE_COLUNM.put(6, CONTAINER_IMAGE_COLUNM_MULTI);

    }


    public TPElementListPreImageContainer(Context context,
                                          AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public int getRequestedNumColumns() {
        return yRequestedNumColumns;
    }

    public void initWithImageListAndBook(List list,int planID){
        yElementImageList = list;
        if (DisplayUtil.hasPlanFile(getContext(),planID)){
            // When no plan file exists, fileUtility keeps whatever value it already held.
            fileUtility = new TPQtpFileUtility(getContext(),planID);
        }
        setAdapter(new PreImageAdapter(this));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {

        // Does nothing until a delegate with an external container is set; the gallery gets the
        // whole image list and starts at the tapped position.
        if (yElementListDelegateVC != null &&
            yElementListDelegateVC.yGlobalExternalContainer != null){

            TPPoiGalleryDelegateVC poiGalleryDelegateVC = new TPPoiGalleryDelegateVC(yElementListDelegateVC);
            poiGalleryDelegateVC.setElementId(elementId);
            poiGalleryDelegateVC.setStatIdForElement(yStatIdForElement);
            poiGalleryDelegateVC.setParent(parent);

            poiGalleryDelegateVC.init(yElementImageList, R.layout.tp_gesture_image, yElementListDelegateVC.getPlanIDFromElementList(),position);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // An AT_MOST spec with a very large bound makes the GridView measure every row, so it
        // takes its full content height instead of scrolling inside a scrolling parent; the shift
        // keeps the size clear of the two mode bits of a MeasureSpec.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void release() {
        setOnItemClickListener(null);
        yElementListDelegateVC = null;
        ReleaseUtil.release(fileUtility);
        fileUtility = null;
        // The list cleared here is the same object passed to initWithImageListAndBook.
        CollectionUtil.clear(yElementImageList);
        yElementImageList = null;
    }

    public void setDelegateVC(TPElementListDelegateVC elementListDelegateVC) {
        this.yElementListDelegateVC = elementListDelegateVC;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Values above 6 are clamped to 6 and any unmapped value, such as 0 or a negative, falls
        // back to one column; e.g. 4 gives 2 and 9 gives 3. getRequestedNumColumns returns this
        // mapped value.
        yRequestedNumColumns = CONTAINER_IMAGE_COLUNM.get(Math.min(numColumns,6),CONTAINER_IMAGE_COLUNM_SINGLE);
        super.setNumColumns(yRequestedNumColumns);
    }

    public void setStatIdForElement(String statIdForElement) {
        this.yStatIdForElement = statIdForElement;
    }
}
