package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.PoiRecentErrorAction;

/**
 * A recent POI entry could not be stored: only logged (the same as the recent-look screen's PoiRecentErrorAction).
 */
class PoiErrorHandler extends PoiRecentErrorAction {
}
