/*
 * List adapter that shows one TPDataComment per row and hands all row filling to a delegate, so
 * the same adapter serves different comment lists. Rows whose POI title or reply view the delegate
 * reports as active get this adapter as their click listener. onClick reads the row position from
 * the tapped view's tag, then either opens the POI screen or points the shared EditText at a
 * reply. setCommentList replaces the rows on refresh and appends to them on paging. release drops
 * both the list and the context.
 */
package com.vallalia.travelplan.comment.model;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.delegate.vc.AbstractTPCommentDelegateVC;
import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.travelplan.control.activity.TPPoiActivity;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.DisplayUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;

import java.util.ArrayList;
import java.util.List;

public class TPCommentAdapter extends BaseAdapter implements View.OnClickListener, Releasable {

	private Context context;

	private EditText yCommentEditText;

	/**
	 * Binds every row. When it is null, getView returns inflated rows without any data bound.
	 */
	private AbstractTPCommentDelegateVC yCommentDelegateVC;

	/**
	 * Raw list of TPDataComment items. It may be null, in which case getCount is 0.
	 */
	private List yDataCommentList;

	/**
	 * Plan id forwarded to the POI screen; it stays 0 until setPlanID is called.
	 */
	private int yPlanID;

	public TPCommentAdapter(Context pContext, AbstractTPCommentDelegateVC pDelegateVC) {
		context = pContext;
		yCommentDelegateVC = pDelegateVC;
	}

	@Override
	public int getCount() {
		return yDataCommentList == null ? 0 : yDataCommentList.size();
	}

	@Override
	public TPDataComment getItem(int position) {
		// When CollectionUtil reports the position out of range, null is returned instead of
		// reading the list.
		return CollectionUtil.isOutOfRange(yDataCommentList, position) ? null
				: (TPDataComment) yDataCommentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.tp_comment_adapter, null);
		TPDataComment curData = getItem(position);
		if (curData != null && yCommentDelegateVC != null) {
			yCommentDelegateVC.setUserName(view, curData.getUserName());
			yCommentDelegateVC.setCommentDate(view, curData.getAddTime());
			yCommentDelegateVC.setCommentContent(view, curData);
			yCommentDelegateVC.setSpecific(view, position, curData);
			yCommentDelegateVC.setCommentSplitLane(view, position);
			// Listeners are set or cleared on every bind because convertView may come from another
			// row. Only the clearing branch checks for null, so a delegate returning true needs
			// the view to exist in the layout.
			if (yCommentDelegateVC.setPoiElementLayout(view, position, curData))
				view.findViewById(R.id.yCommentPoiTitle).setOnClickListener(this);
			else
				if (view.findViewById(R.id.yCommentPoiTitle) != null)
					view.findViewById(R.id.yCommentPoiTitle).setOnClickListener(null);
			if (yCommentDelegateVC.setCommentReplyText(view, curData, position))
				view.findViewById(R.id.yCommentReply).setOnClickListener(this);
			else
				if (view.findViewById(R.id.yCommentReply) != null)
					view.findViewById(R.id.yCommentReply).setOnClickListener(null);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// Untagged views are ignored. The tag must be an Integer position, or the cast throws.
		if (v.getTag() != null) {
			TPDataComment curData = getItem((Integer) v.getTag());
			switch (v.getId()) {
			case R.id.yCommentPoiTitle:
				if (curData != null) {
					if (yCommentEditText != null)
						yCommentEditText.clearFocus();
					Intent poi = new Intent(context, TPPoiActivity.class);
					poi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					poi.putExtra("EXTRA_ELEMENT_MODE", 0);
					poi.putExtra("EXTRA_ELEMENT_PLAN_ID", yPlanID);
					poi.putExtra(
							"EXTRA_ELEMENT_FAVOR_ENABLED",
							DisplayUtil.isFavorite(context,
									curData.getOwnerId()));
					// When poiId is 0, the element id and element type are sent; otherwise the POI
					// id is sent with type -1. For example, poiId 12 with elementId 5 sends id 12
					// and type -1.
					poi.putExtra(
							"EXTRA_ELEMENT_ID",
							(curData.getPoiId() == 0) ? curData.getElementId()
									: curData.getPoiId());
					poi.putExtra(
							"EXTRA_ELEMENT_TYPE",
							(curData.getPoiId() == 0) ? curData.getElementType()
									: -1);
					context.startActivity(poi);
				}
				break;
			case R.id.yCommentReply:
				if (yCommentEditText != null && curData != null) {
					yCommentEditText.setHint(context.getString(
							R.string.tp_comment_reply_who,
							curData.getUserName()));
					// The EditText's tag carries the id of the comment being answered, and its
					// hint shows that comment's user name.
					yCommentEditText.setTag(curData.getId());
					yCommentEditText.requestFocus();
				}
				break;
			}
		}
	}

	@Override
	public void release() {
		// No setter restores context afterwards, so a later getView that must inflate a row would
		// fail.
		CollectionUtil.release(yDataCommentList);
		yDataCommentList = null;
		context = null;
	}

	public void setCommentEditText(EditText pCommentEditText) {
		yCommentEditText = pCommentEditText;
	}

	public void setCommentList(List pList) {
		// Adopts the caller's list as it is and redraws, even when the list is null or empty.
		yDataCommentList = pList;
		notifyDataSetChanged();
	}

	public void setCommentList(List pList, boolean pFromRefresh) {
		// Null or empty input is ignored entirely, so a refresh that returns nothing keeps the old
		// rows and triggers no redraw.
		if (!CollectionUtil.isEmpty(pList)) {
			if (pFromRefresh) {
				CollectionUtil.release(yDataCommentList);
				yDataCommentList = null;
				yDataCommentList = pList;
			} else {
				if (yDataCommentList == null)
					yDataCommentList = new ArrayList();
				// Appending writes into whatever list is currently held, which may be a list
				// handed in by an earlier call.
				yDataCommentList.addAll(pList);
			}
			notifyDataSetChanged();
		}
	}

	public void setCommentListItem(int pIndex, TPDataComment pData) {
		// Does not call notifyDataSetChanged, so the caller must trigger the redraw. The index
		// must lie within the list, or set throws.
		if (yDataCommentList != null)
			yDataCommentList.set(pIndex, pData);
	}

	public void setPlanID(int pPlanID) {
		yPlanID = pPlanID;
	}

}
