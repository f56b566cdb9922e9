package com.vallalia.travelplan.callback;

/**
 * The route page's list handle under this package's name; the same as
 * listener.AvenueClickListener.
 */
public interface AvenueClickListener extends com.vallalia.travelplan.listener.AvenueClickListener {
}
