/*
 * Supplies defaults for the trip element kinds: no intro, a type and id of zero, and no detail
 * rows unless a subclass overrides columns.
 */
package com.vallalia.travelplan.travelplan.model.poi.element;

import com.vallalia.travelplan.travelplan.delegate.vc.TPPoiColumnDelegateVC;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;

public abstract class TPElement extends AbstractTPPoi {
    @Override
    public String intro() {
        return null;
    }

    @Override
    public int getPoiType() {
        return 0;
    }

    @Override
    public int getPoiId() {
        return 0;
    }

    @Override
    public void columns(TPPoiColumnDelegateVC vcPoiColumn) {
    }
}
