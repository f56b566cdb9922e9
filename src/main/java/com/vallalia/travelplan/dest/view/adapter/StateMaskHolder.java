package com.vallalia.travelplan.dest.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.BaseItemHolder;
import com.vallalia.travelplan.callback.PoiStateProvider;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;

/**
 * Row 10 of a POI list: nothing was found. The row names the searched text (the row's name) and,
 * when the list has a state provider and a searched text, offers to create a POI of that name.
 */
public class StateMaskHolder extends BaseItemHolder {
    protected final TextView errorText;
    protected final Button actionButton;

    public StateMaskHolder(View itemView) {
        super(itemView);
        errorText = (TextView) itemView.findViewById(R.id.error_text);
        actionButton = (Button) itemView.findViewById(R.id.btn_retry);
    }

    public void bind(SaMapSightPoi poi, final PoiStateProvider provider, boolean recommendEnabled, int sortType,
            String sortKey) {
        final String query = poi == null ? null : poi.getName();
        errorText.setText(TravelApplication.getAppContext().getString(R.string.masker_state_no_data));
        if (provider != null && !TextUtils.isEmpty(query)) {
            actionButton.setText(TravelApplication.getAppContext().getString(R.string.dest_poi_list_create_poi, query));
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.createPoi(query);
                }
            });
        } else {
            actionButton.setOnClickListener(null);
            actionButton.setVisibility(View.GONE);
        }
    }
}
