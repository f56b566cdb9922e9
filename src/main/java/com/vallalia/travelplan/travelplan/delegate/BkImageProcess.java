/*
 * Uploads a book's pending pictures through the inherited upload queue and writes the server ids
 * back into the local element records. work gathers the cover image when the book's head image is
 * a local file, plus each image of upload-flagged elements whose id is not above zero, queues
 * them, and returns the done and total counts. Each finished request comes back through done,
 * which updates the shared counters, stamps the matching JSON image entry with its server id and
 * url, and reports progress to the listener. When the queue is empty after a done call, the
 * listener gets a processed call with the totals.
 */
package com.vallalia.travelplan.travelplan.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.db.impl.book.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.db.impl.element.PoiRecord;
import com.vallalia.travelplan.common.delegate.CmImageUploadDelegate;
import com.vallalia.travelplan.common.delegate.CmImageUploadDelegate.UgcResult;
import com.vallalia.travelplan.common.delegate.ProcessListener;
import com.vallalia.travelplan.common.socket.core.process.HttpProcessBean;
import com.vallalia.travelplan.common.util.FileSizeUtils;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.dest.log.Logger;
import com.vallalia.travelplan.poi.model.PoiImage;
import com.vallalia.travelplan.poi.model.PoiProcessImage;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class BkImageProcess extends CmImageUploadDelegate {
	/**
	 * Lazily created shared instance; it is built with the Context passed on first creation, and
	 * later Context arguments are ignored.
	 */
	private static BkImageProcess _instance = null;
	public static BkImageProcess getInstance(Context context) {
		if (_instance == null) {
			_instance = new BkImageProcess(context);
		}
		return _instance;
	}
	/**
	 * Run counters: processSize counts queued images, processDoneSize counts successes plus images
	 * removed by the user (error -16), and processErrorSize counts every other failure.
	 */
	protected int processSize;
	protected int processDoneSize;
	protected int processErrorSize;
	
	public BkImageProcess(Context context) {
		super(context);
	}
	
    @Override
    public void release() {
        processErrorSize = 0;
        processDoneSize = 0;
        processSize = 0;
        super.release();
    }

    /**
     * Ends a sync run: clears the counts and drops the listener, keeping the upload queue.
     */
    public void reset() {
        processErrorSize = 0;
        processDoneSize = 0;
        processSize = 0;
        listener = null;
    }

    @Override
    public int[] work(ProcessListener listener, int dbId, int type, List<PoiImage> images) {
		final BkOverview bk = new BkOverviewDao(context).findById(String.valueOf(dbId));
		if (bk == null) {
			return new int[]{0, 0};
		}
		if (!NetworkUtils.isConnected(context)) {
			ToastUtil.show(context, R.string.atom_gl_ntTipImageProcessDisconnect);
			return new int[]{0, 0};
		}
		
		// Clears any earlier cancel and binds the listener before anything is queued, so done can
		// report to it.
		this.setCancel(false);
		this.setOnProcessListener(listener);
		long time = System.currentTimeMillis();
		
		// Each key is beans.size() at insertion, giving 0, 1, 2 in insertion order, so the cover
		// is queued ahead of element images.
		final SparseArray<HttpProcessBean> beans = new SparseArray<HttpProcessBean>();
		if (FileSizeUtils.isLocalFile(bk.headImageUrl)) {
		    // The cover upload has no poi set, so done counts it but updates no element record.
		    final PoiProcessImage image = new PoiProcessImage("/book/setCover");
		    image.elementId = bk.getBkId();
		    image.imageUrl = bk.headImageUrl;
		    image.setTag(bk.headImageUrl);
		    image.setEntity(imageEntity(bk.headImageUrl, bk.getBkId(), 0));
		    image.setCoreHttpDelegate(this);
		    beans.put(beans.size(), image);
            processSize++; 
		}
		
		    SparseArray<PoiRecord> records = new BkElementDao(context).findByBkId(dbId); 
		    if (records != null) {
	            final int recordsCount = records.size();
	            for (int ii = 0; ii < recordsCount; ii++) {
	                final PoiRecord record = records.get(ii);
	                // only elements flagged as having images waiting for upload
	                if (record == null || (record.flags & 4) != 4) {
	                    continue;
	                }
	                
	                // imageJson holds a JSON array of images; a record whose array fails to parse
	                // or is empty is skipped.
	                final ArrayNode imageArray = JsonUtil.parseJson(record.imageJson, ArrayNode.class);
	                if (imageArray == null || imageArray.size() == 0) {
	                    continue;
	                }
	                
	                final int imageArrayCount = imageArray.size();
	                for (int i = 0; i < imageArrayCount; i++) {
	                    final PoiImage image = JsonUtil.convert(imageArray.get(i), PoiImage.class);
	                    // An id above zero means the image already has a server id, which done
	                    // writes after a successful upload, so it is not sent again.
	                    if (image == null || image.id > 0) {
	                        continue;
	                    }
	                    
	                    final PoiProcessImage processImage = new PoiProcessImage();
	                    // Keeps the record itself so done can rewrite that record's imageJson; the
	                    // local path doubles as tag and as the key done matches entries on.
	                    processImage.poi = record;
	                    processImage.elementId = record.elementId;
	                    processImage.elementType = record.elementType;
	                    processImage.imageUrl = image.path;
	                    processImage.imageDesc = image.desc;
	                    processImage.setTag(image.path);
	                    processImage.setEntity(imageEntity(image.path, record.elementId, record.elementType, image.desc));
	                    processImage.setCoreHttpDelegate(this);
	                    beans.put(beans.size(), processImage);
	                    processSize++;
	                }
	            }
		    }
		
		Logger.log("Construct process bean used %s(ms), and processSize is %d.", System.currentTimeMillis() - time, processSize);
		
		// With nothing queued here the listener is told at once with all-zero counts, since no
		// done call will follow for this run.
		if (processSize == 0) {
            if (listener != null) {
                listener.processed(null, processSize, processDoneSize, processErrorSize);
            }
		} else {
            for (int i = 0, n = beans.size(); i < n; i++) {
                put(beans.get(beans.keyAt(i)));
            }
		}
		
		Logger.log("%s::Insert process bean used %s(ms), and Queue size is %d.", TAG,
		        (System.currentTimeMillis() - time), getProcessQueueSize());
		return new int[]{processDoneSize, processSize};
	}
	
	@Override
	protected void params(ObjectNode jNode, int dbIdOrElementId, int type, String... texts) {
		if (jNode != null) {
			jNode.put("id", dbIdOrElementId);
			jNode.put("elementId", dbIdOrElementId);
			jNode.put("elementType", type);
			if (texts != null) {
				jNode.put("content", texts[0]);
			}
		}
	}

	@Override
	public void done(int errorCode, HttpProcessBean process) {
	    // A request counts as uploaded only when the response body parses to a UgcResult with a
	    // positive ugcId; a missing body, unparsable JSON or an id of zero goes to the error
	    // branch.
	    UgcResult ugcResult = null;
	    if (process.getResponseData() != null) {
            String ugcJson = new String((byte[]) process.getResponseData());
            Logger.log("%s::json::%s", TAG, ugcJson);
            ugcResult = JsonUtil.parseJson(ugcJson, UgcResult.class);
	    }
	    if (ugcResult != null && ugcResult.ugcId > 0) {
	        processDoneSize++;
	        if (listener != null) {
                listener.process(true, processDoneSize, processSize);
	        }

	        // The cast holds for beans queued by work, which are all PoiProcessImage.
	        final PoiProcessImage processImage = (PoiProcessImage) process;
	        final PoiRecord poi = processImage.poi;
	        if (poi != null) {
	            final ArrayNode imageArray = JsonUtil.parseNode(poi.imageJson, ArrayNode.class);
	            if (imageArray != null) {
	                final int imageArrayCount = imageArray.size();
	                for (int i = 0; i < imageArrayCount; i++) {
                        // Matches entries by path against this upload's local path; e.g. with
                        // entries a.jpg and b.jpg and imageUrl b.jpg, only the second gets id and
                        // url, and the whole array is then saved back to the record.
                        ObjectNode jImage = (ObjectNode)imageArray.get(i);
                        if (jImage != null) {
                            JsonNode jMapNode = jImage.get("path");
                            Logger.log("%s::pathNode::%s", TAG, jMapNode);
                            if (jMapNode != null) {
                                String jPath = jMapNode.getTextValue();
                                Logger.log("%s::path::%s", TAG, jPath);
                                if (!TextUtils.isEmpty(jPath) && jPath.equals(processImage.imageUrl)) {
                                    jImage.put("id", ugcResult.ugcId);
                                    // and its server url (as NtImageProcess keeps it): the editor's gallery keys removed pictures by it
                                    jImage.put("url", ugcResult.data);
                                }
                            } 
                        }
	                }
	                poi.imageJson = JsonUtil.toJson(imageArray);
	                new BkElementDao(context).update(poi);
	            }  
	        }
	    } else {
	        switch (errorCode) {
            // image was removed on the UI by the user
            case -16:
                // Counted with the successes, so a picture the user deleted does not raise the
                // error total.
                processDoneSize++;
                Logger.log("Image has remove on UI by user.");
                break;

            default:
                processErrorSize++;
                break;
            }
	    }
        Logger.log("QueueSize::%d, Image::%s, UgcResult::%s", httpProcessQueue.size(), process.getTag(), ugcResult);
	    // The final report comes from whichever done call finds the queue empty; e.g. 3 queued, 2
	    // uploaded and 1 failed gives processed(null, 3, 2, 1).
	    if (httpProcessQueue.isEmpty()) {
            if (listener != null) {
                listener.processed(null, processSize, processDoneSize, processErrorSize);
            }
            Logger.log("Upload process has already finished. There was %d upload(s), %d was succeed, %d was error.",
                    processSize, processDoneSize, processErrorSize);
	    }
	}
	    
    @Override
    protected void onQueueSizeEmpty() {
        // Zeroes the three counters so a later work call starts counting from zero.
        processErrorSize = 0;
        processDoneSize = 0;
        processSize = 0;
    }
}
