/*
 * Fills card group 3 with destination entries from a generic list result, reading its public list
 * field. Tapping an entry makes that destination the page's city through openCity instead of
 * opening a link, the same way the around card does.
 */
package com.vallalia.travelplan.dest.control.controller;

import android.view.View;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtRecommendCardEntity;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.RecommendLocateDestResult;

import java.util.ArrayList;
import java.util.List;

public class DestinationTargetController extends CardController<DestinationTargetController> {

    public DestinationTargetController(DtBaseActivity activity) {
        super(activity, 3);
    }

    public void setData(BaseListResult<RecommendLocateDestResult> result) {
        List<DtRecommendCardEntity> entities = new ArrayList<>();
        if (result != null && result.list != null) {
            for (RecommendLocateDestResult item : result.list) {
                entities.add(new DtRecommendCardEntity().parseByRecommendLocateDestResult(item));
            }
        }
        showEntities(entities);
    }

    /**
     * The base click still runs after open, so the anchor listener hears of group 3 after the city
     * switch has been started.
     */
    @Override
    protected void open(View v, DtRecommendCardEntity entity) {
        openCity(entity);
    }
}
