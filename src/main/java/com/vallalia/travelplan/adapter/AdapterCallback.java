package com.vallalia.travelplan.adapter;

import com.vallalia.travelplan.presenter.CityDetailListener;

/**
 * The screen behind a FilterPoiAdapter: told when a plan row is tapped and when the adapter's
 * filter bar is made, under the names CityDetailListener gives (each screen answers its own).
 */
public interface AdapterCallback extends CityDetailListener {
}
