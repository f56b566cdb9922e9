/*
 * Scenic-spot variant of Poi. It adds tag and hours text and chooses its own avatar drawables and
 * icon. prop has an empty body, so scenic spots add nothing to the container.
 */
package com.vallalia.travelplan.poi.model;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.view.PoiPropContainer;

public class PoiScenicSpot extends Poi {
    private static final long serialVersionUID = -3631959168753236020L;
    public String tag;
    public String hours;

    @Override
    public int avatar() {
        return R.drawable.atom_gl_pe_avatar_scenic;
    }

    @Override
    public int iconAvatarDrawable() {
        return R.drawable.atom_gl_shape_avatar_poi_scenic;
    }

    @Override
    public IconBuilder iconAvatar() {
        return new IconBuilder().icon(BrameLiaIcons.travel_JingDian);
    }

    @Override
    public void prop(PoiPropContainer container, boolean showCtProp, boolean showLocation) {}
}
