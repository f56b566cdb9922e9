/*
 * Add-entry element that shows the add avatar, takes its title from the bkAddDate string resource
 * and has no subtitle.
 */
package com.vallalia.travelplan.poi.model.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;

public class ElementAddDate extends Element {
    @Override
    public int avatar() {
        // ElementAddPoi and ElementAddTip inherit this avatar and the null subtitle.
        return R.drawable.atom_gl_pe_avatar_add;
    }

    @Override
    public String title(Resources context) {
        return context.getString(R.string.bkAddDate);
    }

    @Override
    public String subTitle() {
        return null;
    }
}
