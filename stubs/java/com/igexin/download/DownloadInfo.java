// Stand-in for the Getui push SDK's in-memory download entry (com.igexin.download, not served).
// Only the members DownloadService uses. Statuses as DownloadService reads them: 190 pending,
// 192 running, 193 waiting to retry, 490 cancelled; control 1 is paused.
package com.igexin.download;

public class DownloadInfo {
    public int mId;
    public String mUri;
    public boolean mNoIntegrity;
    public String mHint;
    public String mFileName;
    public String mMimeType;
    public int mDestination;
    public int mVisibility;
    public int mControl;
    public int mStatus;
    public int mNumFailed;
    public int mRetryAfter;
    public int mRedirectCount;
    public long mLastMod;
    public long mCreateMod;
    public String mExtras;
    public String mCookies;
    public String mUserAgent;
    public String mReferer;
    public int mTotalBytes;
    public int mCurrentBytes;
    public String mETag;
    public String mData9;
    public boolean mHasActiveThread;
    public boolean mNotice;

    public DownloadInfo(int id, String uri, boolean noIntegrity, String hint, String fileName, String mimeType,
            int destination, int visibility, int control, int status, int numFailed, int retryAfter,
            int redirectCount, long lastMod, long createMod, String extras, String cookies, String userAgent,
            String referer, int totalBytes, int currentBytes, String eTag, String data1, String data2,
            String data3, String data4, String data5, String data6, String data7, String data8, String data9,
            long data10, int isWebIcon, boolean scanned) {
        mId = id;
        mUri = uri;
        mNoIntegrity = noIntegrity;
        mHint = hint;
        mFileName = fileName;
        mMimeType = mimeType;
        mDestination = destination;
        mVisibility = visibility;
        mControl = control;
        mStatus = status;
        mNumFailed = numFailed;
        mRetryAfter = retryAfter;
        mRedirectCount = redirectCount;
        mLastMod = lastMod;
        mCreateMod = createMod;
        mExtras = extras;
        mCookies = cookies;
        mUserAgent = userAgent;
        mReferer = referer;
        mTotalBytes = totalBytes;
        mCurrentBytes = currentBytes;
        mETag = eTag;
        mData9 = data9;
    }

    /** When a failed entry may try again: retry-after seconds after its last change, else 30 s. */
    public long restartTime() {
        return mLastMod + (mRetryAfter > 0 ? mRetryAfter * 1000L : 30000L);
    }

    public boolean canUseNetwork(boolean available, boolean roaming) {
        return available;
    }

    public boolean isReadyToStart(long now) {
        if (mControl == 1) {
            return false;
        }
        if (mStatus == 0 || mStatus == 190 || mStatus == 192) {
            return true;
        }
        return mStatus == 193 && (mNumFailed == 0 || restartTime() <= now);
    }

    /** Like isReadyToStart, but an entry already running is not started again. */
    public boolean isReadyToRestart(long now) {
        return mStatus != 192 && isReadyToStart(now);
    }

    /** A finished entry shown with visibility 1 keeps a notification. */
    public boolean hasCompletionNotification() {
        return DownloadContract.isStatusCompleted(mStatus) && mVisibility == 1;
    }
}
