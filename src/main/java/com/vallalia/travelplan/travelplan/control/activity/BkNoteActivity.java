/*
 * Shows a locally stored travel book and lets the user act on it. It reloads the offline copy on
 * every resume. bOpenOffline returns either the cached JSON or the marker "=", and bOnDataDecoding
 * skips parsing when it sees that marker. bOnDataCompleted rebuilds the element list, header image
 * and click handlers from the database for dbId. Two network delegates report to onLoadFinish:
 * BkGetDelegateDC re-downloads the book and reopens it, and BkUpdateTimeDelegateDC compares update
 * times to decide whether the sync dot shows.
 */
package com.vallalia.travelplan.travelplan.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.tracker.BkTracker;
import com.vallalia.travelplan.common.db.impl.book.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.util.LogUtil2;
import com.vallalia.travelplan.login.activity.LrBindMobileActivity;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.rely.image.RemoteImageLoader;
import com.vallalia.travelplan.travelplan.delegate.dc.BkGetDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.dc.BkUpdateTimeDelegateDC;
import com.vallalia.travelplan.travelplan.fragment.BkSyncFragment;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.TrEnImageInRangeExtra;
import com.vallalia.travelplan.travelplan.model.TrEnInfoExtra;
import com.vallalia.travelplan.travelplan.model.TrEnInfoExtra.TrEnInfoType;
import com.vallalia.travelplan.travelplan.model.TrEnIssueExtra;
import com.vallalia.travelplan.travelplan.model.TrEnIssueExtra.IssueMode;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.parser.BkElementParser;
import com.vallalia.travelplan.travelplan.parser.BkOverviewParser;
import com.vallalia.travelplan.travelplan.parser.BkRouteCityParser;
import com.vallalia.travelplan.travelplan.view.BkNoteCatalogContainer;
import com.vallalia.travelplan.travelplan.view.BkNoteElementContainer;
import com.vallalia.travelplan.travelplan.view.BkShareContainer;

import java.util.Arrays;

import org.codehaus.jackson.node.ArrayNode;

/**
 * Class description:游记主页
 **/
public class BkNoteActivity extends BkMainActivity {
	/**
	 * Created on the first catalog click, then reloaded with the current dbId each time data
	 * completes.
	 */
	public BkNoteCatalogContainer bkNoteCatalogContainer;

	/**
	 * Added once and afterwards only shown or hidden, so repeated sync taps never stack copies.
	 */
	protected BkSyncFragment bkSyncFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Looks up by tag first because the fragment manager restores the earlier instance after
        // recreation; adding another would place two sync fragments under glRootView.
        FragmentManager fm = getSupportFragmentManager();
        bkSyncFragment = (BkSyncFragment) fm.findFragmentByTag(BkSyncFragment.class.getName());
        if (bkSyncFragment == null) {
		bkSyncFragment = (BkSyncFragment) Fragment.instantiate(getApplicationContext(), BkSyncFragment.class.getName());
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.glRootView,bkSyncFragment,BkSyncFragment.class.getName());
        // Starts hidden so the panel appears only after the sync button passes the login check.
        ft.hide(bkSyncFragment);
        // Allowing state loss avoids an exception if state was already saved, at the cost that
        // this transaction may be dropped.
        ft.commitAllowingStateLoss();
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume, not just at creation, lets changes made in the settings, tag
		// or tip screens show when the user returns.
		onOpenOfflineBk();
	}
	
	@Override
	public boolean hasOffline() {
		return true;
	}
	
	@Override
	public void bOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.atom_gl_bk_note);
		if (getIntent() != null) {
			getIntent().putExtra("", false);
		}
	}

	@Override
	public String bOpenOffline() {
		// A row found for dbId means the book is already stored, so the marker "=" is returned;
		// otherwise the raw JSON cached for book is read.
		bkOverview = new BkOverviewDao(getApplicationContext()).findById(String.valueOf(dbId));
		return bkOverview == null ? new ImageLoader(getApplicationContext(),
				book).readJson() : "=";
	}

	@Override
	public boolean bOnDataDecoding(String jsonArrayStr) {
		boolean isParseSucceed = true;

		// The "=" marker means the overview came from the database, so nothing is parsed and the
		// result stays true.
		if (!"=".equals(jsonArrayStr)) {
			bkOverview = BkOverviewParser.parse(jsonArrayStr);
			if (bkOverview == null) {
				isParseSucceed = false;
			} else {

				
				// Asks the server for the book's update time; the answer arrives in onLoadFinish
				// and decides the sync dot.
				bkUpdateTimeDelegateDC = new BkUpdateTimeDelegateDC(getApplicationContext());
				bkUpdateTimeDelegateDC.setNetworkDelegateInterface(this);
				bkUpdateTimeDelegateDC.execute(new Integer[]{bkOverview.getBkId()});
				
				TaskCanceller.cancel(bkElement);
				bkElement = null;
				// The flag is true only for bookType 2, the same value that picks the note label
				// over the trip label in the share and comment prompts.
				bkElement = BkElementParser.parse(jsonArrayStr,bkOverview.bookType == 2);

				// Clamps to at least one day: a parsed 0 or -2 becomes 1.
				bkOverview.routeDays = Math.max(1, bkOverview.routeDays);
				
				BkOverviewDao bkOverviewDao = new BkOverviewDao(getApplicationContext());
				// Saves, then rereads by book so bkOverview carries the database row id, which
				// becomes dbId for later lookups; if the reread finds nothing, dbId keeps its old
				// value.
				BkOverviewDao.save(getApplicationContext(), bkOverview, bkElement);
				bkOverview = bkOverviewDao.findByBook(book);
				if (bkOverview != null) {
					dbId = bkOverview.getId();
				}
			}
		}

		return isParseSucceed;
	}

	@Override
	public void bOnDataCompleted(boolean Succeed) {
		// The blocking container covers the rebuild and is hidden again at the end of this method.
		setLockUpContainerVisible(true);
		if (bkNoteCatalogContainer != null) {
			bkNoteCatalogContainer.book = dbId;
			bkNoteCatalogContainer.reloadData(true);
		}
		TaskCanceller.cancel(bkElement);
		// Starts from an empty element list filled from the database for dbId and the start time,
		// so the screen shows stored data rather than the parsed JSON.
		bkElement = new BkElement();
		bkElement.create();
		new BkElementDao(getApplicationContext()).loadElements(dbId, bkElement,bkOverview.sTime,true, false);
		bkNoteElementContainer = (BkNoteElementContainer) findViewById(R.id.yBkElementListView);
		
		
		if (bkNoteElementContainer != null) {
			bkNoteElementContainer.setScrollingCacheEnabled(false);
			bkNoteElementContainer.initWithActivity(this);
		}
		SimpleDraweeView ivHeaderImage = (SimpleDraweeView)findViewById(R.id.bkHeaderImage);
		if (ivHeaderImage != null) {
			ivHeaderImage.setOnClickListener(this);
			// Cover source: the bundled default when no URL is set, the local loader for a device
			// path, the remote loader otherwise.
			if (StringUtil.isEmpty(bkOverview.headImageUrl)) {
				ivHeaderImage.setImageResource(R.drawable.atom_gl_nt_cover_default);
			} else if (ImageLoader.isLocalPath(bkOverview.headImageUrl)) {
				new ImageLoader(getApplicationContext(),bkOverview.getBkId()).display(bkOverview.headImageUrl, ivHeaderImage);
			} else {
				RemoteImageLoader.display(bkOverview.headImageUrl, ivHeaderImage, 0, 0);
			}
		}
		
		// At first the dot reflects only unsynced local edits; the update-time query may turn it
		// on later.
		setFuncSpotVisible(bkOverview.localUTime > 0);	
		setOnClickListener(R.id.bkFuncSync, this);
		setOnClickListener(R.id.bkFuncSetting, this);
		setOnClickListener(R.id.bkShare, this);
		setOnClickListener(R.id.bkComment, this);
		setOnClickListener(R.id.bkCatalog, this);
		setOnClickListener(R.id.bkTagContainer, this);
		setLockUpContainerVisible(false);
	}
    
	/****************************************** Click ******************************************/
	
	@Override
	public void onClick(View view) {
		// Views not listed here, and comments on books with a server id, go to the base class.
		switch (view.getId()) {
		case R.id.bkHeaderImage:
			BkTracker.trackHeaderImageClick(getApplicationContext(), book);
			TrEnImageInRangeExtra imageInRangeExtra = new TrEnImageInRangeExtra();
			imageInRangeExtra.max = 1;
			imageInRangeExtra.showSelectAll = false;
			imageInRangeExtra.imageInfoEditable = false;
			imageInRangeExtra.millisRange[0] = bkOverview.sTime;
			// Spans routeDays + 1 days from the start time; for 3 route days that is sTime + 4 ×
			// 86,400,000 = sTime + 345,600,000 ms. The long cast keeps the product out of int
			// range, which would overflow from 24 route days upward.
			imageInRangeExtra.millisRange[1] = bkOverview.sTime + ((long)bkOverview.routeDays + 1) * 1000 * 60 * 60 * 24;
			imageInRangeExtra.dbId = dbId;
			// Request code 3 comes back to onActivityResult, where the single chosen image becomes
			// the cover.
			TrEnImageInRangeActivity.fromForResult(this, imageInRangeExtra, 3);
			break;
		case R.id.bkCatalog:// 目录
			BkTracker.trackCatalogClick(getApplicationContext(), book);
			if (bkNoteCatalogContainer == null) {
				bkNoteCatalogContainer = new BkNoteCatalogContainer(this);
				bkNoteCatalogContainer.book = dbId;
				bkNoteCatalogContainer.setOwnerActivity(this);
			}
			bkNoteCatalogContainer.show();

			break;

		case R.id.bkTagContainer:// 游记标签
			BkEditPreferenceActivity.from(getApplicationContext(), book, dbId);
			break;

		case R.id.bkShare:// 分享
			// With a server id of 0, sharing is refused with a prompt naming a note or a trip by
			// bookType.
			if (bkOverview.getBkId() == 0) {
				showToast(
						getString(R.string.bkPromptShareLack, getString(bkOverview.bookType == 2 ? R.string.bkNote : R.string.bkTrip)));
				return;
			}
			if (bkShareContainer == null) {
				bkShareContainer = new BkShareContainer(this);
			}
			bkShareContainer.show();
			break;

		case R.id.bkComment:// 评论
			if (bkOverview.getBkId() == 0) {
				showToast(
						getString(R.string.bkPromptCommentLack, getString(bkOverview.bookType == 2 ? R.string.bkNote : R.string.bkTrip)));
				return;
			}
			super.onClick(view);
			break;

		case R.id.bkFuncSync:
			// Without login the panel stays hidden; after a login with a bound mobile, result 211
			// in onActivityResult clicks this button again.
			if(LoginChecker.checkLogin(this)) {
				if(bkSyncFragment.isHidden()){
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.show(bkSyncFragment);
					ft.commitAllowingStateLoss();
				}
			}
			break;

		case R.id.bkFuncSetting:
			TrEnInfoExtra trEnInfoExtra = new TrEnInfoExtra();
			trEnInfoExtra.setDbId(dbId);
			// Request code 1 returns the edited row id in EXTRA_ID.
			TrEnInfoActivity.fromForResult(this, TrEnInfoType.TRIP_SETTING,trEnInfoExtra,1);
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	/****************************************** Result ******************************************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes match the callers in onClick: 1 from the settings screen and 3 from the image
		// picker.
		switch (requestCode) {
		case 1:
			if(data != null){
				int id = data.getIntExtra("EXTRA_ID", -1);
				// Only a positive id is taken; the default -1 leaves the overview unchanged. The
				// id is also passed on as this screen's result code.
				if(id>0){
					bkOverview = new BkOverviewDao(getApplicationContext()).findById(String.valueOf(id));
					setResult(id);
				} 
			}
			break;
		case 3:
			if(data != null){
				String imageInRangeExtra = data.getStringExtra("intent_jsonstring_extra");
				if (!StringUtil.isEmpty(imageInRangeExtra)) {
					ArrayNode node = JsonUtil.parse(imageInRangeExtra,ArrayNode.class);
					// Exactly one image is accepted, matching max = 1 in the request; an empty or
					// longer array is ignored.
					if(node !=null && node.size() == 1){
						PoiImage imageInfo = JsonUtil.convert(node.get(0), PoiImage.class);
						if(imageInfo != null ){
							bkOverview.headImageUrl = imageInfo.url;
							// A nonzero localUTime marks local edits, which onLoadFinish treats as
							// needing sync.
							bkOverview.localUTime = System.currentTimeMillis();
							new BkOverviewDao(getApplicationContext()).update(bkOverview);
							
							SimpleDraweeView imageView = (SimpleDraweeView)findViewById(R.id.bkHeaderImage);
							RemoteImageLoader.display(bkOverview.headImageUrl,imageView,0,0);
						}
					}
				} 
			}
			
			break;
		case 21:
			// A session with a mobile number reopens sync through onClick; no session, or no
			// mobile, shows the unbound prompt.
			if(resultCode==211){// 操作后的登录状态。
				UserInfo user = com.vallalia.travelplan.myinfo.model.UserInfoManager.getInstance().getUserInfo(getApplicationContext());
				if (user != null && !StringUtil.isEmpty(user.sessionKey)) {
					if(StringUtil.isEmpty(user.mobile)){
						showToast(getString(R.string.atom_gl_bkSyncUnBind));						
					} else {
						onClick(findViewById(R.id.bkFuncSync));
					}
				} else {
					showToast(getString(R.string.atom_gl_bkSyncUnBind));
					return;
				}
			} else if(resultCode==212){
				// Result 212: a user without a mobile is sent to bind one with the session key;
				// otherwise ctSend is clicked, which onClick hands to the base class.
				UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
				if(userInfo != null){
					if(StringUtil.isEmpty(userInfo.mobile)){
						LrBindMobileActivity.from(this, userInfo.sessionKey);
					} else {
						onClick(findViewById(R.id.ctSend));				
					}
				}
			}
			break;
		}
	}
	
	/****************************************** Menu ******************************************/
	

	// Adds a tip menu entry unless that tip type already exists
	protected void prefaceMenu(ContextMenu menu, int[] dayOrders, int type, int titleStringId, Intent intent) {
		// binarySearch gives a dependable answer only when dayOrders is sorted ascending; a null
		// array adds every entry.
		if (dayOrders != null && Arrays.binarySearch(dayOrders, type) >= 0) {
			return;
		}
		
		// The string id doubles as the item id, which onContextItemSelected switches on to recover
		// the tip type.
		menu.add(0, titleStringId, 0, titleStringId).setIntent(intent);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
		// Only views tagged with a book element get a menu.
		BkElement element = (BkElement) view.getTag(R.id.view_tag_of_bk_element);
		if (element == null) {
			return;
		}
		
		Intent intent = new Intent();
		intent.putExtra("book_element_id", element.dbId);
		intent.putExtra("book_element_day_order", element.dayOrder);
		// Each tip type from 2 to 9 that the book already has is left out of the menu.
		int[] dayOrders = new BkElementDao(getApplicationContext()).getTipTypes(dbId);
		prefaceMenu(contextMenu, dayOrders, 2, R.string.bkPrepare, intent);
		prefaceMenu(contextMenu, dayOrders, 3, R.string.bkCost, intent);
		prefaceMenu(contextMenu, dayOrders, 4, R.string.bkVisa, intent);
		prefaceMenu(contextMenu, dayOrders, 5, R.string.peNameTransport, intent);
		prefaceMenu(contextMenu, dayOrders, 6,R.string.bkStay, intent);
		prefaceMenu(contextMenu, dayOrders, 7,R.string.peNameFood, intent);
		prefaceMenu(contextMenu, dayOrders, 8,R.string.peNameShopping, intent);
		prefaceMenu(contextMenu, dayOrders, 9, R.string.bkOther, intent);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Intent intent = null;
		if (item != null) {
			intent = item.getIntent();
		}
		if (intent == null) {
			return super.onContextItemSelected(item);
		}

		// This local dbId is the element's row; this.dbId below is the book's row.
		int dbId = intent.getIntExtra("book_element_id",0);
		int dayOrder = intent.getIntExtra("book_element_day_order",-1);
		// Items without a day order go to the base class with no tip screen opened.
		if (dayOrder < 0) {
			return super.onContextItemSelected(item);
		}
		
		// An item id not in the switch keeps the add title and tip type 0.
		int pasteId = R.string.tren_add;
		int labelType = 0;
		switch (item.getItemId()) {
		case R.string.bkPrepare:
			pasteId = R.string.bkPrepare;
			labelType = 2;
			break;
		case R.string.bkCost:
			pasteId = R.string.bkCost;
			labelType = 3;
			break;
		case R.string.bkVisa:
			pasteId = R.string.bkVisa;
			labelType = 4;
			break;
		case R.string.peNameTransport:
			pasteId = R.string.peNameTransport;
			labelType = 5;
			break;
		case R.string.bkStay:
			pasteId = R.string.bkStay;
			labelType = 6;
			break;
		case R.string.peNameFood:
			pasteId = R.string.peNameFood;
			labelType = 7;
			break;
		case R.string.peNameShopping:
			pasteId = R.string.peNameShopping;
			labelType = 8;
			break;
		case R.string.bkOther:
			pasteId = R.string.bkOther;
			labelType = 9;
			break;
		}

		// Opens the tip-adding screen for the book and the chosen element, titled with the picked
		// label; the base result is still returned.
		TrEnIssueExtra extra = new TrEnIssueExtra(this.dbId, dbId, IssueMode.ADD_TIP, 2);
		extra.setTopbarTitle(getString(pasteId));
		extra.setDayOrder(dayOrder);
		extra.setTipType(labelType);
		TrEnIssueActivity.from(this, extra);

		return super.onContextItemSelected(item);
	}

	/****************************************** Load ******************************************/

    private BkGetDelegateDC bkQTPDelegateDC;
    /**
     * Started in bOnDataDecoding; the re-download delegate above is set only between
     * offlineBkFromServer and a finished load.
     */
    protected BkUpdateTimeDelegateDC bkUpdateTimeDelegateDC;
	
	@Override
	public void onLoadFinish(Context context, NetworkTask networkTask) {
		// While a re-download is pending, a finished task is handled here: the overview is saved,
		// inserted when its stored status is 0 or less, and reopened from storage.
		if (bkQTPDelegateDC != null) {
			BkOverviewDao bkOverviewDao =new BkOverviewDao(getApplicationContext());
			bkOverviewDao.saveOverview(getApplicationContext(), bkOverview, false);

			int currentBookStatus = bkOverviewDao.getBookStatus(bkOverview.getBkId());
			
			if (currentBookStatus <= 0) {
				bkOverviewDao.insert(bkOverview);
			}

			LogUtil2.debug("reOfflineBook {dbId %d, book %d, Status %s}",bkOverview.getId(), bkOverview.getBkId(), currentBookStatus > 0);
			// book takes the server id so the reopen reads the matching cache and record.
			book = bkOverview.getBkId();

			onOpenOfflineBk();
			TaskCanceller.cancel(bkQTPDelegateDC);
			// Clearing the field ends the re-download state, so later finishes reach the other
			// branches.
			bkQTPDelegateDC = null;
		} else if(bkUpdateTimeDelegateDC!=null && bkUpdateTimeDelegateDC.equalsTask(networkTask)){
			long newUTime = bkUpdateTimeDelegateDC.get();
			boolean needsSync=false;
			if(bkOverview!=null){
				// Sync is needed when local edits exist or the server time differs; localUTime 0
				// with stored uTime 100 against a server value of 120 turns the dot on.
				if(bkOverview.localUTime>0 || newUTime!=bkOverview.uTime){
					needsSync=true;
				} 
			}
			setFuncSpotVisible(needsSync);
		}
		else {
			super.onLoadFinish(context, networkTask);
		}
	}

	@Override
	public void onLoadFailed(Context context, NetworkTask networkTask) {
		// A failed re-download only lifts the blocking container; bkQTPDelegateDC stays set.
		if (bkQTPDelegateDC != null) {
			setLockUpContainerVisible(false);
		} else {
			super.onLoadFailed(context, networkTask);
		}
	}

	@Override
	public String getRouteCity() {
		// Parses route cities from the cached JSON once and keeps them; with no cache, bkRouteCity
		// stays null.
		if (bkRouteCity == null) {
			String bkDataJsonStr = new ImageLoader(getApplicationContext(),book).readJson();
			if (bkDataJsonStr != null) {
				bkRouteCity = BkRouteCityParser.parse(bkDataJsonStr);
			}
		}
		return super.getRouteCity();
	}

	/****************************************** Custom ******************************************/

	public void offlineBkFromServer() {
		TaskCanceller.cancel(bkQTPDelegateDC);
		// Requests the book by its server id; the container blocks the screen until onLoadFinish
		// reopens the book or onLoadFailed hides it.
		bkQTPDelegateDC = new BkGetDelegateDC(getApplicationContext());
		bkQTPDelegateDC.setNetworkDelegateInterface(this);
		bkQTPDelegateDC.execute(new Integer[] {
				bkOverview.getBkId(),
				1 });
		setLockUpContainerVisible(true);
	}

	public void post(Runnable runnable, long uMillis) {
		// Nothing is posted before bOnDataCompleted has found the element list view.
		if (bkNoteElementContainer != null) {
			bkNoteElementContainer.postDelayed(runnable, uMillis);
		}
	}
	
	
	public void setFuncSpotVisible(boolean visible){
		ImageView bkFuncSpot =(ImageView)findViewById(R.id.bkFuncSpot);
		if(bkFuncSpot != null){
			// GONE rather than INVISIBLE, so a hidden dot takes no space.
			bkFuncSpot.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
