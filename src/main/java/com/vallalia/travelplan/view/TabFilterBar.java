/*
 * Filter bar built from its own layout, with two tab buttons that are returned in place of the
 * inherited day and month buttons. Each constructor calls initView after super. initView inflates
 * the layout, binds the annotated fields by injection, and sets the inherited tag and smart lists
 * to scroll horizontally. Because the getters are final overrides, code that works through
 * FilterBarView gets these two buttons.
 */
package com.vallalia.travelplan.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.view.FilterBarView;
import com.vallalia.travelplan.travelplan.view.SearchButton;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

public class TabFilterBar extends FilterBarView {

    @ViewInject(value = R.id.tab_month_button)
    protected SearchButton monthButton2;

    @ViewInject(value = R.id.tab_day_button)
    protected SearchButton dayButton2;

    public TabFilterBar(Context context) {
        super(context);
        initView(context);
    }

    public TabFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    protected final void initView(Context context) {
        // The inherited context field is stored before inflation so that later code on the base
        // class can use it.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dest_tab_filterbar, this);
        ViewInjector.inject(this);

        // Both inherited lists scroll horizontally and are not reversed.
        tagsRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        smartBkRecyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        dayButton2.setGravity(Gravity.CENTER);
        monthButton2.setGravity(Gravity.CENTER);
        // The bar itself is made non-focusable after its children are set up.
        this.setFocusable(false);
    }

    @Override
    public final SearchButton getDayButton() {
        return dayButton2;
    }

    @Override
    public final SearchButton getMonthButton() {
        return monthButton2;
    }
}
