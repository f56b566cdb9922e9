/*
 * Builds the header of a country or province destination page. The constructor inflates the layout
 * and fills the annotated fields; initLayout then sizes the transport image, creates the dynamic
 * location module and wires click handling; setData stores the activity and id and starts the city
 * search and header image requests. Network results come back through subscriber objects built
 * with this view, which call the static methods here to fill the header, hot city grid, notices
 * and recommendation cards. initLayout must run before onCountryDetailLoaded because that method
 * uses dynamicLocationView, and setData must supply the activity that the cards and navigation
 * rely on, which release later drops.
 */
package com.vallalia.travelplan.scenicarea.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelia.widget.IconTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.MtMitoListActivity;
import com.vallalia.travelplan.callback.OnCityDetailReadyListener;
import com.vallalia.travelplan.common.DeviceInfo;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.module.AroundProductController;
import com.vallalia.travelplan.dest.control.module.AskController;
import com.vallalia.travelplan.dest.control.module.DynamicLocationView;
import com.vallalia.travelplan.dest.control.module.LocalProductController;
import com.vallalia.travelplan.dest.control.module.NoticeBuilderView;
import com.vallalia.travelplan.dest.control.module.TrafficController;
import com.vallalia.travelplan.dest.control.module.TrafficListener;
import com.vallalia.travelplan.dest.helper.DestCityHelper;
import com.vallalia.travelplan.fragment.DtMainFragment;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.util.AppInstallChecker;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.ImageModule;
import com.vallalia.travelplan.network.api.module.RecommendModule.LocateDujiaType;
import com.vallalia.travelplan.network.api.result.CityNotceListResult.IType;
import com.vallalia.travelplan.network.api.result.PoiImageListResult;
import com.vallalia.travelplan.network.api.result.RecommendAskResult;
import com.vallalia.travelplan.network.api.result.RecommendAskResult.AskTags;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.scenicarea.control.activity.DestCityActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaMapListUtilityDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SACityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCountryBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCountryDetailBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListUtility;
import com.vallalia.travelplan.scenicarea.model.store.CurrentCityStore;
import com.vallalia.travelplan.scenicarea.model.store.HotCityStore;
import com.vallalia.travelplan.scenicarea.model.store.LocationManager;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.utils.RedirectHelper;
import com.vallalia.travelplan.utils.SchemeHelper;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目的地国家/省自定义View
 */
public class SADestinationCountryView extends FrameLayout implements View.OnClickListener, NetworkDelegateInterface {
    private static final int[] cellIds = new int[]{
            R.id.city0CellView,
            R.id.city1CellView,
            R.id.city2CellView,
            R.id.city3CellView,
            R.id.city4CellView,
            R.id.city5CellView,
            R.id.city6CellView,
            R.id.city7CellView,
            R.id.city8CellView
    };
    @ViewInject(id = R.id.headerImage)
    SimpleDraweeView headerImageView;
    @ViewInject(id = R.id.countryTextView)
    TextView countryTextView;
    @ViewInject(id = R.id.travelDaysTextView)
    TextView travelDaysTextView;
    @ViewInject(id = R.id.hotCityTipsTextView)
    TextView hotCityTipsTextView;
    @ViewInject(id = R.id.hotCityTableLayout)
    LinearLayout hotCityTableLayout;
    @ViewInject(id = R.id.transportImageView)
    private ImageView transportImageView;
    @ViewInject(id = R.id.headerNotice)
    TextView headerNoticeView;
    /**
     * The count icon and count text open the same picture list as the header image itself (see
     * onClick).
     */
    @ViewInject(id = R.id.headerImageCountIcon)
    IconTextView headerImageCountIcon;
    @ViewInject(id = R.id.headerImageCount)
    TextView headerImageCountView;
    /**
     * Recommendation modules: each load method builds a fresh controller attached to its layout,
     * replacing the previous instance held here.
     */
    DynamicLocationView dynamicLocationView;
    TrafficController trafficView;
    AroundProductController aroundProductView;
    LocalProductController localProductView;
    AskController askView;
    /**
     * Last detail given to onCountryDetailLoaded; while it is null, onClick skips the picture list
     * and handleMapClick starts no request.
     */
    SaCountryDetailBean countryDetail;
    NoticeBuilderView noticeView;
    OnCityDetailReadyListener cityDetailListener;
    FragmentActivity activity;
    /**
     * Header picture list; setData resets it to null before each new request, and the picture list
     * opens only when it reports more than one image.
     */
    public PoiImageListResult imageList;
    /**
     * Handed to every new TrafficController in loadTraffic, so it must be set before the detail
     * arrives to reach the traffic card.
     */
    TrafficListener trafficListener;
    @ViewInject(id = R.id.recommendTrafficLayout)
    ViewGroup recommendTrafficLayout;
    @ViewInject(id = R.id.recommendLocalProductLayout)
    ViewGroup recommendLocalProductLayout;
    @ViewInject(id = R.id.recommendAroundProductLayout)
    ViewGroup recommendAroundProductLayout;
    @ViewInject(id = R.id.recommendAskLayout)
    ViewGroup recommendAskLayout;
    private Context context;
    /**
     * Id from setData; the header image request is skipped when it is zero or negative.
     */
    private int cityId;
    private String keyword;
    /**
     * When true, picking a hot city hands it back to the calling activity as a result and finishes
     * that activity instead of navigating.
     */
    private boolean isFirstLoad = false;
    /**
     * Consulted only when isFirstLoad is false: picking a city then switches the destination and
     * returns to the home screen instead of opening a city page.
     */
    private boolean fromHome = false;
    /**
     * Gates switching the app-wide destination city on a hot city pick; on the home path a click
     * does nothing while it is false.
     */
    private boolean enableSwitchDestTarget = false;
    private float imageRatio = 0.8f;
    /**
     * The delegate fetches the district's map list; onLoadFinish merges its result into
     * mapListUtility, and mapListMode remembers which header item asked so the notice page can
     * open once data arrives.
     */
    private SaMapListUtilityDelegateDC mapListDelegate;
    private SaMapListUtility mapListUtility;
    private int mapListMode;

    /**
     * Entry for reloading asks from outside this class, since loadAskByTag is private; all
     * arguments pass through unchanged.
     */
    static void requestAskByTag(SADestinationCountryView view, int searchId, int page, int limit, String filter) {
        view.loadAskByTag(searchId, page, limit, filter);
    }

    /**
     * Hides the view for a null bean, stores the bean and notifies the listener even with null,
     * then caches the district as current city when its name is a hot city key. Location, notice
     * and traffic loads start only for district types 3 and 5, and the hot city grid is shown or
     * hidden by the list.
     */
    static void onCountryDetailLoaded(SADestinationCountryView view, SaCountryDetailBean bean) {
        // With no detail the header has nothing to show.
        view.setVisibility(bean == null ? View.GONE : View.VISIBLE);
        view.countryDetail = bean;
        if (view.cityDetailListener != null) {
            view.cityDetailListener.onCountryDetailLoaded(bean);
        }
        if (bean != null) {
            if (bean.getDistrict() != null) {
                if (HotCityStore.getInstance().getHotCityMap().containsKey(bean.getDistrict().getName())) {
                    CurrentCityStore.save(HotCityStore.getInstance()
                            .getHotCityMap().get(bean.getDistrict().getName()));
                }
                view.countryTextView.setText(bean.getDistrict().getName());
                String travelDays = bean.getDistrict().getTravelDays();
                // When the district gives no travel days the text stays hidden, as initLayout set
                // it GONE.
                if (!StringUtil.isEmpty(travelDays)) {
                    view.travelDaysTextView.setText(TravelApplication.getInstance().getString(R.string.sa_travel_days, travelDays));
                    view.travelDaysTextView.setVisibility(View.VISIBLE);
                }
            }
            // 3: country, 5: province
            if (bean.getDistrict() != null && (bean.getDistrict().getType() == 3 || bean.getDistrict().getType() == 5)) {
                view.headerNoticeView.setVisibility(View.INVISIBLE);
                // Relies on dynamicLocationView from initLayout; before that call it is still
                // null.
                view.dynamicLocationView.load(bean.getDistrict().getId(), LocationManager.getInstance().getLocation());
                // The cast requires the activity passed to setData to be a DtBaseActivity.
                view.noticeView = new NoticeBuilderView((DtBaseActivity) view.activity);
                view.noticeView = view.noticeView.attachTo((ViewGroup) view.findViewById(R.id.noticeLayout))
                        .setType(3)
                        .setDistrictId(bean.getDistrict().getId())
                        .build();
                // The notice list is requested only if build returned a view to show it in.
                if (view.noticeView != null) {
                    HttpMethods.CITY().postCityNoticeList(bean.getDistrict().getId(), IType.CITY)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(new CityNoticeSubscriber(view));
                }
                // the traffic card of the district (all kinds, first page of 10)
                view.loadTraffic(bean.getDistrict().getName(), bean.getDistrict().getId(), 0, 10, "");
            }
            List<SACityBean> list = bean.getList();
            // Hiding both views in the empty case also clears a grid shown for an earlier detail.
            if (!ArrayUtility.isEmpty(list)) {
                view.setHotCity(list);
                view.hotCityTableLayout.setVisibility(View.VISIBLE);
                view.hotCityTipsTextView.setVisibility(View.VISIBLE);
            } else {
                view.hotCityTableLayout.setVisibility(View.GONE);
                view.hotCityTipsTextView.setVisibility(View.GONE);
            }
        }
    }

    public SADestinationCountryView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.dest_main_of_country_header_view, this);
        ViewInjector.inject(this, this);
    }

    public void setEnableSwitchDestTarget(boolean enableSwitchDestTarget) {
        this.enableSwitchDestTarget = enableSwitchDestTarget;
    }

    public void setOnCityDetailReadyListener(OnCityDetailReadyListener cityDetailListener) {
        this.cityDetailListener = cityDetailListener;
    }

    public void setTrafficListener(TrafficListener listener) {
        this.trafficListener = listener;
    }

    /**
     * Stores the navigation flags for hot city clicks and makes the transport image a square as
     * wide as the screen minus 10 dp. For example, a 1080 px screen where 10 dp is 30 px gives
     * 1050 × 1050. It also attaches the location module, hides the hot city area until data
     * arrives and makes this view the click handler for the header parts.
     */
    public final void initLayout(boolean isFirstLoad, boolean fromHome) {
        this.isFirstLoad = isFirstLoad;
        this.fromHome = fromHome;
        int mScreenWidth = DeviceInfo.getScreenWidth() - DeviceInfo.dip2px(context, 10.0F);
        int controlWidth = mScreenWidth / 1;
        LinearLayout.LayoutParams transportLayoutParams = new LinearLayout.LayoutParams(controlWidth, controlWidth);
        travelDaysTextView.setVisibility(View.GONE);
        transportImageView.setLayoutParams(transportLayoutParams);
        // The context given to the constructor must be a DtBaseActivity for this cast.
        dynamicLocationView = new DynamicLocationView((DtBaseActivity) context);
        dynamicLocationView = dynamicLocationView.attachTo((ViewGroup) findViewById(R.id.dynamicLocationContainer));
        dynamicLocationView.build();
        hotCityTableLayout.setVisibility(GONE);
        hotCityTipsTextView.setVisibility(GONE);
        headerNoticeView.setOnClickListener(this);
        transportImageView.setOnClickListener(this);
        headerImageCountIcon.setOnClickListener(this);
        headerImageCountView.setOnClickListener(this);
        headerImageView.setOnClickListener(this);
    }

    /**
     * Stores the activity, id and keyword, then requests city search results (page 0, 12 items);
     * the header images are fetched only for a positive id.
     */
    public void setData(FragmentActivity activity, int cityId, final String keyword) {
        this.activity = activity;
        this.cityId = cityId;
        this.keyword = keyword;
        HttpMethods.CITY().postCitySearch(this.cityId, 0, 12, keyword)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new CitySearchSubscriber(this));

        if (cityId > 0) {
            //获取头图数据
            imageList = null;
            HttpMethods.getInstance().createModule(ImageModule.class).postImageList(cityId, 0, 0, 0, 0, "", "")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ImageListSubscriber(this));
        }
    }

    /**
     * Each call builds a new traffic card in recommendTrafficLayout, routes item clicks and tab
     * changes back to this view and requests recommended traffic for the given name, id, tag and
     * paging; onCountryDetailLoaded calls it with page 0 and limit 10.
     */
    public final void loadTraffic(String searchText, int searchId, int page, int limit, String tag) {
        trafficView = new TrafficController(activity);
        trafficView.attachTo(recommendTrafficLayout)
                .setOnItemClickListener(new TrafficItemClickListener(this))
                .setTrafficListener(trafficListener)
                .build();
        trafficView.build();
        trafficView.setOnTabSelectedListener(new TrafficTabListener(this));

        HttpMethods.RECOMMEND()
                .postRecommendTraffic(searchText, searchId, tag, limit, page, 2)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new TrafficSubscriber(this));
    }

    /**
     * With isRedirect, urls containing "redirect" go through RedirectHelper with a callback on
     * this view and other urls through SchemeHelper; without it the url opens in SaWebActivity.
     * With isRedirect true a null url throws at contains.
     */
    public final void openLink(boolean isRedirect, String url) {
        if (isRedirect) {
            if (url.contains("redirect")) {
                RedirectHelper.redirect(activity.getSupportFragmentManager(), url, new RedirectCallback(this));
            } else {
                SchemeHelper.open(activity, "travel_gonglue", url);
            }
        } else {
            SaWebActivity.from(activity, url);
        }
    }

    /**
     * Replaces the around-product card and requests vacation-type products; isCity is not used
     * here and only goes to the subscriber.
     */
    public final void loadAroundProduct(String searchText, int searchId, boolean isCity, int page, int limit) {
        aroundProductView = new AroundProductController(activity);
        aroundProductView.attachTo(recommendAroundProductLayout)
                .setOnItemClickListener(new AroundProductItemClickListener(this))
                .build();
        HttpMethods.RECOMMEND()
                .postRecommendLocateDujia(searchText, searchId, limit, page, LocateDujiaType.Vacation)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new AroundProductSubscriber(this, isCity));
    }

    /**
     * Replaces the local-product card and requests products of the Local type for the given name,
     * id and paging.
     */
    public final void loadLocalProduct(String searchText, int searchId, int page, int limit) {
        localProductView = new LocalProductController(activity);
        localProductView.attachTo(recommendLocalProductLayout)
                .setOnItemClickListener(new LocalProductItemClickListener(this))
                .build();
        HttpMethods.RECOMMEND()
                .postRecommendLocateDujia(searchText, searchId, limit, page, LocateDujiaType.Local)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LocalProductSubscriber(this));
    }

    /**
     * The district type picks the module id given to item clicks: 5 gives "province", 3 gives
     * "country", and any other value leaves it empty. The ask card is then rebuilt with tab
     * handling and the first set loads with no tag filter.
     */
    public final void loadAsk(int searchId, int tagType, int page, int limit) {
        String moduleId = "";
        if (5 == tagType)
            moduleId = "province";
        else if (3 == tagType)
            moduleId = "country";
        askView = new AskController(activity);
        askView.attachTo(recommendAskLayout)
                .setOnItemClickListener(new AskItemClickListener(this, moduleId))
                .setOnTabSelectedListener(new AskTabListener(this))
                .build();

        loadAskByTag(searchId, page, limit, "");
    }

    /**
     * A filter equal to the literal label in the check is sent as an empty tag, and that
     * normalized value also goes to the subscriber together with the paging values.
     */
    private void loadAskByTag(int searchId, int page, int limit, String filter) {
        String filterValue = filter;
        if ("全部".equals(filter)) filterValue = "";

        Map<String, String> params = new HashMap<>();
        params.put("tag", filterValue);
        HttpMethods.RECOMMEND()
                .postRecommendAsk(searchId, limit, page, params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new AskSubscriber(this, filterValue, searchId, page, limit));
    }

    /**
     * Lays cities out in rows of four from one row layout: full rows first, then one partial row
     * whose unused cells are INVISIBLE so the filled cells keep their column width. For example,
     * 10 cities give loop = 2 full rows (indices 0–7) and remain = 2, so the third row shows
     * indices 8 and 9 and hides cells 2 and 3. A shown cell carries its SACityBean as tag for
     * onClick.
     */
    public void setHotCity(List<SACityBean> list) {
        // Clearing first makes each call replace the grid instead of appending rows.
        hotCityTableLayout.removeAllViews();
        final int LINE_NUM = 4;
        int size = list.size();
        if (size > 0) {
            int loop = size / LINE_NUM;
            for (int i = 0; i < loop; i++) {
                LinearLayout line = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.atom_gl_dt_hot_query_horizontal_line, null, false);
                List<TextView> cells = new ArrayList<TextView>();
                cells.add((TextView) line.findViewById(R.id.hotQuery0TextView));
                cells.add((TextView) line.findViewById(R.id.hotQuery1TextView));
                cells.add((TextView) line.findViewById(R.id.hotQuery2TextView));
                cells.add((TextView) line.findViewById(R.id.hotQuery3TextView));
                for (int j = 0; j < LINE_NUM; j++) {
                    int index = i * LINE_NUM + j;
                    if (index >= size) break;

                    SACityBean hotQuery = list.get(index);
                    TextView cell = cells.get(j);
                    // Reset before the name check so an entry with an empty name leaves the cell
                    // hidden with no listener; in full rows such cells are GONE, in the last row
                    // INVISIBLE.
                    cell.setOnClickListener(null);
                    cell.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(hotQuery.getName())) continue;

                    cell.setText(hotQuery.getName());
                    cell.setTag(hotQuery);
                    cell.setOnClickListener(SADestinationCountryView.this);
                    cell.setVisibility(View.VISIBLE);
                }
                hotCityTableLayout.addView(line);
            }

            int remain = size % LINE_NUM;
            if (remain > 0) {
                LinearLayout line = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.atom_gl_dt_hot_query_horizontal_line, null, false);
                List<TextView> cells = new ArrayList<TextView>();
                cells.add((TextView) line.findViewById(R.id.hotQuery0TextView));
                cells.add((TextView) line.findViewById(R.id.hotQuery1TextView));
                cells.add((TextView) line.findViewById(R.id.hotQuery2TextView));
                cells.add((TextView) line.findViewById(R.id.hotQuery3TextView));
                for (int j = 0; j < cells.size(); j++) {
                    TextView cell = cells.get(j);
                    if (j < remain) {
                        int index = loop * LINE_NUM + j;
                        if (index >= size) break;

                        SACityBean hotQuery = list.get(index);
                        cell.setOnClickListener(null);
                        cell.setVisibility(View.INVISIBLE);
                        if (TextUtils.isEmpty(hotQuery.getName())) continue;

                        cell.setText(hotQuery.getName());
                        cell.setTag(hotQuery);
                        cell.setOnClickListener(SADestinationCountryView.this);
                        cell.setVisibility(View.VISIBLE);
                    } else {
                        cell.setVisibility(View.INVISIBLE);
                    }
                }
                hotCityTableLayout.addView(line);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Header image parts open the picture list only with more than one image and a known
        // district, tagged "province_page" for type 5 and "country_page" otherwise. The notice and
        // transport images go through handleMapClick, and any other view counts only if its tag is
        // an SACityBean set by setHotCity.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.headerImage:
            case R.id.headerImageCountIcon:
            case R.id.headerImageCount:
                if (imageList != null && imageList.totalCount > 1) {
                    if (countryDetail != null) {
                        SaCountryBean saCityBean = countryDetail.getDistrict();
                        if (saCityBean != null)
                            MtMitoListActivity.start(context, saCityBean.getId(), saCityBean.getName(), saCityBean.getType(), 5 == saCityBean.getType() ? "province_page" : "country_page");
                    }
                }
                break;
            case R.id.headerNotice:
                handleMapClick(SaMapListUtility.INDEX_NOTICE);
                break;
            case R.id.transportImageView:
                handleMapClick(SaMapListUtility.INDEX_TRAFFIC);
                break;
            default:
                if (v.getTag() instanceof SACityBean) {
                    SACityBean cityBean = (SACityBean) v.getTag();
                    // Type 6 entries lead to a city and type 7 entries open a POI page; other
                    // types do nothing.
                    if (cityBean.getType() == 6) {
                        // On a first load the pick goes back as an SAHotCityBean under
                        // "serializable_city" with RESULT_OK before the activity finishes; when
                        // switching is enabled the app-wide destination changes first and
                        // DtMainFragment.refreshOnResult is set.
                        if (isFirstLoad) {
                            if (enableSwitchDestTarget) {
                                DestCityHelper.switchDestCity(activity, cityBean.getName(), cityBean.getId());
                                DestCityHelper.setSwitchSource(TravelApplication.getInstance(), "countryhotcity");
                                DtMainFragment.refreshOnResult = true;
                            }
                            Intent intent = new Intent();
                            SAHotCityBean hotCity = new SAHotCityBean();
                            hotCity.setId(cityBean.getId());
                            hotCity.parseCityBean(cityBean);
                            intent.putExtra("serializable_city", hotCity);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            // From home, the destination switches and the home activity moves to
                            // the dest tab only when switching is enabled.
                            if (fromHome) {
                                if (enableSwitchDestTarget) {
                                    DestCityHelper.switchDestCity(TravelApplication.getInstance(), cityBean.getName(), cityBean.getId());
                                    if (TravelApplication.getInstance().getHomeActivity() != null)
                                        TravelApplication.getInstance().getHomeActivity().switchTab(HomeActivity.TAB.DEST.ordinal());
                                    HomeActivity.start(activity);
                                }
                            } else {
                                // Elsewhere a new DestCityActivity opens with the id and name;
                                // FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not
                                // an activity.
                                Intent intent = new Intent(context, DestCityActivity.class);
                                intent.putExtra("id", cityBean.getId());
                                intent.putExtra("name", cityBean.getName());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                SAHotCityBean hotCity = new SAHotCityBean();
                                hotCity.setId(cityBean.getId());
                                hotCity.setType(cityBean.getType());
                                hotCity.setName(cityBean.getName());
                                hotCity.setEnName(cityBean.getEnName());
                                hotCity.setImageUrl(cityBean.getImageUrl());
                            }
                        }
                    } else if (cityBean.getType() == 7) {
                        PoiValue poiValue = new PoiValue(cityBean.getId());
                        poiValue.title = cityBean.getName();
                        PoiMainFragment.from(context, poiValue);
                    }
                }
                break;
        }
    }

    /**
     * Stores the mode first so onLoadFinish can act on it later. With a loaded map list, the
     * notice page opens at once for INDEX_NOTICE when an index url exists; without a list, the
     * delegate starts for the district id of the current detail, but only when that id is
     * positive.
     */
    private void handleMapClick(int mode) {
        mapListMode = mode;
        if (mapListUtility != null && mapListUtility.size() > 0) {
            if (mapListMode == SaMapListUtility.INDEX_NOTICE && !StringUtil.isEmpty(mapListUtility.getIndexUrl())) {
                // The address joins the fixed host, the list's index path and a jsonrequest query
                // built by AppInstallChecker.
                SaWebActivity.from(activity, "https://mapi.example" + mapListUtility.getIndexUrl()
                        + "?jsonrequest=" + AppInstallChecker.getJsonRequest(activity, false, "json"), false, true);
            }
        } else if (countryDetail != null) {
            // This local shadows the field and takes the id from the loaded detail rather than
            // from setData.
            int cityId = countryDetail.getDistrict().getId();
            if (cityId > 0) {
                mapListDelegate = new SaMapListUtilityDelegateDC(context);
                mapListDelegate.setNetworkDelegateInterface(this);
                mapListDelegate.execute(cityId);
            }
        }
    }

    @Override
    public boolean onLoadFileExisting(Context context, NetworkTask task) {
        return false;
    }

    @Override
    public void onLoadCancel(Context arg0, NetworkTask arg1) {
    }

    /**
     * Cancel and failure are ignored, so mapListUtility stays null and the next header click sends
     * the request again.
     */
    @Override
    public void onLoadFailed(Context arg0, NetworkTask arg1) {
    }

    /**
     * Only results of the current delegate count. The method starts from the default map list and
     * takes the server's index url; for each server entry whose id matches a default entry, it
     * removes that default and appends the server entry. If the click that started the load was
     * the notice, the notice page then opens.
     */
    @Override
    public void onLoadFinish(Context context, NetworkTask task) {
        if (mapListDelegate != null && mapListDelegate.equalsTask(task)) {
            mapListUtility = MapUtil.getDefaultMapList(context);
            final SaMapListUtility mapListUtility2 = mapListDelegate.get();
            if (mapListUtility2 != null && mapListUtility2.size() > 0) {
                mapListUtility.setIndexUrl(mapListUtility2.getIndexUrl());
                int saSize = mapListUtility2.size();
                int dtSize = mapListUtility.size();
                for (int index = 0; index < saSize; index++) {
                    for (int index2 = 0; index2 < dtSize; index2++) {
                        if (mapListUtility2.get(index).getId() == mapListUtility.get(index2).getId()) {
                            mapListUtility.getMapListUtility().remove(index2);
                            mapListUtility.add(mapListUtility2.get(index));
                        }
                    }
                }
            }

            // The activity check covers a release that happened while the request was running.
            if (mapListMode == SaMapListUtility.INDEX_NOTICE && !StringUtil.isEmpty(mapListUtility.getIndexUrl()) && activity != null) {
                SaWebActivity.from(activity, "https://mapi.example" + mapListUtility.getIndexUrl()
                        + "?jsonrequest=" + AppInstallChecker.getJsonRequest(activity, false, "json"), false, true);
            }
        }
    }

    /**
     * After this, the load, click and navigation methods that use activity or context must not
     * run.
     */
    public final void release() {
        activity = null;
        context = null;
    }

    // Picks the "more" link: the matching tag's url when a tag is selected, else the result's own url
    static void onAskLoaded(SADestinationCountryView view, RecommendAskResult result, String tag) {
        // An empty tag sets the default more link and then falls through to set the current link
        // from the same result.
        if (TextUtils.isEmpty(tag)) {
            view.askView.setDefaultMoreUrl(result.getMoreUrl(), result.isUseHybrid());
        } else {
            // With a tag, the first tag whose name equals it supplies the link; when the result
            // has tags but none matches, no link is set, and with no tags the result's own link is
            // used.
            List<AskTags> tags = result.getTags();
            if (tags != null && tags.size() > 0) {
                for (AskTags askTag : tags) {
                    if (tag.equals(askTag.getName())) {
                        view.askView.setMoreUrl(askTag.getUrl(), askTag.isUseHybrid());
                        return;
                    }
                }
                return;
            }
        }
        view.askView.setMoreUrl(result.getMoreUrl(), result.isUseHybrid());
    }

    /**
     * Prefers the large image and falls back to the normal one; with neither the header image is
     * GONE, and a null bean or district leaves it unchanged.
     */
    static void showHeaderImage(SADestinationCountryView view, SaCountryDetailBean bean) {
        if (bean != null && bean.getDistrict() != null) {
            String largeImageUrl = bean.getDistrict().getLargeImageUrl();
            if (TextUtils.isEmpty(largeImageUrl)) {
                largeImageUrl = bean.getDistrict().getImageUrl();
            }
            if (!TextUtils.isEmpty(largeImageUrl)) {
                ImageLoader.load(largeImageUrl, view.headerImageView);
                view.headerImageView.setVisibility(View.VISIBLE);
            } else {
                view.headerImageView.setVisibility(View.GONE);
            }
        }
    }
}
