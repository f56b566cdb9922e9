package com.vallalia.travelplan.dest.control.module;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.network.api.result.RecommendLocateDujiaListResult;

/**
 * The card of the local trips of a country. The card itself is dest.control.controller.LocalProductController's; this is the country page's
 * builder for it.
 */
public class LocalProductController {
    private final com.vallalia.travelplan.dest.control.controller.LocalProductController card;
    private ModuleItemClickListener itemClickListener;
    private ModuleTabListener tabListener;

    public LocalProductController(FragmentActivity activity) {
        card = new com.vallalia.travelplan.dest.control.controller.LocalProductController((DtBaseActivity) activity);
    }

    public LocalProductController attachTo(ViewGroup container) {
        card.setContainer(container);
        return this;
    }

    public LocalProductController setOnItemClickListener(ModuleItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public LocalProductController setOnTabSelectedListener(ModuleTabListener listener) {
        this.tabListener = listener;
        return this;
    }

    public ModuleItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public ModuleTabListener getOnTabSelectedListener() {
        return tabListener;
    }

    public LocalProductController build() {
        card.build();
        return this;
    }

    public void setData(RecommendLocateDujiaListResult result) {
        card.setData(result);
    }
}
