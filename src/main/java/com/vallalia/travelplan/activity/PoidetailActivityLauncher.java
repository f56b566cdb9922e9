package com.vallalia.travelplan.activity;

import android.app.Activity;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * Opens a smart plan's detail page, as the suggest list does through PoiDetailBuilder.
 */
public class PoidetailActivityLauncher {
    private PlanItemBean planItem;

    public PoidetailActivityLauncher setPlanItem(PlanItemBean planItem) {
        this.planItem = planItem;
        return this;
    }

    public void launch(Activity activity) {
        new PoiDetailBuilder().setPlan(planItem).start(activity);
    }
}
