// Stand-in for the Getui push SDK's download thread (com.igexin.download, not served). No file is
// fetched here: the thread ends at once and frees its entry for a later start.
package com.igexin.download;

public class DownloadThread extends Thread {
    private final DownloadInfo info;

    public DownloadThread(DownloadService service, DownloadInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        info.mHasActiveThread = false;
    }
}
