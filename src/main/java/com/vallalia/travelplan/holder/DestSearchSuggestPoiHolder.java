/*
 * Fills a point-of-interest suggestion row with name, subtitle, type icon, order marker and a
 * distance line. The distance is measured from LocationManager's current position and formatted
 * through string resources. When the suggestion lacks coordinates, lies in another city or the
 * distance is not positive, the distance text is set to null.
 */
package com.vallalia.travelplan.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.AdapterHolder;
import com.vallalia.travelplan.helper.PoiTypeHelper;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.DestSuggest;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.math.BigDecimal;

/**
 * poi holder
 */
@LayoutInject(layout = R.layout.atom_gl_dest_search_suggest_poi)
public class DestSearchSuggestPoiHolder extends AdapterHolder {

    @ViewInject(id = R.id.destSuggestAvatar)
    protected ImageView destSuggestAvatar;

    @ViewInject(id = R.id.destSuggestTitle)
    protected TextView destSuggestTitle;

    @ViewInject(id = R.id.destSuggestSubTitle)
    protected TextView destSuggestSubTitle;

    @ViewInject(id = R.id.destSuggestDistance)
    protected TextView destSuggestDistance;

    @ViewInject(id = R.id.destSuggestOrder)
    protected TextView destSuggestOrder;

    public DestSearchSuggestPoiHolder(final View rootView) {
        super(rootView);
    }

    @Override
    public void onBind(final Context context, final int position, final DestSuggest destSugget, final DestSuggest nextPositionDestSugget, final DestSuggest previousPositionDestSugget) {
        setTextWithWordSegment(destSuggestTitle, destSugget.name);
        destSuggestSubTitle.setText(destSugget.subTitle);
        destSuggestDistance.setText(getDestSuggestDistance(destSugget));
        // INVISIBLE rather than GONE keeps the marker's space, so rows keep the same layout with
        // or without it.
        destSuggestOrder.setVisibility(destSugget.order ? View.VISIBLE : View.INVISIBLE);
        destSuggestAvatar.setImageResource(PoiTypeHelper.getInstance().getIconRes(destSugget.type));
    }

    /**
     * 获取地标到当前位置的距离，不在当前城市时返回null
     */
    protected String getDestSuggestDistance(final DestSuggest destSugget) {
        // Both coordinates must be non-zero and cityId must equal the located city; otherwise null
        // is returned without measuring.
        if ((destSugget.lng != 0 && destSugget.lat != 0) && destSugget.cityId == LocationManager.getInstance().getCityId()) {
            final double distance = MapUtil.getDistance(LocationManager.getInstance().getLng(), LocationManager.getInstance().getLat(), destSugget.lng, destSugget.lat);
            if (distance > 0) {
                // Only one of km and m becomes non-zero. The distance is treated as metres,
                // divided by 1000 when above 1000, and rounded half-up to one decimal, e.g. 1234.5
                // gives km 1.2 and 856.27 gives m 856.3.
                float km = 0;
                float m = 0;
                //输出参数，保留一位小数
                if (distance > 1000) {
                    km = new BigDecimal(distance / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                } else {
                    m = new BigDecimal(distance).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }

                // This check must precede the plain km check, which any value above 200 would also
                // pass; e.g. 250400 gives km 250.4 and the over-200 pattern.
                if (km > 200) {
                    return TravelApplication.formatString(R.string.atom_gl_suggest_pattern_over_200km, km);
                }

                if (km > 0) {
                    return TravelApplication.formatString(R.string.atom_gl_suggest_pattern_km, km);
                }

                // Reached only when km stayed 0, meaning the distance was at most 1000 and m holds
                // rounded metres.
                if (m >= 0) {
                    return TravelApplication.formatString(R.string.atom_gl_suggest_pattern_m, m);
                }
            }
        }
        return null;
    }
}
