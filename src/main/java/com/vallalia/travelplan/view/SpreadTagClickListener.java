package com.vallalia.travelplan.view;

import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.network.api.result.BookFacetResult.PlanFacetValue;

/**
 * Tap on a tag of the open sub menu: toggles its value. type "4" marks the month and days
 * sections, where one value per section is chosen, so the other tags of the section are
 * unselected.
 */
final class SpreadTagClickListener implements View.OnClickListener {
    private final DtFilterBar filterBar;
    private final String type;

    SpreadTagClickListener(DtFilterBar filterBar, String type) {
        this.filterBar = filterBar;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        PlanFacetValue value = (PlanFacetValue) v.getTag();
        boolean selected = !value.isSelected;
        if ("4".equals(type) && selected && v.getParent() instanceof ViewGroup) {
            ViewGroup section = (ViewGroup) v.getParent();
            for (int i = 0; i < section.getChildCount(); i++) {
                View other = section.getChildAt(i);
                if (other.getTag() instanceof PlanFacetValue) {
                    ((PlanFacetValue) other.getTag()).isSelected = false;
                    other.setSelected(false);
                }
            }
        }
        value.isSelected = selected;
        v.setSelected(selected);
    }
}
