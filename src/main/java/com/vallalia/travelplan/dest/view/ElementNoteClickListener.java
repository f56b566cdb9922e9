package com.vallalia.travelplan.dest.view;

import android.view.View;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * A tap on the note footer of the card goes to the view's listener.
 */
class ElementNoteClickListener implements View.OnClickListener {

    private final DtPlanElementItemView view;
    private final PlanItemBean itemBean;

    ElementNoteClickListener(DtPlanElementItemView view, PlanItemBean itemBean) {
        this.view = view;
        this.itemBean = itemBean;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onNoteClick(itemBean);
        }
    }
}
