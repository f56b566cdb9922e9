// Stand-in for the Getui push SDK's download Constants (com.igexin.download, not served). Only the
// member DownloadService reads.
package com.igexin.download;

public class Constants {
    /** How many downloads may run at once. */
    public static final int MAX_RUNNING_DOWNLOADS = 3;
}
