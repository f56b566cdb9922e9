/*
 * Transport variant of Poi. Its icon depends on poiType, and its title and subtitle come from its
 * location, name and city fields instead of the defaults. prop has an empty body, so transport
 * points add nothing to the container.
 */
package com.vallalia.travelplan.poi.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.view.PoiPropContainer;

public class PoiTransport extends Poi {
    private static final long serialVersionUID = -4861612347254946942L;

    @Override
    public int avatar() {
        return R.drawable.atom_gl_pe_avatar_transport;
    }

    @Override
    public int iconAvatarDrawable() {
        return R.drawable.atom_gl_shape_avatar_poi_transport;
    }

    @Override
    public IconBuilder iconAvatar() {
        // poiType 7, 8, 9 and 10 each get a dedicated icon. Any other value, such as 0 or 11,
        // falls back to travel_JiaoTong.
        switch (poiType) {
            case 7:
                return new IconBuilder().icon(BrameLiaIcons.travel_JiPiao);
            case 8:
                return new IconBuilder().icon(BrameLiaIcons.travel_HuoChe);
            case 9:
                return new IconBuilder().icon(BrameLiaIcons.travel_QiChe);
            case 10:
                return new IconBuilder().icon(BrameLiaIcons.travel_LunChuan);
            default:
                return new IconBuilder().icon(BrameLiaIcons.travel_JiaoTong);
        }
    }

    @Override
    public String title(Resources resources) {
        // Prefers locationName and falls back to name when it is null or empty. For example,
        // locationName "" with name "Pier" gives "Pier". The resources argument is not used.
        return TextUtils.isEmpty(locationName) ? name : locationName;
    }

    @Override
    public String subTitle() {
        // The subtitle is the city name as stored and may be null.
        return cityName;
    }

    @Override
    public void prop(PoiPropContainer container, boolean showCtProp, boolean showLocation) {}
}
