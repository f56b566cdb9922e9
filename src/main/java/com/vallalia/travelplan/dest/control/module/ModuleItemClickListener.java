package com.vallalia.travelplan.dest.control.module;

import android.view.View;

/**
 * A tap on an entry of a recommendation card of the country page.
 */
public interface ModuleItemClickListener {
    void onItemClick(View view, int position);
}
