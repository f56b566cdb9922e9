/*
 * Shows one trip book, with its overview, day-by-day element list, cover image and catalog, on top
 * of the data loading in BkNoteActivity. After the base class decodes the data, a convert id
 * passed in the intent is saved, and bOnDataCompleted then fills the screen from bkOverview. The
 * right nav button either opens the note the book was converted to, asks whether to convert, or
 * shows a prompt. Network results come back through onLoadFinish and onLoadFailed, and the two
 * delegate fields decide which request a callback belongs to. A long press on an element opens
 * TrEnIssueActivity to add a transport for that day, and a city returned for handleDayOrder is
 * written into that day's elements and saved.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteMainActivity;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.db.impl.book.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.db.impl.element.PoiRecord;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.stats.BookStatTracker;
import com.vallalia.travelplan.travelplan.delegate.dc.BkConvertDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.dc.BkGetDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.TrEnIssueExtra;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.view.BkNoteCatalogContainer;
import com.vallalia.travelplan.travelplan.view.BkTripElementContainer;

public class BkTripActivity extends BkNoteActivity {

	/**
	 * Checked with equalsTask in onLoadFinish and onLoadFailed, so only its own task is treated as
	 * the conversion result.
	 */
	protected BkConvertDelegateDC bkConvertDelegateDC;
	/**
	 * Non-null only while the converted book is being fetched; both load callbacks test it first
	 * and clear it, so while it is set the next callback takes the convert-note path.
	 */
	protected BkGetDelegateDC bkConvertGetDelegateDC;

	/**
	 * Day whose elements receive the city returned with request code 2, so it must be set before
	 * that result arrives.
	 */
	public int handleDayOrder;

	@Override
	public void bOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.bk_trip);
	}

	@Override
	public boolean bOnDataDecoding(String data) {
		// The base class decodes first so that bkOverview exists before the convert id is applied
		// to it.
		boolean result = super.bOnDataDecoding(data);

		// A non-zero id is saved on the overview and in the database, which turns the right nav
		// button into the open-note button.
		int convertId = getIntentIntValue("EXTRA_CONVERT_ID");
		if (convertId != 0 && bkOverview != null) {
			BkOverviewDao bkOverviewDao = new BkOverviewDao(getApplicationContext());
			bkOverview.convertId = convertId;
			bkOverviewDao.update(bkOverview);
		}

		return result;
	}

	@Override
	public void bOnDataCompleted(boolean result) {
		// The lock-up container covers the screen during setup and is hidden again only at the end
		// of the non-null branch.
		setLockUpContainerVisible(true);

		// With no overview decoded there is nothing to show, so the activity closes.
		if (bkOverview == null) {
			finish();
		} else {
			setCmNavi(bkOverview.title);
			// A convertId of 0 means the book is not converted yet and the button offers
			// conversion; any other value offers opening the note.
			setCmNaviRightBtn(bkOverview.convertId == 0 ? R.string.bkConvert
					: R.string.bkOpenNote, 0, true, this);
			if (bkNoteCatalogContainer != null) {
				bkNoteCatalogContainer.book = dbId;
				bkNoteCatalogContainer.reloadData(true);
			}

			// The old element list goes to TaskCanceller before a new one is created and filled
			// from the database for this book, starting at bkOverview.sTime.
			TaskCanceller.cancel(bkElement);
			bkElement = new BkElement();
			bkElement.create();
			BkElementDao bkElementDao = new BkElementDao(getApplicationContext());
			bkElementDao.loadElements(dbId, bkElement, bkOverview.sTime, true, false);
			bkNoteElementContainer = (BkTripElementContainer) findViewById(R.id.yBkElementListView);
			if (bkNoteElementContainer != null) {
				bkNoteElementContainer.initWithActivity(this);
			}

			ImageView coverView = (ImageView) findViewById(R.id.bkHeaderImage);
			if (!StringUtil.isEmpty(bkOverview.bgUrl) && coverView != null) {
				ImageLoader imageLoader = new ImageLoader(getApplicationContext(), book);
				imageLoader.display(bkOverview.bgUrl, coverView);
			}

			// The sync spot shows once localUTime is positive, which the city update in
			// onActivityResult sets to the current time.
			setFuncSpotVisible(bkOverview.localUTime > 0);
			setOnClickListener(R.id.bkFuncSync, this);
			setOnClickListener(R.id.bkFuncSetting, this);
			setOnClickListener(R.id.bkShare, this);
			setOnClickListener(R.id.bkComment, this);
			setOnClickListener(R.id.bkCatalog, this);

			setLockUpContainerVisible(false);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only views tagged with a BkElement get a menu; others get none.
		BkElement bkElement = (BkElement) v.getTag(R.id.view_tag_of_bk_element);
		if (bkElement == null) {
			return;
		}

		// All three items share one intent holding the element id and its day, so
		// onContextItemSelected can read them back from whichever item is picked.
		Intent intent = new Intent();
		intent.putExtra("book_element_id", bkElement.dbId);
		intent.putExtra("book_element_day_order", bkElement.dayOrder);

		MenuItem item;
		item = menu.add(0, R.string.tren_plane, 0, R.string.tren_plane);
		item.setIntent(intent);
		item = menu.add(0, R.string.tren_train, 0, R.string.tren_train);
		item.setIntent(intent);
		item = menu.add(0, R.string.tren_other, 0, R.string.tren_other);
		item.setIntent(intent);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;

		Intent intent = null;
		if (item != null) {
			intent = item.getIntent();
		}

		if (intent != null) {
			int elementId = intent.getIntExtra("book_element_id", 0);
			// An item without a day order extra reads -1 and is passed to the base class, whose
			// result is returned; the transport branch leaves result false.
			int dayOrder = intent.getIntExtra("book_element_day_order", -1);
			if (dayOrder < 0) {
				result = super.onContextItemSelected(item);
			} else {
				int transportType = 0;
				// Item ids are the string ids used as titles, and each maps to a transport type
				// code; an unknown id leaves 0.
				switch (item.getItemId()) {
				case R.string.tren_plane:
					transportType = 7;
					break;

				case R.string.tren_train:
					transportType = 8;
					break;

				case R.string.tren_other:
					transportType = 21;
					break;

				default:
					break;
				}

				// Example: choosing the train item on an element of day 3 opens TrEnIssueActivity
				// in ADD_TRANSPORT mode with dayOrder 3 and transport type 8.
				TrEnIssueExtra extra = new TrEnIssueExtra(dbId, elementId, TrEnIssueExtra.IssueMode.ADD_TRANSPORT, 1);
				extra.setTopbarTitle(getString(R.string.tren_add_transport));
				extra.setDayOrder(dayOrder);
				extra.setTransportType(transportType);

				TrEnIssueActivity.from(this, extra);
			}
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Request 1 only re-reads the title from bkOverview into the nav bar.
		case 1:
			if (bkOverview != null) {
				setCmNavi(bkOverview.title);
			}
			break;

		case 2:
			if (resultCode == Activity.RESULT_OK && data != null) {
				SAHotCityBean cityBean = (SAHotCityBean) data.getSerializableExtra("intent_serializable_extra");
				if (cityBean != null) {
					BkElementDao bkElementDao = new BkElementDao(getApplicationContext());
					// Every element whose dayOrder equals handleDayOrder takes the city's id, name
					// and type; elements on other days are left alone.
					int size = bkElement.size();
					for (int i = 0; i < size; i++) {
						BkElement bkElement = this.bkElement.get(i);
						if (bkElement != null && bkElement.dayOrder.intValue() == handleDayOrder) {
							bkElement.cityId = cityBean.getId();
							bkElement.cityName = cityBean.getName();
							bkElement.citys = cityBean.getName();
							bkElement.distType = cityBean.getType();

							// Only elements that already have a stored record get their JSON
							// rewritten; others change in memory only.
							PoiRecord poiRecord = bkElementDao.queryById(String.valueOf(bkElement.dbId));
							if (poiRecord != null) {
								// the poi is left out of the stored JSON and put back afterwards
								APoi poi = bkElement.poi;
								bkElement.poi = null;
								poiRecord.elementJson = JsonUtil.toJson(bkElement);
								bkElement.poi = poi;
								bkElementDao.update(poiRecord);
							}
						}
					}

					BkOverviewDao bkOverviewDao = new BkOverviewDao(getApplicationContext());
					// Setting localUTime to now makes it positive, so setFuncSpotVisible below
					// shows the sync spot.
					bkOverview.localUTime = System.currentTimeMillis();
					bkOverviewDao.update(bkOverview);

					// The list is refreshed only when it holds elements.
					if (size > 0) {
						bkNoteElementContainer.notifyDataSetChanged();
					}

					setFuncSpotVisible(bkOverview.localUTime > 0);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Ids not handled here go to the base class onClick, including the function buttons
		// registered in bOnDataCompleted.
		boolean handled = true;

		switch (v.getId()) {
		case R.id.bkCatalog:
			BookStatTracker.trackCatalog(getApplicationContext(), this.book);
			// The catalog container is made on the first tap and reused after that.
			if (bkNoteCatalogContainer == null) {
				bkNoteCatalogContainer = new BkNoteCatalogContainer(this);
				bkNoteCatalogContainer.book = dbId;
				bkNoteCatalogContainer.setOwnerActivity(this);
			}

			bkNoteCatalogContainer.show();
			break;

		case R.id.yCmNaviRightBtn:
			// Three cases: an already converted book opens its note, from the local overview or
			// after fetching it; a book with a non-zero bkId and no local change asks for
			// confirmation; anything else shows a toast naming the book type, with type 2 as a
			// note and others as a trip.
			if (bkOverview.convertId != 0) {
				// The lock stays up until the note opens or the fetch fails.
				setLockUpContainerVisible(true);
				BkOverview convertBkOverview = new BkOverviewDao(getApplicationContext()).queryByBkId(bkOverview.convertId);
				if (convertBkOverview != null) {
					openConvertNote(convertBkOverview.getId(), convertBkOverview.getBkId(), false);
				} else {
					bkConvertGetDelegateDC = new BkGetDelegateDC(getApplicationContext());
					bkConvertGetDelegateDC.setNetworkDelegateInterface(this);
					bkConvertGetDelegateDC.execute(bkOverview.convertId, 1);
				}
			} else if (bkOverview.getBkId() != 0 && bkOverview.localUTime == 0) {
				new AlertDialog.Builder(this)
						.setMessage(R.string.bkConfirmConvert)
						.setNegativeButton(R.string.bkConfirmCancel, null)
						.setPositiveButton(R.string.bkConfirmOK, new ConvertConfirmListener(this))
						.create().show();
			} else {
				showToast(getString(R.string.bkPromptConvertLack,
						getString(bkOverview.bookType == 2 ? R.string.bkNote : R.string.bkTrip)));
			}
			break;

		default:
			handled = false;
			break;
		}

		if (!handled) {
			super.onClick(v);
		}
	}

	@Override
	public void onLoadFinish(Context context, NetworkTask task) {
		// A pending fetch of the converted book comes first; it opens the note by bkId alone, with
		// overview id 0.
		if (bkConvertGetDelegateDC != null) {
			openConvertNote(0, bkConvertGetDelegateDC.book, true);
			bkConvertGetDelegateDC = null;
		} else if (bkConvertDelegateDC != null && bkConvertDelegateDC.equalsTask(task)) {
			// A positive id from the conversion is looked up locally; if none is found it is saved
			// as convertId and the book is fetched, and that fetch finishes through the first
			// branch.
			int convertId = bkConvertDelegateDC.get();
			if (convertId > 0) {
				BkOverviewDao bkOverviewDao = new BkOverviewDao(getApplicationContext());
				BkOverview convertBkOverview = bkOverviewDao.queryByBkId(convertId);
				if (convertBkOverview != null) {
					openConvertNote(convertBkOverview.getId(), convertBkOverview.getBkId(), true);
				} else {
					bkOverview.convertId = convertId;
					bkOverviewDao.update(bkOverview);

					bkConvertGetDelegateDC = new BkGetDelegateDC(getApplicationContext());
					bkConvertGetDelegateDC.setNetworkDelegateInterface(this);
					bkConvertGetDelegateDC.execute(convertId, 1);
				}
			}
		} else {
			super.onLoadFinish(context, task);
		}
	}

	@Override
	public void onLoadFailed(Context context, NetworkTask task) {
		// Both failure paths hide the lock and show the same error toast, but only the fetch field
		// is reset.
		if (bkConvertGetDelegateDC != null) {
			bkConvertGetDelegateDC = null;
			setLockUpContainerVisible(false);
			showToast(getString(R.string.bkPromptConvertError));
		} else if (bkConvertDelegateDC != null && bkConvertDelegateDC.equalsTask(task)) {
			setLockUpContainerVisible(false);
			showToast(getString(R.string.bkPromptConvertError));
		} else {
			super.onLoadFailed(context, task);
		}
	}

	/**
	 * Opens NoteMainActivity with an overview holding only the two ids, sets result code 2001 for
	 * the caller and closes this activity; fromServer is not read here.
	 */
	protected void openConvertNote(int overviewId, int bkId, boolean fromServer) {
		BkOverview convertBkOverview = new BkOverview();
		convertBkOverview.setBkId(bkId);
		convertBkOverview.setId(overviewId);

		NoteMainActivity.from(this, convertBkOverview);
		setResult(2001);
		finish();
	}
}
