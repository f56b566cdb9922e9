/*
 * Binds reply rows on the city screen. It uses the same city-or-poi choice as the city list
 * binder, and it inherits whether the poi area shows from its reply base class. Positive poiId
 * selects the poi name, its colour and a position tag; otherwise the row gets the city name and no
 * tag.
 */
package com.vallalia.travelplan.comment.delegate.vc;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.model.bean.TPDataComment;
import com.vallalia.travelplan.travelplan.model.poi.TPPoiTypeRes;

public class TPCommentCityReplyDelegateVC extends TPCommentPullReplyDelegateVC {

    public TPCommentCityReplyDelegateVC(final Context context) {
        super(context);
    }

    @Override
    protected boolean setPoiName(final View convertView, final int position, final TPDataComment comment) {
        // isCityType is true for a positive poiId, which picks the poi branch.
        final boolean isCityType = comment.getPoiId() > 0;
        final TextView poi = (TextView) convertView.findViewById(R.id.yCommentPoiTitle);
        // Clearing the tag for city rows keeps recycled views from holding a stale position.
        if (poi != null) {
            // ===== poi name =====
            if (!isCityType) {
                // == city ==
                poi.setTag(null);
                poi.setText(comment.getCityName());
                poi.setTextColor(convertView.getResources().getColor(R.color.tp_black));
            } else {
                // == poi ==
                poi.setTag(position);
                poi.setText(comment.getPoiName());
                poi.setTextColor(convertView.getResources().getColor(R.color.tp_tc_comment_poi));
            }

        }
        // Always true, so only the inherited hook decides whether the area shows.
        return true;
    }

    @Override
    protected void setPoiTypeName(final View convertView, final TPDataComment comment) {
        final boolean isCityType = comment.getPoiId() > 0;
        final TextView poi_type = (TextView) convertView.findViewById(R.id.yCommentPoiTypeName);
        if (poi_type != null) {
            // ===== poi type name =====
            if (!isCityType) {
                poi_type.setText(R.string.tp_comment_to_city);
            } else {
                final int nameType = comment.getPoiType();
                // A non-positive poiType leaves the label unchanged.
                if (nameType > 0) {
                    poi_type.setText(context.getString(R.string.tp_comment_to, context.getString(TPPoiTypeRes
                            .get(comment.getPoiType()))));
                }
            }
        }
    }

}
