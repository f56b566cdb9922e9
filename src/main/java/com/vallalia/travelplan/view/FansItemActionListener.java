package com.vallalia.travelplan.view;

import com.vallalia.travelplan.model.MiFriendResult;

/**
 * The buttons of a row in the fans / follows list.
 */
public interface FansItemActionListener {

    void onClickFollow(MiFriendResult friendItem);

    void onClickPrivateMsg(MiFriendResult friendItem);
}
