/*
 * City element with the city avatar, whose intro is detail and whose subtitle is the inherited
 * cityName.
 */
package com.vallalia.travelplan.poi.model.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;

public class ElementCity extends Element {
    public String locationName;
    public String detail;

    @Override
    public int avatar() {
        return R.drawable.atom_gl_pe_avatar_city;
    }

    @Override
    public String title(Resources context) {
        // When StringUtil.isEmpty reports locationName empty, the title falls back to cityName, so
        // title and subtitle then match.
        return StringUtil.isEmpty(locationName) ?
                cityName : locationName;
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
