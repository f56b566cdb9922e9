package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.AlbumRecentErrorAction;

/**
 * A recent guide entry could not be stored: only logged (the same as the recent-look screen's AlbumRecentErrorAction).
 */
class AlbumErrorHandler extends AlbumRecentErrorAction {
}
