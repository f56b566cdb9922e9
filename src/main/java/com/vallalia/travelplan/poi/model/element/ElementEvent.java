/*
 * Event element whose title is name and whose subtitle is locationName, each returned as is, so a
 * null field gives a null text. The avatar is picked from the inherited subType.
 */
package com.vallalia.travelplan.poi.model.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;

public class ElementEvent extends Element{
    public String name;
    public long startTime;
    public String locationName;

    @Override
    public int avatar() {
        // Each subType value from 1 to 9 maps to its own drawable. For example, 3 gives the cost
        // avatar and 7 the food avatar. Zero, negatives and anything above 9 fall to the generic
        // event avatar.
        switch (subType) {
            case 1:
                return R.drawable.atom_gl_pe_avatar_say;
            case 2:
                return R.drawable.atom_gl_pe_avatar_prepare;
            case 3:
                return R.drawable.atom_gl_pe_avatar_cost;
            case 4:
                return R.drawable.atom_gl_pe_avatar_visa;
            case 5:
                return R.drawable.atom_gl_pe_avatar_transport;
            case 6:
                return R.drawable.atom_gl_pe_avatar_hotel;
            case 7:
                return R.drawable.atom_gl_pe_avatar_food;
            case 8:
                return R.drawable.atom_gl_pe_avatar_shopping;
            case 9:
                return R.drawable.atom_gl_pe_avatar_other;
            default:
                return R.drawable.atom_gl_pe_avatar_event;
        }
    }

    @Override
    public String title(Resources context) {
        return name;
    }

    @Override
    public String subTitle() {
        return locationName;
    }
}
