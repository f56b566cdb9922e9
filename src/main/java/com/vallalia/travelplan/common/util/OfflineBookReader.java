package com.vallalia.travelplan.common.util;

import android.content.Context;

import com.vallalia.travelplan.travelplan.util.BkOfflineFileUtility;

/**
 * Reads a downloaded book: its data and the local copies of its images, out of the book's
 * offline package (BkOfflineFileUtility).
 */
public class OfflineBookReader {

    private final Context context;
    private final int book;

    public OfflineBookReader(Context context, int book) {
        this.context = context;
        this.book = book;
    }

    /**
     * The book data as downloaded, taken out of the package on first use; null when there is no
     * offline copy.
     */
    public String readContent() {
        BkOfflineFileUtility utility = new BkOfflineFileUtility(context, book);
        try {
            String json = utility.getJsonFromFile();
            if (json == null) {
                utility.expandOfflineFile();
                json = utility.getJsonFromFile();
            }
            return json;
        } finally {
            utility.release();
        }
    }

    /**
     * The local file of an image of the book, taken out of the package on first use.
     */
    public String getLocalPath(String url) {
        BkOfflineFileUtility utility = new BkOfflineFileUtility(context, book);
        try {
            return utility.findBkOfflineFileImageFile(url);
        } finally {
            utility.release();
        }
    }
}
