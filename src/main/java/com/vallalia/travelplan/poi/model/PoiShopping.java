/*
 * Shopping variant of Poi that only picks its avatar drawable, shape drawable and icon. prop has
 * an empty body, so shopping points add nothing to the container.
 */
package com.vallalia.travelplan.poi.model;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.view.PoiPropContainer;

public class PoiShopping extends Poi {
    private static final long serialVersionUID = -5151588915771050203L;

    @Override
    public int avatar() {
        return R.drawable.atom_gl_pe_avatar_shopping;
    }

    @Override
    public int iconAvatarDrawable() {
        return R.drawable.atom_gl_shape_avatar_poi_shopping;
    }

    @Override
    public IconBuilder iconAvatar() {
        return new IconBuilder().icon(BrameLiaIcons.travel_GouWu);
    }

    @Override
    public void prop(PoiPropContainer container, boolean showCtProp, boolean showLocation) {}
}
