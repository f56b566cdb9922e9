package com.vallalia.travelplan.travelplan.store;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.travelplan.model.bean.SuggestBean;

import java.util.List;

/**
 * The hot queries last shown, as HotQueryHeaderView.setHotQuery stores them.
 */
public class HotQueryStore {

    private static final String PREFS = "gonglue.hotquery";
    private static final String KEY = "hotquery_list";

    /**
     * Adds the stored hot queries to hotQueries; nothing when none are stored.
     */
    public static void loadHotQueries(Context context, List<SuggestBean> hotQueries) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (json == null) {
            return;
        }
        try {
            List<SuggestBean> stored = JSON.parseArray(json, SuggestBean.class);
            if (stored != null) {
                hotQueries.addAll(stored);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
