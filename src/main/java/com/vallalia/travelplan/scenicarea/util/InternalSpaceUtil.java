package com.vallalia.travelplan.scenicarea.util;

// being written by the lead (claimed)
public class InternalSpaceUtil {
}
