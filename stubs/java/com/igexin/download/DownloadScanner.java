// Stand-in for the Getui push SDK's media scanner helper (com.igexin.download, not served).
// DownloadService only creates it; nothing is scanned here.
package com.igexin.download;

public class DownloadScanner {
    public DownloadScanner(DownloadService service) {
    }
}
