/*
 * Queues image uploads for one book's elements and tracks their progress across runs.
 * startWithBook finds element images with id 0 and writes each image path into a small cache file
 * under the app files directory. It then queues a POST whose tag is that cache file path, and
 * processWillExecute reads the path back and attaches the compressed image just before sending.
 * done parses each reply, updates the success and no-file counters, saves them on the book record
 * and reports to the ImageProgressCallback, locking the queue after a failure. The shared instance
 * needs init with a Context first, and startWithBook must run before done, since done saves
 * imageForSuccessOnSync.
 */
package com.vallalia.travelplan.trip.delegate.dc;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.common.RequestSigner;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementModel;
import com.vallalia.travelplan.common.db.imp.trip.TrBookModel;
import com.vallalia.travelplan.common.db.imp.trip.TrBookDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementDao;
import com.vallalia.travelplan.myinfo.util.AccountUtil;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.travelplan.model.bean.TPPoiImage;
import com.vallalia.travelplan.travelplan.socket.http.core.HttpDelegate;
import com.vallalia.travelplan.travelplan.socket.http.core.process.HttpProcessBean;
import com.vallalia.travelplan.travelplan.socket.http.core.process.HttpQueueProcess;
import com.vallalia.travelplan.travelplan.socket.http.constants.HttpContants;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.travelplan.util.FileUtils;
import com.vallalia.travelplan.travelplan.util.LogUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.trip.util.BookElementImageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Custom-json-Http process class.<br/>
 */
public class TrBookElementImageProcess extends HttpQueueProcess implements HttpDelegate {

    public static final int RETRY = 2;

    /**
     * Created with a null Context; init sets the real one, and every DAO and cache-path method
     * here depends on it.
     */
    private static TrBookElementImageProcess _instance = new TrBookElementImageProcess(null);

    private boolean cancel;

    private ImageProgressCallback onProcessWorkingStatus;

    private int book;

    /**
     * Cache files sit in this subdirectory of getFilesDir, which init deletes and recreates, so
     * queued cache files do not survive init or releaseProcessQueue.
     */
    public static final String CACHE = "/U";

    /**
     * Filled with element id, element type and queue position: 12, 3 and 0 give "/12_3__0.UTP",
     * which done later splits on "_" to get back "12" and "3".
     */
    public static final String CACHE_FILE = "/%d_%d__%d.UTP";

    /**
     * Includes successes restored from the book record, so it counts across interrupted runs and
     * not only the current one.
     */
    private int countForSuccessOnSync;

    /**
     * Uploads queued now plus the restored success count, so this total and the success counter
     * share the same base.
     */
    private int countForAllOnSync;

    /**
     * Maps image paths to 1; startWithBook toggles each queued path in or out, and
     * cacheProcessStatusToDisk stores the map as JSON on the book record.
     */
    private JSONObject imageForSuccessOnSync;

    public TrBookElementImageProcess(Context context) {
        super(context);
    }

    public static TrBookElementImageProcess getInstance() {
        return _instance;
    }

    public static String getUploadCacheRootAbsolutePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static void init(final Context context) {
        getInstance().setContext(context);
        FileUtils.delete(StringUtil.concat(getUploadCacheRootAbsolutePath(context), CACHE));
        FileUtils.makeDirs(StringUtil.concat(getUploadCacheRootAbsolutePath(context), CACHE));
    }

    @Override
    public void releaseProcessQueue() {
        super.releaseProcessQueue();
        // Running init again wipes the cache directory, so the files behind dropped tasks go with
        // the queue.
        init(getContext());
    }

    public synchronized void addFirstHttpProcessTask(HttpProcessBean httpProcessBean) {
        if (httpProcessBean != null) {
            yProcessQueue.addFirst(httpProcessBean);
            synchronized (lockObj) {
                // Wakes the worker waiting on lockObj so the task just put at the front is taken
                // at once.
                lockObj.notify();
            }
        }
    }

    @Override
    public synchronized void offerHttpProcessTask(HttpProcessBean httpProcessBean) {
        if (httpProcessBean != null) {
            // Unlike addFirstHttpProcessTask this does not notify; startWithBook notifies once
            // after the whole batch is queued.
            yProcessQueue.offer(httpProcessBean);
        }
    }

    @Override
    protected void processWillExecute(HttpProcessBean httpProcessBean) {
        // The tag names a cache file whose content is the local image path; with no readable path
        // the request is sent without an image part.
        String url = httpProcessBean != null ? FileUtils.readString((String) httpProcessBean.getTag()) : null;
        if (StringUtil.isEmpty(url)) {
            return;
        }
        try {
            byte[] bytes = null;
            Bitmap bitmap = BookElementImageHelper.loadBitmap(url);
            if (bitmap != null) {
                ByteArrayOutputStream baos = null;
                try {
                    baos = new ByteArrayOutputStream();
                    // JPEG at quality 40 keeps the upload small; on OutOfMemoryError bytes stays
                    // null and no image part is added.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                    bytes = baos.toByteArray();
                } catch (OutOfMemoryError e) {
                    System.gc();
                    LogUtil.error(e, "OutOfMemoryError When Compress The Small Image To Upload.");
                } finally {
                    try {
                        baos.close();
                    } catch (Exception e) {
                    }
                    if (bitmap != null) {
                        // The bitmap is recycled as soon as its bytes are taken, since only the
                        // compressed copy is sent.
                        bitmap.recycle();
                    }
                }
            }
            // The entity already holds the "jsonrequest" part from getEntity; the image is added
            // only here, so the bitmap is loaded only when the task actually runs.
            if (bytes != null) {
                ((MultipartEntity) httpProcessBean.getEntity()).addPart("image", new ByteArrayBody(bytes, "image/jpg", "image.jpg"));
            }
        } catch (Exception e) {
            LogUtil.error(e, "OutOfMemoryError When Compress The Small Image To Upload.");
        }
    }

    public void cacheProcessStatusToDisk(final int countForNoFile) {
        TrBookDao trBookDao = new TrBookDao(getContext());
        TrBookModel trBookModel = trBookDao.findById(book);
        if (trBookModel != null) {
            // The no-file count is added to the stored value, while the success count and the
            // image map overwrite it; startWithBook passes minus the stored no-file count to reset
            // it to zero.
            trBookModel.setCountForNoFileOnSync(trBookModel.getCountForNoFileOnSync() + countForNoFile);
            trBookModel.setCountForSuccessOnSync(countForSuccessOnSync);
            trBookModel.setImageForAllOnSync(imageForSuccessOnSync.toJSONString());
            trBookDao.insertOrUpdate(trBookModel);
        }
    }

    protected boolean cacheUploadQueueToDisk(final String url, final int elementId, final int elementType, final int count) {
        try {
            if (!StringUtil.isEmpty(url)) {
                // The file holds only the image path; the element id, type and position are
                // carried by its name.
                return FileUtils.write(getCacheFilePath(elementId, elementType, count), url.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected String getCacheFilePath(final int elementId, final int elementType, final int count) {
        return StringUtil.concat(getUploadCacheRootAbsolutePath(getContext()), CACHE, String.format(CACHE_FILE, elementId, elementType, count));
    }

    @Override
    public void done(int errCode, HttpProcessBean httpProcessBean) {
        JSONObject object = null;
        try {
            if (httpProcessBean.getResponseData() != null) {
                // A reply containing "errorCode" counts as a failure even when the HTTP call
                // succeeded, and a parse exception does the same.
                object = JSON.parseObject(new String((byte[]) httpProcessBean.getResponseData()));
            } else {
                object = new JSONObject();
            }
            if (object.containsKey("errorCode")) {
                errCode = -1;
            } else if (httpProcessBean.getTag() != null) {
                String path = (String) httpProcessBean.getTag();
                object.put("content", path);
                object.put("image", FileUtils.readString(path));
                // For the name "12_3__0.UTP" the split gives "12", "3", "" and "0.UTP", so args[0]
                // and args[1] are the element id and type.
                String name = path.substring(path.lastIndexOf(File.separator) + 1);
                if (name != null) {
                    String[] args = name.split("_");
                    object.put("elementId", args[0]);
                    object.put("elementType", args[1]);
                }
            }
        } catch (Exception e) {
            errCode = -1;
        }
        LogUtil.debug("%s::result::%d, tag::%s, isLock::%s, isCancel::%s", getClass().getSimpleName(), errCode, httpProcessBean.getTag(), isLock(), isCancel());
        switch (errCode) {
            case 0:
                countForSuccessOnSync++;
                // The counter is raised before saving, so the stored success count includes this
                // upload.
                cacheProcessStatusToDisk(0);
                break;
            default:
                // the image file no longer exists: count it as done without upload
                if (!FileUtils.exists(FileUtils.readString((String) httpProcessBean.getTag()))) {
                    cacheProcessStatusToDisk(1);
                    if (object != null) {
                        object.remove("image");
                    }
                    // Here the success counter is not raised; the no-file count grows instead,
                    // while the callback still sees a success.
                    errCode = 0;
                }
                break;
        }
        // An empty queue means this was the last upload, unless a failure below sets the lock.
        boolean isUploadFinish = getProcessQueuesize() == 0;
        if (onProcessWorkingStatus != null) {
            onProcessWorkingStatus.onOnceDone(errCode == 0, countForSuccessOnSync, countForAllOnSync, object);
            if (errCode != 0) {
                // With a callback present, a real failure locks the queue and holds back onDone,
                // so the remaining uploads wait; without a callback a failure does not stop the
                // queue.
                setLock(true);
                isUploadFinish = false;
            }
        }
        // The cache file is deleted only after the path inside it was read above, and it is
        // deleted for failures as well as successes.
        FileUtils.delete((String) httpProcessBean.getTag());
        if (isUploadFinish && !isCancel()) {
            LogUtil.debug("Upload process has already finished. There was %d upload(s), %d was successed.", countForAllOnSync, countForSuccessOnSync);
            if (onProcessWorkingStatus != null) {
                onProcessWorkingStatus.onDone();
            }
        }
        // A cancel takes effect after the current reply: the queue is locked and cleared together
        // with the cache directory.
        if (isCancel()) {
            setLock(true);
            releaseProcessQueue();
        }
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * Builds only the JSON part of an upload; the image bytes are attached by processWillExecute
     * when the task runs. Returns null when the base request JSON is null or any step throws, for
     * example when the image cannot be opened for EXIF.
     */
    public MultipartEntity getEntity(final int elementId, final int elementType, final String imagePath) {
        JSONObject temp = null;
        try {
            temp = AccountUtil.buildRequestJson(getContext(), false, "json");
            if (temp != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("elementId", elementId);
                jsonObject.put("elementType", elementType);
                jsonObject.put("session_key", UserManager.getSessionKey(getContext()));

                jsonObject.put("content", "");

                ExifInterface exif = new ExifInterface(imagePath);
                // Orientation is sent only when the image declares one, as a one-element array
                // serialized to a string.
                if (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED) != ExifInterface.ORIENTATION_UNDEFINED) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject exifObject = new JSONObject();
                    exifObject.put("id", String.valueOf(274));
                    exifObject.put("val", exif.getAttribute(ExifInterface.TAG_ORIENTATION));
                    jsonArray.add(exifObject);
                    jsonObject.put("exif", jsonArray.toJSONString());
                    CollectionUtil.clearArray(jsonArray);
                }

                // The inner parameters are encoded by RequestSigner together with today's date
                // formatted as yyyy-MM-dd and placed under "params" of the outer request.
                temp.put("params", RequestSigner.encode(jsonObject.toJSONString(), DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")));
                CollectionUtil.clearObject(jsonObject);
                MultipartEntity multipartEntity = new MultipartEntity();
                multipartEntity.addPart("jsonrequest", new StringBody(temp.toJSONString()));
                return multipartEntity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CollectionUtil.clearObject(temp);
        }
        return null;
    }

    public int[] startWithBook(final int bookId, final ImageProgressCallback callback) {
        TrBookDao trBookDao = new TrBookDao(getContext());
        TrBookModel trBookModel = trBookDao.findById(bookId);
        // Restores the image map saved by an earlier run, so toggling continues from it.
        if (trBookModel != null && !StringUtil.isEmpty(trBookModel.getImageForAllOnSync())) {
            imageForSuccessOnSync = JSON.parseObject(trBookModel.getImageForAllOnSync());
        } else {
            imageForSuccessOnSync = new JSONObject();
        }
        TrBookElementDao dao = new TrBookElementDao(getContext());
        SparseArray<TrBookElementModel> trBookElementModels = dao.findByBook(bookId);
        if (trBookElementModels != null) {
            for (int i = 0, size = trBookElementModels.size(); i < size; i++) {
                TrBookElementModel model = trBookElementModels.get(i);
                // Only elements whose command has the bit of value 4 set are scanned, and within
                // them only images whose id is 0.
                if (model != null && (model.getCommand() & 4) == 4) {
                    List<TPPoiImage> poiImages = JSON.parseArray(model.getPoiImage(), TPPoiImage.class);
                    if (!CollectionUtil.isEmptyList(poiImages)) {
                        for (int j = poiImages.size() - 1; j >= 0; j--) {
                            TPPoiImage temp = poiImages.get(j);
                            if (temp != null && temp.getId() == 0) {
                                // The queue size is read before the offer, so this cache file and
                                // the tag below share one position and each queued image gets its
                                // own file; offering first would make the two differ.
                                cacheUploadQueueToDisk(temp.getUrl(), model.getElementId(), model.getElementType(), getProcessQueuesize());
                                // Toggle: a path already present is removed, otherwise it is added
                                // with value 1.
                                if (imageForSuccessOnSync.containsKey(temp.getUrl())) {
                                    imageForSuccessOnSync.remove(temp.getUrl());
                                } else {
                                    imageForSuccessOnSync.put(temp.getUrl(), 1);
                                }
                                HttpProcessBean httpProcessBean = new HttpProcessBean();
                                httpProcessBean.setTag(getCacheFilePath(model.getElementId(), model.getElementType(), getProcessQueuesize()));
                                httpProcessBean.setURL(StringUtil.concat("https://api.example/api", "/image/upload"));
                                httpProcessBean.setMethod(HttpContants.HTTP_REQUEST_METHOD.POST);
                                httpProcessBean.setEntity(getEntity(model.getElementId(), model.getElementType(), temp.getUrl()));
                                httpProcessBean.setCoreHttpDelegate(this);
                                offerHttpProcessTask(httpProcessBean);
                            }
                        }
                    }
                }
            }
            // These settings run only when the element lookup returned a result; a null lookup
            // returns null without calling the callback.
            setCancel(false);
            book = bookId;
            onProcessWorkingStatus = callback;
            countForAllOnSync = getProcessQueuesize();
            if (countForAllOnSync > 0) {
                // Example: 5 images queued now and 3 stored successes make the counters 3 and 8,
                // returned as {3, 8}.
                countForSuccessOnSync = trBookModel == null ? 0 : trBookModel.getCountForSuccessOnSync();
                countForAllOnSync += countForSuccessOnSync;
                // Passing minus the stored no-file count brings that count back to zero while
                // saving the restored counters and image map.
                cacheProcessStatusToDisk((trBookModel == null ? 0 : -trBookModel.getCountForNoFileOnSync()));
                synchronized (lockObj) {
                    lockObj.notify();
                }
                return new int[]{countForSuccessOnSync, countForAllOnSync};
            } else {
                if (callback != null) {
                    // With nothing to upload the callback finishes at once and null is returned.
                    callback.onDone();
                }
            }
        }
        return null;
    }
}
