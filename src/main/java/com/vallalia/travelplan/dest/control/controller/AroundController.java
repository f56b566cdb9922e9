/*
 * Fills card group 3 with around entries parsed from the result and drawn by the shared rows. A
 * tapped entry does not open a link or shortcut; it becomes the page's city through openCity.
 */
package com.vallalia.travelplan.dest.control.controller;

import android.view.View;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtRecommendCardEntity;
import com.vallalia.travelplan.network.api.result.RecommendAroundResult;

import java.util.ArrayList;
import java.util.List;

public class AroundController extends CardController<AroundController> {

    public AroundController(DtBaseActivity activity) {
        super(activity, 3);
    }

    public void setData(RecommendAroundResult result) {
        List<DtRecommendCardEntity> entities = new ArrayList<>();
        if (result != null && result.getList() != null) {
            for (RecommendAroundResult.AroundBean item : result.getList()) {
                entities.add(new DtRecommendCardEntity().parseByAroundResult(item));
            }
        }
        showEntities(entities);
    }

    /**
     * Replaces the shortcut-or-link path, so a shortcut set on this card is not called.
     */
    @Override
    protected void open(View v, DtRecommendCardEntity entity) {
        openCity(entity);
    }
}
