package com.vallalia.travelplan.adapter;

/**
 * Told when a view of an adapter's item (a tag, an image) is tapped; the view carries what it
 * shows.
 */
public interface ItemViewClickListener extends OnAdapterItemClickListener {
}
