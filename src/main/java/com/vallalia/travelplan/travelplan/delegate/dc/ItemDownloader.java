/*
 * Registers itself under its plan id in RUNNING, then runs two requests in turn: LocationDC asks
 * /book/get for the file location, and a NetworkTask fetches that file. onLoadFinish tells the two
 * phases apart by which of locationDC and fileTask is set and matches the task. A successful file
 * is written and parsed for the title, and the plan is stored as finished. Success, failure,
 * cancel and stop all take the entry out of RUNNING. The listener is read once per callback,
 * because findDownloader may swap it at any time.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;
import android.util.SparseArray;

import com.vallalia.travelplan.common.DownloadListener;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.NetworkUtil;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.common.delegate.dc.CmBaseDelegateDC;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.myplan.download.PlanDownloadManager;
import com.vallalia.travelplan.network.api.result.BookSearchResult.PlanDownloadCancelType;
import com.vallalia.travelplan.network.api.result.BookSearchResult.PlanDownloadStatus;
import com.vallalia.travelplan.travelplan.model.bean.TPGlobalOverview;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPOverviewFastParser;
import com.vallalia.travelplan.travelplan.util.FileUtils;
import com.vallalia.travelplan.travelplan.util.TPQtpFileUtility;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Downloads one plan for offline use: asks "/book/get" (format qtp) where the plan's file is,
 * fetches it into the plan folder as "<id>.qtp", records the plan (with its own title) among the
 * downloads and tells the listener (waiting, downloading, progress, success, fail, cancel). The
 * running downloads are kept by plan id, so a screen that shows a plan again can find its download
 * and take over its callbacks.
 */
public class ItemDownloader implements NetworkDelegateInterface {

    /**
     * Shared by all instances and always accessed under its own lock. It holds one entry per plan
     * id, and a later put replaces an earlier one.
     */
    private static final SparseArray<ItemDownloader> RUNNING = new SparseArray<ItemDownloader>();

    private final PlanItemBean bean;
    /**
     * Volatile because findDownloader can replace it from another thread while callbacks run.
     */
    private volatile DownloadListener listener;
    /**
     * The application context when one exists, set by start.
     */
    private Context context;
    /**
     * Non-null only while the location request runs; onLoadFinish uses this to recognise the first
     * phase.
     */
    private LocationDC locationDC;
    /**
     * Non-null only while the file request runs; onLoadFinish uses this to recognise the second
     * phase.
     */
    private NetworkTask fileTask;

    public ItemDownloader(PlanItemBean bean, DownloadListener listener) {
        this.bean = bean;
        this.listener = listener;
    }

    /**
     * The running download of the plan, or null; a listener given now hears of its progress.
     */
    public static ItemDownloader findDownloader(int planId, DownloadListener listener) {
        // The lookup and the listener swap happen under the same lock as put and remove, so a
        // download cannot leave RUNNING between the two.
        synchronized (RUNNING) {
            ItemDownloader downloader = RUNNING.get(planId);
            // A null listener leaves the current one in place.
            if (downloader != null && listener != null) {
                downloader.listener = listener;
            }
            return downloader;
        }
    }

    public static ItemDownloader find(int planId, DownloadListener listener) {
        return findDownloader(planId, listener);
    }

    /**
     * Starts the plan's download unless it is running already; either way the listener is told.
     */
    public static void download(int planId, DownloadListener listener) {
        // A running download only gets the new listener for the callbacks that follow; no
        // onWaiting is sent to it here.
        if (findDownloader(planId, listener) != null) {
            return;
        }
        // Without a stored item, a bare bean holding only the id is used; its title is filled in
        // from the file later.
        PlanItemBean bean = PlanDownloadManager.getInstance().getPlanItem(planId);
        if (bean == null) {
            bean = new PlanItemBean();
            bean.setId(planId);
        }
        // The listener doubles as the context when it is one; otherwise the application context is
        // used.
        Context context = listener instanceof Context ? (Context) listener : TravelApplication.getContext();
        new ItemDownloader(bean, listener).start(context);
    }

    public void execute(Context context) {
        start(context);
    }

    public void start(Context context) {
        // Keeps the application context so the download does not hold on to an activity; the given
        // context is the fallback.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (RUNNING) {
            // Registered before any callback, so findDownloader already finds the download while
            // it is waiting.
            RUNNING.put(bean.getId(), this);
        }
        // Every start resets the cancel type to automatic; only stop sets another value.
        bean.setCancelType(PlanDownloadCancelType.CANCEL_TYPE_AUTO);
        DownloadListener l = listener;
        if (l != null) {
            // Sent before any request exists, hence the null task.
            l.onWaiting(this.context, (NetworkTask) null);
        }
        locationDC = new LocationDC(this.context);
        locationDC.setNetworkDelegateInterface(this);
        // The plan id is the single parameter; getParam reads it as params[0].
        locationDC.execute(bean.getId());
    }

    /**
     * Stops the download; cancelType says why (1: by the user), so it is not resumed on its own.
     */
    public void stop(Context context, int cancelType) {
        bean.setCancelType(cancelType);
        // Taken out of RUNNING first, so findDownloader no longer returns a download that is being
        // stopped.
        remove();
        if (locationDC != null) {
            locationDC.cancel();
            locationDC = null;
        }
        if (fileTask != null) {
            // Detached before cancelling, so the task's own cancel notice does not reach this
            // downloader.
            fileTask.removeListener(this);
            fileTask.cancel();
            fileTask = null;
        }
        DownloadListener l = listener;
        if (l != null) {
            // The listener hears of the stop with a null task and the caller's context.
            l.onDownloadCancel(context, (NetworkTask) null);
        }
    }

    private void remove() {
        synchronized (RUNNING) {
            if (RUNNING.get(bean.getId()) == this) {
                // Removes only its own entry, so an older download that is stopped cannot remove a
                // newer one for the same plan.
                RUNNING.remove(bean.getId());
            }
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        DownloadListener l = listener;
        // The answer of the location request is identified by comparing against locationDC, which
        // is then cleared.
        if (locationDC != null && locationDC.equalsTask(task)) {
            String location = locationDC.get();
            locationDC = null;
            // A missing or empty location ends the download through the failure path.
            if (location == null || location.length() == 0) {
                onLoadFailed(context, task);
                return;
            }
            if (l != null) {
                l.onDownloading(context, task);
            }
            // The file request reports back here, and that answer matches the fileTask branch.
            fileTask = NetworkTask.create(context, location, this);
        } else if (task != null && task == fileTask) {
            fileTask = null;
            byte[] data = task.getResult();
            String dir = NetworkUtil.getPlanDirectory(context, bean.getId());
            // A null body, a missing plan folder or a failed write all end in failure, and nothing
            // is recorded.
            if (data == null || dir == null
                    || !FileUtils.write(dir + bean.getId() + TPQtpFileUtility.QTP, data)) {
                onLoadFailed(context, task);
                return;
            }
            TPQtpFileUtility file = new TPQtpFileUtility(context, bean.getId());
            // Converts the downloaded file to its JSON form. The first JSON string (index 0) is
            // then parsed for the overview.
            file.writeJsonFile();
            TPGlobalOverview overview = TPOverviewFastParser.get(file.getJsonString(0));
            if (overview != null) {
                // The title changes only when the overview parses; otherwise the bean keeps the
                // title it had.
                bean.setTitle(overview.getTitle());
            }
            bean.setDownloadStatus(PlanDownloadStatus.DOWNLOAD_FINISH);
            // Recorded as finished before leaving RUNNING, so a screen that asks in between finds
            // the plan as either running or downloaded.
            PlanDownloadManager.getInstance().putDownload(bean);
            remove();
            if (l != null) {
                // Final progress is sent once, just before success, with the byte count as both
                // done and total. For example, a 2048-byte file gives 100, 2048, 2048.
                l.onDownloadProgressRate(context, task, 100, data.length, data.length);
                l.onDownloadSuccess(context, task);
            }
        }
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
        // Clearing both phase fields means a late answer from either request matches no branch in
        // onLoadFinish.
        locationDC = null;
        fileTask = null;
        remove();
        DownloadListener l = listener;
        if (l != null) {
            l.onDownloadFail(context, task);
        }
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
        locationDC = null;
        fileTask = null;
        remove();
        DownloadListener l = listener;
        if (l != null) {
            l.onDownloadCancel(context, task);
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        // Returns false for any task.
        return false;
    }

    /**
     * "/book/get" with format qtp: answers the location of the plan's file.
     */
    static class LocationDC extends CmBaseDelegateDC<Integer, String> {

        LocationDC(Context context) {
            super(context);
        }

        @Override
        public String getParam(Integer... params) {
            // Builds the body {"id": planId, "format": "qtp"}; for example, plan 42 gives
            // {"id":42,"format":"qtp"}.
            ObjectNode node = JsonUtil.createObjectNode();
            node.put("id", params[0]);
            node.put("format", "qtp");
            return JsonUtil.toJson(node);
        }

        @Override
        protected String getCommonValueType() {
            return "/book/get";
        }

        @Override
        public String get() {
            // With no JSON object or no location field, returns null, which onLoadFinish treats as
            // a failure.
            ObjectNode obj = getJsonObject();
            return (obj != null && obj.has("location")) ? obj.get("location").asText() : null;
        }
    }
}
