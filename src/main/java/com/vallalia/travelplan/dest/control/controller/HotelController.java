/*
 * Turns a hotel-area answer into recommend cards. Each item of the answer's list is parsed into
 * one card entity, kept in list order, and the whole list goes to the inherited showEntities.
 */
package com.vallalia.travelplan.dest.control.controller;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtRecommendCardEntity;
import com.vallalia.travelplan.network.api.result.HotelAreaResult;
import com.vallalia.travelplan.network.api.result.HotelAreaResult.HotelAreaItem;

import java.util.ArrayList;
import java.util.List;

public class HotelController extends CardController<HotelController> {

    public HotelController(DtBaseActivity activity) {
        super(activity, 1);
    }

    public void setData(HotelAreaResult result) {
        List<DtRecommendCardEntity> entities = new ArrayList<>();
        // A null answer or a null list still reaches showEntities, with an empty list, rather than
        // skipping the call.
        if (result != null && result.list != null) {
            for (HotelAreaItem item : result.list) {
                entities.add(new DtRecommendCardEntity().parseByHotelAreaResult(item));
            }
        }
        showEntities(entities);
    }
}
