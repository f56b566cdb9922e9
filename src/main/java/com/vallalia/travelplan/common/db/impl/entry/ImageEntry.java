package com.vallalia.travelplan.common.db.impl.entry;

public class ImageEntry {
}
