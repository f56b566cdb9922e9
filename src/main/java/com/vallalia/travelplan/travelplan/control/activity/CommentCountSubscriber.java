package com.vallalia.travelplan.travelplan.control.activity;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.network.api.result.CommentListResult;
import com.vallalia.travelplan.network.api.result.FavIsCollectedResult;
import com.vallalia.travelplan.network.subscriber.BaseBatchSubscriber;

import java.util.HashMap;

/**
 * The batch sent when a book opens: book.commentCount gives the comment, like and view counts,
 * collect.isCollected (signed-in users only) whether the book is in the favourites. Each entry
 * holds its answer under its method's name.
 */
class CommentCountSubscriber extends BaseBatchSubscriber {

    private final BkBaseActivity activity;

    CommentCountSubscriber(BkBaseActivity activity) {
        this.activity = activity;
    }

    private static <T> T data(HashMap<String, Object> paramMap, String method, Class<T> type) {
        Object data = paramMap.get(method);
        return data == null ? null : JSON.parseObject(JSON.toJSONString(data), type);
    }

    @Override
    protected void bOnParseMethods(HashMap<String, Object> paramMap) {
        if (activity.isFinishing()) {
            return;
        }
        if (paramMap.containsKey("book.commentCount")) {
            CommentListResult counts = data(paramMap, "book.commentCount", CommentListResult.class);
            if (counts != null) {
                activity.commentListResult = counts;
                activity.bProxy.bOnDataCounts(counts);
            }
        }
        if (paramMap.containsKey("collect.isCollected")) {
            FavIsCollectedResult collected = data(paramMap, "collect.isCollected", FavIsCollectedResult.class);
            if (collected != null) {
                activity.collectId = collected.isCollected ? collected.collectId : 0;
                activity.bProxy.bOnDataIsCollected(activity.collectId);
            }
        }
    }
}
