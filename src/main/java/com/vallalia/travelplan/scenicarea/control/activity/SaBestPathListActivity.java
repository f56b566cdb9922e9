/*
 * Lists best-path albums for one city. from launches it with a serializable SaBestPathListExtra.
 * onCreate validates that extra through isExtraAllRight, which also decodes the album list JSON.
 * It then wires a list view delegate to an album sort delegate and triggers the first refresh. A
 * back press sends a tracking event timed from the end of onCreate.
 */
package com.vallalia.travelplan.scenicarea.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.delegate.ActionTrackerBuilder;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaAlbumSortDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.vc.SaBestPathListDelegateVC;
import com.vallalia.travelplan.scenicarea.model.SaBestPathListExtra;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbum;
import com.vallalia.travelplan.scenicarea.model.bean.SaVacationBean;
import com.vallalia.travelplan.travelplan.control.activity.TrEnBaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class SaBestPathListActivity extends TrEnBaseActivity {
    /**
     * Filled from the extra's album JSON in isExtraAllRight; left empty if that JSON fails to
     * parse.
     */
    public List<SaMapListAlbum> albumList;
    private SaBestPathListDelegateVC saBestPathListDelegateVC;
    public SaAlbumSortDelegateDC saAlbumSortDelegateDC;
    public SaBestPathListExtra myExtra;
    public List<SaVacationBean> vacationBeanList;
    /**
     * Tracking params sent on back; remains null unless other code sets it.
     */
    public ObjectNode albumListParamsJsonNode;
    /**
     * -111 until onCreate stamps the draw start as its last step.
     */
    private long mDrawStartMillis = -111;

    public static void from(Context context, SaBestPathListExtra extra) {
        if (context != null) {
            Intent intent = new Intent();
            // NEW_TASK lets callers start this from a non-activity context; a null context starts
            // nothing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("intent_serializable_extra", extra);
            intent.setClass(context, SaBestPathListActivity.class);

            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing or invalid extras end the screen at once with an error toast, before any
        // delegate is created.
        if (!isExtraAllRight(savedInstanceState)) {
            ToastUtil.show(this, getString(R.string.error_param));
            finish();
            return;
        }

        // The sort delegate is built around the view delegate and attached to it before
        // onHeaderRefresh triggers the first load.
        saBestPathListDelegateVC = new SaBestPathListDelegateVC(this);
        saBestPathListDelegateVC.apiFrom = myExtra.apiFrom;
        saAlbumSortDelegateDC = new SaAlbumSortDelegateDC(this, saBestPathListDelegateVC);
        saBestPathListDelegateVC.setDistType(myExtra.distType);
        saBestPathListDelegateVC.setSortDelegate(saAlbumSortDelegateDC);
        saBestPathListDelegateVC.onHeaderRefresh();

        this.markDrawIntervalStartTime(null);
    }

    @Override
    public void markDrawIntervalStartTime(String key) {
        this.mDrawStartMillis = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        ActionTrackerBuilder actionTrackerBuilder = new ActionTrackerBuilder();
        actionTrackerBuilder.setPath("/city/albumList")
                .setExtra(null)
                .setStartTime(this.mDrawStartMillis)
                .setEndTime(System.currentTimeMillis());

        if (this.albumListParamsJsonNode != null) {
            actionTrackerBuilder.setParams(JsonUtil.toJsonString(this.albumListParamsJsonNode));
        }
        actionTrackerBuilder.send(TravelApplication.getContext(), null);
        super.onBackPressed();
    }

    @Override
    protected int hookContentViewResource() {
        return R.layout.sa_best_path_list;
    }

    private boolean isExtraAllRight(Bundle savedInstanceState) {

        // Saved state is used when it carries the extra; otherwise the launching intent's extras
        // are read.
        Bundle bundle = savedInstanceState;
        if (bundle == null || !bundle.containsKey("intent_serializable_extra")) {
            bundle = getIntent().getExtras();
        }
        if (bundle == null
                || !bundle.containsKey("intent_serializable_extra")) {
            return false;
        } else {
            this.myExtra = (SaBestPathListExtra)bundle
                    .get("intent_serializable_extra");
        }
        if (this.myExtra == null) {
            return false;
        }
        // The title is set even when the city check below then rejects the extra.
        setTopbarTitle(getString(R.string.sa_best_line));

        // An empty city name rejects the extra, and albumList stays unset.
        if (StringUtil.isEmpty(this.myExtra.cityName)) {
            return false;
        }
        this.albumList = new ArrayList<SaMapListAlbum>();

        try {
            // Each array element is converted to SaMapListAlbum in order. A parse failure is only
            // logged, and the method still returns true with an empty album list.
            ArrayNode albumArrayNode = JsonUtil.getObjectMapper().readValue(this.myExtra.albumListJsonStr, ArrayNode.class);
            if (albumArrayNode != null) {
                for (int i = 0; i < albumArrayNode.size(); i++) {
                    this.albumList.add(JsonUtil.getObjectMapper().treeToValue(albumArrayNode.get(i), SaMapListAlbum.class));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Starts empty; nothing in this class fills it.
        this.vacationBeanList = new ArrayList<SaVacationBean>();

        return true;
    }
}
