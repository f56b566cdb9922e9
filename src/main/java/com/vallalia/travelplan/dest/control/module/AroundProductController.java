package com.vallalia.travelplan.dest.control.module;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.network.api.result.RecommendLocateDujiaListResult;

/**
 * The card of the trips around a country. The card itself is dest.control.controller.AroundProductController's; this is the country page's
 * builder for it.
 */
public class AroundProductController {
    private final com.vallalia.travelplan.dest.control.controller.AroundProductController card;
    private ModuleItemClickListener itemClickListener;
    private ModuleTabListener tabListener;

    public AroundProductController(FragmentActivity activity) {
        card = new com.vallalia.travelplan.dest.control.controller.AroundProductController((DtBaseActivity) activity);
    }

    public AroundProductController attachTo(ViewGroup container) {
        card.setContainer(container);
        return this;
    }

    public AroundProductController setOnItemClickListener(ModuleItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public AroundProductController setOnTabSelectedListener(ModuleTabListener listener) {
        this.tabListener = listener;
        return this;
    }

    public ModuleItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public ModuleTabListener getOnTabSelectedListener() {
        return tabListener;
    }

    public AroundProductController build() {
        card.build();
        return this;
    }

    public void setData(RecommendLocateDujiaListResult result) {
        card.setData(result);
    }
}
