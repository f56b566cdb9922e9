/*
 * Builds the page for one destination city: a swiping header of city images, category tiles,
 * transport and order entries, weather in the title, and an optional smart-cell section. setData
 * records the city and starts the city-detail and image loads, and every finished network task
 * comes back to onLoadFinish, which matches it against each delegate to pick a branch. When the
 * city detail arrives, the transport load starts and the smart cells load; when transport arrives,
 * its order links are attached and the favorite is submitted. The map-list data loads only on the
 * first tap that needs it, and pendingType carries which entry was tapped across that load.
 * initViews has to run before any load finishes, since the callbacks write to the views it looks
 * up.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.view.CityItemView;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.DtFlightCheapNotifyActivity;
import com.vallalia.travelplan.dest.control.DtNativeTrafficActivity;
import com.vallalia.travelplan.dest.control.helper.SmartBkController;
import com.vallalia.travelplan.dest.control.bean.DtNativeTrafficValue;
import com.vallalia.travelplan.dest.control.fragment.DtHotelListQFragment;
import com.vallalia.travelplan.dest.control.fragment.DtPoiListQFragment;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.scenicarea.adapter.SaCityImagePagerAdapter;
import com.vallalia.travelplan.scenicarea.control.activity.SaBestPathListActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaTransportActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaCityDetailDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaCityImagesDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaMapListUtilityDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaTransportDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaWeatherDelegateDC;
import com.vallalia.travelplan.scenicarea.model.SaBestPathListExtra;
import com.vallalia.travelplan.scenicarea.model.data.CityStorage;
import com.vallalia.travelplan.scenicarea.model.data.HotCityCache;
import com.vallalia.travelplan.scenicarea.model.data.LocationManager;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityDetailBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityImageBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbum;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListUtility;
import com.vallalia.travelplan.scenicarea.model.bean.SaTransportModel;
import com.vallalia.travelplan.scenicarea.model.bean.SaWeatherBean;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.toplist.control.activity.TLAlbumListActivity;
import com.vallalia.travelplan.travelplan.control.activity.DestSearchActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SADestinationCityView extends SaImageParentView implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkDelegateInterface {
    /**
     * Host activity that every launched screen and network delegate is built from.
     */
    DtBaseActivity activity;
    int cityId;
    String cityName;
    private String cityCode;

    /**
     * Map-list entry the user last asked for, 3 for transport and 9 for notice; onLoadFinish reads
     * it after a deferred load to decide what to open.
     */
    private int pendingType;

    /**
     * Each delegate is kept so onLoadFinish can tell which request a finished NetworkTask belongs
     * to; a delegate left null never matches.
     */
    private SaWeatherDelegateDC weatherDelegate;
    private SaCityDetailDelegateDC cityDetailDelegate;
    private SaMapListUtilityDelegateDC mapListDelegate;
    private SaTransportDelegateDC transportDelegate;

    private TextView cityTextView;
    private TextView weatherTextView;
    private ImageView weatherImageView;
    private TextView travelDaysTextView;
    private TextView planToTextView;
    private TextView ticketTextView;

    private CityItemView scenicItemView;
    private CityItemView hotelItemView;
    private CityItemView foodItemView;
    private CityItemView shoppingItemView;
    private CityItemView entertainItemView;
    private CityItemView bestItemView;
    private CityItemView albumItemView;
    private CityItemView noticeItemView;

    private TextView flightCellView;
    private TextView flightCheapCellView;
    private TextView trainCellView;
    private TextView trainGrabCellView;
    private TextView busCellView;
    private TextView transportCellView;

    private TextView abroadFlightCellView;
    private TextView abroadFlightCheapCellView;
    private TextView abroadTransportCellView;
    private TextView wifiCellView;
    private ViewGroup transportEntryContainer;
    private ViewGroup abroadTransportEntryContainer;

    /**
     * Stays null until a city-detail load returns a non-null bean; a later failed load does not
     * clear it.
     */
    private SaCityDetailBean cityDetail;

    /**
     * Null until the first map-list load finishes, and afterwards reused, so later transport or
     * notice taps open at once without a new request.
     */
    private SaMapListUtility mapListUtility;

    DestSearchActivity destSearchActivity;

    private TextView titleTextView;
    private SmartBkController smartCellHelper;

    /**
     * Posted to the pager 5000 ms after the header is filled with more than one distinct image.
     */
    Runnable slideRunnable = new SlideRunnable(this);

    /**
     * Inflates the layout straight into this view, so findViewById in initViews searches this
     * view's own children.
     */
    public SADestinationCityView(DtBaseActivity activity) {
        super(activity);
        this.activity = activity;
        View.inflate(activity, R.layout.sa_destination_city, this);
    }

    public final void initViews() {
        // Each tile is a square a quarter of the screen width after 10dp of margin; on a 1080 px
        // screen at density 3 that is (1080 - 30) / 4 = 262 px, since integer division drops the
        // .5.
        int w = (DeviceInfo.getScreenWidth() - DeviceInfo.dip2px(activity, 10.0F)) / 4;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);
        pagerAdapter = new SaCityImagePagerAdapter(headerViews);
        indicatorLayout = (LinearLayout) findViewById(R.id.tipsLayout);
        viewPager = (SaAdViewPager) findViewById(R.id.imageListViewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        cityTextView = (TextView) findViewById(R.id.cityTextView);
        // The header texts start hidden; the detail callback fills several of them, but in this
        // class only the plan-to text is made visible again.
        cityTextView.setVisibility(GONE);
        weatherTextView = (TextView) findViewById(R.id.weatherTextView);
        weatherTextView.setVisibility(GONE);
        weatherImageView = (ImageView) findViewById(R.id.weatherImageView);
        weatherImageView.setVisibility(GONE);
        travelDaysTextView = (TextView) findViewById(R.id.travelDaysTextView);
        travelDaysTextView.setVisibility(GONE);
        planToTextView = (TextView) findViewById(R.id.plantoTextView);
        planToTextView.setVisibility(GONE);
        ticketTextView = (TextView) findViewById(R.id.ticketTextView);
        ticketTextView.setVisibility(GONE);

        // 在售订单
        flightCellView = (TextView) findViewById(R.id.flightCellView);
        // The order cells get no listener here; the transport callback attaches one only when the
        // returned model has the matching URL, so until then tapping them does nothing.
        trainCellView = (TextView) findViewById(R.id.trainCellView);
        busCellView = (TextView) findViewById(R.id.busCellView);

        // 国内旅行入口
        flightCheapCellView = (TextView) findViewById(R.id.flightCheapCellView);
        // The domestic cheap-flight and transport cells both go through onClick; which container,
        // domestic or abroad, is visible is decided later from the city detail.
        flightCheapCellView.setOnClickListener(this);
        trainGrabCellView = (TextView) findViewById(R.id.trainGrabCellView);
        transportCellView = (TextView) findViewById(R.id.transportCellView);
        transportCellView.setOnClickListener(this);
        transportEntryContainer = (ViewGroup) findViewById(R.id.transportEntryContainer);

        // 出境
        abroadFlightCellView = (TextView) findViewById(R.id.abraodFlightCellView);
        // The abroad cheap-flight and transport cells reuse the domestic cases in onClick, so both
        // kinds of city open the same screens.
        abroadFlightCheapCellView = (TextView) findViewById(R.id.abroadFlightCheapCellView);
        abroadFlightCheapCellView.setOnClickListener(this);
        abroadTransportCellView = (TextView) findViewById(R.id.abroadTransportCellView);
        abroadTransportCellView.setOnClickListener(this);
        wifiCellView = (TextView) findViewById(R.id.wifiCellView);
        abroadTransportEntryContainer = (ViewGroup) findViewById(R.id.abroadTransportEntryContainer);

        // The eight category tiles share one LayoutParams object, all the same square size, and
        // onClick tells them apart by view id.
        scenicItemView = (CityItemView) findViewById(R.id.scenicImageView);
        hotelItemView = (CityItemView) findViewById(R.id.hotelImageView);
        foodItemView = (CityItemView) findViewById(R.id.foodImageView);
        shoppingItemView = (CityItemView) findViewById(R.id.shoppingImageView);
        entertainItemView = (CityItemView) findViewById(R.id.entertainImageView);
        albumItemView = (CityItemView) findViewById(R.id.albumImageView);
        bestItemView = (CityItemView) findViewById(R.id.bestImageView);
        noticeItemView = (CityItemView) findViewById(R.id.noticeImageView);
        scenicItemView.setLayoutParams(lp);
        hotelItemView.setLayoutParams(lp);
        foodItemView.setLayoutParams(lp);
        shoppingItemView.setLayoutParams(lp);
        entertainItemView.setLayoutParams(lp);
        albumItemView.setLayoutParams(lp);
        bestItemView.setLayoutParams(lp);
        noticeItemView.setLayoutParams(lp);
        scenicItemView.setOnClickListener(this);
        hotelItemView.setOnClickListener(this);
        foodItemView.setOnClickListener(this);
        shoppingItemView.setOnClickListener(this);
        albumItemView.setOnClickListener(this);
        entertainItemView.setOnClickListener(this);
        bestItemView.setOnClickListener(this);
        noticeItemView.setOnClickListener(this);

        smartCellHelper = new SmartBkController(activity);
        // build() may return null, and the field takes that result; null means the smart section
        // is hidden and both onClick and the detail callback skip the helper.
        smartCellHelper = smartCellHelper
                .setTitleView((TextView) findViewById(R.id.smartTitle))
                .setCellLayout((ViewGroup) findViewById(R.id.smartCellLayout))
                .setRootView((ViewGroup) findViewById(R.id.smartBkRoot))
                .build();
        if (smartCellHelper == null) {
            findViewById(R.id.smartBkRoot).setVisibility(GONE);
        }
        else{
            smartCellHelper.setCallback(new SmartCellListener(this));
        }
    }

    /**
     * 设置数据
     */
    public void setData(DestSearchActivity destSearchActivity, int id, String name, String code, TextView titleTextView) {
        this.destSearchActivity = destSearchActivity;
        this.cityId = id;
        this.cityName = name;
        this.cityCode = code;
        this.titleTextView = titleTextView;
        // A city found by name in the hot-city cache is saved to storage again each time this page
        // is opened for it.
        if (HotCityCache.getInstance().getCityMap().containsKey(cityName)) {
            CityStorage.saveHotCity(HotCityCache.getInstance().getCityMap().get(cityName));
        }
        cityDetailDelegate = new SaCityDetailDelegateDC(activity);
        cityDetailDelegate.setNetworkDelegateInterface(this);
        // The detail request gets the name, the id as a string, and the code, so a city with no
        // usable id can still be looked up by name.
        cityDetailDelegate.execute(cityName, String.valueOf(cityId), cityCode);
        // Images are only requested for a positive id; with an id of zero or less the header pager
        // is left as it was.
        if (cityId > 0) {
            imagesDelegate = new SaCityImagesDelegateDC(activity);
            imagesDelegate.setNetworkDelegateInterface(this);
            imagesDelegate.execute(cityId);
        }
    }

    /**
     * 设置头部
     *
     * @param context 上下文
     */
    @Override
    public void setHeaderImages(Context context) {
        images = imagesDelegate.get();
        if (!ArrayUtility.isEmpty(images)) {
            indicatorLayout.removeAllViews();
            indicatorViews.clear();
            headerViews.clear();
            // Indicator dots are made only during the first pass over the images, so there is one
            // dot per distinct image however many times the pages repeat.
            boolean needSetIndicator = true;
            SaCityHeaderImageView headerView;
            int count;
            SaCityImageBean image;
            LinearLayout.LayoutParams indicatorLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            indicatorLp.setMargins(5, 0, 0, 0);
            // repeat the images until there are at least 4 pages
            while (images.size() != 0 && headerViews.size() < 4) {
                count = images.size();
                for (int i = 0; i < count; i++) {
                    headerView = new SaCityHeaderImageView(context);
                    image = images.get(i);
                    headerView.setData(image);
                    // Each page gets its own click listener bound to the image it shows, so
                    // repeated copies of an image behave alike.
                    headerView.setOnClickListener(new HeaderImageClickListener(this, image, context));
                    headerViews.add(headerView);
                    if (needSetIndicator) {
                        ImageView indicator = new ImageView(context);
                        indicator.setLayoutParams(indicatorLp);
                        indicatorLayout.addView(indicator);

                        indicatorViews.add(indicator);
                    }
                }
                if (needSetIndicator) {
                    // With one distinct image the pager cannot be swiped and its dots are hidden;
                    // with more, auto-sliding is scheduled once, after the first pass.
                    if (count == 1) {
                        viewPager.setSlipable(false);
                        if (indicatorLayout != null)
                            indicatorLayout.setVisibility(View.INVISIBLE);
                    } else {
                        viewPager.postDelayed(slideRunnable, 5000);
                    }
                    needSetIndicator = false;

                }
            }
            // Starts at a multiple of the image count, so the current item modulo the count is 0
            // and the first dot is lit; with three images the item is 30000.
            viewPager.setCurrentItem(images.size() * 10000);
            updateIndicator(viewPager.getCurrentItem() % images.size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cheap-flight cells open the same screen, passing the detail's airport city and
            // whether the city has an airport.
            case R.id.flightCheapCellView:
            case R.id.abroadFlightCheapCellView:
                // Does nothing until a city detail has loaded.
                if (cityDetail != null)
                    DtFlightCheapNotifyActivity.launch(destSearchActivity, cityName, cityDetail.getAirportCity(), cityDetail.isHasAirport());
                break;
            // Goes through the lazy map-list path as entry type 3, the same as the transport
            // branch of openMapListEntry.
            case R.id.transportImageView:
                openMapListEntry(3);
                break;
            case R.id.transportCellView:
            // Both transport cells open the native traffic screen for this city id, tagged as
            // coming from "home".
            case R.id.abroadTransportCellView: {
                DtNativeTrafficValue val = new DtNativeTrafficValue(cityId);
                val.from = "home";
                DtNativeTrafficActivity.start(destSearchActivity, val);
                break;
            }
            // The POI tiles pass their own type number to openPoiList: scenic 4, food 5, shopping
            // 3, entertainment 6.
            case R.id.scenicImageView:
                getResources().getString(R.string.peNameScenic);
                openPoiList(4);
                break;
            case R.id.hotelImageView:
                // Hotels are opened by city name from the view's own context, which is cast to
                // DtBaseActivity rather than taken from the activity field.
                DtHotelListQFragment.startWithCityName((DtBaseActivity)getContext(), cityName);
                break;
            case R.id.foodImageView:
                getResources().getString(R.string.peNameFood);
                openPoiList(5);
                break;
            case R.id.shoppingImageView:
                getResources().getString(R.string.peNameShopping);
                openPoiList(3);
                break;
            case R.id.entertainImageView:
                getResources().getString(R.string.peNameEntertain);
                openPoiList(6);
                break;
            case R.id.albumImageView:
                // Albums use type 2 and best routes type 1 in openBestPathOrAlbumList.
                openBestPathOrAlbumList(2);
                break;
            case R.id.bestImageView:
                openBestPathOrAlbumList(1);
                break;
            case R.id.noticeImageView:
                openMapListEntry(9);
                break;
            default:
                // Any click this class does not handle itself is passed to the smart-cell helper
                // when one was built.
                if (smartCellHelper != null)
                    smartCellHelper.onClick(v);
                break;
        }
    }

    private void openPoiList(int poiType) {
        // POI lists are looked up by city name, not id, so they work even when cityId is zero or
        // less.
        DtPoiListQFragment.launchByCityName(activity, cityName, poiType, false, null);
    }

    /**
     * Collects album types 1 to 3 from the city detail, then opens the best-route list for type 1
     * or the album list for types 2 and 3.
     */
    private void openBestPathOrAlbumList(int type) {
        List<SaMapListAlbum> albumList = new ArrayList<SaMapListAlbum>();
        if (cityDetail != null) {
            // With no city detail yet this loop is skipped and the list stays empty, which leads
            // to the defaults below.
            for (int i = 0, len = cityDetail.getAlbumTypeList().size(); i < len; i++) {
                switch (cityDetail.getAlbumTypeList().get(i).getType()) {
                    case 1:
                    case 2:
                    case 3:
                        albumList.add(cityDetail.getAlbumTypeList().get(i));
                        break;
                    default:
                        break;
                }
            }
        }

        // Fewer than two usable album types are replaced by two defaults with count 0: taste,
        // covering types 2 and 3, then best line, covering type 1; for example a detail with one
        // type-1 and one type-5 album yields one match and gets the defaults.
        if (albumList.size() < 2) {
            albumList.clear();
            SaMapListAlbum bestPath = new SaMapListAlbum();
            bestPath.setTypeName(activity.getString(R.string.sa_best_line));
            bestPath.setType(1);
            bestPath.setCount(0);
            bestPath.setTypeList(new int[]{1});

            SaMapListAlbum taste = new SaMapListAlbum();
            taste.setTypeName(activity.getString(R.string.sa_taste));
            taste.setType(2);
            taste.setCount(0);
            taste.setTypeList(new int[]{2, 3});
            albumList.add(taste);
            albumList.add(bestPath);
        }

        Intent i = new Intent();
        // The new-task flag is set on every launch from here, whatever kind of context the
        // activity is.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (type) {
            case 1:
                i.setClass(activity, SaBestPathListActivity.class);
                SaBestPathListExtra extra = new SaBestPathListExtra();
                extra.cityId = cityId;
                extra.cityName = cityName;
                try {
                    // The route screen receives the album list as JSON; if writing it fails, the
                    // error is logged and the screen still opens without that string.
                    extra.albumListJsonStr = JsonUtil.getObjectMapper().writeValueAsString(albumList);
                } catch (IOException e) {
                    Logger.error(SADestinationCityView.class.getSimpleName(), e.toString());
                }
                i.putExtra("intent_serializable_extra", extra);
                break;
            case 2:
            case 3:
                // The album screen gets only the city id, name, abroad flag and source tag, so the
                // album list built above is not passed on this path.
                i.setClass(activity, TLAlbumListActivity.class);
                i.putExtra("EXTRA_CITY_ID", cityId);
                i.putExtra("EXTRA_CITY_NAME", String.valueOf(cityName == null ? "" : cityName));
                i.putExtra("EXTRA_IS_ABROAD", isAbroad());
                i.putExtra("EXTRA_FROM", "city_smart");
                break;
            default:
                // Any other type returns here without starting anything.
                return;
        }
        activity.startActivity(i);
    }

    /**
     * 进入
     *
     * @param type 3 for transport, 9 for notice
     */
    private void openMapListEntry(int type) {
        // Set before anything else, so a fetch started below opens the right entry when it
        // finishes.
        pendingType = type;
        // A missing or empty cache triggers the fetch, and onLoadFinish then does the opening;
        // only a filled cache opens the entry directly.
        if (mapListUtility == null || mapListUtility.size() <= 0) {
            mapListDelegate = new SaMapListUtilityDelegateDC(activity);
            mapListDelegate.setNetworkDelegateInterface(this);
            mapListDelegate.execute(cityId);
        } else {
            // This branch mirrors the one after the map-list load in onLoadFinish; a change to
            // either has to be made to both.
            if (pendingType == 3) {
                Intent intent = new Intent(activity, SaTransportActivity.class);
                intent.putExtra("EXTRA_JSON_STRING", JsonUtil.toJsonString(MapUtil.filterByType(mapListUtility, pendingType)));
                intent.putExtra("EXTRA_CITY_NAME", cityDetail.getName());
                intent.putExtra("EXTRA_CITY_ID", cityDetail.getId());
                activity.startActivity(intent);
            } else if (pendingType == 9 && !StringUtil.isEmpty(mapListUtility.getIndexUrl())) {
                SaWebActivity.from(destSearchActivity,
                        "https://api.service.example" + mapListUtility.getIndexUrl()
                                + "?jsonrequest=" + AppInstallChecker.buildJsonRequest(destSearchActivity, false, "json"),
                        false, true);
            } else {
                // Any other case, such as notice without an index URL, shows a no-data toast.
                Toast.makeText(activity, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (mapListDelegate != null && mapListDelegate.equalsTask(task)) {
            // The local defaults are the base every time, so a failed or empty remote result still
            // leaves usable entries.
            mapListUtility = MapUtil.getDefaultUtilities(context);
            SaMapListUtility remoteUtility = mapListDelegate.get();
            if (remoteUtility != null && remoteUtility.size() > 0) {
                // The index URL is taken from the remote data only when that data has entries;
                // otherwise it keeps the defaults' value.
                mapListUtility.setIndexUrl(remoteUtility.getIndexUrl());
                int len1 = remoteUtility.size();
                int len2 = mapListUtility.size();
                // replace default entries by the loaded ones with the same id
                for (int i = 0; i < len1; i++) {
                    for (int j = 0; j < len2; j++) {
                        if (remoteUtility.get(i).getId() == mapListUtility.get(j).getId()) {
                            mapListUtility.getMapListUtility().remove(j);
                            mapListUtility.add(remoteUtility.get(i));
                        }
                    }
                }
            }
            // The entry the user tapped is opened as soon as the merged data is ready, with the
            // same rules as openMapListEntry.
            if (pendingType == 3) {
                Intent intent = new Intent(context, SaTransportActivity.class);
                intent.putExtra("EXTRA_JSON_STRING", JsonUtil.toJsonString(MapUtil.filterByType(mapListUtility, pendingType)));
                intent.putExtra("EXTRA_CITY_NAME", cityDetail.getName());
                intent.putExtra("EXTRA_CITY_ID", cityDetail.getId());
                context.startActivity(intent);
            } else if (pendingType == 9 && !StringUtil.isEmpty(mapListUtility.getIndexUrl())) {
                SaWebActivity.from(destSearchActivity, "https://api.service.example" + mapListUtility.getIndexUrl() + "?jsonrequest=" + AppInstallChecker.buildJsonRequest(destSearchActivity, false, "json"), false, true);
            } else {
                Toast.makeText(context, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        } else if (weatherDelegate != null && weatherDelegate.equalsTask(task)) {
            SaWeatherBean weather = weatherDelegate.get();
            if (weather != null) {
                // A missing temperature gives an empty string, which also stops the title from
                // being changed below.
                String weatherStr = StringUtil.isEmpty(weather.getTemperature()) ? "" : activity.getString(R.string.sa_destination_weather, weather.getTemperature());
                weatherTextView.setText(weatherStr);
                // Weather types 0 to 5 pick an icon; any other value keeps the sunny icon set
                // here.
                int weatherRes = R.drawable.sa_weather_sunny;
                switch (weather.getWeatherType()) {
                    case 0:
                        weatherRes = R.drawable.sa_weather_sunny;
                        break;
                    case 1:
                        weatherRes = R.drawable.sa_weather_cloudy;
                        break;
                    case 2:
                        weatherRes = R.drawable.sa_weather_overcast;
                        break;
                    case 3:
                        weatherRes = R.drawable.sa_weather_rain;
                        break;
                    case 4:
                        weatherRes = R.drawable.sa_weather_snow;
                        break;
                    case 5:
                        weatherRes = R.drawable.sa_weather_mist;
                        break;
                    default:
                        break;
                }
                weatherImageView.setImageResource(weatherRes);
                if (!StringUtil.isEmpty(weatherStr)) {
                    // Builds the title as old title, a space, the icon, then the temperature: the
                    // icon is drawn at two thirds of its own size, so a 48 px icon shows at 32 px,
                    // and the temperature text is set to 16dp.
                    SpannableStringBuilder sb = new SpannableStringBuilder(titleTextView.getText().toString());
                    sb.append(" ");
                    sb.append("[weather]");
                    Drawable d = getResources().getDrawable(weatherRes);
                    d.setBounds(0, 0, d.getIntrinsicWidth() * 2 / 3, d.getIntrinsicHeight() * 2 / 3);
                    sb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), sb.length() - "[weather]".length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(weatherStr);
                    sb.setSpan(new AbsoluteSizeSpan(16, true), sb.length() - weatherStr.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleTextView.setText(sb);
                }
            }
        } else if (transportDelegate != null && transportDelegate.equalsTask(task)) {
            SaTransportModel model = transportDelegate.get();
            if (model != null) {
                // A flight order URL enables both the domestic and the abroad flight cells; a
                // missing one leaves both without a listener.
                if (!StringUtil.isEmpty(model.orderFlightUrl)) {
                    flightCellView.setOnClickListener(new FlightOrderClickListener(this, model));
                    abroadFlightCellView.setOnClickListener(new FlightCheapOrderClickListener(this, model));
                }
                if (!StringUtil.isEmpty(model.orderTrainUrl)) {
                    trainCellView.setOnClickListener(new TrainOrderClickListener(this, model));
                }
                // Wi-Fi is the only cell explicitly disabled when its URL is missing; the others
                // just keep no listener.
                if (!StringUtil.isEmpty(model.wifiUrl)) {
                    wifiCellView.setEnabled(true);
                    wifiCellView.setOnClickListener(new WifiClickListener(this, model));
                } else {
                    wifiCellView.setEnabled(false);
                }
                if (!StringUtil.isEmpty(model.busUrl)) {
                    busCellView.setOnClickListener(new BusClickListener(this, model));
                }

                if (!StringUtil.isEmpty(model.hyTrainUrl)) {
                    trainGrabCellView.setOnClickListener(new TrainGrabClickListener(this, model));
                }
            }

            // Called whether or not the transport model came back.
            destSearchActivity.submitFavorite();
        } else if (cityDetailDelegate != null && cityDetailDelegate.equalsTask(task)) {
            // The local shadows the field, which is replaced only by a non-null result, so a
            // failed reload keeps the earlier detail.
            SaCityDetailBean cityDetail = cityDetailDelegate.get();
            if (cityDetail != null) {
                this.cityDetail = cityDetail;
                cityTextView.setText(cityDetail.getName());
                String travelDays = cityDetail.getTravelDays();
                if (!StringUtil.isEmpty(travelDays)) {
                    travelDaysTextView.setText(activity.getString(R.string.sa_travel_days, travelDays));
                }
                // A city without albums gets a best-line and a taste entry and is then marked as
                // having albums, so later reads of the album list find entries.
                if (!cityDetail.isHasAlbum()) {
                    List<SaMapListAlbum> albumTypeList = new ArrayList<SaMapListAlbum>();
                    SaMapListAlbum bestPath = new SaMapListAlbum();
                    bestPath.setTypeList(new int[]{1});
                    bestPath.setTypeName(activity.getString(R.string.sa_best_line));
                    albumTypeList.add(bestPath);

                    SaMapListAlbum taste = new SaMapListAlbum();
                    taste.setTypeList(new int[]{2});
                    taste.setTypeName(activity.getString(R.string.sa_taste));
                    albumTypeList.add(taste);
                    cityDetail.setAlbumTypeList(albumTypeList);
                    cityDetail.setHasAlbum(true);
                }
                if (cityDetail.getPlanCount() > 0) {
                    // The plan-to text is shown only for a positive plan count, formatted with the
                    // count and the city name as given to setData.
                    final String planTo = String.format(getResources().getString(R.string.sa_destination_city_planto), cityDetail.getPlanCount(), cityName);
                    planToTextView.setText(planTo);
                    planToTextView.setOnClickListener(new PlanToClickListener(this, planTo));
                    planToTextView.setVisibility(VISIBLE);
                }
                // Exactly one of the two transport containers is shown, chosen by the detail's
                // abroad flag.
                if (isAbroad()) {
                    transportEntryContainer.setVisibility(GONE);
                    abroadTransportEntryContainer.setVisibility(VISIBLE);
                } else {
                    transportEntryContainer.setVisibility(VISIBLE);
                    abroadTransportEntryContainer.setVisibility(GONE);
                }
            }
            // The transport load starts even when the detail came back null, using the city id and
            // the name of the user's current city.
            transportDelegate = new SaTransportDelegateDC(activity);
            transportDelegate.setNetworkDelegateInterface(this);
            transportDelegate.execute(String.valueOf(cityId), LocationManager.getInstance().getCurrentCityName());

            // Smart cells load from the stored detail's name and id, so they need a detail from
            // this or an earlier load.
            if (smartCellHelper != null && this.cityDetail != null) {
                smartCellHelper.loadCity(this.cityDetail.getName(), this.cityDetail.getId());
            }
        } else if (imagesDelegate != null && imagesDelegate.equalsTask(task)) {
            setHeaderImages(context);
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        // Returning false means there is never any cached-file shortcut for these tasks.
        return false;
    }

    @Override
    public void onLoadFailed(Context context, NetworkTask task) {
    }

    @Override
    public void onLoadCancel(Context context, NetworkTask task) {
    }

    /**
     * Reports false until a city detail has loaded.
     */
    public final boolean isAbroad() {
        return null != cityDetail ? cityDetail.isAbroad() : false;
    }

    /**
     * Opens the album list for a city the caller gives, not this view's own, tagged "city"; a null
     * name is sent as an empty string.
     */
    public final void openCityAlbumList(int cityId, String cityName, boolean isAbroad) {
        Intent i = new Intent(activity, TLAlbumListActivity.class);
        i.putExtra("EXTRA_CITY_ID", cityId);
        i.putExtra("EXTRA_CITY_NAME", String.valueOf(cityName == null ? "" : cityName));
        i.putExtra("EXTRA_IS_ABROAD", isAbroad);
        i.putExtra("EXTRA_FROM", "city");
        activity.startActivity(i);
    }

}
