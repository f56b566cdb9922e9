package com.vallalia.travelplan.network.api.module;

/**
 * Write paths under book/, used by NoteModule's changing calls.
 */
public interface NoteModule$API$CREATE {
        String SYNC = "book/newSync";
        String LIKE = "book/like";
        String DELETE = "book/delete";
        String UPDATE_ROUTE = "book/updateRoute";
    }
