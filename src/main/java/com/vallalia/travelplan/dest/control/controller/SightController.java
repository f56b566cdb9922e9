/*
 * Turns a recommend sight answer into recommend cards, one per SightBean in list order, and hands
 * them to the inherited showEntities. A null answer or list gives an empty list. setCity stores
 * the city's id and name on the controller.
 */
package com.vallalia.travelplan.dest.control.controller;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtRecommendCardEntity;
import com.vallalia.travelplan.network.api.result.RecommendSightResult;

import java.util.ArrayList;
import java.util.List;

public class SightController extends CardController<SightController> {
    int cityId;
    String cityName;

    public void setCity(int cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public SightController(DtBaseActivity activity) {
        super(activity, 2);
    }

    public void setData(RecommendSightResult result) {
        List<DtRecommendCardEntity> entities = new ArrayList<>();
        // getList is read twice, once for the null check and once for the loop.
        if (result != null && result.getList() != null) {
            for (RecommendSightResult.SightBean item : result.getList()) {
                entities.add(new DtRecommendCardEntity().parseBySightResult(item));
            }
        }
        showEntities(entities);
    }
}
