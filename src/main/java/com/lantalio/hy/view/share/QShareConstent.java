package com.lantalio.hy.view.share;

/**
 * Share channel names of the hybrid share dialog, as handed to IShare.
 */
public class QShareConstent {
	/** WeChat Moments, as a web page. */
	public static final String SHARE_TYPE_WXWEBTIMELINE = "wx_webTimeline";
	/** A WeChat friend, as a web page. */
	public static final String SHARE_TYPE_WXWEBFRIEND = "wx_webFriend";
}
