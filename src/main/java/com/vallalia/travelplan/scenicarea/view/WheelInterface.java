package com.vallalia.travelplan.scenicarea.view;

// being written by the lead (claimed)
public class WheelInterface {
}
