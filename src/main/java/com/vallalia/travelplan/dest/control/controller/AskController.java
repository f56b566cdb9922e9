/*
 * build here replaces the base build by creating the tag view and the more link. It must run
 * before setData, which only adds them when both the container and the tag view exist. setData
 * stores the city type and id that a later tag tap hands back, redraws the question rows, then
 * adds the tags on top and the more link at the bottom. Question taps and the more link both open
 * a URL, either in the hybrid page or in the plain web page, chosen by a per-link flag.
 */
package com.vallalia.travelplan.dest.control.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.bean.DtRecommendCardEntity;
import com.vallalia.travelplan.network.api.result.RecommendAskResult;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.view.DtHotWenDaLabelView;
import com.vallalia.travelplan.view.WenDaLabelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions card of the city header: its tags (a tap reloads the card for that tag), the
 * questions, and the "more" link of the chosen tag.
 */
public class AskController extends CardController<AskController> implements WenDaLabelListener {
    private OnAskTagClickListener tagClickListener;
    private DtHotWenDaLabelView labelView;
    private TextView moreView;
    private String moreUrl;
    private boolean moreUseHybrid;
    /**
     * Kept from the last setData so that a tag tap reports which city's questions to reload.
     */
    private int destType;
    private int locationId;

    public AskController(DtBaseActivity activity) {
        super(activity, 3);
    }

    public AskController setOnTagClickListener(OnAskTagClickListener listener) {
        this.tagClickListener = listener;
        return this;
    }

    @Override
    public AskController build() {
        labelView = new DtHotWenDaLabelView(activity);
        labelView.setOnWenDaLabelListener(this);
        moreView = new TextView(activity);
        moreView.setText(R.string.dest_audio_list_more_button_text);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(moreUrl, moreUseHybrid);
            }
        });
        return this;
    }

    public void setData(RecommendAskResult result, int destType, int locationId) {
        this.destType = destType;
        this.locationId = locationId;
        List<DtRecommendCardEntity> entities = new ArrayList<>();
        if (result != null && result.getList() != null) {
            for (RecommendAskResult.AskBean item : result.getList()) {
                entities.add(new DtRecommendCardEntity().parseByAskResult(item));
            }
        }
        showEntities(entities);
        // showEntities has just removed every child, so the tag view and the more link are added
        // again on each setData. When a result has no tags, the tags already in the view are left
        // as they were.
        if (container != null && labelView != null) {
            if (result != null && result.getTags() != null) {
                labelView.setAskTags(result.getTags());
            }
            container.addView(labelView, 0);
            container.addView(moreView);
        }
    }

    public void setDefaultMoreLink(String url, boolean useHybrid) {
        setMoreLink(url, useHybrid);
    }

    public void setMoreLink(String url, boolean useHybrid) {
        this.moreUrl = url;
        this.moreUseHybrid = useHybrid;
        // Before build moreView is null, so only the link is stored. The view built later starts
        // shown until the next setMoreLink.
        if (moreView != null) {
            moreView.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        }
    }

    private void openUrl(String url, boolean useHybrid) {
        // An empty link does nothing, so a tap on "more" with no link set is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (useHybrid) {
            HybridPageLauncher.open(activity, "travel_gonglue", url);
        } else {
            SaWebActivity.from(activity, url);
        }
    }

    @Override
    public void onWenDaLabelClick(RecommendAskResult.AskTags tag) {
        if (tagClickListener != null && tag != null) {
            tagClickListener.onTagClick(destType, locationId, tag.getName());
        }
    }

    /**
     * Replaces the base click: a question opens its own link, and neither the shortcut nor the
     * anchor listener is told.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof DtRecommendCardEntity) {
            DtRecommendCardEntity entity = (DtRecommendCardEntity) tag;
            openUrl(entity.url, entity.useHybrid);
        }
    }
}
