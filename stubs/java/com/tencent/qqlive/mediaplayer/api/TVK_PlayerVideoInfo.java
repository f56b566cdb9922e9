// Stand-in for the Tencent video player SDK (com.tencent.qqlive), which no registry serves: no
// video plays here; the video to play.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_PlayerVideoInfo {
    public static final int PLAYER_TYPE_ONLINE_VOD = 2;
    public static final int PLAYER_TYPE_ONLINE_LIVE = 1;

    public final int playType;
    public final String vid;
    public final String pid;

    public TVK_PlayerVideoInfo(int playType, String vid, String pid) {
        this.playType = playType;
        this.vid = vid;
        this.pid = pid;
    }
}
