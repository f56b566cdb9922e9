package com.vallalia.travelplan.dest.view;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * Told by DtPlanElementItemView when its element or the note it belongs to is tapped.
 */
public interface ElementItemListener {

    void onElementClick(PlanItemBean itemBean);

    void onNoteClick(PlanItemBean itemBean);
}
