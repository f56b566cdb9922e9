/*
 * Holds a search filter bar with tag, month and day buttons, a plan label, three tag text views
 * and two horizontal recycler views. Fields are filled by inflating the layout and then running
 * the view injector on this instance, and callers reach the parts through getters to attach their
 * own handling.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

/**
 * 筛选器的View
 */
public class FilterBarView extends LinearLayout {

    /**
     * Fields marked this way are assigned by ViewInjector from the inflated layout by view id.
     */
    @ViewInject(R.id.tags_button)
    protected SearchButton tagsButton;

    @ViewInject(R.id.month_button)
    protected SearchButton monthButton;

    @ViewInject(R.id.day_button)
    protected SearchButton dayButton;
    @ViewInject(R.id.plan_txt)
    protected TextView planText;

    @ViewInject(R.id.tag_hot)
    protected TextView tagHot;

    @ViewInject(R.id.tag_elite)
    protected TextView tagElite;

    @ViewInject(R.id.tag_weekend)
    protected TextView tagWeekend;

    @ViewInject(R.id.tagsRecyclerView)
    protected RecyclerView tagsRecyclerView;

    @ViewInject(R.id.smartBkRecyclerView)
    protected RecyclerView smartBkRecyclerView;

    protected Context context;

    public FilterBarView(Context context) {
        super(context);
        initView(context);
    }

    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dest_filterbar, this);

        // Injection must follow inflation, because the annotated ids are only found once the
        // layout is part of this view.
        ViewInjector.inject(this);

        // Both lists scroll horizontally and are not reversed.
        tagsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        smartBkRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        setFocusable(false);

    }

    public void setLabelText(String text) {
        // Null or empty text is ignored, so the label keeps its previous text.
        if (planText != null && !TextUtils.isEmpty(text)) {
            planText.setText(text);
        }
    }

    public final RecyclerView getTagsRecyclerView() {
        return tagsRecyclerView;
    }

    public final RecyclerView getSmartBkRecyclerView() {
        return smartBkRecyclerView;
    }

    /**
     * Only the tags button is toggled; the plan label stays visible in both cases.
     */
    public final void setTagsVisible(boolean flag) {
        if (flag) {
            tagsButton.setVisibility(VISIBLE);
            planText.setVisibility(VISIBLE);
        } else {
            tagsButton.setVisibility(GONE);
            planText.setVisibility(VISIBLE);
        }
    }

    public final SearchButton getTagsButton() {
        return tagsButton;
    }

    public SearchButton getMonthButton() {
        return monthButton;
    }

    public SearchButton getDayButton() {
        return dayButton;
    }

    public final TextView getTagHot() {
        return tagHot;
    }

    public final TextView getTagElite() {
        return tagElite;
    }

    public final TextView getTagWeekend() {
        return tagWeekend;
    }

}
