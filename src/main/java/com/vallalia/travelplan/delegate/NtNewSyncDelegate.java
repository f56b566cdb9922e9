/*
 * Sends sync data for one book, built by NtSync from the book number, and returns the reply's
 * cityList as raw JSON text.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.model.NtSync;

import org.codehaus.jackson.node.ObjectNode;

public class NtNewSyncDelegate extends CmBaseDelegateDC<Integer, String> {
    protected int book;

    public NtNewSyncDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(Integer... args) {
        String param;
        if (ArrayUtility.isNullOrEmpty(args)) {
            param = null;
        } else {
            NtSync sync = new NtSync();
            // The book number is kept in book while the request is built.
            sync.from(context, (book = args[0]));
            param = sync.json();
        }
        return param;
    }

    @Override
    protected String getCommonValueType() {
        return "/book/newSync";
    }

    @Override
    public String get() {
        ObjectNode json = getJsonObject();

        setErrorCode(json);

        // Returns an empty string, never null, when the reply or its cityList is missing;
        // otherwise returns the cityList node's JSON text.
        return json == null || !json.has("cityList") ? "" : json.get("cityList").toString();
    }
}
