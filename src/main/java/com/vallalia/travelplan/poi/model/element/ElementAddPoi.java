/*
 * Add-entry element that keeps ElementAddDate's add avatar and null subtitle but takes its title
 * from the bkAddPoi string.
 */
package com.vallalia.travelplan.poi.model.element;

import android.content.res.Resources;

import com.vallalia.travelplan.R;

public class ElementAddPoi extends ElementAddDate {
    @Override
    public String title(Resources context) {
        return context.getString(R.string.bkAddPoi);
    }
}
