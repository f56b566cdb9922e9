package com.vallalia.travelplan.travelplan.cachor.web;

/**
 * How the offline web cache lays out and keeps its pages.
 */
public class WebCachorConfig {

    public static class Settings {
        /** Pages of a plan go under the plan's own folder (the bean's dir prefix). */
        public static final boolean USE_DIR_PREFIX = true;
        /** The page as downloaded. */
        public static final String PAGE_FILE = "/page.html";
        /** The page with its images pointing at the local copies. */
        public static final String LOCALIZED_PAGE_FILE = "/page_localized.html";
        /** The downloaded page is dropped once its localized copy is written. */
        public static final boolean DELETE_ORIGINAL_PAGE = true;
        /** A cached page is reported as cached instead of being downloaded again. */
        public static final boolean CHECK_IGNORY_ALREAD_CACHED = true;
    }
}
