package com.vallalia.travelplan.fragment;

import com.vallalia.travelplan.activity.FeedbackBuilder;

/**
 * A recent guide entry could not be stored: only logged (the same as the recent-look screen's FeedbackBuilder).
 */
class AlbumErrorHandler extends FeedbackBuilder {
}
