package com.vallalia.travelplan.dest.control.module;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.network.api.result.RecommendAskResult;

/**
 * The questions card of the country page, with its tags and its "more" link. The card itself is
 * dest.control.controller.AskController's; this is the country page's builder for it.
 */
public class AskController {
    private final com.vallalia.travelplan.dest.control.controller.AskController card;
    private ModuleItemClickListener itemClickListener;
    private ModuleTabListener tabListener;

    public AskController(FragmentActivity activity) {
        card = new com.vallalia.travelplan.dest.control.controller.AskController((DtBaseActivity) activity);
    }

    public AskController attachTo(ViewGroup container) {
        card.setContainer(container);
        return this;
    }

    public AskController setOnItemClickListener(ModuleItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public AskController setOnTabSelectedListener(ModuleTabListener listener) {
        this.tabListener = listener;
        return this;
    }

    public ModuleItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public AskController build() {
        card.build();
        return this;
    }

    public void setData(RecommendAskResult result, int destType, int locationId) {
        card.setData(result, destType, locationId);
    }

    public void setDefaultMoreUrl(String url, boolean useHybrid) {
        card.setDefaultMoreLink(url, useHybrid);
    }

    public void setMoreUrl(String url, boolean useHybrid) {
        card.setMoreLink(url, useHybrid);
    }
}
