/*
 * Builds a result list into the search screen and fills it from up to two requests. The keyword
 * constructor runs one part, the DestSearchTask query, whose answer arrives in finishQuery; the
 * city constructor also runs a book/search by city id, whose answer lands in plans. Every finished
 * part, including a failed plan search, calls partFinished. showResult rebuilds the rows and items
 * lists at the same indexes, so a tapped position maps back to its object. release stops the plan
 * request and nulls activity, after which each callback does nothing on the screen.
 */
package com.vallalia.travelplan.travelplan.delegate.search;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.DestCityActivity;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.travelplan.control.activity.DestSearchActivity;
import com.vallalia.travelplan.travelplan.delegate.DestSearchDelegate.DestSearchCallback;
import com.vallalia.travelplan.travelplan.delegate.DestSearchDelegate.DestSearchTask;
import com.vallalia.travelplan.travelplan.model.bean.DestCity;
import com.vallalia.travelplan.travelplan.model.bean.DestSearchResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The results of a destination search screen: a keyword search (search/dest) or, for a city, the
 * city's search answer and its plans (book/search). Each finished part is reported to the
 * activity (submitFavorite), which calls showResult once all its parts are in; the results are
 * then listed (the no-data state when there are none), each row opening what it names.
 */
public class DestSearchDelegate implements DestSearchCallback, AdapterView.OnItemClickListener {

    /**
     * Passed on as the origin of every plan, city or country page opened from this list.
     */
    public String source;

    /**
     * Not final: release sets it to null, and every method that uses the screen checks it first.
     */
    private DestSearchActivity activity;
    /**
     * Only add writes to rows and items, always together, so rows.get(i) names items.get(i).
     */
    private final List<String> rows = new ArrayList<String>();
    private final List<Object> items = new ArrayList<Object>();
    private ArrayAdapter<String> adapter;
    private DestSearchResult destResult;
    private List<PlanItemBean> plans;
    private Subscription planSubscription;
    /**
     * Set by showResult; until then resume has nothing to refresh.
     */
    private boolean shown;

    public DestSearchDelegate(DestSearchActivity activity, String keywords, String month, String day, String source) {
        this.activity = activity;
        this.source = source;
        initList();
        // The list is built first, so the adapter exists by the time results are shown.
        new DestSearchTask(activity, this).query(keywords);
    }

    public DestSearchDelegate(DestSearchActivity activity, int cityId, String city, String from) {
        this.activity = activity;
        this.source = from;
        initList();
        // The city's name is queried like a keyword, alongside the plan search by id below.
        new DestSearchTask(activity, this).query(city);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityId", String.valueOf(cityId));
        params.put("offset", "0");
        // Only the first page of 20 plans is requested.
        params.put("limit", "20");
        if (from != null) {
            params.put("from", from);
        }
        planSubscription = HttpMethods.BOOK().postBookSearch(params)
                .compose(RxSchedulers.<BookSearchResult>ioToMain())
                .subscribe(new Action1<BookSearchResult>() {
                    @Override
                    public void call(BookSearchResult result) {
                        // A null result leaves plans null; the part still counts as finished.
                        plans = result == null ? null : result.list;
                        partFinished();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error plans stay as they were, but the part is still reported so it
                        // is not left pending.
                        partFinished();
                    }
                });
    }

    private void initList() {
        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup
                ? (ViewGroup) content.getChildAt(0) : content;
        root.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * After release activity is null, so late answers are not reported.
     */
    private void partFinished() {
        if (activity != null) {
            activity.submitFavorite();
        }
    }

    @Override
    public void finishQuery(DestSearchResult result, String query) {
        destResult = result;
        partFinished();
    }

    /**
     * Lists what the parts found: the POI or city found, the POIs, the cities, then the plans.
     */
    public void showResult() {
        if (activity == null) {
            return;
        }
        // Both lists are cleared together so a repeated call lists each result once.
        rows.clear();
        items.clear();
        if (destResult != null) {
            if (destResult.getPoi() != null) {
                add(destResult.getPoi().getName(), destResult.getPoi());
            }
            if (destResult.getDistrict() != null) {
                add(destResult.getDistrict().getName(), destResult.getDistrict());
            }
            if (destResult.getPoiList() != null) {
                for (SaMapSightPoi poi : destResult.getPoiList()) {
                    add(poi.getName(), poi);
                }
            }
            if (destResult.getList() != null) {
                for (DestCity city : destResult.getList()) {
                    add(city.getName(), city);
                }
            }
        }
        if (plans != null) {
            for (PlanItemBean plan : plans) {
                add(plan.getTitle(), plan);
            }
        }
        shown = true;
        activity.resultsReady = true;
        adapter.notifyDataSetChanged();
        // Only when no part found anything with a name; entries with a null name are not counted.
        if (rows.isEmpty()) {
            activity.pShowStateMasker(9);
        }
    }

    private void add(String name, Object item) {
        // Nameless entries are left out of both lists, keeping them aligned.
        if (name != null) {
            rows.add(name);
            items.add(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Valid because rows and items share indexes; the adapter shows rows.
        Object item = items.get(position);
        if (item instanceof PlanItemBean && activity != null) {
            new NoteReaderLauncher().plan((PlanItemBean) item).from(source).start(activity);
        } else if (item instanceof SaMapSightPoi && activity != null) {
            PoiMainFragment.from(activity, new PoiValue(((SaMapSightPoi) item).getId()));
        } else if (item instanceof DestCity && activity != null) {
            DestCity city = (DestCity) item;
            // the country or province found (resultType 4) opens its page, any other place its city page
            if (item == destResult.getDistrict() && destResult.getResultType() == DestSearchResult.RESULT_TYPE_COUNTRY) {
                DestCountryActivity.start(activity, false, city.getName(), city.getId(), false, source, -1);
            } else {
                Intent intent = new Intent(activity, DestCityActivity.class);
                intent.putExtra("id", city.getId());
                intent.putExtra("name", city.getName());
                intent.putExtra("from", source);
                activity.startActivity(intent);
            }
        }
    }

    public void resume() {
        // Redraws the rows already built when the screen returns.
        if (shown) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Nothing of its own to close on back. */
    public boolean handleBack() {
        return false;
    }

    public void release() {
        // Cancels the plan search so its answer is dropped. The keyword query is not cancelled:
        // its finishQuery still stores the result, but partFinished then finds activity null.
        if (planSubscription != null) {
            planSubscription.unsubscribe();
            planSubscription = null;
        }
        activity = null;
    }
}
