/*
 * Builds a list into the plan screen and fills it from book/search with the current filter fields.
 * applyFilter and showPlans each overwrite part of the filter and call reload, which always asks
 * for the first page and drops the previous request's subscription, so only the latest answer is
 * shown. An answer rebuilds two lists kept at the same indexes, plans and titles; the adapter
 * shows titles, and a tapped position is read back from plans.
 */
package com.vallalia.travelplan.travelplan.delegate.plan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.travelplan.control.activity.PlanActivity;
import com.vallalia.travelplan.travelplan.view.PlanWheelView;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The plan list of the plan screens: asks book/search with the filter chosen (keyword or tag,
 * month, type, sort), limited to the screen's destinations (distIds) when it has some, and lists
 * the plans found; a plan opens its page.
 */
public class PlanListDelegate implements AdapterView.OnItemClickListener {

    /**
     * Offset is always 0, so at most this many plans are ever listed.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Read only when reload builds its request; setting it does not fetch by itself.
     */
    public String distIds;

    private final PlanActivity activity;
    /**
     * Kept index-aligned with titles; both are filled in one loop in show.
     */
    private final List<PlanItemBean> plans = new ArrayList<PlanItemBean>();
    private final List<String> titles = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private PlanWheelView wheelView;
    private Subscription subscription;

    private String keyword;
    private String month;
    private String type;
    private String sort;
    private String from;

    public PlanListDelegate(PlanActivity activity) {
        this.activity = activity;
    }

    /** Puts the list on the screen and loads the first plans. */
    public void init() {
        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The list is appended to the content's first child when that is a ViewGroup, otherwise to
        // the content view itself.
        ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) content.getChildAt(0) : content;
        root.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        reload();
    }

    /** The city wheel of the screen; it starts hidden. */
    public void bindWheelView(PlanWheelView wheelView) {
        this.wheelView = wheelView;
        wheelView.setVisibility(View.GONE);
        // Once init has run the adapter is set, so binding the wheel later does not add a second
        // list.
        if (adapter == null) {
            init();
        }
    }

    /**
     * From is left as it was, so an origin set by showPlans still goes with these requests.
     */
    public void applyFilter(String keyWord, String month, String scene, String latestUpdate) {
        this.keyword = keyWord;
        this.month = month;
        this.type = scene;
        this.sort = latestUpdate;
        reload();
    }

    /**
     * Month is not touched, so a month set earlier by applyFilter still narrows these results.
     */
    public void showPlans(String tag, String sort, String type, String from) {
        this.keyword = tag;
        this.sort = sort;
        this.type = type;
        this.from = from;
        reload();
    }

    public void reload() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("offset", "0");
        params.put("limit", String.valueOf(PAGE_SIZE));
        put(params, "keyword", keyword);
        put(params, "month", month);
        put(params, "type", type);
        put(params, "sort", sort);
        put(params, "from", from);
        put(params, "distIds", distIds);
        // Without this, a slower earlier answer could arrive after a newer one and replace its
        // rows.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = HttpMethods.BOOK().postBookSearch(params)
                .compose(RxSchedulers.<BookSearchResult>ioToMain())
                .subscribe(new Action1<BookSearchResult>() {
                    @Override
                    public void call(BookSearchResult result) {
                        // A null result, like an error, clears the list rather than keeping the
                        // previous plans.
                        show(result == null ? null : result.list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        show(null);
                    }
                });
    }

    private static void put(Map<String, String> params, String key, String value) {
        // Null and empty values send no key at all; a keyword of "" means no keyword filter.
        if (value != null && value.length() > 0) {
            params.put(key, value);
        }
    }

    private void show(List<PlanItemBean> list) {
        plans.clear();
        titles.clear();
        if (list != null) {
            for (PlanItemBean plan : list) {
                plans.add(plan);
                // A null title becomes "" rather than being skipped, so rows never shift against
                // plans.
                titles.add(plan.getTitle() == null ? "" : plan.getTitle());
            }
        }
        // Before init there is no adapter, yet titles is still filled; init later builds its
        // adapter on this same list, so those rows appear then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new NoteReaderLauncher().plan(plans.get(position)).from(from).start(activity);
    }
}
