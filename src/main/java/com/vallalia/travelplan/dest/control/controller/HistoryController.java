/*
 * The setters supply the header and its title and content groups. build checks all three and draws
 * once; it returns null if any is missing, so a caller must check the result before calling
 * refresh. refresh rebuilds the rows from the stored history cities each time, and hides the title
 * and content together when there are none. Each row's click forwards to whatever listener is set
 * at tap time, so the listener can be set after build.
 */
package com.vallalia.travelplan.dest.control.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.view.DtMainOfCityHeaderView;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.data.CityStorage;

import java.util.List;

/**
 * The cities last opened on the DEST page, as a row of names in the city header; a tap hands the
 * tapped name's view (its tag is the city) to the history click listener.
 */
public class HistoryController {
    private final DtBaseActivity activity;
    private DtMainOfCityHeaderView headerView;
    private ViewGroup titleView;
    private ViewGroup contentView;
    private View.OnClickListener historyCityClickListener;

    public HistoryController(DtBaseActivity activity) {
        this.activity = activity;
    }

    public HistoryController setHeaderView(DtMainOfCityHeaderView headerView) {
        this.headerView = headerView;
        return this;
    }

    public HistoryController setTitleView(ViewGroup titleView) {
        this.titleView = titleView;
        return this;
    }

    public HistoryController setContentView(ViewGroup contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * Null when the header has no place for the history.
     */
    public HistoryController build() {
        if (headerView == null || titleView == null || contentView == null) {
            return null;
        }
        refresh();
        return this;
    }

    public void setOnHistoryCityClickListener(View.OnClickListener listener) {
        this.historyCityClickListener = listener;
    }

    public void refresh() {
        // Rows are rebuilt from scratch, so repeated refreshes do not stack duplicate names.
        contentView.removeAllViews();
        List<SAHotCityBean> cities = CityStorage.getHistoryCities();
        // A null list counts as empty, which hides both the title and the content.
        int count = cities == null ? 0 : cities.size();
        for (int i = 0; i < count; i++) {
            SAHotCityBean city = cities.get(i);
            TextView name = new TextView(activity);
            name.setText(city.getName());
            name.setTag(city);
            // Converts 8 dp to pixels; for example, a density of 2.0 gives 16 px on every side.
            int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
            name.setPadding(padding, padding, padding, padding);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read when the tap happens, not when the row is built, so taps
                    // made before any listener is set are dropped.
                    if (historyCityClickListener != null) {
                        historyCityClickListener.onClick(v);
                    }
                }
            });
            contentView.addView(name);
        }
        titleView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        contentView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void onClick(View view) {
    }
}
