package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.SelectAllClickListener;

/**
 * A recent POI entry could not be stored: only logged (the same as the recent-look screen's SelectAllClickListener).
 */
class PoiErrorHandler extends SelectAllClickListener {
}
