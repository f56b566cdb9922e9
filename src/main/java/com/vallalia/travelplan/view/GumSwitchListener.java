package com.vallalia.travelplan.view;

/**
 * Told when the switch of a MiGumContainer row is turned on or off.
 */
public interface GumSwitchListener {

    void onCheckedChanged(MiGumContainer field, boolean checked);
}
