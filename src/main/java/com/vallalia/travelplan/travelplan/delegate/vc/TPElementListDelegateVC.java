/*
 * Element-list tab: asks the server for type 2, parses the JSON into a TPElementPinned and shows
 * it in a TPElementListView with a floating header view. The base class drives loading. This class
 * supplies the layout and the parsing, and binds the list once data exists. The other methods run
 * when the user acts on the list: scrolling to a position, opening one POI's detail screen, or
 * opening a map with one day's located POIs.
 */
package com.vallalia.travelplan.travelplan.delegate.vc;

import android.content.Intent;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.scenicarea.map.MapHelper;
import com.vallalia.travelplan.scenicarea.map.SaMapRouteHolder;
import com.vallalia.travelplan.scenicarea.control.activity.SAAMapPoiActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;
import com.vallalia.travelplan.travelplan.control.activity.TPPoiActivity;
import com.vallalia.travelplan.travelplan.model.TPGlobalElementListAdatper;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPElementListFastParser;
import com.vallalia.travelplan.travelplan.model.data.AbstractTPResourceData;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.DisplayUtil;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.view.TPElementListFloatView;
import com.vallalia.travelplan.travelplan.view.TPElementListView;
import com.vallalia.travelplan.travelplan.view.TPGlobalExternalContainer;
import com.vallalia.travelplan.travelplan.view.TPRouteElementListContainer;

import java.util.List;

public class TPElementListDelegateVC extends AbstractTPDelegateVC {


    public static final String JUST_UPLOAD_FILE_NAME = "JUST_UPLOAD_FILE_NAME";

    /**
     * Set in onLoadFragmentData; null until then and after release.
     */
    protected TPElementListView yElementListView;

    protected TPGlobalElementListAdatper yGlobalElementListAdatper;
    /**
     * The parsed data. It also serves as getDelegateResouceData, so the base class treats this tab
     * as empty while it is null.
     */
    public TPElementPinned yElementPinned;

    public String yPlanOwnerID;

    public TPGlobalExternalContainer yGlobalExternalContainer;

    @Override
    protected Releasable getDelegateResouceData() {
        return yElementPinned;
    }

    @Override
    protected int getFieldForServerApi() {
        return 2;
    }

    public int getFirstVisiblePosition() {

        // Counts a partly scrolled-off first row as not visible. If the first visible position is
        // 4 and its top is at -10 px, the result is 5.
        int position = 0;
        if (yElementListView != null) {
            position = yElementListView.getFirstVisiblePosition();

            if (yElementListView.getChildAt(0) != null && yElementListView.getChildAt(0).getTop() < 0) position++;
        }
        return position;
    }

    @Override
    protected int getIncludeViewResource() {
        return R.layout.tp_inc_element_list;
    }

    @Override
    protected int getJsonWithPosition() {
        return 0;
    }

    public int getPlanIDFromElementList() {

        // Gives the plan id only in offline mode, otherwise 0.
        return isOffLineWhenLoadActivity() ? getBook() : 0;
    }

    @Override
    protected boolean onLoadFragmentData() {
        if (yElementPinned != null) {

            yElementListView = (TPElementListView) findViewById(R.id.yElementListView);
            if (yElementListView != null) {
                // A new adapter is built on each successful load, and the list then returns to the
                // top.
                yElementListView.setAdapter(yGlobalElementListAdatper = new TPGlobalElementListAdatper().initWithDelegateVC(this));
                yElementListView.setSelection(0);
                // 添加悬浮式的BaseView
                yElementListView.setElementListFloatView((TPElementListFloatView) findViewById(R.id.yElementListFloatView));
            }

        } else {
            onLoadGlobalRouteData();
            DisplayUtil.showHint(getView(), 0, R.string.tp_empty_element_list);
        }
        // The base class marks the tab ready only on true, which means parsed data existed.
        return yElementPinned != null;
    }

    public void onRemoveImageInGallery(AdapterView parent, int position, int id) {

    }

    @Override
    public void onResume() {

        super.onResume();
        if (yGlobalElementListAdatper != null)
            yGlobalElementListAdatper.onResume();
    }

    @Override
    public void release() {

        // The base class releases first, which cancels the pending request and runner before the
        // views and data they might touch are freed.
        super.release();
        ReleaseUtil.release(yElementListView);
        ReleaseUtil.release(yGlobalElementListAdatper);
        ReleaseUtil.release(yElementPinned);

        yElementListView = null;
        yGlobalElementListAdatper = null;
        yElementPinned = null;
        yPlanOwnerID = null;
        yGlobalExternalContainer = null;
    }

    @Override
    protected void setDelegateResouceData(AbstractTPResourceData resourceData) {
        // Empty or missing JSON leaves the current value as it is. A value parsed earlier then
        // still counts as data in the base class's null check.
        if (resourceData != null && !StringUtil.isEmpty(resourceData.getJsonData())) {
            yElementPinned = TPElementListFastParser.get(resourceData.getJsonData());
        }
    }

    public void setSelection(int position) {
        // Posted with a 500 ms delay, so the selection applies after the list has laid out.
        // Without a list view nothing is posted, but the route list below is still updated.
        if (yElementListView != null)
            yElementListView.postDelayed(new SelectionRunnable(this, position), 500);

        // 同步路线列表的选中位置
        if (getActivity() != null) {
            TPRouteElementListContainer routeContainer = (TPRouteElementListContainer) getActivity().findViewById(R.id.yRouteElementListContainer);
            if (routeContainer != null) routeContainer.setSelectionByPosition(position);
        }
    }

    public void startPoiActivity(AbstractTPPoi yPoi) {
        if (yPoi != null) {
            Intent intent = new Intent(getContext(), TPPoiActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_ELEMENT_PLAN_ID", getBook());
            intent.putExtra("EXTRA_ELEMENT_MODE", 0);
            // The POI is sent as fastjson text, with its id and type also sent as separate extras.
            intent.putExtra("EXTRA_ELEMENT_JSONSTRING", JSON.toJSONString(yPoi));
            intent.putExtra("EXTRA_ELEMENT_ID", yPoi.getId());
            intent.putExtra("EXTRA_ELEMENT_TYPE", yPoi.getType());
            // The favor flag is computed from the plan owner id held here, so yPlanOwnerID must be
            // set before this call.
            intent.putExtra("EXTRA_ELEMENT_FAVOR_ENABLED", DisplayUtil.isFavorEnabled(context, yPlanOwnerID));
            intent.putExtra("EXTRA_ELEMENT_OFFLINE_WHEN_LOAD", isOffLineWhenLoadActivity());
            startActivity(intent);
        }
    }

    public void startPoiRouteActivity(int mDayIndex) {

        // Does nothing when there is no data, when the map is not supported on this device, or
        // when the day has no POIs with coordinates.
        if (yElementPinned != null && MapHelper.isSupported(getContext())) {

            List mList = yElementPinned.getHasLatLngPoiListWithDayOrder(mDayIndex);
            if (!CollectionUtil.isEmpty(mList)) {

                SaMapRoutePoi mRoutePoi = new SaMapRoutePoi();
                mRoutePoi.setDataType(2);
                mRoutePoi.create();

                int size = mList.size();
                for (int index = 0; index < size; index++) {
                    mRoutePoi.add(SaMapRoutePoi.create(
                            getContext().getResources(), (AbstractTPPoi) mList.get(index)));
                }
                // The route goes to a shared holder, not into the Intent, so it must be stored
                // before the map activity starts.
                SaMapRouteHolder.getInstance().setRoutePoi(mRoutePoi);

                Intent intent = new Intent(getContext(), SAAMapPoiActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // mDayIndex is zero-based; day index 0 fills the title format with 1.
                intent.putExtra("keywords",
                        getString(R.string.tp_element_list_header_date_short, mDayIndex + 1));
                startActivity(intent);
            }
        }
    }
}
