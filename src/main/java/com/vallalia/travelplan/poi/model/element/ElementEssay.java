/*
 * Event element that differs from ElementEvent only by reporting poi type 2.
 */
package com.vallalia.travelplan.poi.model.element;

public class ElementEssay extends ElementEvent {
    @Override
    public int getPoiType() {
        return 2;
    }
}
