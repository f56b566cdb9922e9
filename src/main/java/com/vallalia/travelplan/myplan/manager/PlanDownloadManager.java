package com.vallalia.travelplan.myplan.manager;

import android.content.Context;

import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

import org.codehaus.jackson.JsonNode;

import java.util.List;

/**
 * The same plan list helpers under this package's name; delegates to
 * myplan.download.PlanDownloadManager.
 */
public class PlanDownloadManager {

    public static List<PlanItemBean> parsePlanItems(Context context, JsonNode list) {
        return com.vallalia.travelplan.myplan.download.PlanDownloadManager.parsePlanItems(context, list);
    }
}
