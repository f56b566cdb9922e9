/*
 * A dialog for choosing up to a set number of device images (9 by default). It scans albums into a
 * list, and tapping an album switches to a grid of that album's images, where check marks add
 * images to a checked list or remove them from it. Tapping a grid image opens
 * GalleryChooseActivity, and notifyListedAdapterData brings the checked list back in line with the
 * images' isSelected flags. Done passes the checked list to the owning CmBaseActivity.
 */
package com.vallalia.travelplan.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.activity.GalleryChooseActivity;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.model.ImageAlbum;
import com.vallalia.travelplan.common.util.AlbumScanner;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.TaskUtility;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

public class CmImagePicker extends CmLockUpDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	List<ImageAlbum> cmImageList;
	private ImageGridAdapter pickerAlbumAdapter;
	private ListView pickerAlbumList;
	private GridView pickerGridList;
	private boolean highDefinition = false;
	private int cmImagePickerMax = 9;
	private List<PoiImage> cmImageCheckedList;
	public DisplayImageOptions cmImageOptions;

	public CmImagePicker(final Context activity, final List<PoiImage> cmImagePickerCheckedList) {
		super(activity);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding with inSampleSize 32, power-of-two scaling and RGB_565 keeps thumbnail bitmaps
		// small.
		options.inSampleSize = 32;
		cmImageOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).decodingOptions(options).build();
		cmImageList = new ArrayList<ImageAlbum>();
		// A non-null caller list is used as it is, so selections and the clears in release and
		// resetChecked change the caller's list too.
		cmImageCheckedList = null == cmImagePickerCheckedList ? new ArrayList<PoiImage>() : cmImagePickerCheckedList;
		setContentView(R.layout.cm_image_picker);
		setOnClickListener(R.id.pickerHD, this);
		setOnClickListener(R.id.pickerDone, this);
		pickerAlbumList = (ListView) findViewById(R.id.pickerAlbumList);
		// Views are looked up by id and null-checked, so a layout without the album list or grid
		// still builds.
		if (null != pickerAlbumList) {
			pickerAlbumList.setAdapter(new AlbumListAdapter(CmImagePicker.this, getContext()));
			pickerAlbumList.setOnItemClickListener(this);
		}
		pickerGridList = (GridView) findViewById(R.id.pickerGridList);
		if (null != pickerGridList) {
			pickerAlbumAdapter = new ImageGridAdapter(CmImagePicker.this);
			pickerGridList.setAdapter(pickerAlbumAdapter);
			pickerGridList.setOnItemClickListener(this);
		}
	}

	@Override
	public void release() {
		ArrayUtility.clear(cmImageList);
		ArrayUtility.clear(cmImageCheckedList);
	}

	@Override
	public void show() {
		ArrayUtility.clear(cmImageList);
		// The album list is cleared and rescanned each time the dialog is shown, and reset then
		// clears any earlier selection.
		AlbumScanner.scan(getContext(), cmImageList);
		reset();
		super.show();
	}

	@Override
	public void onBackPressed() {
		// While the image grid is showing and the album list is hidden, back returns to the album
		// list through reset, which also clears the checked images; only from the album list does
		// back release the dialog and close it.
		if (null != pickerAlbumList && pickerAlbumList.getVisibility() != View.VISIBLE) {
			reset();
		} else {
			TaskUtility.release(this);
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.pickerHD: {
				v.setSelected(!v.isSelected());
				setHd(v.isSelected());
				break;
			}
			case R.id.pickerDone: {
				if (ArrayUtility.isEmpty(cmImageCheckedList)) {
					ToastUtil.show(getContext(), R.string.tren_no_image_selected);
				} else {
					// The dialog is dismissed before the owner activity receives the list; an
					// owner that is not a CmBaseActivity receives nothing.
					dismiss();
					if (getOwnerActivity() instanceof CmBaseActivity) {
						((CmBaseActivity)getOwnerActivity()).onImagePick(cmImageCheckedList);
					}
				}
				break;
			}
			case R.id.pickerChecker: {
				// Each checker view carries its grid position as an Integer tag.
				final int position = (Integer) v.getTag();
				final PoiImage poiImage = pickerAlbumAdapter.getItem(position);
				if (null != poiImage) {
					if (poiImage.isSelected) {
						v.setSelected(false);
						poiImage.isSelected = false;
						cmImageCheckedList.remove(poiImage);
					} else {
						// With the default limit of 9 and nine images checked, a tenth tap shows
						// the limit toast and leaves the checker unselected.
						if (cmImageCheckedList.size() < cmImagePickerMax) {
							v.setSelected(true);
							poiImage.isSelected = true;
							cmImageCheckedList.add(poiImage);
						} else {
							Toast.makeText(getContext(), getString(R.string.imagePickerMaxLimit, cmImagePickerMax), Toast.LENGTH_SHORT).show();
							v.setSelected(false);
						}
					}
					setText(R.id.pickerDone, getString(R.string.imagePickerDone, cmImageCheckedList.size()));
				}
				break;
			}
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (parent == pickerAlbumList) {
			final ImageAlbum imageAlbum = (ImageAlbum) pickerAlbumList.getItemAtPosition(position);
			if (null != imageAlbum) {
				setText(R.id.yCmNavi, imageAlbum.getName());
				setText(R.id.pickerDone, getString(R.string.imagePickerDone, cmImageCheckedList.size()));
				pickerAlbumAdapter.setAlbum(imageAlbum);
				pickerAlbumList.setVisibility(View.GONE);
			}
		} else {
			// A tap on a grid image opens the chooser with the current album's images, starting at
			// the tapped position and using the same limit.
			GalleryChooseActivity.from((CmBaseActivity) getOwnerActivity(), pickerAlbumAdapter.getImages(), position, cmImagePickerMax, 0);
		}
	}

	public void setMax(final int max) {
		cmImagePickerMax = max;
	}

	protected void reset() {
		setText(R.id.yCmNavi, getString(R.string.imagePickerNavi));
		setVisibility(R.id.pickerAlbumList, View.VISIBLE);
		setSelected(R.id.pickerHD, isHd());
		// Clears the checked list and unselects every image of the album currently in the grid.
		resetChecked(pickerAlbumAdapter.getImages());
	}

	public boolean isHd() {
		return highDefinition;
	}

	public void setHd(final boolean highDefinition) {
		this.highDefinition = highDefinition;
	}

	public void resetChecked(final List<PoiImage> poiImages) {
		ArrayUtility.clear(cmImageCheckedList);
		if (!ArrayUtility.isEmpty(poiImages)) {
			for (int i = 0, l = poiImages.size(); i < l; i++) {
				final PoiImage poiImage = poiImages.get(i);
				if (null != poiImage) {
					poiImage.isSelected = false;
				}
			}
		}
	}

	public void notifyListedAdapterData() {
		if (null != pickerAlbumAdapter) {
			boolean isChanged = false;
			// Only images of the album currently in the grid are compared; isChanged ends true if
			// any add or remove took place, since each assignment runs only on a real change.
			for (int i = 0, l = pickerAlbumAdapter.getCount(); i < l; i++) {
				final PoiImage poiImage = pickerAlbumAdapter.getItem(i);
				if (null != poiImage) {
					if (poiImage.isSelected && !cmImageCheckedList.contains(poiImage)) {
						isChanged = cmImageCheckedList.add(poiImage);
					} else if (!poiImage.isSelected && cmImageCheckedList.contains(poiImage)) {
						isChanged = cmImageCheckedList.remove(poiImage);
					}
				}
			}
			if (isChanged) {
				setText(R.id.pickerDone, getString(R.string.imagePickerDone, cmImageCheckedList.size()));
				pickerAlbumAdapter.notifyDataSetChanged();
			}
		}
	}
}
