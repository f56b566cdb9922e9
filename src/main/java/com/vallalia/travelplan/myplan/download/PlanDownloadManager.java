/*
 * Keeps one instance whose insertion-ordered map, keyed by plan id as a string, is filled from a
 * JSON file in the app's files directory when the instance is first created. putDownload and
 * deleteDownload change the map and write the whole list back to that file. The reading and
 * changing methods are synchronized on the instance. parsePlanItems is a separate static helper
 * that turns a server JSON array into plans.
 */
package com.vallalia.travelplan.myplan.download;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.home.control.TravelApplication;

import org.codehaus.jackson.JsonNode;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plans downloaded for offline reading, or being downloaded, keyed by plan id. The list is
 * kept in a file of the app so it survives a restart.
 */
public class PlanDownloadManager {

    private static final String FILE_NAME = "plan_downloads.json";

    private static PlanDownloadManager instance;

    /**
     * Keeps the order in which plans were first put. Putting an existing id again replaces the
     * value but keeps its place.
     */
    private final Map<String, PlanItemBean> downloads = new LinkedHashMap<String, PlanItemBean>();

    public static synchronized PlanDownloadManager getInstance() {
        if (instance == null) {
            instance = new PlanDownloadManager();
            // load runs once, inside the synchronized getInstance, before any caller receives the
            // instance.
            instance.load();
        }
        return instance;
    }

    private File file() {
        // Takes the context from TravelApplication, so the file path does not depend on who calls.
        return new File(TravelApplication.getContext().getFilesDir(), FILE_NAME);
    }

    private void load() {
        File file = file();
        // With no file yet, as on the first run, the map stays empty.
        if (!file.exists()) {
            return;
        }
        String json = com.vallalia.travelplan.travelplan.util.FileUtils.readString(file.getAbsolutePath());
        // A null read skips parsing, and a list that parses to null also leaves the map empty.
        List<PlanItemBean> plans = json == null ? null : JSON.parseArray(json, PlanItemBean.class);
        if (plans != null) {
            for (PlanItemBean plan : plans) {
                // Ids become string keys, for example plan 1024 under "1024". If the file holds
                // the same id twice, the later entry wins.
                downloads.put(String.valueOf(plan.getId()), plan);
            }
        }
    }

    private void save() {
        // Each save writes the whole map again, as a JSON array of its values in map order.
        byte[] data = JSON.toJSONBytes(new ArrayList<PlanItemBean>(downloads.values()));
        com.vallalia.travelplan.travelplan.util.FileUtils.writeBytes(file().getAbsolutePath(), data);
    }

    /**
     * Returns the map itself, not a copy; PlanItemCache reads its values from it.
     */
    public synchronized Map<String, PlanItemBean> getDownloads() {
        return downloads;
    }

    public synchronized PlanItemBean getPlanItem(int planId) {
        return downloads.get(String.valueOf(planId));
    }

    /**
     * Records the plan (and its download status) as downloaded or downloading.
     */
    public synchronized void putDownload(PlanItemBean plan) {
        // Replaces any plan with the same id, then rewrites the file.
        downloads.put(String.valueOf(plan.getId()), plan);
        save();
    }

    public synchronized void deleteDownload(int planId) {
        // Rewrites the file only when something was actually removed; an unknown id changes
        // nothing.
        if (downloads.remove(String.valueOf(planId)) != null) {
            save();
        }
    }

    /**
     * The plans of a JSON list as returned by the server.
     */
    public static List<PlanItemBean> parsePlanItems(Context context, JsonNode list) {
        List<PlanItemBean> plans = new ArrayList<PlanItemBean>();
        // A null or non-array node gives an empty list, never null.
        if (list == null || !list.isArray()) {
            return plans;
        }
        for (JsonNode node : list) {
            PlanItemBean plan = JsonUtil.fromNode(node, PlanItemBean.class);
            // Elements for which JsonUtil.fromNode returns null are skipped, so the list can be
            // shorter than the array.
            if (plan != null) {
                plans.add(plan);
            }
        }
        return plans;
    }
}
