/*
 * Fills card group 2 with food entries. The result has the same album shape the album card uses,
 * but each item goes through the food parse. Rows and taps follow the shared card path. setCity
 * keeps a city id and name alongside the card.
 */
package com.vallalia.travelplan.dest.control.controller;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtRecommendCardEntity;
import com.vallalia.travelplan.network.api.result.RecommendAlbumResult;

import java.util.ArrayList;
import java.util.List;

public class FoodController extends CardController<FoodController> {
    int cityId;
    String cityName;

    public void setCity(int cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public FoodController(DtBaseActivity activity) {
        super(activity, 2);
    }

    public void setData(RecommendAlbumResult result) {
        List<DtRecommendCardEntity> entities = new ArrayList<>();
        if (result != null && result.getList() != null) {
            for (RecommendAlbumResult.AlbumBean item : result.getList()) {
                entities.add(new DtRecommendCardEntity().parseByFoodResult(item));
            }
        }
        showEntities(entities);
    }
}
