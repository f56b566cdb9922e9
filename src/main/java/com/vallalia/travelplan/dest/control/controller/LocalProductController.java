/*
 * Turns a local product list answer into recommend cards, one entity per item in list order, and
 * hands them all to the inherited showEntities.
 */
package com.vallalia.travelplan.dest.control.controller;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtRecommendCardEntity;
import com.vallalia.travelplan.network.api.result.RecommendLocateDujiaListResult;

import java.util.ArrayList;
import java.util.List;

public class LocalProductController extends CardController<LocalProductController> {

    public LocalProductController(DtBaseActivity activity) {
        super(activity, 2);
    }

    public void setData(RecommendLocateDujiaListResult result) {
        List<DtRecommendCardEntity> entities = new ArrayList<>();
        // A null answer or list still calls showEntities, with an empty list.
        if (result != null && result.list != null) {
            for (RecommendLocateDujiaListResult.RecommendLocateDujiaResult item : result.list) {
                // The answer's resultType goes to every item's parse, so all cards from one answer
                // share it.
                entities.add(new DtRecommendCardEntity().parseByRecommendLocateDujiaResult(item, result.resultType));
            }
        }
        showEntities(entities);
    }
}
