/*
 * Toggles a POI's favorite state and mirrors it into the book's element table and statistics.
 * collectWithPoi refuses while image sync is pending and removes an existing favorite outright.
 * Otherwise, within the favorite limit, it saves a new favorite: directly when the book exists
 * locally, or after fetching the POI through TPPoiDelegateDC, whose onLoadFinish or onLoadFailed
 * callback completes the save. The caller's view selection and its id-keyed SparseIntArray are set
 * before saving and rolled back by save when the insert fails.
 */
package com.vallalia.travelplan.travelplan.delegate.dc;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.LoadTask;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementDao;
import com.vallalia.travelplan.common.db.impl.favor.FavorConfig;
import com.vallalia.travelplan.common.db.impl.favor.FavorDao;
import com.vallalia.travelplan.common.db.impl.favor.TPFavorBean;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPPoiFastParser;
import com.vallalia.travelplan.travelplan.util.DisplayUtil;
import com.vallalia.travelplan.travelplan.util.ImageCacheUtility;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.trip.delegate.dc.TrBookElementImageProcess;
import com.vallalia.travelplan.trip.helper.TrBookStatisticsHelper;

/**
 * 功能描述: 添加poi收藏
 */
public class TPFavorDelegateDC extends FavorDao implements LoadListener, Releasable {

    private Context context;
    private TPPoiDelegateDC poiDelegateDC;
    /**
     * Book (plan) id used both as the favorite's owner and as the image cache target.
     */
    private int book;
    private View collectHandleView;
    private SparseIntArray collectedRecorder;
    /**
     * POI id being added; save uses it as the recorder key, including when it runs later from a
     * network callback.
     */
    private int id;

    public TPFavorDelegateDC(Context context, int book) {
        super(context);
        this.context = context;
        this.book = book;
    }

    /**
     * With targetExist, the image is cached into the book first and the POI switches to the local
     * path only if caching succeeded; a null POI counts as result -1.
     */
    private void save(AbstractTPPoi poi, boolean targetExist) {
        int bookElementID;
        if (poi != null) {
            if (targetExist) {
                String poiImg = ImageCacheUtility.getCachedImagePath(poi);
                if (ImageCacheUtility.cacheImage(context, poi.getImageUrl(), poiImg, book)) {
                    poi.setImageUrl(poiImg);
                }
            }
            bookElementID = (int) insertOrUpdate(book, poi.getId(), poi.getType(), poi);
        } else {
            bookElementID = -1;
        }
        int promptResId = R.string.tp_poi_favor_success;
        // -1, -2 and -3 set the failure message and fall through into -4, which deselects the view
        // and drops the id. -4 alone keeps the success message. Example: -2 gives a failure toast,
        // a deselected view and the id removed; any other result records the id.
        switch (bookElementID) {
            case -3:
            case -2:
            case -1:
                promptResId = R.string.tp_poi_favor_fail;
            case -4:
                if (collectHandleView != null) {
                    collectHandleView.setSelected(false);
                }
                if (collectedRecorder != null) {
                    collectedRecorder.delete(id);
                }
                break;
            default:
                if (collectedRecorder != null) {
                    collectedRecorder.put(id, 1);
                }
                break;
        }
        Toast.makeText(context, promptResId, Toast.LENGTH_SHORT).show();
    }

    public void collectWithPoi(AbstractTPPoi poi, View collectHandleView, SparseIntArray collectHashSet) {
        this.collectHandleView = collectHandleView;
        this.collectedRecorder = collectHashSet;

        // While any image sync is queued, nothing changes and a sync notice is shown.
        if (TrBookElementImageProcess.getInstance().getProcessQueuesize() > 0) {
            Toast.makeText(context, R.string.tp_poi_favor_on_sync, Toast.LENGTH_SHORT).show();
            return;
        }

        TPFavorBean favorBean = getFavor(poi.getId());
        if (favorBean == null) {
            // The limit is checked only when adding, so a favorite can always be removed.
            if (count("") >= FavorConfig.getInstance().getFavorLimit()) {
                Toast.makeText(context, R.string.tp_poi_favor_limit, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // Removal parses the stored JSON so the book element and statistics can be cleaned up
            // too, then closes the DAO.
            AbstractTPPoi tpPoi = TPPoiFastParser.get(favorBean.getJsonString());
            delete(favorBean, tpPoi, context);
            close();
            if (this.collectHandleView != null) {
                this.collectHandleView.setSelected(false);
            }
            if (this.collectedRecorder != null) {
                this.collectedRecorder.delete(poi.getId());
            }
            Toast.makeText(context, R.string.tp_poi_unfavor_success, Toast.LENGTH_SHORT).show();
            return;
        }

        //判断target是否存在
        if (DisplayUtil.isBookExisting(context, book)) {
            if (this.collectedRecorder != null) {
                this.collectedRecorder.put(this.id = poi.getId(), 1);
            }
            if (this.collectHandleView != null) {
                this.collectHandleView.setSelected(true);
            }
            save(poi, true);
        } else {
            poiDelegateDC = new TPPoiDelegateDC(context);
            poiDelegateDC.setNetworkDelegateInterface(this);
            // Requests the POI with parameters {id, type, 0}; the UI is marked selected now and
            // save rolls it back if the fetch fails.
            poiDelegateDC.execute(new Integer[]{this.id = poi.getId(), poi.getType(), 0});
            if (this.collectedRecorder != null) {
                this.collectedRecorder.put(id, 1);
            }
            if (this.collectHandleView != null) {
                this.collectHandleView.setSelected(true);
            }
        }

    }

    /**
     * The favorite row is deleted even when tpPoi is null; only the statistics and element cleanup
     * need the parsed POI.
     */
    public int delete(TPFavorBean favor, AbstractTPPoi tpPoi, Context context) {
        if (tpPoi != null) {
            TrBookStatisticsHelper.onFavorRemoved(context, tpPoi);
            TrBookElementDao bookTrElementDao = new TrBookElementDao(context);
            bookTrElementDao.deleteElement(context, tpPoi);
            bookTrElementDao.close();
        }
        return super.delete(favor);
    }

    public int delete(AbstractTPPoi tpPoi, Context context) {
        // getFavor may return null when the POI is not a favorite.
        return delete(getFavor(tpPoi.getId()), tpPoi, context);
    }


    @Override
    public long insertOrUpdate(int planID, int blockID, int type, AbstractTPPoi tpPoi) {
        // The element row and statistics are added only when the favorite write returns a positive
        // id.
        long i = super.insertOrUpdate(planID, blockID, type, tpPoi);
        if (i > 0 && tpPoi != null) {
            TrBookElementDao bookTrElementDao = new TrBookElementDao(context);
            bookTrElementDao.insertElement(context, tpPoi);
            bookTrElementDao.close();
            TrBookStatisticsHelper.onFavorAdded(context, tpPoi);
        }
        return i;
    }

    @Override
    public void onLoadCancel(Context context, LoadTask dataTask) {

    }

    @Override
    public void onLoadFailed(Context context, LoadTask dataTask) {
        // A failed fetch goes through save's -1 path: failure toast and UI rollback.
        save(null, false);
    }

    @Override
    public boolean onLoadFileExisting(Context context, LoadTask dataTask) {
        return false;
    }

    @Override
    public void onLoadFinish(Context context, LoadTask dataTask) {
        // Callbacks from any task other than the current POI request are ignored.
        if (poiDelegateDC == null || !poiDelegateDC.equalsTask(dataTask)) {
            return;
        }
        // targetExist false: the fetched POI is saved without caching its image.
        save(poiDelegateDC.get(), false);
    }

    @Override
    public void release() {
        this.close();
    }
}
