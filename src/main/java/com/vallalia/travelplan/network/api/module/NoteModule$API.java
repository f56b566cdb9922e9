package com.vallalia.travelplan.network.api.module;

/**
 * Element paths. NoteModule calls both with id plus typeId.
 */
public interface NoteModule$API {
        String BOOK_ELEMENT = "book/element";//元素详情
        String BOOK_ELEMENT_DEST = "book/elementDest";//元素对应的目的地
    }
