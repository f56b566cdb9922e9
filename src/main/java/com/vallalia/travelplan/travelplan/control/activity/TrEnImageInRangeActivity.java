/*
 * Lets the user pick images taken within a time range and returns the chosen ones as JSON.
 * onCreate reads a serializable extra holding the range, the limit and a select-all option, loads
 * the matching images into the grid, and closes the screen if the extra is unusable. Tapping a
 * checker toggles selection within the limit, and the bottom bar either opens the external picker
 * or finishes. completeImagesAttached collects the selected images, stamps the current user on
 * them, sorts them and returns them to the caller that used fromForResult.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NtGalleryActivity;
import com.vallalia.travelplan.activity.NtImagePickerActivity;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.poi.model.PoiImageComparator;
import com.vallalia.travelplan.trip.util.BkIdUtil;
import com.vallalia.travelplan.trip.util.TripImageLoader;
import com.vallalia.travelplan.travelplan.adapter.PoiImageAdapter;
import com.vallalia.travelplan.travelplan.model.TrEnImageInRangeExtra;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;

@SuppressWarnings("rawtypes")
public class TrEnImageInRangeActivity extends TrEnBaseActivity implements AdapterView.OnItemClickListener {

    private GridView poiImageGallery;
    PoiImageAdapter poiImageAdapter;

    private TrEnImageInRangeExtra imageExtra;
    private List<PoiImage> poiImageList;

    /**
     * Selection limit, replaced by the extra's max once the extra has been read.
     */
    int availableMaxCount = 100;

    private TextView txtBottomMoreImage;
    private TextView txtBottomCompleted;
    private boolean showSelectAll = false;
    private BkElement bkElement;

    @Override
    protected int hookContentViewResource() {
        return R.layout.tren_image_in_range;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();

        // The screen closes when the serializable extra or a valid time range is missing.
        boolean success = applyInitialState();
        if (!success) {
            ToastUtil.showToast(this, getString(R.string.error_param));
            finish();
        }
    }

    private void initViews() {
        setTopbar(getString(R.string.tren_add_picture), false);
        findViews();
    }

    private void findViews() {
        poiImageGallery = (GridView) findViewById(R.id.imageInRangeGallery);
        poiImageGallery.setOnItemClickListener(this);
        txtBottomMoreImage = (TextView) findViewById(R.id.txtBottomShowMoreImage);
        txtBottomCompleted = (TextView) findViewById(R.id.txtBottomCompleted);
        txtBottomMoreImage.setOnClickListener(this);
        txtBottomCompleted.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private boolean applyInitialState() {
        boolean handled = false;

        if (getIntent() != null) {
            imageExtra = (TrEnImageInRangeExtra) getIntent().getSerializableExtra(INTENT_KEY_OF_SERIALIZABLE_EXTRA);
            if (imageExtra != null) {
                long[] millisRange = imageExtra.millisRange;
                // The range must hold exactly two values. Otherwise handled stays false and the
                // screen closes.
                if (millisRange != null && millisRange.length == 2) {
                    if (imageExtra.showSelectAll) {
                        showTopbarRightButton(getString(R.string.bk_hint_image_all), new SelectAllClickListener(this));
                    }

                    availableMaxCount = imageExtra.max;

                    poiImageList = new ArrayList<PoiImage>();
                    // TripImageLoader fills the list it is passed, and that same list object backs
                    // the adapter, so later additions to poiImageList are seen by it.
                    TripImageLoader.load(getApplicationContext(), millisRange, poiImageList);
                    poiImageAdapter = new PoiImageAdapter(getApplicationContext(), poiImageList);
                    // The lock-up overlay shows when no image falls within the range.
                    if (ArrayUtility.isEmpty(poiImageList)) {
                        setLockUpVisibility(true);
                    } else {
                        setLockUpVisibility(false);
                    }
                    poiImageAdapter.setSelectChangeListener(this);
                    poiImageGallery.setAdapter(poiImageAdapter);
                    handled = true;
                }
            }
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 19:
            // The images extra holds a JSON array. A failed parse counts as no images, and entries
            // that fail to parse are skipped.
            ArrayNode arr = JsonUtil.parse(data.getStringExtra("images"), ArrayNode.class);
            int size = arr == null ? 0 : arr.size();
            List<PoiImage> images = new ArrayList<PoiImage>();
            for (int i = 0; i < size; i++) {
                PoiImage img = JsonUtil.parseObject(arr.get(i), PoiImage.class);
                if (img != null) {
                    images.add(img);
                }
            }
            // Picked images are appended to the same list and the screen then finishes at once.
            // Only images marked selected are returned.
            resetWithImageList(images);
            completeImagesAttached();
            break;
        }
    }

    /**
     * Appends to the current list; an empty or null list changes nothing.
     */
    public void resetWithImageList(List<PoiImage> list) {
        if (!ArrayUtility.isEmpty(list)) {
            poiImageList.addAll(list);
        }
    }

    /**
     * The top bar label shows the clear text when everything selectable is selected, and the
     * select-all text otherwise.
     */
    protected void setImageStatus(boolean selectAll) {
        setTopbarRightText(getString(selectAll ? R.string.bk_hint_image_clear : R.string.bk_hint_image_all));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view == null) {
            return;
        }

        switch (view.getId()) {
        case R.id.pickerChecker:
            // The checker's tag holds the adapter position of its image.
            int position = (Integer) view.getTag();
            PoiImage image = poiImageAdapter.getImage(position);
            if (image != null) {
                if (image.isSelected) {
                    image.isSelected = false;
                    view.setSelected(false);
                } else {
                    // A new selection is accepted only below the limit. At the limit a toast
                    // reports the remaining room, which is then 0 or less.
                    if (poiImageAdapter.getSelectedCount() < availableMaxCount) {
                        image.isSelected = true;
                        view.setSelected(true);
                    } else {
                        ToastUtil.showToast(this, getString(R.string.atom_gl_ntImagePickerAvailable, availablePickCount()));
                    }
                }

                // Counts as full when the selected count reaches the smaller of the image count
                // and the limit. With 5 images and a limit of 3, selecting a third image switches
                // the label to clear.
                setImageStatus(poiImageAdapter.getSelectedCount() >= Math.min(poiImageAdapter.getCount(), availableMaxCount));
            }
            break;
        case R.id.txtBottomShowMoreImage:
            Context appCxt = getApplicationContext();
            int bkId = BkIdUtil.getBkId(this, imageExtra.dbId);
            if (appCxt != null) {
                // Logs the event with a label of the form bkId-0, for example 42-0 for book 42.
                StatisticsLogger.log(13, String.format("%d-%d", bkId, 0), 19); // 添加后台图片
            }

            if (availablePickCount() > 0) {
                showImagePicker();
            } else {
                ToastUtil.showToast(this, getString(R.string.atom_gl_ntImagePickerAvailable, availablePickCount()));
            }
            break;
        case R.id.txtBottomCompleted:
            completeImagesAttached();
            break;
        }
    }

    /**
     * Room left under the limit: with a limit of 9 and 4 selected it returns 5.
     */
    private int availablePickCount() {
        return availableMaxCount - poiImageAdapter.getSelectedCount();
    }

    private void showImagePicker() {
        NtImagePickerActivity.from(TrEnImageInRangeActivity.this, availableMaxCount - poiImageAdapter.getSelectedCount(),
            1916);
    }

    private void completeImagesAttached() {
        // Disabled at once so a second tap cannot send another result. It is turned back on only
        // when there is no extra to finish with.
        txtBottomCompleted.setEnabled(false);
        if (imageExtra != null) {
            List<PoiImage> images = new ArrayList<PoiImage>();
            int size = poiImageList.size();

            for (int i = 0; i < size; i++) {
                PoiImage pi = poiImageList.get(i);
                if (pi.isSelected) {
                    pi.userId = UserInfoManager.getInstance().getUserId(getApplicationContext());
                    pi.userName = UserInfoManager.getInstance().getUserName(getApplicationContext());
                    // Inserting at the front reverses the scan order, but the sort below sets the
                    // final order in any case.
                    images.add(0, pi);
                }
            }

            Collections.sort(images, new PoiImageComparator());

            Intent intent = new Intent();
            // The caller reads the result as a JSON list under the JSON string key.
            intent.putExtra(TrEnImageInRangeActivity.INTENT_KEY_OF_JSONSTRING_EXTRA, JsonUtil.toJson(images));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            txtBottomCompleted.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int idx, long id) {
        // Opens the full-screen gallery in check mode at the tapped image, over the same list and
        // with the same limit.
        new NtGalleryActivity.Builder()
        .setFace(NtGalleryActivity.Builder.FACE.CHECK)
        .setImages(poiImageList)
        .setPosition(idx)
        .setCheckMax(availableMaxCount)
        .build(TrEnImageInRangeActivity.this);
    }

    /**
     * The context must be an Activity, because it is cast to one so the result can come back
     * through startActivityForResult.
     */
    public static void fromForResult(Context context, TrEnImageInRangeExtra imageInRangeExtra, int requestCode) {
        Intent intent = new Intent(context, TrEnImageInRangeActivity.class);
        intent.putExtra(INTENT_KEY_OF_SERIALIZABLE_EXTRA, imageInRangeExtra);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
