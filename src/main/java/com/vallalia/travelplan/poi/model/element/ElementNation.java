/*
 * Nation element with the nation avatar. Its title is locationName, its subtitle the inherited
 * cityName and its intro detail. Unlike ElementCity, it has no cityName fallback, so a null
 * locationName gives a null title.
 */
package com.vallalia.travelplan.poi.model.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;

public class ElementNation extends Element {
    public String locationName;
    public String detail;

    @Override
    public int avatar() {
        return R.drawable.atom_gl_pe_avatar_nation;
    }

    @Override
    public String title(Resources context) {
        return locationName;
    }

    @Override
    public String intro() {
        return detail;
    }

    @Override
    public String subTitle() {
        return cityName;
    }
}
