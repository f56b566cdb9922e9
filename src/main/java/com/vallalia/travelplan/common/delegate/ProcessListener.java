package com.vallalia.travelplan.common.delegate;

/**
 * Progress of an image upload run: each image done (with the count done and the total), a run
 * that waits because the network is mobile data (with how many images need uploading), and the
 * end of the run (poiName null, then the total, done and failed counts; -1 each when nothing
 * could start).
 */
public interface ProcessListener {

    void process(boolean success, int done, int total);

    void processWithGPRS(int needProcessNum);

    void processed(String poiName, int total, int done, int failed);

    /** End of a single upload: its result code as text ("0") on success, null on failure. */
    default void processed(String result) {
    }
}
