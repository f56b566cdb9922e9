/*
 * Dialog for picking a limited number of images from the device's albums. show reloads the albums
 * through AlbumScanner and returns to the album ListView. Picking an album hides that list and
 * loads its images into the GridView adapter, where a tap either toggles a checker or opens
 * GalleryChooseActivity. The checked list is the caller's own list object, so the caller sees
 * every pick and every clear. Back first steps from the grid to the albums, and only from the
 * album view clears the picks and closes.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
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
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.List;

public class TrEnImagePicker extends CmLockUpDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	public DisplayImageOptions cmImageOptions;
	/**
	 * Package-visible album list, refilled on each show and emptied by release and by back.
	 */
	List<ImageAlbum> cmImageList;
	private List<PoiImage> cmImageCheckedList;
	private ImagePickerAdapter cmImageListedAdapter;

	private ListView yImagePickerAlbumListView;
	private GridView yImagePickerAlbumGridView;

	private boolean hd;
	private int cmImagePickerMax;

	public TrEnImagePicker(Context context, List<PoiImage> checkedlist) {
		super(context);
		hd = false;
		cmImagePickerMax = 9;
		BitmapFactory.Options op = new BitmapFactory.Options();
		// The image loader decodes at one thirty-second of each side in RGB_565, caching in memory
		// and on disc.
		op.inSampleSize = 32;
		cmImageOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.decodingOptions(op).build();
		cmImageList = new ArrayList<ImageAlbum>();
		// Null gives a fresh list; otherwise the caller's list is changed in place.
		cmImageCheckedList = checkedlist == null ? new ArrayList<PoiImage>()
				: checkedlist;

		setContentView(R.layout.cm_image_picker);
		setOnClickListener(R.id.pickerHD, this);
		setOnClickListener(R.id.pickerDone, this);

		yImagePickerAlbumListView = (ListView) findViewById(R.id.pickerAlbumList);
		if (yImagePickerAlbumListView != null) {
			yImagePickerAlbumListView.setAdapter(new AlbumListAdapter(this,
					getContext()));
			yImagePickerAlbumListView.setOnItemClickListener(this);
		}
		yImagePickerAlbumGridView = (GridView) findViewById(R.id.pickerGridList);
		if (yImagePickerAlbumGridView != null) {
			cmImageListedAdapter = new ImagePickerAdapter(this);
			yImagePickerAlbumGridView.setAdapter(cmImageListedAdapter);
			yImagePickerAlbumGridView.setOnItemClickListener(this);
		}
	}

	@Override
	public void release() {
		ArrayUtility.clear(cmImageList);
	}

	@Override
	public void show() {
		ArrayUtility.clear(cmImageList);
		AlbumScanner.loadAlbums(getContext(), cmImageList);
		reset();
		super.show();
	}

	@Override
	public void onBackPressed() {
		// A missing album list counts as the album view, so back then closes the dialog.
		if (yImagePickerAlbumListView == null
				|| yImagePickerAlbumListView.getVisibility() == View.VISIBLE) {
			if (cmImageList != null) {
				cmImageList.clear();
			}
			// Leaving from the album view drops every pick, clearing the caller's list too.
			clearImageCheckedList();
			super.onBackPressed();
		} else {
			// From the grid, back only returns to the album list and keeps the picks.
			reset();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pickerHD:
			v.setSelected(!v.isSelected());
			setHd(v.isSelected());
			break;
		case R.id.pickerDone:
			if (ArrayUtility.isEmpty(cmImageCheckedList)) {
				ToastUtil.show(getContext(), R.string.tren_no_image_selected);
			} else {
				// 都选好了
				dismiss();
			}
			break;
		case R.id.pickerChecker:
			// The checker view's tag carries the grid position of its image.
			Integer index = (Integer) v.getTag();
			PoiImage item = cmImageListedAdapter.getItem(index);
			if (item != null) {
				if (item.isSelected) {
					// 反选
					v.setSelected(false);
					item.isSelected = false;
					cmImageCheckedList.remove(item);
				} else {
					// 选择
					if (cmImageCheckedList.size() < cmImagePickerMax) {
						v.setSelected(true);
						item.isSelected = true;
						cmImageCheckedList.add(item);
					} else {
						Toast.makeText(
								getContext(),
								getString(R.string.imagePickerAvailableCount,
										availablePickCount()),
								Toast.LENGTH_SHORT).show();
						v.setSelected(false);
					}
				}
				setText(R.id.pickerDone, getString(R.string.imagePickerDone,
						cmImageCheckedList.size()));
			}
			break;
		}
	}

	private int availablePickCount() {
		return cmImagePickerMax - cmImageCheckedList.size();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == yImagePickerAlbumListView) {
			ImageAlbum album = (ImageAlbum) yImagePickerAlbumListView
					.getItemAtPosition(position);
			if (album != null) {
				if (cmImageListedAdapter != null) {
					cmImageListedAdapter.setAlbum(album);
					cmImageListedAdapter.notifyDataSetChanged();
				}
				setText(R.id.yCmNavi, album.getName());
				setText(R.id.pickerDone, getString(R.string.imagePickerDone,
						cmImageCheckedList.size()));
				if (yImagePickerAlbumListView != null) {
					yImagePickerAlbumListView.setVisibility(View.GONE);
				}
			}
		} else {
			// Grid taps outside the checker open the gallery at that position with the same limit;
			// the owner activity must be a CmBaseActivity or the cast fails.
			GalleryChooseActivity.from(
					(CmBaseActivity) getOwnerActivity(),
					cmImageListedAdapter.getImageList(), position,
					cmImagePickerMax, 0);
		}
	}

	public void setMax(int max) {
		cmImagePickerMax = max;
	}

	public int getMax() {
		return cmImagePickerMax;
	}

	/**
	 * Returns to the album view and resets the title; the HD button shows the hd state, so the
	 * toggle survives a reopen.
	 */
	protected void reset() {
		if (yImagePickerAlbumListView != null) {
			yImagePickerAlbumListView.setVisibility(View.VISIBLE);
		}
		setText(R.id.yCmNavi, getString(R.string.imagePickerNavi));
		TextView yCmRightBtn = (TextView) findViewById(R.id.pickerHD);
		yCmRightBtn.setVisibility(View.VISIBLE);
		yCmRightBtn.setSelected(isHd());
	}

	protected void setText(int id, String text) {
		TextView view = (TextView) findViewById(id);
		if (view != null) {
			view.setText(text);
		}
	}

	public boolean isHd() {
		return hd;
	}

	public void setHd(boolean hd) {
		this.hd = hd;
	}

	public void clearImageCheckedList() {
		if (cmImageCheckedList != null) {
			cmImageCheckedList.clear();
		}
	}

	public List<PoiImage> getImageCheckedList() {
		return cmImageCheckedList;
	}

	/**
	 * Brings the checked list in line with each adapter item's isSelected flag, for when flags
	 * changed outside onClick.
	 */
	public void notifyListedAdapterData() {
		if (cmImageListedAdapter != null) {
			int size = cmImageListedAdapter.getCount();
			boolean state = false;
			for (int i = 0; i < size; i++) {
				PoiImage tmp = cmImageListedAdapter.getItem(i);
				if (tmp != null) {
					if (tmp.isSelected && !cmImageCheckedList.contains(tmp)) {
						// Each add or remove runs only when it changes the list, so for a standard
						// list state turns true once anything changed, and the label and grid
						// refresh once at the end.
						state = cmImageCheckedList.add(tmp);
					} else if (!tmp.isSelected
							&& cmImageCheckedList.contains(tmp)) {
						state = cmImageCheckedList.remove(tmp);
					}
				}
			}
			if (state) {
				setText(R.id.pickerDone, getString(R.string.imagePickerDone,
						cmImageCheckedList.size()));
				cmImageListedAdapter.notifyDataSetChanged();
			}
		}
	}

}
