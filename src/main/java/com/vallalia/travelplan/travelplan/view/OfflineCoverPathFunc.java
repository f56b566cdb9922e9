package com.vallalia.travelplan.travelplan.view;

import com.vallalia.travelplan.travelplan.util.BkOfflineFileUtility;

import rx.functions.Func1;

/**
 * The local file of a downloaded plan's cover, taken out of the plan's offline package.
 */
class OfflineCoverPathFunc implements Func1<Integer, String> {

    private final PlanItemView view;

    OfflineCoverPathFunc(PlanItemView view) {
        this.view = view;
    }

    @Override
    public String call(Integer planId) {
        BkOfflineFileUtility utility = new BkOfflineFileUtility(view.context, planId);
        try {
            return utility.findBkOfflineFileImageFile(view.itemBean.getImageUrl());
        } finally {
            utility.release();
        }
    }
}
