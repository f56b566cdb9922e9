/*
 * Shows points of interest on an AMap 2D map alongside a ViewPager of cards, and keeps the
 * selected card and the highlighted marker in step. onActivityCreated wires up the MapView, the
 * listeners and the PoiPagerAdapter, and it has to run before updateCity. updateCity reads the
 * shared list from MapRouteHolder, redraws the markers through PoiMarkerUtil and fits the camera
 * around every point that has non-zero coordinates. Tapping a marker moves the pager to the
 * matching card, and each page change passes the old and new index, tracked in currentPage, to
 * PoiMarkerUtil.updatePageSelection. The location button switches between centring on the device
 * position from LocationManager and refitting all points.
 */
package com.vallalia.travelplan.scenicarea.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnMyLocationChangeListener;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.adapter.PoiPagerAdapter;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.logic.PoiMarkerUtil;
import com.vallalia.travelplan.scenicarea.model.logic.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.scenicarea.util.navi.NaviLauncher;
import com.vallalia.travelplan.scenicarea.util.navi.SaLocation;
import com.vallalia.travelplan.scenicarea.view.PoiMapClickListener;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PoiMapClickListener so that PoiPagerAdapter, once given this fragment through
 * setPageListener, can send card actions back to navigateTo and openPoiDetail.
 */
public class NewMapPoiFragment extends BaseQFragment implements ViewPager.OnPageChangeListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, PoiMapClickListener {

    @ViewInject(id = R.id.mp_view_pager)
    protected ViewPager viewPager;

    @ViewInject(id = R.id.mp_change_location)
    protected ImageView changeLocationButton;

    @ViewInject(id = R.id.aMapView)
    protected MapView mapView;

    @ViewInject(id = R.id.mp_add_poi)
    protected View addPoiView;

    /**
     * Taken from mapView and null until onActivityCreated; updateCity and fitPoisInView use it
     * without a null check.
     */
    protected AMap aMap;

    protected OnMyLocationChangeListener myLocationChangeListener;

    protected PoiPagerAdapter pagerAdapter;

    /**
     * Shared list fetched from MapRouteHolder in updateCity; null or empty means no cards and no
     * markers.
     */
    protected SaMapPoi<?> poiList;

    protected SAHotCityBean cityBean;

    protected AddPoiListener addPoiListener;

    protected final int zoomLevel = 14;
    /**
     * Centre stored by setCenter and passed on to PoiMarkerUtil.updateMarkers; it stays at -1
     * until setCenter is called.
     */
    protected double latitude = -1;
    protected double longitude = -1;
    /**
     * True while the camera is centred on the device and the button shows the poi-centre icon; the
     * next button press or any fitPoisInView call on a non-empty list resets it.
     */
    protected boolean locationPending = false;

    /**
     * Changed only by show and hide, not by fragment lifecycle callbacks.
     */
    protected boolean visible = false;

    /**
     * Selected card index, kept so that updateCity can restore the same selection and
     * onPageSelected can tell PoiMarkerUtil which page it is leaving.
     */
    protected int currentPage = 0;

    public final void setAddPoiListener(AddPoiListener addPoiListener) {
        this.addPoiListener = addPoiListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sa_amap_poi_new_list, null, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        changeLocationButton.setOnClickListener(this);
        addPoiView.setOnClickListener(this);

        // The saved state is forwarded to the MapView before its map is read, and onDestroy below
        // forwards the matching teardown.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 禁止高德地图定位
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        myLocationChangeListener = new MapPoiLocationListener(this);
        aMap.setOnMyLocationChangeListener(myLocationChangeListener);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);

        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.mp_map_viewpager_margin5));
        // ViewPager keeps up to three pages on each side of the current one built, so nearby cards
        // are not recreated while swiping.
        viewPager.setOffscreenPageLimit(3);

        pagerAdapter = new PoiPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setPageListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    public final boolean isShowing() {
        return visible;
    }

    public final void hide() {
        visible = false;
        // The flag is set before pHideFragment is called, so isShowing reflects the request
        // straight away; -1 is passed for both extra arguments, as in show.
        pHideFragment(this, -1, -1);
    }

    public final void show() {
        visible = true;
        pShowFragment(this, -1, -1);
    }

    /**
     * Only stores the coordinates; they take effect at the next updateCity call.
     */
    public final void setCenter(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reloads cards and markers from MapRouteHolder's current list, fits the camera, and keeps the
     * city for openPoiDetail. A null or empty list clears the adapter, all map overlays and
     * PoiMarkerUtil's markers instead.
     */
    public final void updateCity(SAHotCityBean cityBean) {
        this.cityBean = cityBean;
        poiList = MapRouteHolder.getInstance().getPoiList();
        if (poiList != null && poiList.size() > 0) {
            int selectIndex = currentPage;
            // The previous page is kept only while it is still in range: with currentPage 5 and a
            // new list of 3, selectIndex becomes 0.
            if (currentPage >= poiList.size() ) {
                selectIndex = 0;
            }

            // Markers are redrawn only for data types 1 and 2; for any other type the cards change
            // but the markers stay as they were.
            switch (poiList.getDataType()) {
                case 1:
                case 2:
                    PoiMarkerUtil.updateMarkers(changeLocationButton, aMap, poiList, selectIndex, latitude, longitude);
                    break;
            }

            pagerAdapter.setData(poiList);
            viewPager.setCurrentItem(selectIndex);
            // Set directly because setCurrentItem fires onPageSelected only when the index
            // changes, so an unchanged index would otherwise leave currentPage untouched.
            currentPage = selectIndex;
            fitPoisInView();
        } else {
            pagerAdapter.setData(null);
            aMap.clear();
            PoiMarkerUtil.clearMarkers(pGetActivity(), aMap);
        }
    }

    /**
     * Guards against calls before onActivityCreated, when the pager or adapter is still null, and
     * against an empty adapter.
     */
    public final void scrollToFirstPage() {
        if (viewPager != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.mp_change_location:
                // A press while centred on the device goes back to the overview of all points;
                // otherwise the camera centres on the device.
                if (locationPending) {
                    locationPending = false;
                    changeLocationButton.setImageResource(R.drawable.mp_location);
                    fitPoisInView();
                } else {
                    locationPending = true;
                    changeLocationButton.setImageResource(R.drawable.mp_poi_center);
                    double latitude = LocationManager.getInstance().getLatitude();
                    double longitude = LocationManager.getInstance().getLongitude();
                    // A coordinate of exactly 0.0 is treated as having no fix, so a toast is shown
                    // instead; when the move happens, the current zoom is kept and tilt and
                    // bearing are reset to 0.
                    if (aMap != null && latitude != 0.0 && longitude != 0.0) {
                        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                                new CameraPosition(new LatLng(latitude, longitude),aMap.getCameraPosition().zoom , 0.0f, 0.0f)));
                    } else {
                        ToastUtil.show(pGetActivity(), R.string.toast_error_camera_to_position);
                    }
                }
                break;

            case R.id.mp_add_poi:
                // Adding is allowed with no list at all, or with a list of 1 to 99 points; an
                // empty list, or one of 100 or more points, does nothing.
                if (addPoiListener != null && (poiList == null || (poiList.size() < 100 && poiList.size() != 0))) {
                    TravelApplication app = TravelApplication.getInstance();
                    if (app != null) {
                        StatisticsLogger.log(20, "4", 1);
                    }
                    addPoiListener.onAddPoi();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Repeats the fit once the map reports it has loaded, in addition to the fit done in
     * updateCity.
     */
    @Override
    public void onMapLoaded() {
        fitPoisInView();
    }

    /**
     * @return 移动成功则返回true, 否则返回false
     */
    private boolean fitPoisInView() {
        boolean result = false;
        if (poiList != null && poiList.size() != 0) {
            locationPending = false;
            changeLocationButton.setImageResource(R.drawable.mp_location);
            List<String> list = new ArrayList<>();

            int count = poiList.size();
            for (int i = 0; i < count; i++) {
                final double longitude = poiList.get(i).getLng();
                final double latitude = poiList.get(i).getLat();
                if (longitude != 0 && latitude != 0) {
                    // Longitude comes first, then one space and the latitude: lng 116.4 and lat
                    // 39.9 give "116.4 39.9", the form MapUtil.buildBounds receives.
                    list.add(longitude + " " + latitude);
                }
            }

            if (!ArrayUtility.isEmpty(list)) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(MapUtil.buildBounds(list), 0);
                aMap.moveCamera(cameraUpdate);
                result = true;
            }
        }

        return result;
    }

    /**
     * Selects the first card whose id equals that of the tapped marker's SaMapSightPoi, which
     * fires onPageSelected when the index changes. Returning true marks the tap as handled by this
     * listener.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        TravelApplication app = TravelApplication.getInstance();
        if (app != null) {
            StatisticsLogger.log(20, "5", 1);
        }
        Object object = marker.getObject();
        if (object instanceof SaMapSightPoi) {
            SaMapSightPoi data = (SaMapSightPoi) object;
            if (data != null) {
                for (int i = 0; i < poiList.size(); i++) {
                    SaMapSightPoi r = (SaMapSightPoi) poiList.get(i);
                    if (r != null && r.getId() == data.getId()) {
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Launches navigation with two locations: the first is lat/lng narrowed to float, the second
     * comes from getBlat/getBlng, and the title is passed along. Points that are not SaMapSightPoi
     * are ignored.
     */
    @Override
    public final void navigateTo(SaMapPoi poi) {
        if (poi != null && poi instanceof SaMapSightPoi) {
            TravelApplication app = TravelApplication.getInstance();
            if (app != null) {
                StatisticsLogger.log(20, "6", 3);
            }
            SaMapSightPoi sightPoi = (SaMapSightPoi) poi;
            NaviLauncher.launch(getApplicationContext(), new SaLocation((float) sightPoi.getLat(), (float) sightPoi.getLng()), new SaLocation(sightPoi.getBlat(), sightPoi.getBlng()), sightPoi.getTitle());
        }
    }

    @Override
    public final void openPoiDetail(SaMapPoi poi) {
        // Requires a city from updateCity; without one, or for any other poi type, nothing opens.
        if (cityBean == null || !(poi instanceof SaMapSightPoi)) {
            return;
        }

        final SaMapSightPoi sightPoi = (SaMapSightPoi) poi;
        // A point with a url opens that url, through HybridPageLauncher when useHybrid is set and
        // otherwise in SaWebActivity; points without one open the poi page through a PoiValue.
        if (!TextUtils.isEmpty(sightPoi.url)) {
            // 跳转到其他
            if (sightPoi.useHybrid) {
                HybridPageLauncher.launch(pGetActivity(), "travel_gonglue", sightPoi.url);
            } else {
                SaWebActivity.from(pGetActivity(), sightPoi.url);
            }
        } else {
            PoiValue value = new PoiValue(sightPoi.getId());
            value.poiFrom = 4;
            value.title = sightPoi.getName();
            value.around = true;
            value.cityId = cityBean.getId();
            value.apiFrom = "map_card";
            // itemOrder and listFilter are copied only when set (order >= 0, filter non-empty), so
            // otherwise PoiValue keeps its own defaults.
            if (sightPoi.getItemOrder() >= 0) {
                value.itemOrder = sightPoi.getItemOrder();
            }
            if (!TextUtils.isEmpty(sightPoi.getListFilter())) {
                value.listFilter = sightPoi.getListFilter();
            }
            PoiMainFragment.from(pGetActivity(), value);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        TravelApplication app = TravelApplication.getInstance();
        if (app != null) {
            StatisticsLogger.log(20, "6", 2);
        }
        // Must run before currentPage is overwritten, so that PoiMarkerUtil receives the page
        // being left and the new one rather than the same index twice.
        PoiMarkerUtil.updatePageSelection(changeLocationButton, poiList, aMap, currentPage, position);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
