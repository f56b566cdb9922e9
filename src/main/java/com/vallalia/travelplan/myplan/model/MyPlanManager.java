package com.vallalia.travelplan.myplan.model;

import android.content.Context;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.myplan.download.PlanDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans kept on the device ("my plans": the downloaded ones, as PlanDownloadManager holds
 * them).
 */
public class MyPlanManager {

    private static MyPlanManager instance;

    private MyPlanManager() {
    }

    public static synchronized MyPlanManager getInstance(Context context) {
        if (instance == null) {
            instance = new MyPlanManager();
        }
        return instance;
    }

    public List<PlanItemBean> getPlans() {
        return new ArrayList<PlanItemBean>(PlanDownloadManager.getInstance().getDownloads().values());
    }

    /** The plan of the given id, or null when it isn't on the device. */
    public PlanItemBean getPlan(int planId) {
        return PlanDownloadManager.getInstance().getPlanItem(planId);
    }
}
