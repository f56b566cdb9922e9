package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.travelplan.model.BkOverview;

import rx.functions.Func1;

/**
 * Recently viewed plans: only a plan with a title is recorded.
 */
public class OverviewTitleFilter implements Func1<BkOverview, Boolean> {

    @Override
    public Boolean call(BkOverview value) {
        return !android.text.TextUtils.isEmpty(value.title);
    }
}
