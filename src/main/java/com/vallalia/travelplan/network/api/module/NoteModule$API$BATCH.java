package com.vallalia.travelplan.network.api.module;

/**
 * RUN is the URL path. The dotted names are not paths.
 */
public interface NoteModule$API$BATCH {
        String RUN = "batch/run";
        String BOOK_LIST = "book.list";
        String BOOK_CONFIG = "book.config";
    }
