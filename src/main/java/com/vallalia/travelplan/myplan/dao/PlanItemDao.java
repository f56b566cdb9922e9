package com.vallalia.travelplan.myplan.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;

/**
 * The plans kept on the device (downloaded or looked at), one JSON entry per plan id in the
 * preferences "plan_items".
 */
public class PlanItemDao {
    private static final String PREFS = "plan_items";

    private static PlanItemDao instance;

    private final Context app;
    private final SharedPreferences prefs;

    private PlanItemDao(Context app) {
        this.app = app;
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The store of the application (a new application, e.g. in a test, gets its own). */
    public static synchronized PlanItemDao getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new PlanItemDao(app);
        }
        return instance;
    }

    /** The stored plan, or null. */
    public PlanItemBean findById(int id) {
        return JsonUtil.fromJson(prefs.getString(String.valueOf(id), null), PlanItemBean.class);
    }

    public PlanItemBean getPlanItem(int id) {
        return findById(id);
    }

    /** Stores the plan (replacing the stored one). */
    public void update(PlanItemBean plan) {
        prefs.edit().putString(String.valueOf(plan.getId()), JsonUtil.toJson(plan)).commit();
    }
}
