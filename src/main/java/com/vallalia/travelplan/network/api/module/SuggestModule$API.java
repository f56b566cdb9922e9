package com.vallalia.travelplan.network.api.module;

public interface SuggestModule$API {
    static final String SUGGEST_DEST = "suggest/dest";
    static final String SUGGEST_DEST_LIST = "suggest/destList";
}
