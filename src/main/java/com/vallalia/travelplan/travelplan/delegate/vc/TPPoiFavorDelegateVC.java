/*
 * Drives the favourite toggle and the comment-input wiring of a POI detail screen, finding views
 * by id in the main container. The caller sets the POI with setPlanPoi, and optionally the plan
 * id, before calling onLoadFavor. onLoadFavor asks the TPFavorDelegateDC whether the POI is stored
 * and picks the icon to match. A click on that icon goes through onClick to favor. favor deletes
 * an existing favourite, or caches the image locally and inserts a new record, and updates the
 * icon and shows a toast. The detail mode decides whether the POI's own id and type or its poiId
 * and poiType serve as the key.
 */
package com.vallalia.travelplan.travelplan.delegate.vc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.comment.view.TPCommentInputText;
import com.vallalia.travelplan.common.db.impl.favor.TPFavorBean;
import com.vallalia.travelplan.travelplan.delegate.dc.TPFavorDelegateDC;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.util.DisplayUtil;
import com.vallalia.travelplan.travelplan.util.ImageCacheUtility;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.trip.delegate.dc.TrBookElementImageProcess;

/**
 * 
 * poi点详情收藏 控制器 <br>
 * 
 */
public class TPPoiFavorDelegateVC implements View.OnClickListener, View.OnFocusChangeListener, Releasable {
    private Context context;
    private TPCommentInputText yCommentInputText;
    private AbstractTPPoi yDataPoi;
    private TPFavorDelegateDC yFavorDelegateDC;
    /**
     * Modes 0 and 2 key favourites by getId and getType; modes 1 and 3 by getPoiId and getPoiType.
     * Any other mode uses id 0 and type 0 in favor and makes onLoadFavor report "not favoured".
     */
    private int yDetailMode;
    private ViewGroup yMainContainer;
    /**
     * Starts at 0 and is handed to the data controller in the constructor. setPlanID therefore
     * affects only the storage check, the image caching and the insert, not the controller's own
     * plan.
     */
    private int yPlanID = 0;

    public TPPoiFavorDelegateVC(Context context, ViewGroup mainContainer, int detailMode) {
        this.context = context;
        this.yDetailMode = detailMode;
        this.yMainContainer = mainContainer;

        this.yFavorDelegateDC = new TPFavorDelegateDC(this.context, yPlanID);
    }

    /**
     * Does nothing without a POI or after release. v must be the favourite ImageView, because its
     * drawable is swapped on success.
     */
    protected void favor(View v) {
        /*
         * 图片正进行 处理时，暂不提供收藏的功能 <br>
         */
        if (yDataPoi != null && yFavorDelegateDC != null) {
            // While TrBookElementImageProcess still has queued work, the toggle is refused with a
            // toast.
            if (TrBookElementImageProcess.getInstance().getProcessQueuesize() > 0) {
                Toast.makeText(context, R.string.tp_poi_favor_on_sync, Toast.LENGTH_SHORT).show();
            } else {
                int pid = 0, ptype = 0;

                switch (yDetailMode) {
                    case 0:
                    case 2:
                        pid = yDataPoi.getId();
                        ptype = yDataPoi.getType();
                        break;

                    case 1:
                    case 3:
                        pid = yDataPoi.getPoiId();
                        ptype = yDataPoi.getPoiType();
                        break;
                }

                // An existing record means this click removes the favourite; otherwise it adds
                // one.
                TPFavorBean beanForStatus = yFavorDelegateDC.getFavor(pid);
                if (beanForStatus != null) {
                    boolean success = yFavorDelegateDC.delete(beanForStatus, yDataPoi, context) > 0;
                    yFavorDelegateDC.close();

                    if (success) {
                        ((ImageView) v).setImageResource(R.drawable.tp_poi_detail_favor_s);
                        Toast.makeText(context, R.string.tp_poi_unfavor_success, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The image is copied into the local cache only when storage allows. On
                    // success, the POI's image URL is replaced in place by the cached file name
                    // before the insert, so the stored record points at the local copy.
                    if (DisplayUtil.hasEnoughStorage(context, yPlanID)) {
                        String imageUrl = ImageCacheUtility.generateFileName(yDataPoi);
                        if (ImageCacheUtility.cacheImage(context, yDataPoi.getImageUrl(), imageUrl, yPlanID)) {
                            yDataPoi.setImageUrl(imageUrl);
                        }
                    }

                    // POIs with a positive type are stored under the current plan; all others are
                    // stored under plan 0.
                    int success = (int) yFavorDelegateDC.insertOrUpdate(ptype > 0 ? yPlanID : 0, pid, ptype, yDataPoi);
                    int string = -1;
                    // Codes -1 to -3 set the failure text and fall through to -4, where the limit
                    // text applies only if nothing is set yet. For example, -2 gives
                    // tp_poi_favor_fail and -4 gives tp_poi_favor_limit. Any other value, 0
                    // included, gives the success text, but only a positive result changes the
                    // icon.
                    switch (success) {
                        case -1:
                        case -2:
                        case -3:
                            string = R.string.tp_poi_favor_fail;
                        case -4:
                            if (string < 0) {
                                string = R.string.tp_poi_favor_limit;
                            }
                            break;
                        default:
                            string = R.string.tp_poi_favor_success;
                            break;
                    }

                    Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                    if (success > 0) {
                        ((ImageView) v).setImageResource(R.drawable.tp_poi_detail_favored_s);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yPoiFavor:
                favor(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        yCommentInputText.onFocusChanged(hasFocus);
        View bottomMenu = yMainContainer.findViewById(R.id.yPoiBottomContainer);
        if (bottomMenu != null) {
            bottomMenu.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The input starts hidden and in drop-down mode. The comment icon and the post button are
     * registered with this object as their click listener.
     */
    public void onLoadCommentInput() {
        yCommentInputText = (TPCommentInputText) yMainContainer.findViewById(R.id.yCommentInputText);
        if (yCommentInputText != null) {
            yCommentInputText.setDropable(true);
            yCommentInputText.dropDown(true);
            yCommentInputText.invisible();// 初始是不显示

        }
        ImageView imageView = (ImageView) yMainContainer.findViewById(R.id.yPoiCommentInput);
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        View post = yMainContainer.findViewById(R.id.yCommentPost);
        if (post != null) {
            post.setOnClickListener(this);
        }
    }

    /**
     * The POI must be set first, because its id is read without a check. When favouring is
     * disabled, the icon is only disabled and keeps the drawable from the layout.
     */
    public void onLoadFavor(boolean favorEnable) {
        ImageView view = (ImageView) yMainContainer.findViewById(R.id.yPoiFavor);
        if (view != null) {
            if (favorEnable) {
                boolean hasFavor = false;
                switch (yDetailMode) {
                    case 0:
                    case 2:
                        hasFavor = yFavorDelegateDC.hasFavored(yDataPoi.getId());
                        break;

                    case 1:
                    case 3:
                        hasFavor = yFavorDelegateDC.hasFavored(yDataPoi.getPoiId());
                        break;
                }

                view.setImageResource(hasFavor ? R.drawable.tp_poi_detail_favored_s : R.drawable.tp_poi_detail_favor_s);
                view.setOnClickListener(this);
            } else {
                view.setEnabled(false);
            }
        }
    }

    @Override
    public void release() {
        // After release, favor finds no POI and does nothing, but onLoadFavor and onFocusChange
        // must not be called again.
        context = null;
        yMainContainer = null;
        yDataPoi = null;
        ReleaseUtil.release(yFavorDelegateDC);
        yFavorDelegateDC = null;
    }

    public void setPlanID(int planID) {
        this.yPlanID = planID;
    }

    public void setPlanPoi(AbstractTPPoi data) {
        this.yDataPoi = data;
    }

}
