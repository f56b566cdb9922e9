/*
 * One shared instance stamps each saved search with the current time in milliseconds, then hands
 * it to SearchHistoryManager.
 */
package com.vallalia.travelplan.travelplan.store;

import com.vallalia.travelplan.common.db.impl.search.SearchHistoryBean;
import com.vallalia.travelplan.travelplan.control.SearchHistoryManager;

/**
 * Saves a search to the history; delegates to SearchHistoryManager.
 */
public class SearchHistoryStore {

    private static final SearchHistoryStore INSTANCE = new SearchHistoryStore();

    public static SearchHistoryStore getInstance() {
        return INSTANCE;
    }

    public void save(SearchHistoryBean history) {
        // Overwrites any time already set, so re-saving a search records the new time.
        history.searchTime = System.currentTimeMillis();
        SearchHistoryManager.getInstance().addHistory(history);
    }
}
