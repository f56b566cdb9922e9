package com.vallalia.travelplan.scenicarea.delegate.dc;

// being written by the lead (claimed)
public class PoiLoadCallback {
}
