/*
 * An adapter for a grid of local images belonging to a book element, marked as selected or not.
 * The caller supplies a SparseArray of TPPoiImage, and a drawing array taken from
 * TrBookElementImageModel decides which image keys are shown and in what order.
 * resetBookElementImageWithModel fills the images, drops positions of selected images that the
 * model no longer has by path, uses the location position array when it is non-empty, and reports
 * whether everything shown is selected. Selection changes are written back to the model through
 * setImageModelWithSelectedImage. The two-argument setUseLocation switches between the location
 * and non-location position arrays.
 */
package com.vallalia.travelplan.trip.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.model.bean.TPPoiImage;
import com.vallalia.travelplan.travelplan.util.LogUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.SparseArrayUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.trip.helper.BookElementImageHelper;
import com.vallalia.travelplan.trip.model.TrBookElementImageModel;

public class TrBookElementImageAdapter extends BaseAdapter implements Releasable{
    
    private Context context;
    
    /**
     * Shared with the caller, and fillImageArray writes into this same instance.
     */
    private SparseArray yBookElementImageAray;
    
    /**
     * A key is present after an odd number of toggles of that position. It is created again on
     * each model reset and cleared on release.
     */
    private SparseIntArray yBookElmentImageCheckedCounter;
    
    /**
     * 图片数据模型
     */
    private TrBookElementImageModel yBookElementImageModel;
    
    /**
     * Its keys are image keys in display order; only keyAt and size are read here.
     */
    private SparseIntArray yBookElementImageDrawingArray;
    
    /**
     * 是否使用位置图片数据
     */
    private boolean useLocation;
    
    public TrBookElementImageAdapter(Context context, SparseArray pictureArray){
        this.context = context;
        this.yBookElementImageAray = pictureArray;
    }
    
    public TrBookElementImageModel getBookElementImageModel() {
        return yBookElementImageModel;
    }
    
    @Override
    public int getCount() {
        return yBookElementImageDrawingArray == null ? 0 : yBookElementImageDrawingArray.size();
    }
    
    @Override
    public TPPoiImage getItem(int position) {
        if ((yBookElementImageAray == null) || (yBookElementImageDrawingArray == null)) {
            return null;
        }
        // Turns a display position into an image key. For example, with drawing keys {2,5,9},
        // position 1 gives key 5, which gives the image stored at key 5, or null if that key is
        // missing.
        int key = yBookElementImageDrawingArray.keyAt(position);
        return (key < 0 || yBookElementImageAray.indexOfKey(key) < 0) ? null : (TPPoiImage) yBookElementImageAray.get(key);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0l;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = View.inflate(context, R.layout.tr_book_element_image_adapter, null);
        }
        TPPoiImage poiImage = getItem(position);
        if(poiImage != null){
            ImageView yBookElementImageView = (ImageView)convertView.findViewById(R.id.yBookElementImageView);
            if(yBookElementImageView != null){
                String path = poiImage.getUrl();
                if(yBookElementImageView.getTag() == null || !yBookElementImageView.getTag().equals(path)) ImageLoader.getInstance().displayImage(StringUtil.concat(new String[]{"file://", path}), yBookElementImageView);
            }
            View yBookElementImageCheckedView = convertView.findViewById(R.id.yBookElementImageCheckedView);
            if (yBookElementImageCheckedView != null) {
            	yBookElementImageCheckedView.setVisibility(poiImage.isSelected() ? View.VISIBLE : View.GONE);
			}
        }
        return convertView;
    }
    
    /**
     * 判断当前条目是否已经全部选中
     * @return true  已经全部选中    false 没有全部选中
     */
    public boolean hasSelectedAll(){
        // An empty adapter counts as all selected, because 0 == 0. Missing images count as
        // unselected.
        int adapterSize = getCount();
        int selectedSize = 0;
        for(int i = 0; i < adapterSize; i++){
            TPPoiImage poiImage = getItem(i);
            if(poiImage != null && poiImage.isSelected()) selectedSize++;
        }
        LogUtil.log("hasSelectedAll::%d, adapter--size::%d", selectedSize, adapterSize);
        return selectedSize == adapterSize;
    }
    
    public boolean isUseLocation() {
        return useLocation;
    }
    
    @Override
    public void release() {
        // Only the toggle counter is cleared; the image array and model stay.
        SparseArrayUtil.clearSparseIntArray(yBookElmentImageCheckedCounter);
    }
    
    
    /**
     * 根据图片数据重新设置适配器
     * @return true  已经全部选中    false 没有全部选中
     */
    public boolean resetBookElementImageWithModel(TrBookElementImageModel bookElementImageModel) {
        // A null model leaves all state as it was and only reports hasSelectedAll.
        if (bookElementImageModel != null) {
            this.yBookElementImageModel = bookElementImageModel;
            yBookElmentImageCheckedCounter = new SparseIntArray();
            BookElementImageHelper.fillImageArray(this.yBookElementImageModel, yBookElementImageAray);
            int size = yBookElementImageAray == null ? 0 : yBookElementImageAray.size();
            // Reads images by key i for i below the array size, so it only visits keys 0..size-1.
            for (int i = 0; i < size; i++) {
                TPPoiImage poiImage = (TPPoiImage)yBookElementImageAray.get(i);
                // A selected image whose path the model does not report as selected is dropped
                // from both the location and the non-location position arrays.
                if(poiImage != null && poiImage.isSelected() && !yBookElementImageModel.hasSelectedWithPath(poiImage.getUrl())){
                    yBookElementImageModel.removeFromImagePositionArray(true, i);
                    yBookElementImageModel.removeFromImagePositionArray(false, i);
                }
            }
            // Location mode is on exactly when the location position array has entries, and that
            // array then drives the display.
            setUseLocation(yBookElementImageModel.getImagePositionArray(true).size() > 0);
            yBookElementImageDrawingArray = yBookElementImageModel.getImagePositionArray(isUseLocation());
        }
        return hasSelectedAll();
    }
    
    /**
     * Toggles the key. For example, position 3 is put with value 1, and a second call removes it.
     * Nothing happens before a model reset.
     */
    public void setBookElementImageChecked(int position){
    	if(yBookElmentImageCheckedCounter != null){
    		if(yBookElmentImageCheckedCounter.indexOfKey(position)<0){
    			yBookElmentImageCheckedCounter.put(position, 1);
    		}else{
    			yBookElmentImageCheckedCounter.removeAt(yBookElmentImageCheckedCounter.indexOfKey(position));
    		}
    	}
    }
    
    /**
     * Sets every shown image, toggles its counter key and syncs the model. It refreshes only when
     * there is something shown.
     */
    public void setBookElementImageSelectedOrNot(boolean selectedOrNot) {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            TPPoiImage poiImage = getItem(i);
            if (poiImage != null) {
                poiImage.setSelected(selectedOrNot);
                setBookElementImageChecked(i);
                setImageModelWithSelectedImage(poiImage);
            }
        }
        if (size > 0)
            notifyDataSetChanged();
    }
    
    /**
     * 用指定的poiImage对数据模型进行相关的操作
     */
    public boolean setImageModelWithSelectedImage(TPPoiImage poiImage){
        // Writes the image's state under its URL into the model, then reports whether every shown
        // image is selected.
        if(yBookElementImageModel != null && poiImage != null) yBookElementImageModel.setImageSelectedArray(poiImage.isSelected(), poiImage.getUrl());
        return hasSelectedAll();
    }
    
    public void setUseLocation(boolean useLocation) {
        this.useLocation = useLocation;
    }

    /**
     * Must follow resetBookElementImageWithModel with a non-null model, because it reads the model
     * directly. It swaps the drawing array, refreshes, and marks the matching toggle group as
     * selected.
     */
    public boolean setUseLocation(boolean useLocation, ViewGroup groupLocationOn, ViewGroup groupLocationOff) {
        setUseLocation(useLocation);
        yBookElementImageDrawingArray = yBookElementImageModel.getImagePositionArray(isUseLocation());
        notifyDataSetChanged();
        if (groupLocationOn != null) {
            groupLocationOn.setSelected(isUseLocation());
        }
        if (groupLocationOff != null) {
            groupLocationOff.setSelected(!isUseLocation());
        }
        return hasSelectedAll();
    }
    
    
}
