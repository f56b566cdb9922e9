package com.vallalia.travelplan.scenicarea.adapter;

// being written by the lead (claimed)
public class MapInfoWindowAdapter {
}
