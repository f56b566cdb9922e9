package com.vallalia.travelplan.travelplan.view;

/**
 * Told by TrEnDayPicker when its day count changes, with the old value first.
 */
public interface NumberChangeListener {

    void onNumberChanged(int oldNumber, int newNumber);
}
