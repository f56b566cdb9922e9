/*
 * Road trip element whose public fields are set from outside. It draws the bus avatar and QiChe
 * icon on the transport shape, builds its title from the pePropTo format with the begin and end
 * cities, and uses name as its subtitle.
 */
package com.vallalia.travelplan.poi.model.element;

import android.content.res.Resources;

import com.bramelia.lib.BrameLiaIcons;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.helper.IconBuilder;

public class ElementBus extends Element {
    public String beginCity;
    public String endCity;
    /**
     * getPrice is not overridden here, so it still returns null whatever this field holds.
     */
    public String price;
    public String name;
    public String detail;
    public long distance;
    public long duration;

    @Override
    public int avatar() {
        return R.drawable.atom_gl_pe_avatar_bus;
    }

    @Override
    public IconBuilder iconAvatar() {
        return new IconBuilder().icon(BrameLiaIcons.travel_QiChe);
    }

    @Override
    public int iconAvatarDrawable() {
        return R.drawable.atom_gl_shape_avatar_poi_transport;
    }

    @Override
    public String title(Resources context) {
        // The cities go into the format as they are, and Android's string formatting writes a null
        // city as "null".
        return context.getString(R.string.pePropTo, beginCity, endCity);
    }

    @Override
    public String subTitle() {
        return name;
    }

}
