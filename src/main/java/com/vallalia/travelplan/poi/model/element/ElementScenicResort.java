/*
 * Scenic spot element drawn with the scenic avatar, the JingDian icon and the scenic shape. Its
 * title is locationName, its subtitle the inherited cityName and its intro the special field, each
 * passed through unchanged.
 */
package com.vallalia.travelplan.poi.model.element;

import android.content.res.Resources;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.helper.IconBuilder;

public class ElementScenicResort extends Element {
    public String locationName;
    public String style;
    public String special;

    @Override
    public int avatar() {
        return R.drawable.atom_gl_pe_avatar_scenic;
    }

    @Override
    public IconBuilder iconAvatar() {
        return new IconBuilder().icon(BrameLiaIcons.travel_JingDian);
    }

    @Override
    public int iconAvatarDrawable() {
        return R.drawable.atom_gl_shape_avatar_poi_scenic;
    }

    @Override
    public String title(Resources context) {
        return locationName;
    }

    @Override
    public String intro() {
        // A null special gives the same empty intro as the Element default.
        return special;
    }

    @Override
    public String subTitle() {
        return cityName;
    }
}
