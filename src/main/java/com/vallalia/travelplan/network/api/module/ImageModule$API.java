package com.vallalia.travelplan.network.api.module;

/**
 * Relative paths for ImageModule. Changing one moves every method that uses it.
 */
public interface ImageModule$API {
        String INFO = "image/info";
        String RESIZE = "image/resize";
        String LIKE = "image/like";
        String LIST = "image/list";
    }
