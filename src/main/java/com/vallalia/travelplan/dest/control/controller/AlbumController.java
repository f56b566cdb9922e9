/*
 * Fills card group 2 with album entries. setData parses each album of the result into a card
 * entity and hands the list to the shared row drawing, which also reports the count.
 */
package com.vallalia.travelplan.dest.control.controller;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtRecommendCardEntity;
import com.vallalia.travelplan.network.api.result.RecommendAlbumResult;

import java.util.ArrayList;
import java.util.List;

public class AlbumController extends CardController<AlbumController> {

    public AlbumController(DtBaseActivity activity) {
        super(activity, 2);
    }

    /**
     * A null result or list draws an empty card, and the available-listener still hears a count of
     * 0.
     */
    public void setData(RecommendAlbumResult result) {
        List<DtRecommendCardEntity> entities = new ArrayList<>();
        if (result != null && result.getList() != null) {
            for (RecommendAlbumResult.AlbumBean item : result.getList()) {
                entities.add(new DtRecommendCardEntity().parseByVacationLineResult(item));
            }
        }
        showEntities(entities);
    }
}
