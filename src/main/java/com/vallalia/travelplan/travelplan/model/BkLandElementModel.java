/*
 * Flattens a BkElement sequence into display items for a horizontal layout. initWithElement walks
 * the source by index, and at each position it may append a header item, a text item for the poi,
 * and one image item per non-null poi image. Every item records its source index and day order.
 * The items live in a private list that exists only after create, so create must run before
 * initWithElement. Until then add returns false and nothing is kept. release empties the list and
 * drops it.
 */
package com.vallalia.travelplan.travelplan.model;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.model.bean.ITPOwner;

import java.util.ArrayList;
import java.util.List;

public class BkLandElementModel implements ITPOwner {

	public static final int MODEL_ELEMENT = 0;
	public static final int MODEL_IMAGE = 1;
	public static final int MODEL_PREFACE = 2;
	public static final int MODEL_COLLECT = 3;
	public static final int MODEL_DATE = 4;
	public static final int MODEL_END = 5;

	public int dayOrder;
	public int elementIndex;
	public int type;
	public int width;
	public int avatar;
	public String title;
	public String memo;
	public long date;
	public String imageUrl;
	public boolean preface;
	/**
	 * Holds the flattened items; it is null before create and after release, and size then reports
	 * 0.
	 */
	private List<BkLandElementModel> list;

	@Override
	public void release() {
		ArrayUtility.clear(list);
		list = null;
	}

	/**
	 * height is the row height used to scale image widths. The three dimension resources give the
	 * header width, the text width and the fallback image width.
	 */
	public void initWithElement(BkElement daoElement, Resources resources, int height) {
		if (daoElement == null) return;
		int imageWidth = resources.getDimensionPixelOffset(R.dimen.atom_gl_bkHorizontalImage);
		int downWidth = resources.getDimensionPixelOffset(R.dimen.atom_gl_bkHorizontalItem);
		int textWidth = resources.getDimensionPixelOffset(R.dimen.atom_gl_bkHorizontalText);
		// The same index i is stored in every item built from one source element, so a header,
		// text and image items can share an elementIndex.
		for (int i = 0, size = daoElement.size(); i < size; i++) {
			BkElement element = daoElement.get(i);
			if (daoElement.isHeader(i)) {
				BkLandElementModel model = new BkLandElementModel();
				model.dayOrder = element.dayOrder;
				model.date = element.date;
				model.elementIndex = i;
				model.width = downWidth;
				model.preface = element.preface;
				// Preface takes priority over collect, and a header with neither flag becomes a
				// date item.
				if (element.preface) {
					model.type = MODEL_PREFACE;
				} else if (element.collect) {
					model.type = MODEL_COLLECT;
				} else  {
					model.type = MODEL_DATE;
				}
				add(model);
			}
			if (element.poi != null) {
				BkLandElementModel model = new BkLandElementModel();
				model.dayOrder = element.dayOrder;
				model.elementIndex = i;
				model.avatar = element.poi.avatar();
				model.title = element.poi.title(resources);
				model.memo = element.poi.memo;
				model.width = textWidth;
				model.preface = element.preface;
				model.type = MODEL_ELEMENT;
				add(model);

				// A null image list counts as empty, so a poi with no images yields only its text
				// item.
				int poiImageCount = element.poi.images == null ? 0 : element.poi.images.size();
				for (int j = 0; j < poiImageCount; j++) {
					PoiImage image = element.poi.images.get(j);
					// Null images are skipped and leave no placeholder item.
					if (image != null) {
						model = new BkLandElementModel();
						model.dayOrder = element.dayOrder;
						model.elementIndex = i;
						model.imageUrl = image.url;
						model.memo = image.desc;
						model.preface = element.preface;
						model.type = MODEL_IMAGE;
						// Scales to the given row height and keeps the aspect ratio. For example,
						// 800x600 at height 300 gives width 400. Width or height 0 uses the fixed
						// image dimension.
						if (image.width != 0 && image.height != 0) {
							model.width = image.width * height / image.height;
						} else {
							model.width = imageWidth;
						}
						add(model);
					}
				}
			}
		}
	}

	@Override
	public void create() {
		list = new ArrayList<BkLandElementModel>();
	}

	@Override
	public int size() {
		return list == null ? 0 : list.size();
	}

	@Override
	public BkLandElementModel get(int index) {
		// Returns null whenever ArrayUtility reports the index invalid for the list.
		return ArrayUtility.isInvalidIndex(list, index) ? null : list.get(index);
	}

	@Override
	public boolean add(ITPOwner element) {
		// Casts to BkLandElementModel, so any other ITPOwner type throws ClassCastException.
		// Before create or after release, nothing is stored and false is returned.
		return list == null ? false : list.add((BkLandElementModel) element);
	}
}
