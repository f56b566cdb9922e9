/*
 * Landmark element with the landmark avatar. Its title is locationName, with no fallback, and its
 * subtitle is the inherited cityName. Icon, shape and intro stay at the Element defaults.
 */
package com.vallalia.travelplan.poi.model.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;

public class ElementLandMark extends Element {
    public String locationName;

    @Override
    public int avatar() {
        return R.drawable.atom_gl_pe_avatar_landmark;
    }

    @Override
    public String title(Resources context) {
        return locationName;
    }

    @Override
    public String subTitle() {
        return cityName;
    }
}
