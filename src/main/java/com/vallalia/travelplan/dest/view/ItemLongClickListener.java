/*
 * On a long press of a plan card, shows a delete confirmation. Only the Delete button calls the
 * DelListener, passing the card's planItemBean as read at the moment the button is pressed.
 */
package com.vallalia.travelplan.dest.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.vallalia.travelplan.R;

/**
 * A long press asks whether to delete the plan, and on yes tells the DelListener.
 */
class ItemLongClickListener implements View.OnLongClickListener {

	private final DtPlanItemView view;
	private final DelListener delListener;

	ItemLongClickListener(DtPlanItemView view, DelListener delListener) {
		this.view = view;
		this.delListener = delListener;
	}

	@Override
	public boolean onLongClick(View v) {
		new AlertDialog.Builder(view.getContext())
				.setMessage(R.string.delete_myplan_msg)
				.setNegativeButton(R.string.atom_gl_Cancel, null)
				.setPositiveButton(R.string.atom_gl_Delete, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delListener.onDelete(view.planItemBean);
					}
				}).show();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
