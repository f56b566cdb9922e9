package com.vallalia.travelplan.network.api.module;

/**
 * Read paths under book/. BOOK_LIST here is a path, unlike the dotted batch name.
 */
public interface NoteModule$API$LIST {
        String BOOK_LIST = "book/list";
        String DEST = "book/dest";
        String BOOK_POI_LIST = "book/poiList";
        String BOOK_RECOMMEND = "book/recommend";
        String CATEGORY = "book/editCategory";
    }
