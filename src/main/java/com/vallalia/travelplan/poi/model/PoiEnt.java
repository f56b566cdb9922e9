package com.vallalia.travelplan.poi.model;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.helper.IconBuilder;
import com.vallalia.travelplan.view.PoiPropContainer;

/**
 * This is the entertainment variant of Poi. It only supplies its own avatar drawables and font icon.
 */
public class PoiEnt extends Poi {
    private static final long serialVersionUID = 1L;

    @Override
    public int avatar() {
        return R.drawable.atom_gl_pe_avatar_ent;
    }

    @Override
    public int iconAvatarDrawable() {
        return R.drawable.atom_gl_shape_avatar_poi_event;
    }

    @Override
    public IconBuilder iconAvatar() {
        return new IconBuilder().icon(BrameLiaIcons.travel_WanLe);
    }

    @Override
    public void prop(PoiPropContainer container, boolean showCtProp, boolean showLocation) {}
}
