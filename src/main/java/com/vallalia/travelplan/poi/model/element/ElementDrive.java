/*
 * Driving element that reuses ElementBus's fields, title and subtitle and changes only the avatar.
 * Its icon and shape overrides return the same values ElementBus already returns.
 */
package com.vallalia.travelplan.poi.model.element;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.helper.IconBuilder;

public class ElementDrive extends ElementBus {
    @Override
    public int avatar() {
        return R.drawable.atom_gl_pe_avatar_drive;
    }

    @Override
    public IconBuilder iconAvatar() {
        return new IconBuilder().icon(BrameLiaIcons.travel_QiChe);
    }

    @Override
    public int iconAvatarDrawable() {
        return R.drawable.atom_gl_shape_avatar_poi_transport;
    }
}
