package com.vallalia.travelplan.dest.control.controller;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtRecommendCardEntity;
import com.vallalia.travelplan.network.api.result.RecommendTrafficResult;

import java.util.ArrayList;
import java.util.List;

public class TrafficController extends CardController<TrafficController> {

    public TrafficController(DtBaseActivity activity) {
        super(activity, 1);
    }

    public void setData(RecommendTrafficResult result) {
        List<DtRecommendCardEntity> entities = new ArrayList<>();
        if (result != null) {
            entities.add(new DtRecommendCardEntity().parseByTrafficResult(result));
        }
        showEntities(entities);
    }
}
