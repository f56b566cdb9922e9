// Stand-in for the Tencent video player SDK (com.tencent.qqlive), which no registry serves: no
// video plays here; the viewer (login cookie and account).
package com.tencent.qqlive.mediaplayer.api;

public class TVK_UserInfo {
    public final String loginCookie;
    public final String uin;

    public TVK_UserInfo(String loginCookie, String uin) {
        this.loginCookie = loginCookie;
        this.uin = uin;
    }
}
