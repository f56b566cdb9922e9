package com.vallalia.travelplan.scenicarea.map;

// being written by the lead (claimed)
public class MapState {
}
