package com.vallalia.travelplan.activity;

import android.app.Activity;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * Opens a smart plan's detail page, as the suggest list does through SmartPlanIntentBuilder.
 */
public class SmartPlanActivityLauncher {
    private PlanItemBean planItem;

    public SmartPlanActivityLauncher setPlanItem(PlanItemBean planItem) {
        this.planItem = planItem;
        return this;
    }

    public void launch(Activity activity) {
        new SmartPlanIntentBuilder().setPlan(planItem).start(activity);
    }
}
