/*
 * Runs an Android service that keeps an in-memory list of DownloadInfo records matched to the rows
 * of the download content provider, and starts a DownloadThread for each row that may run. Each
 * start request calls scheduleUpdate, which sets mPendingUpdate and starts one
 * DownloadUpdateThread at a time. The static helpers take the service plus an index into
 * mDownloads to add, refresh or remove a record, compute its restart delay, or reset service
 * fields. A row is started only while fewer than Constants.MAX_RUNNING_DOWNLOADS provider rows
 * hold status 192; over that limit the row's status is written as 190. A DownloadObserver
 * registered in onCreate watches the content URI until onDestroy unregisters it.
 */
package com.igexin.download;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.os.IBinder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class DownloadService extends Service {
    static boolean sRunning = false;
    DownloadUpdateThread mUpdateThread;
    /**
     * Set inside a block synchronized on the service by scheduleUpdate whenever another pass is
     * requested, and reset only through clearPendingUpdate.
     */
    boolean mPendingUpdate;
    /**
     * The static helpers address records by position, so an insert through addDownload or a
     * removal through removeDownload shifts the index of every later entry.
     */
    ArrayList mDownloads;
    private DownloadObserver mObserver;
    Object mCompletionLock;
    boolean mRetrying;
    DownloadScanner mScanner;

    /**
     * Scratch buffers kept between readStringColumn calls so unchanged columns can be compared
     * without allocating a String; clearOldBuffer and clearNewBuffer drop them.
     */
    CharArrayBuffer mOldBuffer;
    CharArrayBuffer mNewBuffer;

    // Milliseconds until the download at the given position may start again; -1 once it has completed.
    static long computeRestartDelay(DownloadService service, int index, long now) {
        DownloadInfo info = (DownloadInfo) service.mDownloads.get(index);
        long delay;
        if (DownloadContract.isStatusCompleted(info.mStatus)) {
            delay = -1L;
        } else if (info.mStatus != 193) {
            delay = 0L;
        } else if (info.mNumFailed == 0) {
            delay = 0L;
        } else {
            // Example: restartTime 5000 and now 3000 give a delay of 2000 ms, while now 6000 is
            // already past the restart time and gives 0.
            long restartTime = info.restartTime();
            delay = restartTime <= now ? 0L : restartTime - now;
        }
        return delay;
    }

    // Reads a string column, returning the cached value when the cursor holds the same characters.
    final String readStringColumn(String value, Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndexOrThrow(column);
        // With no cached value there is nothing to compare, so the column is read straight into a
        // new String.
        if (value == null) {
            value = cursor.getString(columnIndex);
        } else {
            if (this.mNewBuffer == null) {
                this.mNewBuffer = new CharArrayBuffer(128);
            }

            // The cursor's characters are copied into the reusable buffer, and a length that
            // differs from the cached value already proves the text changed.
            cursor.copyStringToBuffer(columnIndex, this.mNewBuffer);
            int size = this.mNewBuffer.sizeCopied;
            if (size != value.length()) {
                value = cursor.getString(columnIndex);
            } else {
                // The old buffer is reallocated with capacity size when it is absent or its
                // sizeCopied is below size, so getChars below has room for the cached characters.
                if (this.mOldBuffer == null || this.mOldBuffer.sizeCopied < size) {
                    this.mOldBuffer = new CharArrayBuffer(size);
                }

                char[] oldChars = this.mOldBuffer.data;
                char[] newChars = this.mNewBuffer.data;
                value.getChars(0, size, oldChars, 0);

                // Compares from the last character backwards and builds a new String at the first
                // mismatch. Example: cached "abc" against cursor "abd" differs at index 2 and
                // returns "abd"; if every character matches, the cached instance is returned.
                for (columnIndex = size - 1; columnIndex >= 0; --columnIndex) {
                    if (oldChars[columnIndex] != newChars[columnIndex]) {
                        value = new String(newChars, 0, size);
                        return value;
                    }
                }
            }
        }

        return value;
    }

    final void scheduleUpdate() {
        // Setting the flag and checking for a thread under the same lock means only one
        // DownloadUpdateThread is started until clearUpdateThread resets mUpdateThread; later
        // requests only set mPendingUpdate again.
        synchronized (this) {
            this.mPendingUpdate = true;
            if (this.mUpdateThread == null) {
                this.mUpdateThread = new DownloadUpdateThread(this);
                this.mUpdateThread.start();
            }

        }
    }

    static void removeDownload(DownloadService service, int index) {
        DownloadInfo info = (DownloadInfo) service.mDownloads.get(index);
        // A record with status 192 is marked 490 in memory and keeps its file; any other record
        // loses its file when it has a non-zero destination and a file name. In every case the
        // record then leaves the list.
        if (info.mStatus == 192) {
            info.mStatus = 490;
        } else if (info.mDestination != 0 && info.mFileName != null) {
            new File(info.mFileName).delete();
        }
        service.mDownloads.remove(index);
    }

    static void addDownload(DownloadService service, Cursor cursor, int index, boolean networkAvailable,
            boolean networkRoaming, long now) {
        int statusColumn = cursor.getColumnIndexOrThrow("status");
        int failedColumn = cursor.getColumnIndexOrThrow("numfailed");
        // The method column packs two values: the low 28 bits and the bits from 28 up, the same
        // split that refreshDownload stores as mRetryAfter and mRedirectCount. Example: (2 << 28)
        // | 30 yields 30 and 2.
        int method = cursor.getInt(cursor.getColumnIndexOrThrow("method"));
        DownloadInfo info = new DownloadInfo(cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("uri")),
                cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity")) == 1,
                cursor.getString(cursor.getColumnIndexOrThrow("hint")),
                cursor.getString(cursor.getColumnIndexOrThrow("_data")),
                cursor.getString(cursor.getColumnIndexOrThrow("mimetype")),
                cursor.getInt(cursor.getColumnIndexOrThrow("destination")),
                cursor.getInt(cursor.getColumnIndexOrThrow("visibility")),
                cursor.getInt(cursor.getColumnIndexOrThrow("control")), cursor.getInt(statusColumn),
                cursor.getInt(failedColumn), 0xfffffff & method, method >> 28,
                cursor.getLong(cursor.getColumnIndexOrThrow("lastmod")),
                cursor.getLong(cursor.getColumnIndexOrThrow("createmod")),
                cursor.getString(cursor.getColumnIndexOrThrow("extras")),
                cursor.getString(cursor.getColumnIndexOrThrow("cookiedata")),
                cursor.getString(cursor.getColumnIndexOrThrow("useragent")),
                cursor.getString(cursor.getColumnIndexOrThrow("referer")),
                cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes")),
                cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes")),
                cursor.getString(cursor.getColumnIndexOrThrow("etag")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_1")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_2")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_3")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_4")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_5")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_6")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_7")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_8")),
                cursor.getString(cursor.getColumnIndexOrThrow("data_9")),
                cursor.getLong(cursor.getColumnIndexOrThrow("data_10")),
                cursor.getInt(cursor.getColumnIndexOrThrow("iswebicon")),
                cursor.getInt(cursor.getColumnIndexOrThrow("scanned")) == 1);
        // The record is inserted at the caller's index before any start decision, so it is tracked
        // even when it is not started.
        service.mDownloads.add(index, info);
        // A record whose mData9 is "wifi" also needs a Wi-Fi connection; without that value any
        // usable network is enough.
        if (info.canUseNetwork(networkAvailable, networkRoaming)
                && (!"wifi".equals(info.mData9) || Helpers.isWifiConnected(service))
                && info.isReadyToStart(now)) {
            // The limit counts provider rows at status 192, which is why that status is written
            // before the thread starts: the next check then counts this download.
            if (service.isUnderRunLimit(Constants.MAX_RUNNING_DOWNLOADS)) {
                if (!info.mHasActiveThread) {
                    if (info.mStatus != 192) {
                        info.mStatus = 192;
                        ContentValues values = new ContentValues();
                        values.put("status", Integer.valueOf(info.mStatus));
                        service.getContentResolver()
                                .update(ContentUris.withAppendedId(DownloadContract.CONTENT_URI, info.mId), values, null, null);
                    }
                    DownloadThread thread = new DownloadThread(service, info);
                    // The flag is set before start so that a later pass sees an active thread and
                    // does not start a second one for the same record.
                    info.mHasActiveThread = true;
                    thread.start();
                    info.mNotice = false;
                }
            } else if (info.mStatus != 190) {
                info.mStatus = 190;
                ContentValues values = new ContentValues();
                values.put("status", Integer.valueOf(info.mStatus));
                service.getContentResolver()
                        .update(ContentUris.withAppendedId(DownloadContract.CONTENT_URI, info.mId), values, null, null);
            }
        }
    }

    /**
     * Example: with maxRun 3, two rows at status 192 give true and three give false. A null cursor
     * from the query gives false, so nothing starts when the provider cannot be read.
     */
    final boolean isUnderRunLimit(int maxRun) {
        boolean underLimit = false;
        ContentResolver resolver = this.getContentResolver();
        String[] projection = new String[]{"_id"};
        String selection = "status == '192'";
        Cursor cursor = resolver.query(DownloadContract.CONTENT_URI, projection, selection, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            if (count < maxRun) {
                underLimit = true;
            }

            cursor.close();
        }

        return underLimit;
    }

    static void refreshDownload(DownloadService service, Cursor cursor, int index, boolean networkAvailable,
            boolean networkRoaming, long now) {
        // Updates the existing record in place from the current row, with string columns going
        // through readStringColumn so unchanged text keeps its cached instance. The data_1 to
        // data_10, iswebicon and scanned columns are not read again, so mData9 keeps the value
        // loaded by addDownload.
        DownloadInfo info = (DownloadInfo) service.mDownloads.get(index);
        int statusColumn = cursor.getColumnIndexOrThrow("status");
        int failedColumn = cursor.getColumnIndexOrThrow("numfailed");
        info.mId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        info.mUri = service.readStringColumn(info.mUri, cursor, "uri");
        info.mNoIntegrity = cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity")) == 1;
        info.mHint = service.readStringColumn(info.mHint, cursor, "hint");
        info.mFileName = service.readStringColumn(info.mFileName, cursor, "_data");
        info.mMimeType = service.readStringColumn(info.mMimeType, cursor, "mimetype");
        info.mDestination = cursor.getInt(cursor.getColumnIndexOrThrow("destination"));
        info.mVisibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
        // mControl is written while holding the record's monitor, so code that synchronizes on the
        // same DownloadInfo reads a consistent value.
        synchronized (info) {
            info.mControl = cursor.getInt(cursor.getColumnIndexOrThrow("control"));
        }
        info.mStatus = cursor.getInt(statusColumn);
        info.mNumFailed = cursor.getInt(failedColumn);
        int method = cursor.getInt(cursor.getColumnIndexOrThrow("method"));
        info.mRetryAfter = 0xfffffff & method;
        info.mRedirectCount = method >> 28;
        info.mLastMod = cursor.getLong(cursor.getColumnIndexOrThrow("lastmod"));
        info.mCreateMod = cursor.getLong(cursor.getColumnIndexOrThrow("createmod"));
        info.mCookies = service.readStringColumn(info.mCookies, cursor, "cookiedata");
        info.mExtras = service.readStringColumn(info.mExtras, cursor, "extras");
        info.mUserAgent = service.readStringColumn(info.mUserAgent, cursor, "useragent");
        info.mReferer = service.readStringColumn(info.mReferer, cursor, "referer");
        info.mTotalBytes = cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes"));
        info.mCurrentBytes = cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes"));
        info.mETag = service.readStringColumn(info.mETag, cursor, "etag");
        // Unlike addDownload, this check uses isReadyToRestart, and below the status is written as
        // 192 even when the row already holds it.
        if (info.canUseNetwork(networkAvailable, networkRoaming)
                && (!"wifi".equals(info.mData9) || Helpers.isWifiConnected(service))
                && info.isReadyToRestart(now)) {
            if (service.isUnderRunLimit(Constants.MAX_RUNNING_DOWNLOADS)) {
                if (!info.mHasActiveThread) {
                    info.mStatus = 192;
                    ContentValues values = new ContentValues();
                    values.put("status", Integer.valueOf(info.mStatus));
                    service.getContentResolver()
                            .update(ContentUris.withAppendedId(DownloadContract.CONTENT_URI, info.mId), values, null, null);
                    DownloadThread thread = new DownloadThread(service, info);
                    info.mHasActiveThread = true;
                    thread.start();
                    info.mNotice = false;
                }
            } else if (info.mStatus != 190) {
                info.mStatus = 190;
                ContentValues values = new ContentValues();
                values.put("status", Integer.valueOf(info.mStatus));
                service.getContentResolver()
                        .update(ContentUris.withAppendedId(DownloadContract.CONTENT_URI, info.mId), values, null, null);
            }
        }
    }

    /**
     * Each resetter below clears one service field and returns the value it stored, either false
     * or null.
     */
    static boolean clearRetrying(DownloadService service) {
        service.mRetrying = false;
        return false;
    }

    static boolean needsMediaScan(DownloadService service, int index) {
        service.mDownloads.get(index);
        return false;
    }

    static boolean hasCompletionNotification(DownloadService service, int index) {
        return ((DownloadInfo) service.mDownloads.get(index)).hasCompletionNotification();
    }

    static DownloadUpdateThread clearUpdateThread(DownloadService service) {
        service.mUpdateThread = null;
        return null;
    }

    static CharArrayBuffer clearOldBuffer(DownloadService service) {
        service.mOldBuffer = null;
        return null;
    }

    static CharArrayBuffer clearNewBuffer(DownloadService service) {
        service.mNewBuffer = null;
        return null;
    }

    static boolean clearPendingUpdate(DownloadService service) {
        service.mPendingUpdate = false;
        return false;
    }

    public IBinder onBind(Intent intent) {
        // Binding always fails, so the service can only be driven by start requests, each of which
        // reaches onStart.
        throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
    }

    public void onCreate() {
        super.onCreate();

        try {
            Class listsClass = Class.forName("com.google.android.collect.Lists");
            Method newArrayList = listsClass.getMethod("newArrayList");
            this.mDownloads = (ArrayList)newArrayList.invoke((Object)null);
        } catch (SecurityException e) {
            ;
        } catch (ClassNotFoundException e) {
            ;
        } catch (IllegalArgumentException e) {
            ;
        } catch (NoSuchMethodException e) {
            ;
        } catch (IllegalAccessException e) {
            ;
        } catch (InvocationTargetException e) {
            ;
        }
        // Catches every failure of the reflective call above, since a failure leaves mDownloads
        // null.
        if (this.mDownloads == null) {
            this.mDownloads = new ArrayList();
        }

        this.mObserver = new DownloadObserver(this);
        // The true argument also delivers changes to URIs below DownloadContract.CONTENT_URI;
        // onDestroy unregisters this observer.
        this.getContentResolver().registerContentObserver(DownloadContract.CONTENT_URI, true, this.mObserver);
        this.mCompletionLock = null;
        this.mRetrying = false;
        this.mScanner = new DownloadScanner(this);
    }

    public void onDestroy() {
        this.getContentResolver().unregisterContentObserver(this.mObserver);
        super.onDestroy();
    }

    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Every start request, repeated or not, asks for another update pass.
        this.scheduleUpdate();
    }
}
