/*
 * App-wide uploader for review images, built on CmImageUploadDelegate. work queues one
 * CtProcessImage for each image with id 0 whose file exists, and counts images that already have
 * an id as done. In the overridden hooks, onProcessStart skips images removed on screen and builds
 * the request entity, and done parses the UgcResult, stores the returned ugcId on the bean and
 * updates three counters. done reports progress and, once httpProcessQueue is empty, the final
 * totals to the listener. The counters are reset by release, by onProcessDisconnect through
 * release, and by onQueueSizeEmpty.
 */
package com.vallalia.travelplan.comment.delegate.dc;

import android.content.Context;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.delegate.CmImageUploadDelegate;
import com.vallalia.travelplan.common.delegate.CmImageUploadDelegate.UgcResult;
import com.vallalia.travelplan.common.delegate.ProcessListener;
import com.vallalia.travelplan.common.socket.core.process.HttpProcessBean;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.FileSizeUtils;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.model.CtProcessImage;
import com.vallalia.travelplan.poi.model.PoiImage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 点评流程中通用的图片上传处理类
 */
public class CtImageProcess extends CmImageUploadDelegate {

    /**
     * processSize totals the images passed to work since the last reset. processDoneSize counts
     * already uploaded, succeeded and removed images. processErrorSize counts other failures.
     */
    protected int processDoneSize, processSize, processErrorSize;

    private static CtImageProcess _instance;

    /**
     * Images removed on screen before their upload ran; their queued requests are not sent.
     */
    protected final Set<String> removedImages = new HashSet<String>();

    /**
     * Created with the application context, so the shared instance holds no activity.
     */
    public static CtImageProcess getInstance(Context context) {
        if (_instance == null) {
            _instance = new CtImageProcess(context.getApplicationContext());
        }
        return _instance;
    }

    CtImageProcess(Context context) {
        super(context);
    }

    /**
     * 将尚未上传的图片加入上传队列，返回已处理完成的数量
     */
    @Override
    public int[] work(ProcessListener listener, int id, int type, List<PoiImage> poiImages) {
        if (ArrayUtility.isEmpty(poiImages)) {
            // empty
            return new int[] { 0 };
        }

        if (!NetworkUtils.isConnected(context)) {
            // 没有网络
            ToastUtil.show(context, R.string.atom_gl_ntTipImageProcessDisconnect);
            return new int[] { 0 };
        }

        setCancel(false);
        setOnProcessListener(listener);

        List<HttpProcessBean> _processQueue = new ArrayList<HttpProcessBean>();
        // Example: with three images, one with id != 0, processSize rises by 3, processDoneSize by
        // 1, and up to two beans are queued.
        processSize += poiImages.size();
        long pid = System.currentTimeMillis();
        CtProcessImage _t;
        for (int i = 0; i < poiImages.size(); i++) {
            PoiImage _poiImage = poiImages.get(i);
            if (_poiImage.id == 0) {
                if (!FileSizeUtils.exists(_poiImage.path)) continue; // 预览图文件不存在
                _t = new CtProcessImage(id, type, _poiImage);
                // The file path is the tag that onProcessStart checks against removedImages and
                // that done logs.
                _t.setTag(_poiImage.path);
                _t.setCoreHttpDelegate(this);
                _processQueue.add(_t);
            } else {
                // 已上传图片增加到处理结果
                processDoneSize++;
            }
        }
        Logger.log("Construct process bean used %sms, and processSize is %d. === %s", System.currentTimeMillis() - pid,
                processSize, _processQueue);
        for (int i = 0, j = _processQueue.size(); i < j; i++) {
            put(_processQueue.get(i));
        }
        Logger.log("%s::Insert process bean used %sms, and Queue size is %d.", TAG, System.currentTimeMillis() - pid,
                getProcessQueueSize());
        return new int[] { processDoneSize };
    }

    /**
     * The image (by its location) was removed on screen: onProcessStart skips its queued upload,
     * which then counts as done (-16).
     */
    public void removeFromIssueImageIDs(String url) {
        if (url != null) {
            removedImages.add(url);
        }
    }

    @Override
    public int bitmapCompressQuality() {
        return 80;
    }

    @Override
    protected void params(ObjectNode entityContent, int id, int type, String... extras) {
        if (entityContent != null) {
            entityContent.put("id", id);
            entityContent.put("typeId", type);
        }
    }

    @Override
    public void done(int code, HttpProcessBean bean) {
        byte[] bytes;
        UgcResult ugcResult = null;
        // The response is decoded with the platform default charset before it is parsed as JSON.
        if (bean.getResponseData() != null) {
            bytes = (byte[]) bean.getResponseData();
            String json = new String(bytes);
            Logger.log("%s::json::%s", TAG, json);
            ugcResult = JsonUtil.parse(json, UgcResult.class);
        }

        // Success needs a parsed result with a positive ugcId. Anything else is sorted by code,
        // and only -16, an on-screen removal, counts as done.
        if (ugcResult != null && ugcResult.ugcId > 0) {
            CtProcessImage bean2 = (CtProcessImage) bean;
            bean2.setId(ugcResult.ugcId);
            processDoneSize++;
            if (listener != null) {
                listener.process(true, processDoneSize, processSize);
            }
        } else {
            // error's state code.
            switch (code) {
            case -16:
                // 图片在界面上删除，由用户操作删除
                processDoneSize++;
                Logger.log("Image has remove on UI by user.");
                break;
            default:
                processErrorSize++;
                break;
            }
        }

        Logger.log("QueueSize::%s, Image::%s, UgcResult::%s", httpProcessQueue.size(), bean.getTag(), ugcResult);

        // Final totals are reported after whichever bean empties the queue.
        if (httpProcessQueue.isEmpty()) {
            // finish with result.
            if (listener != null) {
                listener.processed(null, processSize, processDoneSize, processErrorSize);
            }
            Logger.log("Upload process has already finished. There was %d upload(s), %d was succeed, %d was error.",
                    processSize, processDoneSize, processErrorSize);
        }
    }

    /**
     * Counters are zeroed before the base release runs.
     */
    @Override
    public void release() {
        processErrorSize = 0;
        processDoneSize = 0;
        processSize = 0;
        super.release();
    }

    @Override
    protected void onQueueSizeEmpty() {
        processErrorSize = 0;
        processDoneSize = 0;
        processSize = 0;
    }

    @Override
    protected boolean onProcessStart(HttpProcessBean bean) {
        boolean isStart = false;
        CtProcessImage bean2 = (CtProcessImage) bean;
        // removedImages.remove consumes the entry, so a path removed once skips only one queued
        // upload. The entity is built only here, just before the request would start.
        if (bean2 != null && bean2.poiImage != null && !removedImages.remove(bean.getTag())) {
            bean2.setEntity(imageEntity(bean2.poiImage.path, bean2.id, bean2.type));
            isStart = super.onProcessStart(bean);
        }
        return isStart;
    }

    /**
     * A lost connection releases the uploader and zeroes its counters.
     */
    @Override
    protected void onProcessDisconnect() {
        // 即将取消处理
        release();
    }
}
