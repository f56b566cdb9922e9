// Stand-in for the Getui push SDK's download table observer (com.igexin.download, not served): a
// change to the table asks the service for another update pass.
package com.igexin.download;

import android.database.ContentObserver;

public class DownloadObserver extends ContentObserver {
    private final DownloadService service;

    public DownloadObserver(DownloadService service) {
        super(null);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        service.scheduleUpdate();
    }
}
