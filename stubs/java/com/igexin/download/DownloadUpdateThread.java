// Stand-in for the Getui push SDK's download update thread (com.igexin.download, not served). It
// reads no download table: each pass only ends, so the next scheduleUpdate starts a new one.
package com.igexin.download;

public class DownloadUpdateThread extends Thread {
    private final DownloadService service;

    public DownloadUpdateThread(DownloadService service) {
        super("Download Service");
        this.service = service;
    }

    @Override
    public void run() {
        synchronized (service) {
            DownloadService.clearPendingUpdate(service);
            DownloadService.clearUpdateThread(service);
        }
    }
}
