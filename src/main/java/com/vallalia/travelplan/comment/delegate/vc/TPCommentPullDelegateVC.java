/*
 * Fills one comment row for the plain comment list: the comment text, the POI or element title,
 * and a "comment to" type label. Each view is looked up by id, so a layout that lacks one of them
 * is skipped without error. These methods override hooks of the abstract delegate, and
 * TPCommentAdapter calls the public setters once per row from getView.
 * TPCommentPullReplyDelegateVC extends this class and changes most of these choices.
 */
package com.vallalia.travelplan.comment.delegate.vc;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.travelplan.model.poi.TPPoiTypeRes;
import com.vallalia.travelplan.travelplan.util.StringUtil;

public class TPCommentPullDelegateVC extends AbstractTPCommentDelegateVC {

	public TPCommentPullDelegateVC(Context pContext) {
		super(pContext);
	}

	@Override
	protected boolean isPoiElementComment(TPDataComment pData, int pPosition) {
		return pData.getElementId() > 0 || pData.getPoiId() > 0;
	}

	@Override
	protected boolean isReplySplitLane(int pPosition) {
		// Returns false for every position, so this list never asks for a split lane on any row.
		return false;
	}

	@Override
	protected boolean isVisibleReplyText() {
		return true;
	}

	@Override
	public void setCommentContent(View pView, TPDataComment pData) {
		TextView commentContent = (TextView) pView
				.findViewById(R.id.yCommentContent);
		if (commentContent != null)
			commentContent.setText(pData.getComment());
	}

	@Override
	protected boolean setPoiName(View pView, int pPosition, TPDataComment pData) {
		TextView poiName = (TextView) pView
				.findViewById(R.id.yCommentPoiTitle);
		if (poiName != null) {
			// The position tag lets TPCommentAdapter.onClick find this row's data when the title
			// is tapped.
			poiName.setTag(pPosition);
			// The element name wins and the POI name is used only when the element name is empty;
			// true is returned even when both are empty.
			poiName.setText(StringUtil.isEmpty(pData.getElementName()) ? pData
					.getPoiName() : pData.getElementName());
		}
		return true;
	}

	@Override
	protected void setPoiTypeName(View pView, TPDataComment pData) {
		int elementType = pData.getElementType();
		TextView poiTypeName = (TextView) pView
				.findViewById(R.id.yCommentPoiTypeName);
		if (poiTypeName != null) {
			// Element type takes precedence over POI type. If neither is positive, setText is not
			// called, so a recycled row keeps the label text it showed before.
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
	}

}
