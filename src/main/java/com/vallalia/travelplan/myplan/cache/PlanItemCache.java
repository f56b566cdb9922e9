/*
 * Builds a new map on every call, from integer plan id to plan, out of PlanDownloadManager's map,
 * whose keys are the ids as strings.
 */
package com.vallalia.travelplan.myplan.cache;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.myplan.download.PlanDownloadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The downloaded (or downloading) plans by numeric plan id, read from PlanDownloadManager.
 */
public class PlanItemCache {

    private static final PlanItemCache INSTANCE = new PlanItemCache();

    public static PlanItemCache getInstance() {
        return INSTANCE;
    }

    public Map<Integer, PlanItemBean> getPlans() {
        Map<Integer, PlanItemBean> plans = new HashMap<Integer, PlanItemBean>();
        for (PlanItemBean plan : PlanDownloadManager.getInstance().getDownloads().values()) {
            // If two plans share an id, the later one replaces the earlier. Adding to or removing
            // from the returned map does not change PlanDownloadManager.
            plans.put(plan.getId(), plan);
        }
        return plans;
    }
}
