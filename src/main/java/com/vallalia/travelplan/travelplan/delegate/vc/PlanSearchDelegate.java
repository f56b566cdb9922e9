/*
 * Adds a keyword box and a result list to the screen, then searches at once with the keywords
 * given. Each search merges the plans from MyPlanManager and FavoriteManager into one map by id,
 * keeps those whose title, name or destination cities contain the key, ignoring case, and refills
 * the list. results and the adapter's rows are filled in the same loop at the same indexes, so a
 * tapped position maps to its plan.
 */
package com.vallalia.travelplan.travelplan.delegate.vc;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.travelplan.activity.PlanIntentBuilder;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.myinfo.model.FavoriteManager;
import com.vallalia.travelplan.myplan.model.MyPlanManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older plan search screen: a keyword box above the matching plans. Searches the plans kept
 * on the device (downloaded and favourite plans) by title, name and destination cities; a tap
 * opens the plan.
 */
public class PlanSearchDelegate implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    private final Activity activity;
    private final EditText keywordView;
    private final ListView resultView;
    private final ArrayAdapter<String> adapter;
    private final List<PlanItemBean> results = new ArrayList<PlanItemBean>();

    public PlanSearchDelegate(Activity activity, String keywords) {
        this.activity = activity;
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // Without a content view host is null: nothing is added, but the search below still runs.
        ViewGroup host = root != null && root.getChildCount() > 0 && root.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) root.getChildAt(0) : root;
        keywordView = new EditText(activity);
        keywordView.setSingleLine(true);
        keywordView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        keywordView.setText(keywords == null ? "" : keywords);
        keywordView.setOnEditorActionListener(this);
        resultView = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        resultView.setAdapter(adapter);
        resultView.setOnItemClickListener(this);
        if (host != null) {
            host.addView(keywordView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            host.addView(resultView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // With null or empty keywords every plan on the device is listed.
        search(keywords);
    }

    public void search(String keywords) {
        // Trimmed and lower-cased: "  SEA " becomes "sea". An empty key matches every plan.
        String key = keywords == null ? "" : keywords.trim().toLowerCase();
        // Insertion order is kept: downloaded plans are listed first, then favourites not already
        // present.
        Map<Integer, PlanItemBean> all = new LinkedHashMap<Integer, PlanItemBean>();
        add(all, MyPlanManager.getInstance(activity).getPlans());
        add(all, FavoriteManager.getInstance().getFavorites());
        results.clear();
        adapter.clear();
        for (PlanItemBean plan : all.values()) {
            if (key.length() == 0 || matches(plan.getTitle(), key) || matches(plan.getName(), key)
                    || matches(plan.getDestCities(), key)) {
                results.add(plan);
                // Title, else name, else "", so each kept plan adds exactly one row.
                String title = plan.getTitle() != null ? plan.getTitle() : plan.getName();
                adapter.add(title == null ? "" : title);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private static void add(Map<Integer, PlanItemBean> all, List<PlanItemBean> plans) {
        if (plans != null) {
            for (PlanItemBean plan : plans) {
                // The first copy seen is kept, so a plan that is both downloaded and a favourite
                // shows the MyPlanManager entry once.
                if (plan != null && !all.containsKey(plan.getId())) {
                    all.put(plan.getId(), plan);
                }
            }
        }
    }

    private static boolean matches(String text, String key) {
        return text != null && text.toLowerCase().contains(key);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Runs on any editor action from the box, not only the search key.
        search(v.getText().toString());
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the current results are ignored.
        if (position >= 0 && position < results.size()) {
            new PlanIntentBuilder().plan(results.get(position)).from("search").start(activity);
        }
    }
}
