/*
 * Uploads a book's local pictures, its cover and the images of its note elements, through the
 * upload queue of CmImageUploadDelegate, and writes the results back to the database. work builds
 * one NtProcessImage per valid local file, sets each element's process status and queues the
 * images. onProcessStart attaches the file just before each upload, and done stores the returned
 * url, id, size and time on the element or the book cover. The counters processSize,
 * processDoneSize and processErrorSize are shared across calls, reported to the ProcessListener,
 * and reset only when the queue empties or release runs. A disconnect notifies the user and
 * releases the queue, marking elements still queued as TWINKLE.
 */
package com.vallalia.travelplan.delegate;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.SparseArray;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.delegate.CmImageUploadDelegate;
import com.vallalia.travelplan.common.delegate.ProcessListener;
import com.vallalia.travelplan.common.socket.core.process.HttpProcessBean;
import com.vallalia.travelplan.common.util.FileSizeUtils;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.model.NtImageProcessStatus;
import com.vallalia.travelplan.model.NtProcessImage;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 行程书本地图片队列处理
 */

public class NtImageProcess extends CmImageUploadDelegate {

    /**
     * Number of images queued since the last reset, counting the cover.
     */
    protected int processSize;
    /**
     * Images that failed, either in work because the file was missing or in done because the
     * upload failed.
     */
    protected int processErrorSize;
    /**
     * Images finished, counting successful uploads and images the user removed.
     */
    protected int processDoneSize;

    private static NtImageProcess _instance;
    /**
     * One instance is shared. It is created with the first Context passed, and later contexts are
     * ignored.
     */
    public static NtImageProcess getInstance(Context c) {
        if (_instance == null) {
            _instance = new NtImageProcess(c);
        }
        return _instance;
    }
    public NtImageProcess(Context context) {
        super(context);
    }

    public int getProcessSize() {
        return processSize;
    }

    public void work(BkOverview bkOverview, ProcessListener listener, int type) {
        if (bkOverview == null) {
            return;
        }
        // Without a network nothing is queued and the counters stay unchanged.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, R.string.atom_gl_ntTipImageProcessDisconnect);
            return;
        }
        // Clears any earlier cancel and makes this listener the one done reports to, replacing any
        // previous listener.
        setCancel(false);
        setOnProcessListener(listener);
        // Images are keyed by element database id. SparseArray keeps one value per key, so a later
        // image with the same id replaces an earlier one. It also keeps keys sorted, so uploads
        // are queued in ascending id order.
        SparseArray<NtProcessImage> imageCache = new SparseArray<>();
        // The cover is added only when bgUrl names a valid local file.
        NtProcessImage bkImage = put(bkOverview.getBkId(), bkOverview.bgUrl);
        if (bkImage != null) {
            imageCache.append(bkImage.getElementDbId(), bkImage);
            processSize++;
        }
        NoteElementDao dao = new NoteElementDao(context);
        List<NoteElement> elements = dao.queryByBook(bkOverview.getBkId(), type);
        // A null result from the query counts as no elements.
        int elementSize = (elements == null) ? 0 : elements.size();
        long st = System.currentTimeMillis();
        NoteElement element;
        NtProcessImage processImage;
        for (int i = 0; i < elementSize; i++) {
            element = elements.get(i);
            if (element == null || element.poiImage == null) {
                continue;
            }
            // An element whose picture file is missing or invalid is marked BROKEN and counted as
            // an error, and it is not uploaded. An element that is queued is marked HELLO. Each
            // status is saved at once.
            if (FileSizeUtils.isValidFile(element.poiImage.path)) {
                processImage = put(bkOverview.getBkId(), element);
            } else {
                processImage = null;
            }
            if (processImage == null) {
                processErrorSize++;
                element.process = NtImageProcessStatus.BROKEN.weight();
                dao.updateElement(element);
            } else {
                processSize++;
                imageCache.append(processImage.getElementDbId(), processImage);
                element.process = NtImageProcessStatus.HELLO.weight();
                dao.updateElement(element);
            }
        }
        Logger.log("Construct process bean used %sms, and processSize is %d. === %s", System.currentTimeMillis() - st, processSize, imageCache);
        int size = imageCache.size();
        // Images are queued only after every element has been checked, so all counters and
        // statuses are set before the first upload can report.
        for (int i = 0; i < size; i++) {
            processImage = imageCache.get(imageCache.keyAt(i));
            put(processImage);
        }
        Logger.log("%s::Insert process bean used %sms, and Queue size is %d.", TAG, System.currentTimeMillis() - st, getProcessQueueSize());
    }

    /**
     * Returns null when the cover path is not a valid file. The path also serves as the tag.
     */
    protected NtProcessImage put(int book, String cover) {
        NtProcessImage processImage;
        if (FileSizeUtils.isValidFile(cover)) {
            processImage = new NtProcessImage(book, cover);
            processImage.setTag(cover);
            processImage.setCoreHttpDelegate(this);
        } else {
            processImage = null;
        }
        return processImage;
    }

    /**
     * Element images are tagged with their local path. No file check happens here because work
     * checks the file first.
     */
    protected NtProcessImage put(int book, NoteElement element) {
        NtProcessImage processImage;
        if (element == null || element.poiImage == null) {
            processImage = null;
        } else {
            processImage = new NtProcessImage(book, element);
            processImage.setTag(element.poiImage.path);
            processImage.setCoreHttpDelegate(this);
        }
        return processImage;
    }


    @Override
    public int[] work(ProcessListener listener, int recordId, int poiId, List<PoiImage> images) { return null; }

    @Override
    public int bitmapCompressQuality() { return 100; }

    /**
     * Only the book id goes into the request; quality and the extra strings don't change it.
     */
    @Override
    protected void params(ObjectNode params, int book, int quality, String... strParams) {
        if (params == null) {
            return;
        }
        params.put("id", book);
    }

    @Override
    public void done(int result, HttpProcessBean bean) {
        // A missing response body leaves ugcResult null, and the upload is then handled as failed.
        UgcResult ugcResult = null;
        if (bean.getResponseData() != null) {
            String json = new String((byte[])bean.getResponseData());
            Logger.log("%s::json::%s", TAG, json);
            ugcResult = JsonUtil.fromJson(json, UgcResult.class);
        }
        NtProcessImage processImage = (NtProcessImage)bean;
        // The element as stored now, not the copy queued with the upload, so what was written on
        // it while its picture uploaded (its memo) is kept.
        NoteElement stored = new NoteElementDao(context).getById(processImage.getElementDbId());
        if (stored != null) {
            processImage.noteElement = stored;
        }
        // A ugcId of zero or less also counts as a failure, and the element is marked BROKEN.
        if (ugcResult == null || ugcResult.ugcId <= 0) {
            if (processImage.noteElement != null) {
                processImage.noteElement.process = NtImageProcessStatus.BROKEN.weight();
                NoteElementDao dao = new NoteElementDao(context);
                dao.update(processImage.noteElement);
            }
            // Result -16 counts as done rather than as an error, so images the user removed don't
            // raise the error count.
            switch (result) {
                // removed by the user
                case -16:
                    processDoneSize++;
                    Logger.log("Image has remove on UI by user.");
                    break;
                default: processErrorSize++; break;
            }
        } else {
            processDoneSize++;
            // Progress is reported only on success, with the done count and the total. For
            // example, process(true, 2, 5) is sent after the second of five images succeeds.
            if (listener != null) {
                listener.process(true, processDoneSize, processSize);
            }
            // A non-empty cover means this was the book's cover upload. The returned url becomes
            // bgUrl, the server time becomes uTime, and localUTime is set to now.
            if (!StringUtil.isEmpty(processImage.cover)) {
                BkOverviewDao dao = new BkOverviewDao(context);
                BkOverview b = dao.getByBkId(processImage.book);
                if (b != null) {
                    b.bgUrl = ugcResult.data;
                    b.uTime = ugcResult.time;
                    b.localUTime = System.currentTimeMillis();
                    dao.update(b);
                }
            } else if (processImage.noteElement != null) {
                // The element takes the server's id, url, size and time and is marked GOOD. Its
                // book's uTime and localUTime are then updated as well.
                processImage.noteElement.poiImage.id = ugcResult.ugcId;
                processImage.noteElement.poiImage.time = ugcResult.time;
                processImage.noteElement.poiImage.url = ugcResult.data;
                processImage.noteElement.poiImage.width = ugcResult.width;
                processImage.noteElement.poiImage.height = ugcResult.height;
                processImage.noteElement.process = NtImageProcessStatus.GOOD.weight();
                NoteElementDao dao = new NoteElementDao(context);
                dao.update(processImage.noteElement);
                Logger.log("Success to upload and update db [id::%d].", processImage.noteElement.getId());
                BkOverviewDao bkDao = new BkOverviewDao(context);
                BkOverview book = bkDao.getByBkId(processImage.book);
                if (book != null) {
                    book.uTime = ugcResult.time;
                    book.localUTime = System.currentTimeMillis();
                    bkDao.update(book);
                }
            }
        }
        Logger.log("QueueSize::%s, Image::%s, UgcResult::%s", httpProcessQueue.size(), bean.getTag(), ugcResult);
        // The final report comes when no beans remain queued. For example, with 5 queued, 3
        // succeeding, 1 removed by the user and 1 failing, processed receives 5, 4 and 1.
        if (httpProcessQueue.isEmpty()) {
            if (listener != null) {
                listener.processed(null, processSize, processDoneSize, processErrorSize);
            }
            Logger.log("Upload process has already finished. There was %d upload(s), %d was succeed, %d was error.", processSize, processDoneSize, processErrorSize);
        }
    }

    /**
     * TargetApi(16) covers Notification.Builder.build, which needs API level 16.
     */
    @TargetApi(16)
    public void notification(String ticker) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.atom_gl_nt_process_icon)
                .setTicker(ticker)
                .setContentTitle(context.getString(R.string.atom_gl_Operate))
                .setContentText(ticker);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses notification id 1, so each new notification replaces the previous one.
        // FLAG_AUTO_CANCEL removes it when the user taps it.
        manager.notify(1, notification);
    }

    @Override
    protected boolean ignoreIsWiFi() {
        return false;
    }

    @Override
    protected void onQueueSizeEmpty() {
        // Resetting here lets the next work call count from zero.
        processErrorSize = processDoneSize = processSize = 0;
    }

    @Override
    protected boolean onProcessStart(HttpProcessBean bean) {
        final NtProcessImage processImage = (NtProcessImage)bean;
        if (processImage == null) {
            return false;
        } else if (!StringUtil.isEmpty(processImage.cover)) {
            processImage.setEntity(imageEntity(processImage.cover, processImage.book, 0));
            return super.onProcessStart(bean);
        }
        // Element uploads read the element fresh from the database, so the path current at upload
        // time is sent. If the element is gone, false is returned and the base upload is not
        // started.
        final NoteElementDao dao = new NoteElementDao(context);
        final NoteElement element = dao.getById(processImage.getElementDbId());
        if (element != null) {
            processImage.setEntity(imageEntity(element.poiImage.path, element.book, 0));
            return super.onProcessStart(bean);
        }
        return false;
    }

    @Override
    protected void onProcessDisconnect() {
        notification(context.getString(R.string.atom_gl_ntTipImageProcessDisconnect));
        if (listener != null) {
            // On disconnect, processed receives -1 for every count instead of real totals.
            listener.processed(null, -1, -1, -1);
        }
        release();
    }

    @Override
    protected void onProcessWithGPRS(int size) {
        if (listener != null) {
            listener.processWithGPRS(size);
        }
    }

    @Override
    public void release() {
        // Resets the counters first. Each bean still queued is then taken out, and its element is
        // marked TWINKLE by a direct SQL update of the process column. Finally the base class
        // releases its own state.
        processErrorSize = processDoneSize = processSize = 0;
        NoteElementDao dao = new NoteElementDao(context);
        NtProcessImage p;
        NoteElement element;
        // poll removes each bean, so the queue is empty once the loop ends.
        while ((p = (NtProcessImage) httpProcessQueue.poll()) != null) {
            if (p.noteElement != null) {
                p.noteElement.process = NtImageProcessStatus.TWINKLE.weight();
                element = p.noteElement;
                if (element != null) {
                    dao.execSql(String.format("UPDATE note_element_tbl SET process = %d WHERE _id = %d",
                            element.process,
                            element.getId()));
                }
            }
        }
        super.release();
    }
}
