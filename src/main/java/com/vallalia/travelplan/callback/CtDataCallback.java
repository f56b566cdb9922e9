package com.vallalia.travelplan.callback;

import com.vallalia.travelplan.model.CtData;

/**
 * Receives a reply typed in the reply bar of the "my comments" pages, for the comment it answers.
 */
public interface CtDataCallback {

    void onReply(CtData ctData, String content);
}
