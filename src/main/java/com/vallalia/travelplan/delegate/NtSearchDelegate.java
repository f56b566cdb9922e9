/*
 * Sends a book search built from a BookSearchBuilder and maps each reply entry to a BkOverview.
 * getParam keeps the builder in a field and serializes its params. get reads the reply object,
 * records its error code and walks the "list" array, returning an empty list when there is nothing
 * to read.
 */
package com.vallalia.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * New Travel 获取搜索结果delegate
 */
public class NtSearchDelegate extends CmBaseDelegateDC<BookSearchBuilder, List<BkOverview>> {

    /**
     * Holds the builder from the last getParam call, so it stays reachable after the body is
     * built; null if getParam got null.
     */
    protected BookSearchBuilder builder;

    public NtSearchDelegate(Context context) {
        super(context);
    }

    @Override
    public String getParam(BookSearchBuilder... bkSearchBuilder) {
        builder = bkSearchBuilder[0];
        // A null builder gives a null body.
        return builder == null ? null : JsonUtil.toJsonString(builder.params);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/search";
    }

    @Override
    public List<BkOverview> get() {
        List<BkOverview> result = new ArrayList<>();

        ObjectNode node = getJsonObject();
        setErrorCode(node);
        if (node != null && node.has("list")) {
            JsonNode arrayNode = node.remove("list");
            if (arrayNode != null) {
                final int size = arrayNode.size();
                for (int i = 0; i < size; i++) {
                    ObjectNode bookNode = (ObjectNode) arrayNode.get(i);
                    // Entries that fromJson turns into null are skipped, not added.
                    BkOverview book = JsonUtil.fromJson(bookNode, BkOverview.class);
                    if (book != null) {
                        // After general binding, "startTime" is copied into sTime by hand as a
                        // long; entries without it keep what fromJson set.
                        if (bookNode.has("startTime")) {
                            book.sTime = bookNode.get("startTime").asLong();
                        }
                        result.add(book);
                    }
                }
            }
        }
        return result;
    }
}
