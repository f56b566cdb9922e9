/*
 * Delegate for the global plan screen, built on the element-list delegate. One JSON payload is
 * parsed into the pinned element list, the overview and the route-city data. Overview fields are
 * exposed as book getters, and the route element list is inflated once and re-attached to the
 * route container on later loads. When route data loads, the element list view is registered as
 * the offset provider of the shared follow delegate and both lists are reset to the top. release
 * releases the three parsed or created objects after the base class does.
 */
package com.vallalia.travelplan.travelplan.delegate.vc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.travelplan.control.activity.TPGlobalActivity;
import com.vallalia.travelplan.travelplan.model.bean.TPDataRouteCity;
import com.vallalia.travelplan.travelplan.model.bean.TPGlobalOverview;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPDataRouteCityParser;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPElementListFastParser;
import com.vallalia.travelplan.travelplan.model.bean.parse.TPOverviewFastParser;
import com.vallalia.travelplan.travelplan.model.data.AbstractTPResourceData;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.view.TPGlobalExternalContainer;
import com.vallalia.travelplan.travelplan.view.TPRouteElementListContainer;

public class TPGlobalDelegateVC extends TPElementListDelegateVC {

    private static final boolean IS_ADD_TO_ROUTE_WHEN_ONLY_COLLECT = false;

    protected TPDataRouteCity yDataRouteCity;
    public TPGlobalOverview yGlobalOverview;
    protected TPRouteElementListContainer yElementListRouteContainer;
    protected View yElementListRouteRootView;

    /**
     * Each book getter returns null when no overview has been parsed.
     */
    public String getBookHotPois() {
        return yGlobalOverview == null ? null : yGlobalOverview.getHotPois();
    }

    public String getBookImageUrl() {
        return yGlobalOverview == null ? null : yGlobalOverview.getImageUrl();
    }

    public String getBookTitle() {
        return yGlobalOverview == null ? null : yGlobalOverview.getTitle();
    }

    /**
     * Falls back to a fixed default string instead of null when there is no overview.
     */
    public String getBookWebUrl() {
        return yGlobalOverview == null ? "http://travel.example" : yGlobalOverview.getWebUrl();
    }

    /**
     * The overview is the object the base class receives as this delegate's resource data.
     */
    @Override
    protected Releasable getDelegateResouceData() {
        return yGlobalOverview;
    }

    @Override
    protected int getFieldForServerApi() {
        return 3;
    }

    /**
     * String.valueOf yields the text "null" rather than null when no route city was parsed.
     */
    public String getRouteCity() {
        return String.valueOf(yDataRouteCity);
    }

    /**
     * The external container is looked up before the base load runs. With &=, a false result from
     * the base stays false, but initGlobalOverview is still called whenever an overview exists.
     */
    @Override
    protected boolean onLoadFragmentData() {
        boolean rst = false;
        if (getActivity() != null) {
            yGlobalExternalContainer = (TPGlobalExternalContainer) getActivity().findViewById(R.id.yGlobalExternalContainer);
            rst = super.onLoadFragmentData();
            if (yGlobalOverview != null) {
                rst &= ((TPGlobalActivity) getActivity()).initGlobalOverview(this);
            }
        }
        return rst;
    }

    /**
     * The first call inflates the route layout and wires it to the route city and pinned list.
     * Later calls re-add the same cached root view. The result is true only when both pinned data
     * and a non-empty route city exist.
     */
    @Override
    public boolean onLoadGlobalRouteContainer() {
        final ViewGroup globalRouteContainer = (ViewGroup) getActivity().findViewById(R.id.yGlobalRouteContainer);
        if (globalRouteContainer != null) {
            globalRouteContainer.removeAllViews();
            if (yElementListRouteContainer == null) {
                yElementListRouteRootView = LayoutInflater.from(getContext()).inflate(R.layout.tp_route_element_list, null);
                globalRouteContainer.addView(yElementListRouteRootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                yElementListRouteContainer = (TPRouteElementListContainer) yElementListRouteRootView.findViewById(R.id.yRouteElementListContainer);
                yElementListRouteContainer.setDataRouteCity(yDataRouteCity);
                yElementListRouteContainer.setElementPinned(yElementPinned);
                yElementListRouteContainer.setElementListView(yElementListView);
                yElementListRouteContainer.setRouteSpot(yDataRouteCity);
            } else {
                // An Android view that still has a parent cannot be added to another one, so it is
                // detached first.
                if (yElementListRouteRootView.getParent() != null) {
                    ((ViewGroup) yElementListRouteRootView.getParent()).removeView(yElementListRouteRootView);
                }
                globalRouteContainer.addView(yElementListRouteRootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }

        return yElementPinned != null && yDataRouteCity != null && yDataRouteCity.size() > 0;
    }

    @Override
    public void onLoadGlobalRouteData() {
        // Registered before the base load so that follow updates triggered by the load read from
        // this list.
        TPFollowDelegateVC.getInstance().setFollowDelegateDC(yElementListView);
        super.onLoadGlobalRouteData();

        if (yElementListView != null) {
            // Resetting the stored offset keeps the first follow delta from being measured against
            // the previous list's offset.
            yElementListView.setLastRequestOffset(0);
            yElementListView.setSelection(0);
        }

        if (yElementListRouteContainer != null) {
            yElementListRouteContainer.setSelection(0, true);
        }
    }

    @Override
    public void release() {
        super.release();

        ReleaseUtil.release(yDataRouteCity);
        ReleaseUtil.release(yGlobalOverview);
        ReleaseUtil.release(yElementListRouteContainer);

        yDataRouteCity = null;
        yGlobalOverview = null;
        yElementListRouteContainer = null;
    }

    /**
     * All three fields are parsed from the same JSON. An empty payload leaves them unchanged, and
     * the collect route is added only when route-city data was parsed.
     */
    @Override
    protected void setDelegateResouceData(AbstractTPResourceData delegateResouceData) {
        if (delegateResouceData != null) {
            String jsonData = delegateResouceData.getJsonData();
            if (!StringUtil.isEmpty(jsonData)) {
                yElementPinned = TPElementListFastParser.get(jsonData);
                yGlobalOverview = TPOverviewFastParser.get(jsonData);
                yDataRouteCity = TPDataRouteCityParser.get(jsonData);

                if (yDataRouteCity != null && getResources() != null) {
                    yDataRouteCity.addCollectRoute(getResources(), yElementPinned.getCollectPosition());
                }
            }
        }
    }

    /**
     * Also records the plan owner's id from the bean; a null bean leaves the previous id in place.
     */
    @Override
    public void setPlanItemBean(PlanItemBean planItemBean) {
        super.setPlanItemBean(planItemBean);
        if (planItemBean != null) {
            yPlanOwnerID = planItemBean.getOwnerId();
        }
    }

}
