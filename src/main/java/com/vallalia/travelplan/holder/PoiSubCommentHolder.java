package com.vallalia.travelplan.holder;

import android.view.View;
import android.widget.TextView;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.listener.PoiCommentListener;
import com.vallalia.travelplan.model.PoiSubPoi;

/**
 * The sub-POI choice above the comments of a province or parent scenic POI: shows the chosen sub
 * POI; a tap hands the sub POIs to the listener, which asks which one to show and sets its name
 * back through setValue.
 */
public class PoiSubCommentHolder implements View.OnClickListener {

    protected final TextView valueView;
    protected PoiCommentListener listener;
    protected PoiSubPoi[] poiSubs;

    public PoiSubCommentHolder(View view) {
        this.valueView = (TextView) view;
        valueView.setVisibility(View.GONE);
    }

    public void setListener(PoiCommentListener listener) {
        this.listener = listener;
    }

    /**
     * An empty answer hides the choice; otherwise the first sub POI is shown.
     */
    public void bind(PoiSubPoi[] poiSubs) {
        this.poiSubs = poiSubs;
        if (ArrayUtils.isEmpty(poiSubs) || poiSubs[0] == null) {
            valueView.setVisibility(View.GONE);
        } else {
            valueView.setVisibility(View.VISIBLE);
            valueView.setOnClickListener(this);
            setValue(poiSubs[0].name);
        }
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.poiOnPoiSubCommentClick(this, poiSubs);
        }
    }
}
