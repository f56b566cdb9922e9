package com.vallalia.travelplan.view;

import android.view.View;

import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.PoiValue;

/**
 * "Detail" of a hotel or ticket order card: opens the ordered hotel's or sight's page.
 */
public class OrderDetailClickListener implements View.OnClickListener {
    private final DestOrderCardView card;

    public OrderDetailClickListener(DestOrderCardView card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (card.order != null && card.order.poiId > 0) {
            PoiValue poiValue = new PoiValue(card.order.poiId);
            poiValue.title = card.order.poiName;
            poiValue.apiFrom = "order";
            PoiMainFragment.from(card.getContext(), poiValue);
        }
    }
}
