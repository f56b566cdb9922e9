/*
 * Builds the header of a city destination page. It inflates its layout and creates controllers for
 * history, location, the newest plan and notices, plus eleven recommendation cards, and fills each
 * controller with data from network calls. Each recommendation loader creates its controller and
 * sends one Rx request, then hands over the result, or null on error. The controller's
 * availability callback sets the card container's visibility and then resyncs one of three anchor
 * groups on both the main and the docked anchor bar. City identity comes from the loaded city
 * detail when present, otherwise from stored preferences. Selecting a hot city starts delegate
 * tasks whose completion in onLoadFinish stores the detail, loads notice, order and playlist data,
 * optionally reloads every card, and pushes the location to its controller.
 */
package com.vallalia.travelplan.dest.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.NetworkDelegateInterface;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.controller.AlbumController;
import com.vallalia.travelplan.dest.control.controller.AnchorBarController;
import com.vallalia.travelplan.dest.control.controller.AnchorClickListener;
import com.vallalia.travelplan.dest.control.controller.AroundController;
import com.vallalia.travelplan.dest.control.controller.AroundProductController;
import com.vallalia.travelplan.dest.control.controller.ArticleController;
import com.vallalia.travelplan.dest.control.controller.AskController;
import com.vallalia.travelplan.dest.control.controller.BottomBarController;
import com.vallalia.travelplan.dest.control.presenter.CityHeaderListener;
import com.vallalia.travelplan.dest.control.controller.DestinationTargetController;
import com.vallalia.travelplan.dest.control.controller.FoodController;
import com.vallalia.travelplan.dest.control.controller.FoodShortcutListener;
import com.vallalia.travelplan.dest.control.controller.HistoryController;
import com.vallalia.travelplan.dest.control.controller.HotelController;
import com.vallalia.travelplan.dest.control.controller.LiveShortcutListener;
import com.vallalia.travelplan.dest.control.controller.LocalProductController;
import com.vallalia.travelplan.dest.control.controller.LocationController;
import com.vallalia.travelplan.dest.control.controller.NewestPlanController;
import com.vallalia.travelplan.dest.control.controller.NoticeController;
import com.vallalia.travelplan.dest.control.controller.OnAskTagClickListener;
import com.vallalia.travelplan.dest.control.controller.SightController;
import com.vallalia.travelplan.dest.control.controller.SightShortcutListener;
import com.vallalia.travelplan.dest.control.controller.SmartBkController;
import com.vallalia.travelplan.dest.control.controller.TrafficController;
import com.vallalia.travelplan.dest.control.controller.TrafficListener;
import com.vallalia.travelplan.dest.control.controller.VacationLineShortcutListener;
import com.vallalia.travelplan.dest.model.OnCardAvailableListener;
import com.vallalia.travelplan.dest.util.DestCityPreference;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.model.ResidencePlace;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.network.api.module.RecommendModule.LocateDujiaType;
import com.vallalia.travelplan.network.api.result.CityNotceListResult;
import com.vallalia.travelplan.model.DtCityAudio;
import com.vallalia.travelplan.network.api.result.CityNotceListResult.IType;
import com.vallalia.travelplan.network.api.result.HotelAreaResult;
import com.vallalia.travelplan.network.api.result.CityOrderListResult;
import com.vallalia.travelplan.network.api.result.RecommendAlbumResult;
import com.vallalia.travelplan.network.api.result.RecommendAroundResult;
import com.vallalia.travelplan.network.api.result.RecommendArticleResult;
import com.vallalia.travelplan.network.api.result.RecommendAskResult;
import com.vallalia.travelplan.network.api.result.RecommendLocateDestResult;
import com.vallalia.travelplan.network.api.result.BaseListResult;
import com.vallalia.travelplan.network.api.result.RecommendLocateDujiaListResult;
import com.vallalia.travelplan.network.api.result.RecommendSightResult;
import com.vallalia.travelplan.network.api.result.RecommendTrafficResult;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaCityDetailDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaMapListUtilityDelegateDC;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityDetailBean;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.inject.ViewInjector;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 城市主页面头部
 */
public class DtMainOfCityHeaderView extends LinearLayout
        implements View.OnClickListener, NetworkDelegateInterface,
        CityHeaderListener {
    /**
     * Controllers for each header section; each stays null until the method that builds it
     * (bindControllers, onLoadFinish or a load method) has run.
     */
    NoticeController noticeController;
    NewestPlanController newestPlanController;
    /**
     * Main anchor bar inside this header, created lazily by getAnchorController; the docked bar
     * below is created by setAnchorContainer in a container supplied from outside, and
     * syncAnchorBar drives both with the same show and hide decisions.
     */
    private AnchorBarController mainAnchorBarController;
    private AnchorBarController dockAnchorBarController;
    TrafficController trafficController;
    HotelController hotelController;
    AlbumController albumController;
    SightController sightController;
    FoodController foodController;
    ArticleController articleController;
    LocalProductController localProductController;
    AroundProductController aroundProductController;
    DestinationTargetController destinationTargetController;
    AroundController aroundController;
    AskController askController;
    @Deprecated
    private SmartBkController smartBkController;
    @Deprecated
    BottomBarController bottomBarController;
    private SaCityDetailDelegateDC cityDetailDelegate; //获取城市详情
    /**
     * Second delegate task started together with the city detail task whenever a hot city is
     * selected.
     */
    private SaMapListUtilityDelegateDC mapListDelegate;
    /**
     * Set by a successful city detail load in onLoadFinish; while non-null it overrides the stored
     * preference city in getCityId and getCityName, and so in every request built afterwards.
     */
    SaCityDetailBean cityDetail;
    private RelativeLayout picturePlaceholderLayout; // 占位图
    private CircularProgress picturePlaceholderProgress;
    private TextView picturePlaceholderTips;
    /**
     * Supplied by setRefreshLayout and passed to the location controller in bindControllers; it is
     * only read at that point.
     */
    private SuperSwipeRefreshLayout refreshLayout;
    private LocationController locationController;
    /**
     * Container given to setAnchorContainer for the docked anchor bar.
     */
    private ViewGroup anchorContainer;
    /**
     * These card containers are filled by ViewInjector.inject in the constructor from the inflated
     * layout; their visibility is set by the card callbacks and read back by syncAnchorBar and the
     * getVisibleRecommendViews methods, so it is the single record of which cards are showing.
     */
    @ViewInject(id = R.id.recommendTrafficLayout)
    ViewGroup trafficLayout;
    @ViewInject(id = R.id.recommendLiveLayout)
    ViewGroup liveLayout;
    @ViewInject(id = R.id.recommendVacationLineLayout)
    ViewGroup vacationLineLayout;
    @ViewInject(id = R.id.recommendSightLayout)
    ViewGroup sightLayout;
    @ViewInject(id = R.id.recommendFoodLayout)
    ViewGroup foodLayout;
    @ViewInject(id = R.id.recommendArticleLayout)
    ViewGroup articleLayout;
    @ViewInject(id = R.id.recommendLocalProductLayout)
    ViewGroup localProductLayout;
    @ViewInject(id = R.id.recommendAroundProductLayout)
    ViewGroup aroundProductLayout;
    @ViewInject(id = R.id.recommendDestinationTargetLayout)
    ViewGroup destinationTargetLayout;
    @ViewInject(id = R.id.recommendAroundLayout)
    ViewGroup aroundLayout;
    @ViewInject(id = R.id.recommendAskLayout)
    ViewGroup askLayout;
    /**
     * Told in onLoadFinish once a city detail has been loaded, after the location controller has
     * been updated.
     */
    OnCityHeaderListener headerStateListener;
    /**
     * 城市名点击监听器
     */
    private View.OnClickListener cityNameClickListener;
    /**
     * 实时差价/酒店 的点击监听器
     */
    LiveShortcutListener liveShortcutListener;
    /**
     * 交通快捷方式的点击监听器
     */
    TrafficListener trafficListener;
    /**
     * 度假线路快捷方式的点击监听器
     */
    VacationLineShortcutListener vacationLineShortcutListener;
    /**
     * 景点快捷方式的点击监听器
     */
    SightShortcutListener sightShortcutListener;
    /**
     * 美食快捷方式的点击监听器
     */
    FoodShortcutListener foodShortcutListener;
    /**
     * 锚点列表的选择监听器
     */
    AnchorClickListener anchorClickListener;
    /**
     * 历史记录控制器
     */
    private HistoryController historyController;

    /**
     * Only consulted in onLoadFinish: when true, a successful city detail load reloads every
     * recommendation card for the new city.
     */
    private boolean alreadyReloadRecommend = false; //是否已经重新加载过推荐卡片

    /**
     * Read once, when getAnchorController first builds the main anchor bar; later changes do not
     * reach an already built bar.
     */
    private boolean anchorFixed = false; //吸附栏是否固定

    /**
     * Handed to every controller and delegate created in this view; the constructor's cast means
     * the view can only be created with a DtBaseActivity context.
     */
    DtBaseActivity activity;

    public DtMainOfCityHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here; a context that is not a DtBaseActivity fails with a
     * ClassCastException on the cast below.
     */
    public DtMainOfCityHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (DtBaseActivity) context;
        // Inflation must come before injection, because ViewInjector looks up the @ViewInject ids
        // among the children that inflate has just added to this view.
        inflate(context, R.layout.dest_main_of_city_header_view, this);
        ViewInjector.inject(this);
    }

    /**
     * Does not reload anything by itself; it only decides whether the next successful city detail
     * load in onLoadFinish reloads the recommendation cards.
     */
    public void setAlreadyReloadRecommendOnLocated(boolean b) {
        alreadyReloadRecommend = b;
    }

    /**
     * The placeholder views are looked up in bindControllers, not injected, so this method and the
     * show and hide methods below need bindControllers to have run first.
     */
    public final void setPlaceholderVisible(boolean v) {
        picturePlaceholderLayout.setVisibility(v ? VISIBLE : GONE);
    }

    /**
     * Must be called before bindControllers, which hands this layout to the location controller; a
     * later call is not seen by that controller.
     */
    public void setRefreshLayout(SuperSwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public final void showPlaceholderProgress() {
        picturePlaceholderProgress.setVisibility(VISIBLE);
    }

    public final void hidePlaceholderProgress() {
        picturePlaceholderProgress.setVisibility(GONE);
    }

    public final void showPlaceholderTips() {
        picturePlaceholderTips.setVisibility(VISIBLE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the tips keep their space in the placeholder layout,
     * while the progress view above is removed from layout entirely.
     */
    public final void hidePlaceholderTips() {
        picturePlaceholderTips.setVisibility(INVISIBLE);
    }

    /**
     * Read only when bindControllers builds the location controller, so it has to be set before
     * that call to take effect.
     */
    public void setOnCityNameClickListener(View.OnClickListener v) {
        cityNameClickListener = v;
    }

    /**
     * The listener receives each city detail that onLoadFinish holds after a city detail task
     * completes.
     */
    public void setOnCityHeaderStateChangedListener(OnCityHeaderListener l) {
        headerStateListener = l;
    }

    /**
     * 设置历史记录项的点击监听器
     */
    public void setOnHistoryCityClickListener(View.OnClickListener l) {
        // historyController exists only after bindControllers has built it successfully, so a call
        // made earlier, or when history could not be built, is dropped without effect.
        if (historyController != null) {
            historyController.setOnHistoryCityClickListener(l);
        }
    }

    /**
     * The shortcut listeners set here and below are checked when the matching load method runs;
     * one set after its card was loaded is not seen until that card is loaded again.
     */
    public void setOnLiveShortcutListener(LiveShortcutListener listener) {
        liveShortcutListener = listener;
    }

    public void setOnTrafficListener(TrafficListener listener) {
        trafficListener = listener;
    }

    public void setOnVacationLineShortcutListener(VacationLineShortcutListener listener) {
        vacationLineShortcutListener = listener;
    }

    public void setOnSightShortcutListener(SightShortcutListener listener) {
        sightShortcutListener = listener;
    }

    public void setOnFoodShortcutListener(FoodShortcutListener listener) {
        foodShortcutListener = listener;
    }

    /**
     * Unlike the shortcut listeners, this one is read at click time by the forwarding anchor
     * listeners, so it can be set or replaced at any point.
     */
    public void setOnAnchorClickListener(AnchorClickListener listener) {
        anchorClickListener = listener;
    }

    /**
     * Only affects the main anchor bar if called before getAnchorController first builds it, which
     * happens on the first syncAnchorBar call triggered by a card callback.
     */
    public final void markAnchorFixed() {
        anchorFixed = true;
    }

    /**
     * Builds the docked anchor bar with its own click listener; syncAnchorBar uses
     * dockAnchorBarController without a null check, so this must have run with a non-null
     * container before any card reports availability.
     */
    public final void setAnchorContainer(ViewGroup container, AnchorClickListener listener) {
        anchorContainer = container;
        if (anchorContainer != null) {
            dockAnchorBarController = new AnchorBarController(activity);
            dockAnchorBarController.setContainer(anchorContainer).setOnAnchorClickListener(listener).build();
        }
    }

    /**
     * 绑定所有的控制器
     */
    public final void bindControllers(PullToRefreshViewWithoutHeaderImg pullToRefreshView,
                                      TextView refreshTips) {
        //占位图区域
        picturePlaceholderLayout = (RelativeLayout) findViewById(R.id.picturePlaceholderLayout);
        // Each controller's build() either returns the controller or null; the returned value
        // replaces the field, so a null field afterwards means that section could not be set up.
        picturePlaceholderProgress = (CircularProgress) findViewById(R.id.picturePlaceholderProgress);
        picturePlaceholderTips = (TextView) findViewById(R.id.picturePlaceholderTips);
        //历史记录
        historyController = new HistoryController(activity);
        // History is wired with this header plus its title and content views; a null build result
        // hides both.
        historyController = historyController.setHeaderView(this).setTitleView((ViewGroup) findViewById(R.id.historyTitle))
                .setContentView((ViewGroup) findViewById(R.id.historyLayout)).build();
        if (historyController == null) { // 历史条件不满足
            // The history views are hidden both through the activity helper and directly on this
            // view's children.
            activity.setViewVisible(R.id.historyTitle, false);
            activity.setViewVisible(R.id.historyLayout, false);
            findViewById(R.id.historyTitle).setVisibility(View.GONE);
            findViewById(R.id.historyLayout).setVisibility(View.GONE);
        }
        //定位层
        locationController = new LocationController(activity);
        // The city name listener is captured here at build time, which is why
        // setOnCityNameClickListener has to precede this method.
        locationController = locationController.setRefreshTips(refreshTips).setContainer((ViewGroup) findViewById(R.id.dynamicLocationContainer))
                .setOnCityNameClickListener(cityNameClickListener).build();

        // Only a successfully built location controller is tied to the pull-to-refresh view and to
        // the layout from setRefreshLayout; a null refresh layout is passed through if none was
        // set.
        if (locationController != null) {
            locationController.bindPullToRefreshView(pullToRefreshView);
            locationController.bindRefreshLayout(refreshLayout);
        }
        //最新一单
        newestPlanController = new NewestPlanController(activity);
        newestPlanController = newestPlanController.setPlanView((TextView) findViewById(R.id.newest_plan))
                .setDateView((TextView) findViewById(R.id.newest_date)).setNewestLine((ViewGroup) findViewById(R.id.newest_line))
                .setOrderLine((ViewGroup) findViewById(R.id.order_line)).setPrefixView(findViewById(R.id.newest_prefix))
                .setOnCardAvailableListener(new OnCardAvailableListener() {
                    @Override
                    public void onAvailable(int count) {
                        // Any positive count shows the newest-plan line and zero hides it, so the
                        // line follows the controller's own count rather than this view's state.
                        findViewById(R.id.newest_line).setVisibility(count > 0 ? VISIBLE : GONE);
                    }
                }).build();
        // A null build result hides the line; otherwise the newest-plan controller joins the
        // pull-to-refresh view.
        if (newestPlanController == null) {
            findViewById(R.id.newest_line).setVisibility(View.GONE);
        } else {
            //下拉刷新
            newestPlanController.bindPullToRefreshView(pullToRefreshView);
        }
        //smartBk
        if (smartBkController == null) {
            // With no smartBk controller the whole smartBk root is hidden; when one exists, a
            // positive card count from it triggers a refresh of the newest plan.
            findViewById(R.id.smartBkRoot).setVisibility(GONE);
        } else {
            smartBkController.setOnCardAvailableListener(new OnCardAvailableListener() {
                @Override
                public void onAvailable(int count) {
                    if (count > 0 && newestPlanController != null) {
                        newestPlanController.refresh();
                    }
                }
            });
        }
    }

    /**
     * Resolution order: the loaded city detail wins, otherwise the stored preference id, and a
     * stored id of zero or less falls back to a fixed default. Example: no detail and stored id 0
     * gives the default, stored id 12 gives 12, and a detail with id 30 gives 30 whatever is
     * stored.
     */
    final int getCityId() {
        int id = DestCityPreference.getCityId(TravelApplication.getContext());
        if (cityDetail != null) {
            id = cityDetail.getId();
        } else if (id <= 0) { // 默认城市
            id = 299914;
        }
        return id;
    }

    /**
     * The stored name has a fixed fallback when absent, and a loaded city detail replaces it
     * unconditionally; unlike getCityId there is no check on the value taken from the detail.
     */
    final String getCityName() {
        String name = DestCityPreference.getCityName(TravelApplication.getContext(), "北京");
        if (cityDetail != null) {
            name = cityDetail.getName();
        }
        return name;
    }

//================================推荐层的内容=================================================//

    /**
     * 加载交通卡片
     */
    public final void loadRecommendTraffic(final int destType, int regionId, String tag) {
        // A new controller is built on every call; the subscriber below reads the field, so a
        // response goes to whichever traffic controller the field holds when it arrives.
        trafficController = new TrafficController(activity);
        trafficController.setContainer(trafficLayout).setOnCardAvailableListener(new OnCardAvailableListener() {
            @Override
            public void onAvailable(int result) {
                // Visibility has to be set before syncAnchorBar, which decides anchor group 1 only
                // from the containers' current visibility.
                trafficLayout.setVisibility(result > 0 ? VISIBLE : GONE);
                syncAnchorBar(1);
            }
        }).build();
        trafficController.build();
        // trafficListener is passed as it stands at load time, null included.
        trafficController.setOnTrafficListener(trafficListener);
        // Forwards anchor clicks to anchorClickListener as read at click time and drops them when
        // none is set; the other cards use the same forwarding.
        trafficController.setOnAnchorClickListener(new AnchorClickListener() {
            @Override
            public void onAnchorClick(Object anchor, int cardIndex) {
                if (anchorClickListener != null) {
                    anchorClickListener.onAnchorClick(anchor, cardIndex);
                }
            }
        });
        // Requests traffic cards for the current city name and id; the result, or null on failure,
        // goes to the controller, which reports back through onAvailable above.
        HttpMethods.RECOMMEND().postRecommendTraffic(getCityName(), getCityId(), tag, regionId, destType, 1).compose(RxSchedulers.applySchedulers()).subscribe(new Subscriber<RecommendTrafficResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed request is handed to the controller as missing data instead of leaving
                // the card without any data.
                trafficController.setData(null);
            }

            @Override
            public void onNext(RecommendTrafficResult recommendTrafficResult) {
                trafficController.setData(recommendTrafficResult);
            }
        });
    }

    /**
     * 加载实时卡片
     */
    public final void loadHotelArea(final int destType, int regionId) {
        // Live/hotel card; it shares anchor group 1 with the traffic card, so either one being
        // visible keeps anchor 1 shown.
        hotelController = new HotelController(activity);
        hotelController.setContainer(liveLayout).setOnCardAvailableListener(new OnCardAvailableListener() {
            @Override
            public void onAvailable(int result) {
                liveLayout.setVisibility(result > 0 ? VISIBLE : GONE);
                syncAnchorBar(1);
            }
        }).build();
        // The lambda is created only when a listener is set, so without one the controller
        // receives null and no shortcut handling.
        hotelController.setShortcut(liveShortcutListener == null ? null : (v, key) -> liveShortcutListener.onLiveShortcutClick(v, key));
        hotelController.setOnAnchorClickListener(new AnchorClickListener() {
            @Override
            public void onAnchorClick(Object anchor, int cardIndex) {
                if (anchorClickListener != null) {
                    anchorClickListener.onAnchorClick(anchor, cardIndex);
                }
            }
        });
        // Same request pattern as traffic, with the hotel area endpoint and no tag.
        HttpMethods.HOTEL().postHotelArea(getCityId(), getCityName(), regionId, destType).compose(RxSchedulers.applySchedulers()).subscribe(new Subscriber<HotelAreaResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                hotelController.setData(null);
            }

            @Override
            public void onNext(HotelAreaResult hotelAreaResult) {
                hotelController.setData(hotelAreaResult);
            }
        });
    }

    /**
     * 加载度假线路卡片
     */
    public final void loadRecommendAlbum(int destType, int regionId) {
        // The first argument is compared with the stored preference city id, not with getCityId,
        // so a loaded city detail plays no part in this check.
        final int destId = destType;
        int id = DestCityPreference.getCityId(TravelApplication.getContext());
        // The card loads unless the first argument is positive and equal to the stored city id.
        // Example: stored id 7 and argument 7 skips the card; argument 8 or 0 loads it.
        if ((destId > 0 && destId != id) || !(destId > 0)) {
            albumController = new AlbumController(activity);
            albumController.setContainer(vacationLineLayout).setOnCardAvailableListener(new OnCardAvailableListener() {
                @Override
                public void onAvailable(int result) {
                    vacationLineLayout.setVisibility(result > 0 ? VISIBLE : GONE);
                    syncAnchorBar(2);
                }
            }).build();
            albumController.setShortcut(vacationLineShortcutListener == null ? null : (v, key) -> vacationLineShortcutListener.onVacationLineShortcutClick(v, key));
            albumController.setOnAnchorClickListener(new AnchorClickListener() {
                @Override
                public void onAnchorClick(Object anchor, int cardIndex) {
                    if (anchorClickListener != null) {
                        anchorClickListener.onAnchorClick(anchor, cardIndex);
                    }
                }
            });
            // The album endpoint is called with type 1 here, while the food card calls the same
            // endpoint with type 5.
            HttpMethods.RECOMMEND().postRecommendAlbum(1, getCityName(), getCityId(), regionId, destType).compose(RxSchedulers.applySchedulers()).subscribe(new Subscriber<RecommendAlbumResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    albumController.setData(null);
                }

                @Override
                public void onNext(RecommendAlbumResult recommendAlbumResult) {
                    albumController.setData(recommendAlbumResult);
                }
            });
        } else {
            // Even when skipped, anchor group 2 is resynced, so the anchor bars reflect the hidden
            // card straight away.
            vacationLineLayout.setVisibility(GONE);
            syncAnchorBar(2);
        }
    }

    /**
     * 加载景点推荐
     */
    public final void loadRecommendSight(int destType, int regionId) {
        // Sight card, one of the five containers of anchor group 2.
        sightController = new SightController(activity);
        sightController.setContainer(sightLayout).setOnCardAvailableListener(new OnCardAvailableListener() {
            @Override
            public void onAvailable(int result) {
                sightLayout.setVisibility(result > 0 ? VISIBLE : GONE);
                syncAnchorBar(2);
            }
        }).build();
        sightController.setShortcut(sightShortcutListener == null ? null : (v, key) -> sightShortcutListener.onSightShortcutClick(v, key));
        sightController.setOnAnchorClickListener(new AnchorClickListener() {
            @Override
            public void onAnchorClick(Object anchor, int cardIndex) {
                if (anchorClickListener != null) {
                    anchorClickListener.onAnchorClick(anchor, cardIndex);
                }
            }
        });
        // The controller is given the city id and name as resolved now, before the request is
        // sent.
        sightController.setCity(getCityId(), getCityName());
        HttpMethods.RECOMMEND().postRecommendSight(getCityName(), getCityId(), regionId, destType).compose(RxSchedulers.applySchedulers()).subscribe(new Subscriber<RecommendSightResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                sightController.setData(null);
            }

            @Override
            public void onNext(RecommendSightResult sightsResult) {
                sightController.setData(sightsResult);
            }
        });
    }

    /**
     * 加载美食推荐
     */
    public final void loadRecommendFoodAlbum(final int destType, int regionId) {
        // Food card, also in anchor group 2; it reuses the album endpoint with a different type
        // number.
        foodController = new FoodController(activity);
        foodController.setContainer(foodLayout).setOnCardAvailableListener(new OnCardAvailableListener() {
            @Override
            public void onAvailable(int result) {
                foodLayout.setVisibility(result > 0 ? VISIBLE : GONE);
                syncAnchorBar(2);
            }
        }).build();
        foodController.setShortcut(foodShortcutListener == null ? null : (v, key) -> foodShortcutListener.onFoodShortcutClick(v, key));
        foodController.setOnAnchorClickListener(new AnchorClickListener() {
            @Override
            public void onAnchorClick(Object anchor, int cardIndex) {
                if (anchorClickListener != null) {
                    anchorClickListener.onAnchorClick(anchor, cardIndex);
                }
            }
        });
        // As with sights, the city is fixed on the controller at load time.
        foodController.setCity(getCityId(), getCityName());
        HttpMethods.RECOMMEND().postRecommendAlbum(5, getCityName(), getCityId(), regionId, destType).compose(RxSchedulers.applySchedulers()).subscribe(new Subscriber<RecommendAlbumResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                foodController.setData(null);
            }

            @Override
            public void onNext(RecommendAlbumResult recommendAlbumResult) {
                foodController.setData(recommendAlbumResult);
            }
        });
    }

    /**
     * 加载文章推荐
     */
    public final void loadRecommendArticle(final int destType, int regionId) {
        // Article card in anchor group 2; it has no shortcut and no anchor forwarding of its own.
        articleController = new ArticleController(activity);
        articleController.setContainer(articleLayout).setOnCardAvailableListener(new OnCardAvailableListener() {
            @Override
            public void onAvailable(int result) {
                articleLayout.setVisibility(result > 0 ? VISIBLE : GONE);
                syncAnchorBar(2);
            }
        }).build();
        // Article requests carry only the city id, not the name.
        HttpMethods.RECOMMEND().postRecommendArticle(getCityId(), regionId, destType).compose(RxSchedulers.applySchedulers()).subscribe(new Subscriber<RecommendArticleResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                articleController.setData(null);
            }

            @Override
            public void onNext(RecommendArticleResult articleResult) {
                articleController.setData(articleResult);
            }
        });
    }

    /**
     * 加载当地度假产品推荐
     */
    public final void loadRecommendLocalProduct(int destType, int regionId) {
        // Local product card, the last of anchor group 2.
        localProductController = new LocalProductController(activity);
        localProductController.setContainer(localProductLayout).setOnCardAvailableListener(new OnCardAvailableListener() {
            @Override
            public void onAvailable(int result) {
                localProductLayout.setVisibility(result > 0 ? VISIBLE : GONE);
                syncAnchorBar(2);
            }
        }).build();
        // Requests vacation products of the Local type for the current city.
        HttpMethods.RECOMMEND().postRecommendLocateDujia(getCityName(), getCityId(), regionId, destType, LocateDujiaType.Local).compose(RxSchedulers.applySchedulers()).subscribe(new Subscriber<RecommendLocateDujiaListResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                localProductController.setData(null);
            }

            @Override
            public void onNext(RecommendLocateDujiaListResult recommendLocateProductsResult) {
                localProductController.setData(recommendLocateProductsResult);
            }
        });
    }

    /**
     * 加载周边度假推荐
     */
    public final void loadRecommendAroundProduct(int destType, int regionId) {
        // Around product card, first of anchor group 3.
        aroundProductController = new AroundProductController(activity);
        aroundProductController.setContainer(aroundProductLayout).setOnCardAvailableListener(new OnCardAvailableListener() {
            @Override
            public void onAvailable(int result) {
                aroundProductLayout.setVisibility(result > 0 ? VISIBLE : GONE);
                syncAnchorBar(3);
            }
        }).build();
        HttpMethods.RECOMMEND().postRecommendLocateDujia(getCityName(), getCityId(), regionId, destType, LocateDujiaType.Local).compose(RxSchedulers.applySchedulers()).subscribe(new Subscriber<RecommendLocateDujiaListResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                aroundProductController.setData(null);
            }

            @Override
            public void onNext(RecommendLocateDujiaListResult recommendLocateProductsResult) {
                aroundProductController.setData(recommendLocateProductsResult);
            }
        });
    }

    /**
     * 加载目的地卡片
     */
    public final void loadRecommendDestination(int destType, int regionId) {
        // Destination card in anchor group 3.
        destinationTargetController = new DestinationTargetController(activity);
        destinationTargetController.setContainer(destinationTargetLayout).setOnCardAvailableListener(new OnCardAvailableListener() {
            @Override
            public void onAvailable(int result) {
                destinationTargetLayout.setVisibility(result > 0 ? VISIBLE : GONE);
                syncAnchorBar(3);
            }
        }).build();
        // The result arrives as a list wrapper and is handed to the controller as a whole, or null
        // on failure.
        HttpMethods.RECOMMEND().postRecommendLocateDest(getCityId(), regionId, destType).compose(RxSchedulers.applySchedulers()).subscribe(new Subscriber<BaseListResult<RecommendLocateDestResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                destinationTargetController.setData(null);
            }

            @Override
            public void onNext(BaseListResult<RecommendLocateDestResult> recommendLocateDestResults) {
                destinationTargetController.setData(recommendLocateDestResults);
            }
        });
    }

    /**
     * 加载周边推荐
     */
    public final void loadRecommendAround(int destType, int regionId) {
        // Around card in anchor group 3.
        aroundController = new AroundController(activity);
        aroundController.setContainer(aroundLayout).setOnCardAvailableListener(new OnCardAvailableListener() {
            @Override
            public void onAvailable(int result) {
                aroundLayout.setVisibility(result > 0 ? VISIBLE : GONE);
                syncAnchorBar(3);
            }
        }).build();
        HttpMethods.RECOMMEND().postRecommendAround(getCityId(), regionId, destType).compose(RxSchedulers.applySchedulers()).subscribe(new Subscriber<RecommendAroundResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                aroundController.setData(null);
            }

            @Override
            public void onNext(RecommendAroundResult recommendAroundCityResult) {
                aroundController.setData(recommendAroundCityResult);
            }
        });
    }

    /**
     * Builds the ask card once and loads it with an empty tag; a tag click on the card reloads
     * through loadRecommendAskByTag with the clicked destination type, region and tag, reusing
     * this controller.
     */
    public final void loadRecommendAsk(int destType, int regionId) {
        askController = new AskController(activity);
        askController.setContainer(askLayout).setOnCardAvailableListener(new OnCardAvailableListener() {
            @Override
            public void onAvailable(int result) {
                askLayout.setVisibility(result > 0 ? VISIBLE : GONE);
                syncAnchorBar(3);
            }
        }).setOnTagClickListener(new OnAskTagClickListener() {
            @Override
            public void onTagClick(int targetDestType, int targetRegionId, String tag) {
                loadRecommendAskByTag(targetDestType, targetRegionId, tag);
            }
        }).build();
        loadRecommendAskByTag(destType, regionId, "");
    }

    /**
     * 加载问答推荐
     */
    final void loadRecommendAskByTag(final int destType, final int locationId, String tag) {
        // The literal 全部 tag is sent as an empty tag, so choosing it gives the same request as the
        // initial load.
        final String askTag = "全部".equals(tag) ? "" : tag;
        Map<String, String> params = new HashMap<>();
        params.put("tag", askTag);
        // The tag travels in a params map and is sent even when empty.
        HttpMethods.RECOMMEND().postRecommendAsk(
                getCityId(), locationId, destType, params).compose(RxSchedulers.applySchedulers()).subscribe(new Subscriber<RecommendAskResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // The destType and locationId of this request accompany the data, also on failure,
                // so each response carries the context it was requested for.
                askController.setData(null, destType, locationId);
            }

            @Override
            public void onNext(RecommendAskResult result) {
                askController.setData(result, destType, locationId);
                // The more link is updated only when a result arrived, using the normalised tag,
                // so 全部 counts as empty.
                if (result != null) {
                    applyAskMoreLink(result, askTag);
                }
            }
        });
    }

    /**
     * 根据所选标签设置问答卡的“更多”链接
     */
    private void applyAskMoreLink(RecommendAskResult result, String tag) {
        // Empty tag: the result's general more link becomes the card's default link.
        if (TextUtils.isEmpty(tag)) {
            askController.setDefaultMoreLink(result.getMoreUrl(), result.isUseHybrid());
        } else {
            // With a tag and a non-empty tag list, the URL of the first tag whose name equals the
            // selected one is used; if none matches the method returns and the link is left
            // unchanged.
            List<RecommendAskResult.AskTags> tags = result.getTags();
            if (tags != null && tags.size() > 0) {
                for (RecommendAskResult.AskTags askTags : tags) {
                    if (tag.equals(askTags.getName())) {
                        askController.setMoreLink(askTags.getUrl(), askTags.isUseHybrid());
                        return;
                    }
                }
                return;
            }
        }
        // Reached only for a non-empty tag when the result carries no tags; the general link is
        // then set as the current link rather than the default. Example: tag "hotel" with a null
        // tag list ends here.
        askController.setMoreLink(result.getMoreUrl(), result.isUseHybrid());
    }

    /**
     * 同步推荐卡和锚点位置的联动
     *
     * @param cardIndex 是哪个位置的卡片,取值:1,2,3
     */
    private void syncAnchorBar(final int cardIndex) {
        // All eleven visibilities are read up front, though each case only uses its own group:
        // traffic and live form group 1; album, sight, food, article and local product form group
        // 2; the other four form group 3.
        final int trafficVisibility = trafficLayout.getVisibility();//第1卡之一
        final int liveVisibility = liveLayout.getVisibility();//第1卡之二
        final int albumVisibility = vacationLineLayout.getVisibility();//第2卡之一
        final int sightVisibility = sightLayout.getVisibility();//第2卡之二
        final int foodVisibility = foodLayout.getVisibility();//第2卡之三
        final int articleVisibility = articleLayout.getVisibility();//第2卡之四
        final int localProductVisibility = localProductLayout.getVisibility();//第2卡之五
        final int aroundProductVisibility = aroundProductLayout.getVisibility();//第3卡之一
        final int destinationTargetVisibility = destinationTargetLayout.getVisibility();//第3卡之二
        final int aroundVisibility = aroundLayout.getVisibility();//第3卡之三
        final int askVisibility = askLayout.getVisibility();//第3卡之四
        // An anchor is shown if any container in its group is VISIBLE and hidden otherwise, with
        // the same decision on both bars. Example: traffic GONE and live VISIBLE shows anchor 1; a
        // cardIndex outside 1 to 3 changes nothing.
        switch (cardIndex) {
            case 1:
                if (trafficVisibility == VISIBLE || liveVisibility == VISIBLE) { //有1卡
                    // getAnchorController builds the main bar lazily, so the first card to report
                    // creates it with the anchorFixed value of that moment.
                    getAnchorController().showAnchor(cardIndex);
                    dockAnchorBarController.showAnchor(1);
                } else {
                    getAnchorController().hideAnchor(cardIndex);
                    dockAnchorBarController.hideAnchor(1);
                }
                break;
            case 2:
                if (albumVisibility == VISIBLE || sightVisibility == VISIBLE || foodVisibility == VISIBLE || articleVisibility == VISIBLE || localProductVisibility == VISIBLE) { //有2卡
                    getAnchorController().showAnchor(cardIndex);
                    dockAnchorBarController.showAnchor(2);
                } else {
                    getAnchorController().hideAnchor(cardIndex);
                    dockAnchorBarController.hideAnchor(2);
                }
                break;
            case 3:
                if (aroundProductVisibility == VISIBLE || destinationTargetVisibility == VISIBLE || aroundVisibility == VISIBLE || askVisibility == VISIBLE) { //有3卡
                    getAnchorController().showAnchor(cardIndex);
                    dockAnchorBarController.showAnchor(3);
                } else {
                    getAnchorController().hideAnchor(cardIndex);
                    dockAnchorBarController.hideAnchor(3);
                }
                break;
        }
    }

    /**
     * Does nothing until setAnchorContainer has built the docked bar.
     */
    public void setDockAnchorBarSelected(int index) {
        if (dockAnchorBarController != null) {
            dockAnchorBarController.setSelectedAnchor(index);
        }
    }

    /**
     * Built on first use from the header's anchor root; clicks are forwarded to
     * anchorClickListener as read at click time.
     */
    private AnchorBarController getAnchorController() {
        if (mainAnchorBarController == null) {
            mainAnchorBarController = new AnchorBarController(activity);
            mainAnchorBarController.setContainer((ViewGroup) findViewById(R.id.destMainHeaderAnchorRoot))
                    .setOnAnchorClickListener(new AnchorClickListener() {
                        @Override
                        public void onAnchorClick(Object anchor, int cardIndex) {
                            if (anchorClickListener != null) {
                                anchorClickListener.onAnchorClick(anchor, cardIndex);
                            }
                        }
                    }).setFixed(anchorFixed).build();
        }
        return mainAnchorBarController;
    }

    public final List<View> getVisibleRecommendViews() {
        // Always returns exactly three entries, one per anchor group in order 1, 2, 3, each
        // holding the first VISIBLE container of its group in layout order. Example: sight and
        // food visible, album gone gives sightLayout at index 1.
        List<View> visibleLayouts = new ArrayList<>();
        final int trafficVisibility = trafficLayout.getVisibility();//第1卡之一
        final int liveVisibility = liveLayout.getVisibility();//第1卡之二
        final int albumVisibility = vacationLineLayout.getVisibility();//第2卡之一
        final int sightVisibility = sightLayout.getVisibility();//第2卡之二
        final int foodVisibility = foodLayout.getVisibility();//第2卡之三
        final int articleVisibility = articleLayout.getVisibility();//第2卡之四
        final int localProductVisibility = localProductLayout.getVisibility();//第2卡之五
        final int aroundProductVisibility = aroundProductLayout.getVisibility();//第3卡之一
        final int destinationTargetVisibility = destinationTargetLayout.getVisibility();//第3卡之二
        final int aroundVisibility = aroundLayout.getVisibility();//第3卡之三
        final int askVisibility = askLayout.getVisibility();//第3卡之四
        if (trafficVisibility == VISIBLE) {
            visibleLayouts.add(0, trafficLayout);
        } else if (liveVisibility == VISIBLE) {
            visibleLayouts.add(0, liveLayout);
        } else {
            // null keeps the slot, so index i always stands for anchor group i+1 even when that
            // group shows nothing.
            visibleLayouts.add(0, null);
        }
        if (albumVisibility == VISIBLE) {
            visibleLayouts.add(1, vacationLineLayout);
        } else if (sightVisibility == VISIBLE) {
            visibleLayouts.add(1, sightLayout);
        } else if (foodVisibility == VISIBLE) {
            visibleLayouts.add(1, foodLayout);
        } else if (articleVisibility == VISIBLE) {
            visibleLayouts.add(1, articleLayout);
        } else if (localProductVisibility == VISIBLE) {
            visibleLayouts.add(1, localProductLayout);
        } else {
            visibleLayouts.add(1, null);
        }
        if (aroundProductVisibility == VISIBLE) {
            visibleLayouts.add(2, aroundProductLayout);
        } else if (destinationTargetVisibility == VISIBLE) {
            visibleLayouts.add(2, destinationTargetLayout);
        } else if (aroundVisibility == VISIBLE) {
            visibleLayouts.add(2, aroundLayout);
        } else if (askVisibility == VISIBLE) {
            visibleLayouts.add(2, askLayout);
        } else {
            visibleLayouts.add(2, null);
        }
        return visibleLayouts;
    }

    public final List<View> getVisibleRecommendViewsReversed() {
        // Same three-slot shape, but each slot takes the last VISIBLE container of its group.
        // Example: sight and food visible gives foodLayout at index 1, and nothing visible in
        // group 3 gives null at index 2.
        List<View> visibleLayouts = new ArrayList<>();
        final int trafficVisibility = trafficLayout.getVisibility();//第1卡之一
        final int liveVisibility = liveLayout.getVisibility();//第1卡之二
        final int albumVisibility = vacationLineLayout.getVisibility();//第2卡之一
        final int sightVisibility = sightLayout.getVisibility();//第2卡之二
        final int foodVisibility = foodLayout.getVisibility();//第2卡之三
        final int articleVisibility = articleLayout.getVisibility();//第2卡之四
        final int localProductVisibility = localProductLayout.getVisibility();//第2卡之五
        final int aroundProductVisibility = aroundProductLayout.getVisibility();//第3卡之一
        final int destinationTargetVisibility = destinationTargetLayout.getVisibility();//第3卡之二
        final int aroundVisibility = aroundLayout.getVisibility();//第3卡之三
        final int askVisibility = askLayout.getVisibility();//第3卡之四
        if (liveVisibility == VISIBLE) {
            visibleLayouts.add(0, liveLayout);
        } else if (trafficVisibility == VISIBLE) {
            visibleLayouts.add(0, trafficLayout);
        } else {
            visibleLayouts.add(0, null);
        }
        if (localProductVisibility == VISIBLE) {
            visibleLayouts.add(1, localProductLayout);
        } else if (articleVisibility == VISIBLE) {
            visibleLayouts.add(1, articleLayout);
        } else if (foodVisibility == VISIBLE) {
            visibleLayouts.add(1, foodLayout);
        } else if (sightVisibility == VISIBLE) {
            visibleLayouts.add(1, sightLayout);
        } else if (albumVisibility == VISIBLE) {
            visibleLayouts.add(1, vacationLineLayout);
        } else {
            visibleLayouts.add(1, null);
        }
        if (askVisibility == VISIBLE) {
            visibleLayouts.add(2, askLayout);
        } else if (aroundVisibility == VISIBLE) {
            visibleLayouts.add(2, aroundLayout);
        } else if (destinationTargetVisibility == VISIBLE) {
            visibleLayouts.add(2, destinationTargetLayout);
        } else if (aroundProductVisibility == VISIBLE) {
            visibleLayouts.add(2, aroundProductLayout);
        } else {
            visibleLayouts.add(2, null);
        }
        return visibleLayouts;
    }

    @Override
    public final void refreshNewestPlan() {
        // These CityHeaderListener callbacks only act on controllers that exist; a controller that
        // was never built makes them no-ops.
        if (newestPlanController != null) {
            newestPlanController.refresh();
        }
    }

    @Override
    public final void refreshHistory() {
        if (historyController != null) {
            historyController.refresh();
        }
    }

    @Override
    public final void onHotCitySelected(SAHotCityBean bean) {
        // Starts two delegate tasks with this view as their callback; their completion arrives in
        // onLoadFinish, which recognises the city detail task through equalsTask.
        cityDetailDelegate = new SaCityDetailDelegateDC(activity);
        cityDetailDelegate.setNetworkDelegateInterface(DtMainOfCityHeaderView.this);
        // The name and id come from the selected bean, and an empty apiFrom is replaced by home.
        cityDetailDelegate.execute(bean.getName(), String.valueOf(bean.getId()),
                TextUtils.isEmpty(bean.getApiFrom()) ? "home" : bean.getApiFrom());
        int id = bean.getId();
        mapListDelegate = new SaMapListUtilityDelegateDC(activity);
        mapListDelegate.setNetworkDelegateInterface(this);
        mapListDelegate.execute(id);
        // Runs right away, before either task completes, so it still sees the previously loaded
        // city detail.
        refreshNewestPlan();
    }

    @Override
    public final void refreshBottomBar() {
        // No-op unless a bottom bar controller has been set.
        if (bottomBarController != null) {
            bottomBarController.refresh();
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
        // Each click is passed to every built controller in turn.
        if (newestPlanController != null) {
            newestPlanController.onClick(view);
        }
        if (locationController != null) {
            locationController.onClick(view);
        }
        if (historyController != null) {
            historyController.onClick(view);
        }
        if (smartBkController != null) {
            smartBkController.onClick(view);
        }
    }

    @Override
    public boolean onLoadFileExisting(Context callerContext, NetworkTask task) {
        // Returns false for every task.
        return false;
    }

    @Override
    public void onLoadFinish(Context callerContext, NetworkTask task) {
        // Only the city detail task is handled here; completion of any other task, including the
        // map list task, has no effect.
        if (cityDetailDelegate != null && cityDetailDelegate.equalsTask(task)) {
            SaCityDetailBean result = cityDetailDelegate.get();
            // A null result leaves the previous cityDetail in place, which the block further down
            // still uses.
            if (result != null) {
                // From this point getCityId and getCityName return this city instead of the stored
                // preference, which affects every request built below.
                cityDetail = result;
                noticeController = new NoticeController(activity);
                // The notice controller is rebuilt for each loaded city with type 6 and the city
                // id; a null build result skips the notice request.
                noticeController = noticeController.setContainer((ViewGroup) findViewById(R.id.noticeLayout)).setType(6)
                        .setCityId(cityDetail.getId()).setOnCardAvailableListener(new OnCardAvailableListener() {
                            @Override
                            public void onAvailable(int count) {
                                // Any positive notice count shows the notice layout and zero hides
                                // it.
                                findViewById(R.id.noticeLayout).setVisibility(count > 0 ? VISIBLE : GONE);
                            }
                        }).build();
                if (noticeController != null) { //通知层
                    HttpMethods.CITY().postCityNoticeList(cityDetail.getId(), IType.CITY).compose(RxSchedulers.applySchedulers()).subscribe(new Subscriber<CityNotceListResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            noticeController.setData(null);
                        }

                        @Override
                        public void onNext(CityNotceListResult cityNoticeListResult) {
                            noticeController.setData(cityNoticeListResult);
                        }
                    });
                }
                if (newestPlanController != null) {
                    // The newest-plan order list uses the detail's id and name plus the current
                    // user id from UserInfoManager.
                    HttpMethods.CITY().postCityOrderList(cityDetail.getId(), cityDetail.getName(), UserInfoManager.getInstance().getUserId(TravelApplication.getContext())).compose(RxSchedulers.applySchedulers()).subscribe(new Subscriber<CityOrderListResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            newestPlanController.setData(null);
                        }

                        @Override
                        public void onNext(CityOrderListResult pttUbtCardServerResult) {
                            newestPlanController.setData(pttUbtCardServerResult);
                        }
                    });
                }
                // The audio playlist is fetched only for a positive city id, and results reach the
                // location controller only if that controller exists.
                if (cityDetail.getId() > 0) {
                    HttpMethods.CITY().postCityPlaylist(String.valueOf(cityDetail.getId()), 1, 0, 0).compose(RxSchedulers.applySchedulers()).subscribe(new Subscriber<DtCityAudio>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (locationController != null) {
                                locationController.setPlaylist(null);
                            }
                        }

                        @Override
                        public void onNext(DtCityAudio cityPlaylistResult) {
                            if (locationController != null) {
                                locationController.setPlaylist(cityPlaylistResult);
                            }
                        }
                    });
                }
                ResidencePlace residencePlace = TravelApplication.residencePlace;
                // Recommendation cards are reloaded only when the flag was set through
                // setAlreadyReloadRecommendOnLocated; regionId is the residence destination id
                // when a residence place is known, else 0, and realDestType and the lat/lng string
                // come from LocationManager.
                if(alreadyReloadRecommend){
                    int realDestType = LocationManager.getInstance().getRealDestType();
                    String cityLatLng = LocationManager.getInstance().getLatLng(false);
                    int regionId;
                    if (residencePlace != null && residencePlace.place != null) { //按目的地重新加载
                        regionId = residencePlace.destId;
                    } else {
                        regionId = 0;
                    }
                    loadRecommendTraffic(regionId, realDestType, cityLatLng);
                    loadHotelArea(regionId, realDestType);
                    loadRecommendAlbum(regionId, realDestType);
                    loadRecommendSight(regionId, realDestType);
                    loadRecommendFoodAlbum(regionId, realDestType);
                    loadRecommendArticle(regionId, realDestType);
                    loadRecommendLocalProduct(regionId, realDestType);
                    loadRecommendAroundProduct(regionId, realDestType);
                    loadRecommendDestination(regionId, realDestType);
                    loadRecommendAround(regionId, realDestType);
                    loadRecommendAsk(regionId, realDestType);
                }
            }
            // Runs whenever any city detail is held, so a null result from this task still
            // re-applies the previously loaded city's location and listener notice.
            if (cityDetail != null) { //置定位位置
                if (locationController != null) {
                    // A new location bean is filled field by field from the detail, with periphery
                    // always set to false.
                    SALocationBean locationBean = new SALocationBean();
                    locationBean.setId(cityDetail.getId());
                    locationBean.setName(cityDetail.getName());
                    locationBean.setEnName(cityDetail.getEnName());
                    locationBean.setImageUrl(cityDetail.getImageUrl());
                    locationBean.setLat(cityDetail.getLat());
                    locationBean.setLng(cityDetail.getLng());
                    locationBean.setTag(cityDetail.getTag());
                    locationBean.setDetail(cityDetail.getDetail());
                    locationBean.setIsAbroad(cityDetail.isAbroad());
                    locationBean.setAddr(cityDetail.getAddr());
                    locationBean.setHasPeriphery(false);
                    locationBean.setEnName(cityDetail.getEnName());
                    locationBean.setHasAirport(cityDetail.isHasAirport());
                    locationBean.setAirportCity(cityDetail.getAirportCity());
                    locationBean.setHotelLocation(cityDetail.getHotelLocation());
                    locationController.setLocation(locationBean);
                }
                // smartBk receives the city only if that controller exists.
                if (smartBkController != null)
                    smartBkController.setCity(cityDetail.getName(), cityDetail.getId());
                // The listener is notified last, after the location and smartBk controllers have
                // the city.
                if (headerStateListener != null) {
                    headerStateListener.onCityDetailLoaded(cityDetail);
                }
            }
        }
    }

    @Override
    public void onLoadFailed(Context callerContext, NetworkTask task) {
    }

    @Override
    public void onLoadCancel(Context callerContext, NetworkTask task) {
    }
}
