package com.vallalia.travelplan.poi.model;

/**
 * Orders photos by the time they were taken, oldest first; the same as PoiImageDateComparator.
 */
public class PoiImageTimeComparator extends PoiImageDateComparator {
}
