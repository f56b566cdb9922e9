package com.vallalia.travelplan.travelplan.util;

/**
 * Shows an image of a downloaded book from its offline package, a moment after it was asked
 * for.
 */
class DelayedImageLoader implements Runnable {

	private final BkOfflineFileUtility utility;
	private final String url;

	DelayedImageLoader(BkOfflineFileUtility utility, String url) {
		this.utility = utility;
		this.url = url;
	}

	@Override
	public void run() {
		utility.showOfflineImage(url);
	}
}
