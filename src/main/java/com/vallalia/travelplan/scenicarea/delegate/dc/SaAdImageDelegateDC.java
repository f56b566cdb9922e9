/*
 * An image delegate for ad pictures. When a load fails, it runs the stored imageUrl again, up to
 * RETRY_TIMES more times per instance.
 */
package com.vallalia.travelplan.scenicarea.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImageDelegateDC;

public class SaAdImageDelegateDC extends TPImageDelegateDC {

    private int RETRY_TIMES = 3;
    /**
     * Counts retries over the object's whole life and is never reset. After three retries this
     * instance stops retrying, whatever URL is set.
     */
    private int curRetryCount = 0;
    private String imageUrl;
	
	public SaAdImageDelegateDC(Context context) {
		super(context);
	}

    /**
     * Must be called before a failure occurs; without a URL no retry happens.
     */
    public void setImageUrl(String url) {
        imageUrl = url;
    }

	@Override
	public void onLoadFailed(Context context, NetworkTask task) {
//		 如果图片加载失败，尝试重新加载，最多 RETRY_TIMES 次
        if (curRetryCount < RETRY_TIMES && !StringUtil.isEmpty(imageUrl)) {
            ++curRetryCount;
            execute(imageUrl);
            Logger.debug("SaAdImageDelegateDC", "download iamge again. " + imageUrl);
        }
	}
 	
	
}
