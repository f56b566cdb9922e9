package com.vallalia.travelplan.holder;

import android.view.View;

import com.vallalia.travelplan.adapter.CtBodyViewHolder;

/**
 * A comment row in a POI's comment list (POI main and feature pages, and their single page). The
 * page tells it its POI (id, sub type, whether a hotel) and the source its comments are opened
 * with; setup makes a tap on the comment text open the comment like the reply button does, which
 * the page tells apart by the tapped view.
 */
public class PoiFeatureBodyHolder extends CtBodyViewHolder {

    protected boolean hotel;
    protected int poiId;
    protected int subType;
    protected String apiFrom;

    public PoiFeatureBodyHolder(View itemView) {
        super(itemView);
    }

    public void setup() {
        if (bodyContent != null) {
            bodyContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null && ctData != null) {
                        getListener().onBodyReplyClick(v, ctData);
                    }
                }
            });
        }
    }

    public void setHotel(boolean hotel) {
        this.hotel = hotel;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setApiFrom(String apiFrom) {
        this.apiFrom = apiFrom;
    }
}
