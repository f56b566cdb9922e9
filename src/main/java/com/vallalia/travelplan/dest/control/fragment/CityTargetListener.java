package com.vallalia.travelplan.dest.control.fragment;

/**
 * A screen that hosts DtTargetCityFragment and is told the city picked there; the screens pass
 * themselves to setOnTargetSelectedListener, so this is OnTargetSelectedListener under their name.
 */
public interface CityTargetListener extends OnTargetSelectedListener {
}
