package com.vallalia.travelplan.dest.control.module;

/**
 * A tab (tag) picked on a recommendation card of the country page.
 */
public interface ModuleTabListener {
    void onTabSelected(String tab);
}
