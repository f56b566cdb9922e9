/*
 * Variant of the pull delegate for a reply thread, in which position 0 is the head row and every
 * later row is a reply. The head row is the only one treated as a POI or element comment, the only
 * one given the split lane, and the only one given the distinct background. Reply rows can prefix
 * an owner name to their text. Unlike its parent, setPoiName reports whether any name was actually
 * written.
 */
package com.vallalia.travelplan.comment.delegate.vc;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.travelplan.model.poi.TPPoiTypeRes;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class TPCommentPullReplyDelegateVC extends TPCommentPullDelegateVC {

	public TPCommentPullReplyDelegateVC(Context pContext) {
		super(pContext);
	}

	@Override
	protected boolean isPoiElementComment(TPDataComment pData, int pPosition) {
		// Only the head row counts as a POI or element comment, whatever ids it carries.
		return pPosition == 0;
	}

	@Override
	protected boolean isReplySplitLane(int pPosition) {
		// Only the head row gets the split lane.
		return pPosition == 0;
	}

	@Override
	protected boolean isVisibleReplyText() {
		return true;
	}

	@Override
	public void setCommentContent(View pView, TPDataComment pData) {
		TextView commentContent = (TextView) pView
				.findViewById(R.id.yCommentContent);
		if (commentContent != null) {
			// A parentId of 0 is shown as plain text. A reply with a non-empty ownerName is
			// formatted through tp_comment_reply_to_sb, with the owner name as the first argument
			// and the comment as the second. A reply without an owner name falls back to the plain
			// text.
			if (pData.getParentId() == 0) {
				commentContent.setText(pData.getComment());
			} else {
				if (StringUtil.isEmpty(pData.getOwnerName())) {
					commentContent.setText(pData.getComment());
				} else {
					commentContent.setText(context.getString(
							R.string.tp_comment_reply_to_sb,
							pData.getOwnerName(), pData.getComment()));
				}
			}
		}
	}

	@Override
	protected boolean setPoiName(View pView, int pPosition, TPDataComment pData) {
		boolean nameExist = false;
		TextView poiName = (TextView) pView
				.findViewById(R.id.yCommentPoiTitle);
		if (poiName != null) {
			poiName.setTag(pPosition);

			// Element name first, then POI name. If both are empty, the title view keeps its old
			// text and false is returned.
			String name = StringUtil.isEmpty(pData.getElementName()) ? pData
					.getPoiName() : pData.getElementName();

			if (!StringUtil.isEmpty(name)) {
				poiName.setText(name);
				nameExist = true;
			}
		}
		return nameExist;
	}

	@Override
	protected void setPoiTypeName(View pView, TPDataComment pData) {
		int elementType = pData.getElementType();
		TextView poiTypeName = (TextView) pView
				.findViewById(R.id.yCommentPoiTypeName);
		// Same lookup as the parent: element type first, then POI type, with the label left
		// unchanged when neither is positive.
		if (poiTypeName != null) {
			if (elementType > 0) {
				poiTypeName.setText(context.getString(R.string.tp_comment_to,
						context.getString(TPPoiTypeRes.element(elementType))));
			} else {
				int poiType = pData.getPoiType();
				if (poiType > 0)
					poiTypeName.setText(context.getString(
							R.string.tp_comment_to,
							context.getString(TPPoiTypeRes.get(poiType))));
			}
		}
	}

	@Override
	public void setSpecific(View pView, int pPosition, TPDataComment pData) {
		// The head row gets its own drawable and every other row gets the normal one. The click
		// listener is cleared so a recycled row keeps no earlier handler.
		pView.setBackgroundResource(pPosition == 0 ? R.drawable.tp_comment_adapter_p
				: R.drawable.tp_comment_adapter);
		pView.setOnClickListener(null);
	}

}
