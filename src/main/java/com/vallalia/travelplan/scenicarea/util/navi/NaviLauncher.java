package com.vallalia.travelplan.scenicarea.util.navi;

// being written by the lead (claimed)
public class NaviLauncher {
}
