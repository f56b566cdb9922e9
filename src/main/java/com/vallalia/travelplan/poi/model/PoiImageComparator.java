package com.vallalia.travelplan.poi.model;

/**
 * Orders photos by the time they were taken, oldest first.
 */
public class PoiImageComparator extends PoiImageDateComparator {
}
