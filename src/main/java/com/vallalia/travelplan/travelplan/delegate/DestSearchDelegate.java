/*
 * Looks a keyword up with search/dest and hands the result to a DestSearchCallback on the main
 * thread. A failed search hands over null.
 */
package com.vallalia.travelplan.travelplan.delegate;

import android.content.Context;

import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.SearchModule;
import com.vallalia.travelplan.travelplan.model.bean.DestSearchResult;
import com.vallalia.travelplan.utils.rx.RxSchedulers;

import rx.functions.Action1;

/**
 * Looks a keyword up with search/dest and hands the result (no result, POI, city or country) to a
 * DestSearchCallback on the main thread; a failed search hands over null.
 */
public class DestSearchDelegate {

    /**
     * Gets the answer with the query that produced it, so a caller can tell answers to different
     * queries apart.
     */
    public interface DestSearchCallback {
        void finishQuery(DestSearchResult result, String query);
    }

    public static class DestSearchTask {

        private final Context context;
        private final DestSearchCallback callback;

        public DestSearchTask(Context context, DestSearchCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * Each call starts its own request; an earlier one still running is not cancelled.
         */
        public void query(final String query) {
            HttpMethods.getInstance().createModule(SearchModule.class)
                    .postSearchDest(query, 0, 0, 0, 10, "1", 0, 10)
                    .compose(RxSchedulers.<DestSearchResult>ioToMain())
                    .subscribe(new Action1<DestSearchResult>() {
                        @Override
                        public void call(DestSearchResult result) {
                            // The query is captured when the call is made, so each answer comes
                            // back with its own keyword.
                            callback.finishQuery(result, query);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Failures arrive as a null result, so callbacks must treat null as a
                            // failed search rather than an empty one.
                            callback.finishQuery(null, query);
                        }
                    });
        }
    }
}
