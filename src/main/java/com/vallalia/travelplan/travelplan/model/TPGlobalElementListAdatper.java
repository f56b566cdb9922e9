/*
 * Feeds a ListView with the rows of a plan: day or collection headers, POI bodies with title,
 * hint, memo, image gallery and favor button, an avatar icon and a timeline axis.
 * initWithDelegateVC must run first because the row list, context, strings, plan id and favor
 * state all come from the delegate it stores. getView reuses one layout for every row, so each
 * step resets tags, listeners and visibility on recycled views. onClick reads data back from view
 * tags: the row position on the body, the day order on the map button and the POI on the favor
 * button. The body container clicked last is kept so onResume can refresh its favor state, and
 * release drops every reference.
 */
package com.vallalia.travelplan.travelplan.model;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.trip.statistics.TrBookStatisticsHelper;
import com.vallalia.travelplan.travelplan.delegate.dc.TPFavorDelegateDC;
import com.vallalia.travelplan.travelplan.delegate.vc.TPElementListDelegateVC;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.SparseArrayUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.view.TPElementListPreImageContainer;

/**
 * Adapter for the element list of a plan: day headers, POI bodies and the timeline axis.
 */
public class TPGlobalElementListAdatper extends BaseAdapter implements View.OnClickListener, Releasable{
	
	/**
	 * Supplies the context, resources, strings, plan id and owner id, and starts the map, POI and
	 * image screens; every helper returns null or 0 without it.
	 */
	protected TPElementListDelegateVC yElementListDelegateVC;
	/**
	 * The whole pinned list shared with the delegate; it serves both as the list holder (size,
	 * get, header and first/last POI positions) and, through get, as the source of each row item.
	 */
	protected TPElementPinned yElementPinned;
	protected TPFavorDelegateDC yCollectDelegateDC;
	/**
	 * Maps a POI id to 1 when favored. It is read when binding the favor button, passed to
	 * collectWithPoi on a click and updated in onResume.
	 */
	protected SparseIntArray yHasFavoredRecorder;
	/**
	 * The body container opened last; onResume reads its position tag once and then clears it.
	 */
	protected View yUnderClickItemView;

	@Override
	public int getCount() {
		return yElementPinned == null ? 0 : yElementPinned.size();
	}

	@Override
	public TPElementPinned getItem(int position) {
		return yElementPinned == null ? null : yElementPinned.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.tp_global_list_adapter, null);
			convertView.setFocusable(false);
			convertView.setOnClickListener(null);
		}
		
		// This local row item shadows the field, which still holds the whole list; the header and
		// axis code read positions from the field through this.yElementPinned.
		TPElementPinned yElementPinned = getItem(position);
		
		//初始化抬头
		initHeaderContainer(position, convertView, yElementPinned);
		
		//初始化PoiItem
		int iconResource = initBodyContainer(position, convertView, yElementPinned);
		
		//初始化图标	
		ImageView yListAdapterAvatar = (ImageView) convertView.findViewById(R.id.yElementAdapterAvatar);
		if (yListAdapterAvatar != null){
			if (iconResource > 0){
				yListAdapterAvatar.setImageResource(iconResource);
			}
			
			// A zero icon hides the avatar, and whether it is shown is also passed to the axis
			// step.
			yListAdapterAvatar.setVisibility(iconResource > 0 ? View.VISIBLE : View.GONE);
		}
		
		setAdapterAxis(position, convertView, yElementPinned, iconResource > 0);
		
		return convertView;
	}
	
	protected int initBodyContainer(int position, View convertView, TPElementPinned yElementPinned){
		int iconResource = 0;
		
		//.设置Body Title
		ViewGroup yBodyContainer = (ViewGroup) convertView.findViewById(R.id.yElementAdapterBodyContainer);
		// Without an item or POI the body is hidden and its tag and listener cleared, so onClick
		// and onResume never see a stale position, and 0 is returned for the icon.
		if (yElementPinned == null || yElementPinned.getPoi() == null){
			if (yBodyContainer != null){
				yBodyContainer.setTag(null);
				yBodyContainer.setOnClickListener(null);
				yBodyContainer.setVisibility(View.GONE);
			}
		}else{
			if (yBodyContainer != null){
				// onClick and onResume use this position tag to find the row again.
				yBodyContainer.setTag(Integer.valueOf(position));
				yBodyContainer.setOnClickListener(null);
				yBodyContainer.setOnClickListener(this);
				yBodyContainer.setVisibility(View.VISIBLE);
			}
			
			AbstractTPPoi yPoi = yElementPinned.getPoi();
			
			TextView yListAdapterTitle = (TextView) convertView.findViewById(R.id.yElementAdapterTitle);
			if (yListAdapterTitle != null){
				yListAdapterTitle.setText(getString(R.string.tp_poi_display_title, getString(yPoi.typeName()), yPoi.title(getResources())));
			}
			
			TextView yListAdapterHint = (TextView) convertView.findViewById(R.id.yElementAdapterHint);
			if (yListAdapterHint != null){
				yListAdapterHint.setText(yPoi.hint());
			}
			
			ImageView yListAdapterFavor = (ImageView) convertView.findViewById(R.id.yElementAdapterFavor);
			if (yListAdapterFavor != null){
				yListAdapterFavor.setOnClickListener(null);
				yListAdapterFavor.setTag(null);
				
				// The POI itself is the tag, which onClick hands to collectWithPoi.
				yListAdapterFavor.setTag(yPoi);
				
				if (isFavorFunction()){
					// A POI id missing from the recorder counts as 0. For example, with the
					// recorder holding {42: 1}, only POI 42 shows the button selected.
					yListAdapterFavor.setSelected(yHasFavoredRecorder == null ? false : yHasFavoredRecorder.get(yPoi.getId(), 0) == 1);
					yListAdapterFavor.setOnClickListener(this);
					yListAdapterFavor.setVisibility(View.VISIBLE);
				}else{
					yListAdapterFavor.setVisibility(View.GONE);
				}
			}
			
			TextView yListAdapterMemo = (TextView) convertView.findViewById(R.id.yElementAdapterMemo);
			if (yListAdapterMemo != null){
				yListAdapterMemo.setText(yPoi.getMemo());
			}
			
			ViewGroup yListAdapterMemoContainer = (ViewGroup) convertView.findViewById(R.id.yElementAdapterMemoContainer);
			if (yListAdapterMemoContainer != null){
				// The memo block is hidden when the memo is empty.
				yListAdapterMemoContainer.setVisibility(StringUtil.isEmpty(yPoi.getMemo()) ? View.GONE : View.VISIBLE);
			}
			
			initElementGallery(yPoi, convertView);
			
			TextView yListAdapterPreImageMore = (TextView) convertView.findViewById(R.id.yElementAdapterPreImageMore);
			if (yListAdapterPreImageMore != null){
				// The "more" label appears only beyond six images: seven images show it and six
				// hide it.
				boolean show = yPoi != null && yPoi.getImages() != null && yPoi.getImages().size() > 6;
				yListAdapterPreImageMore.setOnClickListener(show ? this : null);
				yListAdapterPreImageMore.setVisibility(show ? View.VISIBLE : View.GONE);
			}
			
			iconResource = yPoi != null ? yPoi.avtor() : 0;
		}
		
		return iconResource;
	}
	
	protected void initElementGallery(AbstractTPPoi yPoi, View convertView){
		TPElementListPreImageContainer yPreImageContainer = (TPElementListPreImageContainer) convertView.findViewById(R.id.yElementAdapterPreImageContainer);
		if (yPreImageContainer != null){
			// The tag holds the hash of the POI last bound to this container
			if ((yPreImageContainer.getTag() == null ? 0 : ((Integer) yPreImageContainer.getTag()).intValue()) != yPoi.hashCode()){
				//ID
				yPreImageContainer.setElementId(yPoi.getId());
				yPreImageContainer.setStatIdForElement(TrBookStatisticsHelper.getStatId(yPoi));
				yPreImageContainer.setDelegateVC(yElementListDelegateVC);
				// One column per image, or 0 when there are none.
				yPreImageContainer.setNumColumns(CollectionUtil.isEmpty(yPoi.getImages()) ? 0 : yPoi.getImages().size());
				yPreImageContainer.initWithImageListAndBook(yPoi.getImages(), getBookFromElementList());
				
				yPreImageContainer.setTag(Integer.valueOf(yPoi.hashCode()));
				
				yPreImageContainer.setVisibility(CollectionUtil.isEmpty(yPoi.getImages()) ? View.GONE : View.VISIBLE);
			}
		}
	}
	
	protected int getBookFromElementList(){
		// Falls back to book id 0 when no delegate is set.
		return yElementListDelegateVC == null ? 0: yElementListDelegateVC.getPlanIDFromElementList();
	}
	
	protected void initHeaderContainer(int position, View convertView, TPElementPinned yElementPinned){
		// Whether the row is a header is asked of the whole list by position; what the header
		// shows comes from the row item.
		boolean showHeader = this.yElementPinned.isHeader(position);
		
		//抬头View
		ViewGroup yHeaderContainer = (ViewGroup) convertView.findViewById(R.id.yElementAdapterHeaderContainer);
		if (yHeaderContainer != null){
			yHeaderContainer.setVisibility(showHeader ? View.VISIBLE : View.GONE);
		}
		
		if (showHeader){
			if (yElementPinned != null){
				TextView yHeaderTitle = (TextView) convertView.findViewById(R.id.yElementAdapterHeaderTitle);
				if (yHeaderTitle != null){
					yHeaderTitle.setText(getElementAdapterRouteString(position, yElementPinned));
				}
				
				View yMapRoute = convertView.findViewById(R.id.yElementAdapterMap);
				if (yMapRoute != null){
					yMapRoute.setTag(null);
					yMapRoute.setOnClickListener(null);
					// Only map-capable days show the button, tagged with the day order for
					// onClick. Other days set it INVISIBLE, which keeps its layout space.
					if (yElementPinned.isMapElements()){
						yMapRoute.setTag(Integer.valueOf(yElementPinned.getDayOrder()));
						yMapRoute.setVisibility(View.VISIBLE);
						yMapRoute.setOnClickListener(null);
						yMapRoute.setOnClickListener(this);
					}else{
						yMapRoute.setVisibility(View.INVISIBLE);
					}
				}
				
				View yDivider = convertView.findViewById(R.id.yElementAdapterDivider);
				if (yDivider != null){
					// The collection section has no divider.
					yDivider.setVisibility(yElementPinned.isCollect() ? View.GONE : View.VISIBLE);
				}
			}
		}
	}
	
	public TPGlobalElementListAdatper initWithDelegateVC(TPElementListDelegateVC yElementListDelegateVC){
		this.yElementListDelegateVC = yElementListDelegateVC;

		// Favor state is loaded once, here, for the delegate's plan id. The list is not copied; it
		// is the delegate's own object.
		yCollectDelegateDC = new TPFavorDelegateDC(getContext(), this.yElementListDelegateVC.getPlanIDFromElementList());
		yHasFavoredRecorder = yCollectDelegateDC.getFavored();
		this.yElementPinned = this.yElementListDelegateVC.yElementPinned;
		
		return this;
	}
	
	protected Context getContext(){
		// Uses the application context of the delegate's activity; without a delegate it is null.
		return yElementListDelegateVC == null ? null : yElementListDelegateVC.getActivity().getApplicationContext();
	}
	
	protected Resources getResources(){
		return yElementListDelegateVC == null ? null : yElementListDelegateVC.getResources();
	}
	
	protected String getString(int id, Object... objs){
		return yElementListDelegateVC == null ? null : yElementListDelegateVC.getString(id, objs);
	}
	
	protected String getElementAdapterRouteString(int position, TPElementPinned yElementPinned){
		// Collection rows get a fixed title. Other rows use the header resource, filled with the
		// 1-based day number, as the date pattern: day order 0 puts 1 into it.
		return yElementPinned.isCollect() ? getString(R.string.tp_poi_collect) : DateUtils.format(
			yElementPinned.getDate(), 
			getString(R.string.tp_element_list_header_date, Integer.valueOf(yElementPinned.getDayOrder() + 1))
		);
	}
	
	/**
	 * 方法：设置轴
	 *
	 * @param position 当前Position
	 */
	protected void setAdapterAxis(int position, View convertView, TPElementPinned yElementPinned, boolean iconResource){
		// At most one axis segment is shown. With first POI at 2 and last at 5: positions 0 and 1
		// show none, 2 shows the lower half, 3 and 4 show the full line unless they are collection
		// rows, 5 shows the upper half, and 6 shows none. When first equals last, no axis is drawn
		// at all.
		int fillVisibility = View.GONE;
		int halfVisibility = View.GONE;
		int downHalfVisibility = View.GONE;
		
		if (position < this.yElementPinned.getFirstPoiPostion()){
		}else if (this.yElementPinned.getLastPoiPosition() == this.yElementPinned.getFirstPoiPostion()){
		}else if (position == 0 || position == this.yElementPinned.getFirstPoiPostion()){
			downHalfVisibility = View.VISIBLE;
		}else if (position == this.yElementPinned.getLastPoiPosition()){
			halfVisibility = View.VISIBLE;
		}else if (position > this.yElementPinned.getLastPoiPosition() || yElementPinned.isCollect()){
			
		}else{
			fillVisibility = View.VISIBLE;
		}
		
		ViewGroup yFillContainer = (ViewGroup) convertView.findViewById(R.id.yElementAdapterAxisFill);
		if (yFillContainer != null){
			yFillContainer.setVisibility(fillVisibility);
		}
		
		ViewGroup yHalfContainer = (ViewGroup) convertView.findViewById(R.id.yElementAdapterAxisHalf);
		if (yHalfContainer != null){
			yHalfContainer.setVisibility(halfVisibility);
		}
		
		ViewGroup yDownHalfContainer = (ViewGroup) convertView.findViewById(R.id.yElementAdapterAxisDownHalf);
		if (yDownHalfContainer != null){
			yDownHalfContainer.setVisibility(downHalfVisibility);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Each case reads the tag that the bind step set on that view.
		switch (v.getId()) {
		case R.id.yElementAdapterMap:
			if (yElementListDelegateVC != null){
				yElementListDelegateVC.startPoiRouteActivity((Integer) v.getTag());
			}
			break;
		case R.id.yElementAdapterPreImageMore:{
			// Finds the gallery inside the label's parent and sends it an item click at its child
			// count, one past the last shown image.
			ViewGroup p = (ViewGroup) v.getParent();
			TPElementListPreImageContainer yPreImageContainer = (TPElementListPreImageContainer) p.findViewById(R.id.yElementAdapterPreImageContainer);
			if (yPreImageContainer != null){
				yPreImageContainer.onItemClick(yPreImageContainer, null, yPreImageContainer.getChildCount(), 0);
			}
			}break;
		case R.id.yElementAdapterBodyContainer:{
			TPElementPinned yPinned = getItem((Integer) v.getTag());
			if (yPinned != null && yElementListDelegateVC != null){
				// Remembered so onResume can refresh this row after the POI screen returns.
				this.yUnderClickItemView = v;
				yElementListDelegateVC.startPoiActivity(yPinned.getPoi());
			}
			}break;
		case R.id.yElementAdapterFavor:
			yCollectDelegateDC.collectWithPoi((AbstractTPPoi) v.getTag(), v, yHasFavoredRecorder);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void release() {
		// References are nulled, and the favor delegate and favor map are released, so the adapter
		// cannot be used again until initWithDelegateVC runs.
		yElementListDelegateVC = null;
		yElementPinned = null;
		yUnderClickItemView = null;
		
		ReleaseUtil.release(yCollectDelegateDC);
		yCollectDelegateDC = null;
		
		SparseArrayUtil.release(yHasFavoredRecorder);
		yHasFavoredRecorder = null;
	}

	/**
	 * Refreshes the favor state of the item last opened from the list.
	 */
	public void onResume() {
		if (yUnderClickItemView != null){
			TPElementPinned yPinned = getItem((Integer) yUnderClickItemView.getTag());
			if (yPinned != null){
				AbstractTPPoi yPoi = yPinned.getPoi();
				// Favor state is read again from the favor delegate, since it may have changed on
				// the POI screen, and is then written to both the button and the recorder.
				boolean hasFavored = yPoi == null ? false : yCollectDelegateDC.hasFavored(yPoi.getId());
				
				View yFavor = yUnderClickItemView.findViewById(R.id.yElementAdapterFavor);
				if (yFavor != null){
					yFavor.setSelected(hasFavored);
				}
				
				if (yPoi != null && yHasFavoredRecorder != null){
					yHasFavoredRecorder.put(yPoi.getId(), hasFavored ? 1 : 0);
				}
			}
			
			// Cleared so later resumes do nothing until another body click.
			yUnderClickItemView = null;
		}
	}

	protected boolean isFavorFunction() {
		// Favoring is offered when there is no delegate, when the plan owner is empty, or when the
		// owner differs from the current user, so the favor button is hidden only on the user's
		// own plan.
		return yElementListDelegateVC == null || StringUtil.isEmpty(yElementListDelegateVC.yPlanOwnerID) || !StringUtil.equals(yElementListDelegateVC.yPlanOwnerID, UserManager.getInstance().getUserId(getContext()));
	}

}
