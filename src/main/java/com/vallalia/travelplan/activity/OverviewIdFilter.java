package com.vallalia.travelplan.activity;

import com.vallalia.travelplan.travelplan.model.BkOverview;

import rx.functions.Func1;

/**
 * Recently viewed plans: only a plan with an id is recorded.
 */
public class OverviewIdFilter implements Func1<BkOverview, Boolean> {

    @Override
    public Boolean call(BkOverview value) {
        return value != null && value.id > 0;
    }
}
