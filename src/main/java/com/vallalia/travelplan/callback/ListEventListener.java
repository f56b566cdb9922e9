package com.vallalia.travelplan.callback;

import com.vallalia.travelplan.presenter.ResultListener;

/**
 * A destination screen's plan list events (loading, pages, facets, explore entries, albums), under
 * the name the DEST tab, the book list and the country page implement; the events are
 * ResultListener's.
 */
public interface ListEventListener extends ResultListener {
}
