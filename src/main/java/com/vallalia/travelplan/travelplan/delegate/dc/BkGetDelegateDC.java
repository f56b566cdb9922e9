/*
 * Downloads a book's simplified data with its own network task, bypassing the JSON flow the other
 * delegates share, and hands it to an ImageLoader keyed by the book id. execute stores the id in
 * book and starts a NetworkTask with this object as download listener. onDownloadSuccess calls
 * save on a loader for that id and then reports completion. get builds a loader for the same id
 * and wraps what load returns in a BkDataSource, so it depends on execute having set book.
 * Failures and cancellations record the task's status code and are forwarded to the delegate
 * interface.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.DownloadListener;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.common.util.ImageLoader;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.travelplan.model.BkDataSource;

import java.util.HashMap;
import java.util.Map;

public class BkGetDelegateDC extends CmBaseDelegateDC<Integer, BkDataSource> implements DownloadListener {

    /**
     * Book id from the last execute call; both get and onDownloadSuccess build their ImageLoader
     * from it.
     */
    public int book;

    /**
     * Status code of the last failed or cancelled task; a successful download leaves it unchanged.
     */
    public int statusCode;

    public BkGetDelegateDC(final Context context) {
        super(context);
    }

    @Override
    protected String getCommonValueType() {
        return "/book/getSimplified";
    }

    @Override
    public BkDataSource get() {
        final ImageLoader imageLoader = new ImageLoader(getContext(), book);
        return new BkDataSource(imageLoader.load());
    }

    @Override
    public String getParam(Integer... params) {
        // Returns null because execute builds its own parameter map instead of a JSON body.
        return null;
    }

    @Override
    public void execute(Integer... params) {
        // Without a network connection no request is made and listeners get onLoadFailed with a
        // task named after the endpoint path.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (context != null) {
                // Cancels any earlier load so only one download per delegate is in flight.
                cancel();
                final Map<String, String> paramsMap = new HashMap<String, String>();
                book = params[0];
                paramsMap.put("id", String.valueOf(book));
                // Any second argument adds edit=t and suppresses "from": execute(12, 1) sends
                // id=12 and edit=t, while execute(12) with from set sends id=12 and that from
                // value.
                if (params.length > 1) {
                    paramsMap.put("edit", "t");
                } else if (from != null) {
                    paramsMap.put("from", from);
                }
                loadDataTask = NetworkTask.create(context, paramsMap, this, false);
            }
        } else {
            if (delegateInterface != null) {
                delegateInterface.onLoadFailed(context, new NetworkTask((getCommonValueType())));
            }
        }
    }

    @Override
    public void onWaiting(Context context, NetworkTask task) {

    }

    @Override
    public void onDownloading(Context context, NetworkTask task) {

    }

    @Override
    public void onDownloadProgressRate(Context context, NetworkTask task, int progress, float current, float total) {

    }

    @Override
    public void onDownloadSuccess(Context context, NetworkTask loadDataTask) {
        final ImageLoader imageLoader = new ImageLoader(context, book);
        imageLoader.save();
        if (delegateInterface != null) {
            // Listeners get a fresh task named after the endpoint path, not the download task
            // itself.
            delegateInterface.onLoadFinish(context, new NetworkTask((getCommonValueType())));
        }
    }

    @Override
    public void onDownloadFail(Context context, NetworkTask task) {
        if (task != null) {
            statusCode = task.getStatusCode();
        }
        if (delegateInterface != null) {
            // A null task is replaced by a placeholder named after the endpoint, which is also
            // stored as loadDataTask before being passed on.
            delegateInterface.onLoadFailed(getContext(), task == null ? (loadDataTask = new NetworkTask((getCommonValueType()))) : task);
        }
    }

    @Override
    public void onDownloadCancel(Context context, NetworkTask task) {
        if (task != null) {
            statusCode = task.getStatusCode();
        }
        if (delegateInterface != null) {
            // Cancellations follow the same path as failures, with the same placeholder when no
            // task is given.
            delegateInterface.onLoadCancel(getContext(), task == null ? (loadDataTask = new NetworkTask((getCommonValueType()))) : task);
        }
    }
}
