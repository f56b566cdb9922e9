package com.vallalia.travelplan.adapter;

import android.view.View;

/**
 * Told when a view of an adapter's item (a tag, an image) is tapped; the view carries what it
 * shows.
 */
public interface AdapterData {

    void onItemClick(View v);
}
