/*
 * Downloads one book's simplified data and serves it from a local file. execute takes the book id
 * and starts a download with this object as listener, or reports failure at once when the network
 * is unavailable. onDownloadSuccess writes the JSON file for that book and then reports
 * completion. get later reads that file back for the book id remembered by execute. A failure
 * while writing the file reaches the listener through onDownloadFail, the same path as a failed
 * download.
 */
package com.vallalia.travelplan.trip.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.common.DownloadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.travelplan.delegate.dc.AbstractTPDelegateDC;
import com.vallalia.travelplan.travelplan.model.data.AbstractTPResourceData;
import com.vallalia.travelplan.travelplan.model.data.TPLocalQtpData;
import com.vallalia.travelplan.travelplan.util.NetworkUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.TPQtpFileUtility;

import java.util.HashMap;
import java.util.Map;

public class TrBookGetDelegateDC extends AbstractTPDelegateDC implements DownloadListener {

    /**
     * Set from the task of a failed download; left unchanged when the failure has no task or when
     * execute fails for lack of network.
     */
    private int statusCode;

    /**
     * Set by execute and used by onDownloadSuccess and get, so get reads the book from the most
     * recent execute.
     */
    private int book;

    public TrBookGetDelegateDC(Context context) {
        super(context);
    }


    @Override
    public void execute(Object[] objects) {
        // The array must be an Integer[] whose first element is the book id.
        execute((Integer[]) objects);
    }

    @Override
    public void onWaiting(Context context, LoadTask dataTask) {

    }

    @Override
    public void onDownloadProgressRate(Context context, LoadTask dataTask, int level, float completeSize, float fileSize) {

    }

    @Override
    public void onDownloadSuccess(Context context, LoadTask dataTask) {
        TPQtpFileUtility qtpFileUtility = null;
        try {
            qtpFileUtility = new TPQtpFileUtility(context, book);
            qtpFileUtility.writeJsonFile();
            if (delegateInterface != null) {
                delegateInterface.onLoadFinish(getContext(), new LoadTask(getCommonValueType()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while writing the file is reported as a download failure with the same
            // task.
            onDownloadFail(context, dataTask);
        } finally {
            ReleaseUtil.release(qtpFileUtility);
        }
    }

    @Override
    public void onDownloadFail(Context context, LoadTask dataTask) {
        if (dataTask != null) {
            setStatusCode(dataTask.getStatusCode());
        }
        if (delegateInterface != null) {
            if (dataTask == null) {
                // A missing task is replaced by a new one for this request type and kept as the
                // current task.
                dataTask = new LoadTask(getCommonValueType());
                loadDataTask = dataTask;
            }
            delegateInterface.onLoadFailed(getContext(), dataTask);
        }
    }

    @Override
    public void onDownloading(Context context, LoadTask dataTask) {

    }

    public void execute(final Integer... params) {
        if (NetworkUtil.isAvailable(getContext())) {
            if (context == null) {
                return;
            }
            if (loadDataTask != null) {
                // A running download is cancelled before a new one starts, so only one task is
                // active.
                cancel();
            }
            Map<String, String> param = new HashMap<>();
            book = params[0];
            param.put("id", String.valueOf(book));

            if (getFrom() != null) {
                param.put("from", getFrom());
            }

            // The parameters go straight to the download here; getParam returns null and plays no
            // part.
            loadDataTask = LoadTask.startDownload(getContext(), param, this, false);
        } else {
            if (delegateInterface != null) {
                delegateInterface.onLoadFailed(getContext(), new LoadTask(getCommonValueType()));
            }
        }
    }

    @Override
    protected String getCommonValueType() {
        return "/book/getSimplified";
    }

    public String getParam(final Integer... params) {
        return null;
    }

    @Override
    public String getParam(Object[] objects) {
        return getParam((Integer[]) objects);
    }

    @Override
    public AbstractTPResourceData get() {
        TPQtpFileUtility utility = null;
        TPLocalQtpData data = null;
        try {
            utility = new TPQtpFileUtility(getContext(), book);
            // data stays null if creating the utility or reading the file throws.
            data = utility.getJsonOnly(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ReleaseUtil.release(utility);
        }
        return data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void release() {
        // Clearing the listener first means every null check in this class skips later callbacks.
        delegateInterface = null;
        super.release();
    }
}
