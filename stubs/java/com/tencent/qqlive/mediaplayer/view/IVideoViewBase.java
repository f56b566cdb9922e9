// Stand-in for the Tencent video player SDK (com.tencent.qqlive), which no registry serves: no
// video plays here; the view a player draws into.
package com.tencent.qqlive.mediaplayer.view;

public interface IVideoViewBase {
}
