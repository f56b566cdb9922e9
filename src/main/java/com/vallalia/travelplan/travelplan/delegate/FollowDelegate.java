package com.vallalia.travelplan.travelplan.delegate;

import android.app.Activity;

/**
 * Moves the header containers of a screen as its bound list scrolls.
 */
public interface FollowDelegate {

    void onFollow(int dx, int dy);

    void onTouchEvent(int contentRegion);

    void setFollowDelegateDC(RequestOffsetProvider followContract);

    void setGlobalActivity(Activity globalActivity);
}
