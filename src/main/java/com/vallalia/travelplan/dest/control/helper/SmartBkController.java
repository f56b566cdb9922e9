/*
 * Configured through chained setters, then checked by build, after which loadCity may be called
 * any number of times. Each load cancels the one before and sends a book/search form request. The
 * response comes back through ioToMain, so show runs on the main thread, and a failure goes
 * through the same path with no plans. show rebuilds the cells from scratch and stores each plan
 * in its cell's tag. onClick reads the plan back from that tag, so tapping a cell needs no other
 * state.
 */
package com.vallalia.travelplan.dest.control.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.travelplan.control.activity.BkMainActivity;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The smart (elite) plans block of a city page (SADestinationCityView): loadCity asks book/search
 * for the city's first elite plans and lists them as cells; a tapped cell opens the plan
 * (BkMainActivity). build gives null when a view of the block is missing. The callback hears how
 * many plans were listed, so the page can hide an empty block.
 */
public class SmartBkController implements View.OnClickListener {
    /** Told how many plans the block lists after a load (0 after a failure). */
    public interface Callback {
        void onSmartLoaded(int count);
    }

    /**
     * Used both as the request's limit and as the cap in show, so any rows past the third are
     * never drawn.
     */
    static final int LIMIT = 3;

    private final Activity activity;
    private TextView titleView;
    private ViewGroup cellLayout;
    private ViewGroup rootView;
    private Callback callback;
    private Subscription subscription;

    public SmartBkController(Activity activity) {
        this.activity = activity;
    }

    public SmartBkController setTitleView(TextView titleView) {
        this.titleView = titleView;
        return this;
    }

    public SmartBkController setCellLayout(ViewGroup cellLayout) {
        this.cellLayout = cellLayout;
        return this;
    }

    public SmartBkController setRootView(ViewGroup rootView) {
        this.rootView = rootView;
        return this;
    }

    /**
     * Callers must check for null: show writes to cellLayout and rootView without checking them,
     * so a controller used after a null build would fail.
     */
    public SmartBkController build() {
        if (activity == null || titleView == null || cellLayout == null || rootView == null) {
            return null;
        }
        return this;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void loadCity(String cityName, int cityId) {
        // Dropping the old subscription stops a slower response for the previous city from
        // redrawing the block after a newer city was asked for.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("offset", "0");
        params.put("limit", String.valueOf(LIMIT));
        params.put("isElite", "1");
        // A missing city name goes out as an empty value instead of a null in the form.
        params.put("city", cityName == null ? "" : cityName);
        params.put("distIds", String.valueOf(cityId));
        params.put("from", "city");
        subscription = HttpMethods.BOOK().postBookSearch(params)
                .compose(RxSchedulers.<BookSearchResult>ioToMain())
                .subscribe(new Action1<BookSearchResult>() {
                    @Override
                    public void call(BookSearchResult result) {
                        // A null result reaches show as a null list, which hides the block and
                        // reports a count of 0.
                        show(result == null ? null : result.list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("SmartBkController", "smart plans", throwable);
                        // A failed request is shown exactly like an empty answer.
                        show(null);
                    }
                });
    }

    void show(List<PlanItemBean> plans) {
        cellLayout.removeAllViews();
        int count = 0;
        if (plans != null) {
            for (PlanItemBean plan : plans) {
                // Null entries are skipped without using up a slot, and continue keeps scanning:
                // for [null, a, b, c, d], cells are made for a, b and c.
                if (plan == null || count >= LIMIT) {
                    continue;
                }
                TextView cell = new TextView(activity);
                // The title falls back to the plan's name when it is null or empty.
                cell.setText(TextUtils.isEmpty(plan.getTitle()) ? plan.getName() : plan.getTitle());
                // The tag is keyed by a resource id, so onClick can read the plan back from the
                // tapped cell.
                cell.setTag(R.id.smartCellLayout, plan);
                cell.setOnClickListener(this);
                cellLayout.addView(cell);
                count++;
            }
        }
        // One or more cells make the block visible; zero, for a failure or an empty list, sets it
        // to GONE.
        rootView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (callback != null) {
            callback.onSmartLoaded(count);
        }
    }

    @Override
    public void onClick(View v) {
        // instanceof is false for a null tag, so taps on views without a plan do nothing.
        Object plan = v == null ? null : v.getTag(R.id.smartCellLayout);
        if (plan instanceof PlanItemBean) {
            BkMainActivity.from(activity, (PlanItemBean) plan, "city");
        }
    }
}
