package com.vallalia.travelplan.dest.control.module;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.network.api.result.RecommendTrafficResult;

/**
 * The traffic card of the country page. The card itself is dest.control.controller.TrafficController's; this is the country page's
 * builder for it.
 */
public class TrafficController {
    private final com.vallalia.travelplan.dest.control.controller.TrafficController card;
    private ModuleItemClickListener itemClickListener;
    private ModuleTabListener tabListener;

    public TrafficController(FragmentActivity activity) {
        card = new com.vallalia.travelplan.dest.control.controller.TrafficController((DtBaseActivity) activity);
    }

    public TrafficController attachTo(ViewGroup container) {
        card.setContainer(container);
        return this;
    }

    public TrafficController setOnItemClickListener(ModuleItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public TrafficController setOnTabSelectedListener(ModuleTabListener listener) {
        this.tabListener = listener;
        return this;
    }

    public ModuleItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public ModuleTabListener getOnTabSelectedListener() {
        return tabListener;
    }

    public TrafficController build() {
        card.build();
        return this;
    }

    public void setData(RecommendTrafficResult result) {
        card.setData(result);
    }
}
