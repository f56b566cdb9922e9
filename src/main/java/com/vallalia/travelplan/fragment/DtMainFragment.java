/*
 * Runs the destination home tab: a city header sits above a plan list driven by BkListController,
 * with a hidden child fragment for picking a target city, a search title and a check-in button.
 * The chosen city is persisted through DestCityHelper; refreshCity() reads it back, resolves it
 * against HotCityCache, binds the header, clears the presenter and reloads plans, then records it
 * with CityStorage. onActivityCreated() must run before anything else here, because it creates
 * headerController, planPresenter and targetCityFragment, which later calls use without null
 * checks. The static checkinPending and refreshOnResult flags are shared across instances;
 * checkinPending is set by a login result and consumed the next time the tab is shown or resumed.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.DensityUtil;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.dest.control.fragment.CityTargetListener;
import com.vallalia.travelplan.dest.control.fragment.DtTargetCityFragment;
import com.vallalia.travelplan.dest.control.fragment.OnLocatedListener;
import com.vallalia.travelplan.dest.control.presenter.BkListCallback;
import com.vallalia.travelplan.dest.control.presenter.BkListController;
import com.vallalia.travelplan.dest.control.presenter.CityHeaderListener;
import com.vallalia.travelplan.dest.util.DestCityHelper;
import com.vallalia.travelplan.dest.util.Logger;
import com.vallalia.travelplan.dest.view.DtMainOfCityHeaderView;
import com.vallalia.travelplan.dest.view.OnCityHeaderListener;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.network.HttpMethods;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityDetailBean;
import com.vallalia.travelplan.scenicarea.model.data.CityLocator;
import com.vallalia.travelplan.scenicarea.model.data.CityStorage;
import com.vallalia.travelplan.scenicarea.model.data.HotCityCache;
import com.vallalia.travelplan.stat.DestStat;
import com.vallalia.travelplan.stat.ReportUtil;
import com.vallalia.travelplan.travelplan.control.activity.DestSuggestActivity;
import com.vallalia.travelplan.travelplan.view.FilterBarView;
import com.vallalia.travelplan.travelplan.view.FooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.PlanWheelView;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;
import com.vallalia.travelplan.utils.PreferenceUtils;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.utils.rx.RxSchedulers;
import com.vallalia.travelplan.view.DtListView;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Acts as the callback target for the plan presenter, the city picker, the header view and the
 * list footer, so most of its public methods are driven by those objects rather than called
 * directly.
 */
public class DtMainFragment extends BaseQFragment
        implements View.OnClickListener, BkListCallback, OnLocatedListener, CityTargetListener, OnCityHeaderListener, FooterRefreshListener {
    private static final String TAG = DtMainFragment.class.getSimpleName();
    /**
     * Static, so it outlives this instance; when true, a result for request code 1 refreshes the
     * city even if the activity did not return RESULT_OK.
     */
    public static boolean refreshOnResult = false;

    @ViewInject(R.id.refreshContainer)
    private PullToRefreshViewWithoutHeaderImg refreshContainer;
    @ViewInject(R.id.destSearchBarCityChooser)
    private TextView cityChooserView;
    @ViewInject(R.id.destSearchBarCheckin)
    Button checkinButton;
    @ViewInject(R.id.destSearchBarTitle)
    private TextView titleView;
    @ViewInject(R.id.listView)
    private DtListView listView;
    @ViewInject(R.id.planSearchRoot)
    private RelativeLayout planSearchRoot;
    @ViewInject(R.id.dockFilterBar)
    private FilterBarView filterBar;
    @ViewInject(R.id.planSearchWheel)
    private PlanWheelView planWheel;
    @ViewInject(R.id.dtMainLoadingMasker)
    private StateMasker loadingMasker;

    /**
     * Holds the same object as headerController once onActivityCreated has run; this field is used
     * for view wiring and the other for header updates.
     */
    DtMainOfCityHeaderView cityHeaderView;
    CityHeaderListener headerController;
    Drawable checkinDrawable;
    Drawable checkinDoneDrawable;
    /**
     * Recreated on every successful refreshCity() and handed to the header view, so the header
     * always holds a listener bound to this instance.
     */
    View.OnClickListener historyCityClickListener;

    private DtTargetCityFragment targetCityFragment;
    BkListController planPresenter;

    /**
     * Cleared only by the instance initializer's lookup; otherwise it changes only when
     * refreshCity() finds the stored target in HotCityCache.
     */
    SAHotCityBean currentCity = null;

    /**
     * Set after a login result with code 211, so the check-in the user started before logging in
     * is run once on the next visible resume or show.
     */
    public static boolean checkinPending = false;
    /**
     * Tracks whether the target picker is visible so the city chooser click can toggle it.
     */
    private boolean cityPickerShown = false;
    /**
     * Cleared at the end of every onTabSelected(), so the switch-city alert can only come from a
     * call made while this is still true, which this class gives only the first call.
     */
    private boolean autoSwitchEnabled = true;
    /**
     * Counts how often the "no plan" toast was shown; pShowStateMasker shows it only while this is
     * 0.
     */
    int noPlanShownCount = 0;

    {
        // Picks a default city from the hot-city map under a fixed key before any view exists; if
        // the map has no such entry this is null, which the checks in onActivityCreated cover.
        currentCity = HotCityCache.getInstance().getHotCities().get("\u5317\u4eac");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.dest_main_activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView.setText(buildSearchHint(R.string.dest_main_search_hint_without_target_select));
        titleView.setOnClickListener(this);
        checkinButton.setOnClickListener(this);
        int drawableWH = (int) DensityUtil.dp2px(TravelApplication.getInstance(), 24.0F);
        checkinDrawable = TravelApplication.getInstance().getDrawable(R.drawable.ic_dest_checkin_s);
        checkinDrawable.setBounds(0, 0, drawableWH, drawableWH);
        checkinDoneDrawable = TravelApplication.getInstance().getDrawable(R.drawable.ic_dest_checkin_done_s);
        checkinDoneDrawable.setBounds(0, 0, drawableWH, drawableWH);
        // Builds a new header view for each view creation, since the list view is new as well.
        cityHeaderView = new DtMainOfCityHeaderView(pGetActivity());
        listView.addHeaderView(cityHeaderView);
        cityHeaderView.setOnCityNameClickListener(this);
        cityHeaderView.setOnCityHeaderStateChangedListener(this);
        cityHeaderView.bindControllers(refreshContainer, cityChooserView);
        headerController = cityHeaderView;
        // The presenter gets this fragment as its host; the chained setters below run before
        // initViews() and initData(), so those two calls see the views, source tag and abroad
        // flag.
        planPresenter = new BkListController(this);
        if (currentCity != null) {
            planPresenter.setCityId(currentCity.getId());
        }
        planPresenter
                .setSearchRoot(planSearchRoot)
                .setRefreshView(refreshContainer)
                .setListView(listView)
                .setDockFilterBar(filterBar)
                .setWheelView(planWheel)
                .setFrom("desthome")
                .setAbroad(currentCity != null ? currentCity.isAbroad() : false) // 不知道是不是国外, 就按国内算
                .initViews()
                .initData();
        planPresenter.setFooterRefreshListener(this);
        // The cast picks the BkListCallback overload for setCallback, since this class implements
        // several listener interfaces.
        planPresenter.setCallback((BkListCallback) this);
        planPresenter.setLabelText(TravelApplication.getAppString(R.string.plan_label));
        filterBar.setLabelText(TravelApplication.getAppString(R.string.plan_label));
        // After recreation the FragmentManager has already re-added the picker under its tag, but
        // listeners set by setter are lost with the old instance, so they are set again and the
        // picker is re-hidden.
        if (savedInstanceState != null) {
            targetCityFragment = (DtTargetCityFragment) getChildFragmentManager().findFragmentByTag
                    (DtTargetCityFragment.class.getSimpleName());
            targetCityFragment.setOnTargetSelectedListener(this);
            targetCityFragment.setOnLocatedListener(this);
            // commitAllowingStateLoss lets the transaction go through even if the host state has
            // already been saved, at the cost of the change not being kept in that saved state.
            getChildFragmentManager().beginTransaction().hide(targetCityFragment).commitAllowingStateLoss();
        } else {
            targetCityFragment = new DtTargetCityFragment();
            targetCityFragment.setOnTargetSelectedListener(this);
            targetCityFragment.setOnLocatedListener(this);
            getChildFragmentManager().beginTransaction().add(R.id.fragContainer, targetCityFragment, DtTargetCityFragment
                    .class.getSimpleName
                    ()).hide(targetCityFragment).commitAllowingStateLoss();
        }
        // Seeds an empty target with the last city CityStorage recorded, stored with id -1, so
        // refreshCity() must find it either by that id or by name in the hot-city map.
        String lastDefCityString = CityStorage.getLastCityName(getApplicationContext());
        if (TextUtils.isEmpty(DestCityHelper.getTargetName(getApplicationContext(), null)) && !TextUtils.isEmpty
                (lastDefCityString)) {
            DestCityHelper.saveTarget(getApplicationContext(), lastDefCityString, -1);
        }
        refreshCity();
    }

    /**
     * Callers pass the city name as cityId and the numeric city id as moduleId; both go to the
     * filter check and the plan load in that order.
     */
    private void loadCityData(String cityId, String from, int moduleId) {
        applyFilter(moduleId, cityId, false);
        // The filter type is set before the load so the first page of plans is requested with it.
        planPresenter.loadPlans(true, true, cityId, from, moduleId);
    }

    private void refreshCheckinStatus() {
        // Sends the user id to the check-in status endpoint and hands the result to
        // CheckinStatusSubscriber, which keeps a reference to this fragment.
        HttpMethods.getInstance().userModule.postCheckinStatus(UserInfoManager.getInstance().getUserId(TravelApplication
                .getContext())).compose(RxSchedulers.applySchedulers()).subscribe(new CheckinStatusSubscriber(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible and the destination tab is the current one;
        // hiding does nothing here.
        if (!hidden && isCurrentTab(HomeActivity.TAB.DEST)) {
            headerController.refreshHeader();
            headerController.onHeaderShown();
            headerController.refreshHeaderExtras();
            // Reloads only when both the current city and the stored target have names and they
            // differ, so a target changed while this tab was hidden is picked up.
            if (currentCity != null && !TextUtils
                    .isEmpty(currentCity.getName()) && !TextUtils.isEmpty(DestCityHelper.getTargetName
                    (getApplicationContext(), null)) && !currentCity
                    .getName().equals(DestCityHelper.getTargetName(getApplicationContext(), null))) {
                refreshCity();
            }
            // All check-in work is skipped unless isWifiConnected() is true, leaving the button as
            // it was.
            if (isWifiConnected()) {
                UserInfoManager.getInstance().getUserInfo(getApplicationContext());
                if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserId(getApplicationContext()))) {
                    // A pending check-in from a finished login is performed once and cleared;
                    // otherwise the server status is fetched to set the button.
                    if (checkinPending) {
                        doCheckin();
                        checkinPending = false;
                    } else {
                        refreshCheckinStatus();
                    }
                } else {
                    // With no user id the button is reset to the not-yet-checked-in icon and text,
                    // and any pending check-in is dropped.
                    checkinButton.setCompoundDrawables(checkinDrawable, null, null, null);
                    checkinButton.setText(getString(R.string.dest_checkin));
                    checkinPending = false;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the visible-tab steps of onHiddenChanged, because that method runs only on show
        // or hide transactions and not when the host activity resumes.
        if (isCurrentTab(HomeActivity.TAB.DEST)) {
            headerController.refreshHeader();
            headerController.onHeaderShown();
            headerController.refreshHeaderExtras();
            if (currentCity != null && !TextUtils
                    .isEmpty(currentCity.getName()) && !TextUtils.isEmpty(DestCityHelper.getTargetName
                    (getApplicationContext(), null)) && !currentCity
                    .getName().equals(DestCityHelper.getTargetName(getApplicationContext(), null))) {
                refreshCity();
            }
            if (isWifiConnected()) {
                UserInfoManager.getInstance().getUserInfo(getApplicationContext());
                if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserId(getApplicationContext()))) {
                    if (checkinPending) {
                        doCheckin();
                        checkinPending = false;
                    } else {
                        refreshCheckinStatus();
                    }
                } else {
                    checkinButton.setCompoundDrawables(checkinDrawable, null, null, null);
                    checkinButton.setText(getString(R.string.dest_checkin));
                    checkinPending = false;
                }
            }
        }
    }

    /**
     * With no stored target the picker is opened for a choice; otherwise the target is resolved
     * first by id and then by name, and if neither matches, currentCity and the list stay as they
     * were.
     */
    private void refreshCity() {
        if (TextUtils.isEmpty(DestCityHelper.getTargetName(getApplicationContext(), null))) {
            cityChooserView.setText(getString(R.string.dest_choose_city));
            showTargetCityPicker(false);
        } else {
            hideTargetCityPicker();
            String cityName = DestCityHelper.getTargetName(getApplicationContext(), "\u5317\u4eac");
            int cityId = DestCityHelper.getTargetId(getApplicationContext());
            cityChooserView.setText(cityName);
            historyCityClickListener = new HistoryCityClickListener(this);
            SAHotCityBean hotCity = HotCityCache.getInstance().getById(cityId);
            if (hotCity != null) {
                currentCity = hotCity;
                DestCityHelper.saveTarget(getApplicationContext(), currentCity.getName(), currentCity.getId());
                currentCity.setApiFrom(DestCityHelper.getApiFrom(TravelApplication.getContext()));
                if (planPresenter != null) {
                    planPresenter.setCityId(currentCity.getId());
                }
                headerController.bindCity(currentCity);
                // The list is cleared before loading so plans of the previous city are not mixed
                // with the new ones.
                planPresenter.clear();
                loadCityData(currentCity.getName(), "", currentCity.getId());
                cityHeaderView.setOnHistoryCityClickListener(historyCityClickListener);
                headerController.refreshHeader();
                getApplicationContext();
                CityStorage.saveLastCity(currentCity);
            } else if (HotCityCache.getInstance().getHotCities().containsKey(cityName)) {
                currentCity = HotCityCache.getInstance().getHotCities().get(cityName);
                DestCityHelper.saveTarget(getApplicationContext(), currentCity.getName(), currentCity.getId());
                currentCity.setApiFrom(DestCityHelper.getApiFrom(TravelApplication.getContext()));
                if (planPresenter != null && currentCity != null) {
                    planPresenter.setCityId(currentCity.getId());
                }
                headerController.bindCity(currentCity);
                planPresenter.clear();
                loadCityData(currentCity.getName(), "", currentCity.getId());
                cityHeaderView.setOnHistoryCityClickListener(historyCityClickListener);
                headerController.refreshHeader();
                getApplicationContext();
                CityStorage.saveLastCity(currentCity);
            }
            // Resets the hidden picker's scroll whenever a target is stored, whether or not it was
            // resolved.
            targetCityFragment.scrollToPosition(0);
        }
    }

    /**
     * Three outcomes: a logged-in user who passes the account check or has a mobile number posts
     * the check-in, one who fails both sees a confirm dialog, and a user without an id sees a
     * login dialog.
     */
    private void doCheckin() {
        String userId = UserInfoManager.getInstance().getUserId(getApplicationContext());
        if (!TextUtils.isEmpty(userId)) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
            if (userInfo.isQunarUser() || !TextUtils.isEmpty(userInfo.mobile)) {
                // Posts the check-in for the current user id with the value 1; the reply goes to
                // CheckinSubscriber.
                HttpMethods.getInstance().userModule.postCheckin(UserInfoManager.getInstance().getUserId
                        (TravelApplication.getContext()), 1).compose(RxSchedulers.applySchedulers()).subscribe(new CheckinSubscriber(this));
            } else {
                // Both dialog actions get this fragment and, for the confirm button, the loaded
                // user info.
                new AlertDialog.Builder(pGetActivity()).setMessage(TravelApplication.getInstance().getString(R.string
                        .checkin_only_qunar))
                        .setPositiveButton(R.string.filter_ok, new CheckinConfirmListener(this, userInfo))
                        .setOnCancelListener(new CheckinCancelListener(this)).show();
            }
        } else {
            // The login prompt offers login, cancel and the credit mall; each button and a cancel
            // of the dialog have their own listener, and the prompt is reported to DestStat.
            new AlertDialog.Builder(pGetActivity()).setTitle("")
                    .setMessage(TravelApplication.getInstance().getString(R.string.checkin_without_login))
                    .setNeutralButton(R.string.lrLogin, new LoginClickListener(this))
                    .setNegativeButton(R.string.checkin_cancel, new CheckinNegativeListener(this))
                    .setPositiveButton(R.string.credit_mall, new CreditMallClickListener(this))
                    .setOnCancelListener(new CheckinDialogCancelListener(this)).show();
            DestStat.onCheckinLoginPrompt(TravelApplication.getContext());
        }
    }

    /**
     * Returns null when resId is not positive or the string is empty, and setText(null) then
     * leaves the title blank.
     */
    private Spannable buildSearchHint(int resId) {
        Spannable hint = null;
        if (resId > 0) {
            Drawable drawable = TravelApplication.getInstance().getDrawable(R.drawable
                    .ic_dest_search_edit_left);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            String hintString = getString(resId);
            if (!TextUtils.isEmpty(hintString)) {
                SpannableString spannableString = new SpannableString("[glass] " + hintString);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                // "[glass]" is 7 characters, so indexes 0 to 7 put the search icon over that
                // placeholder and keep the following space before the hint text.
                spannableString.setSpan(imageSpan, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                hint = spannableString;
            }
        }
        return hint;
    }

    /**
     * Reloads the nearby-city list every time the picker opens, sets its abroad flag first, and
     * switches the title to the hint shown while a target is being selected.
     */
    private void showTargetCityPicker(boolean isAbroad) {
        if (targetCityFragment != null) {
            targetCityFragment.isAbroad = isAbroad;
            targetCityFragment.loadAroundCity();
            pShowChildFragment(targetCityFragment, R.anim.top_in, R.anim.top_out);
            cityPickerShown = true;
            titleView.setText(buildSearchHint(R.string.dest_main_search_hint_with_target_select));
        }
    }

    /**
     * Uses the same animations as showing and restores the hint for the state without target
     * selection.
     */
    private void hideTargetCityPicker() {
        if (targetCityFragment != null) {
            pHideChildFragment(targetCityFragment, R.anim.top_in, R.anim.top_out);
            cityPickerShown = false;
            titleView.setText(buildSearchHint(R.string.dest_main_search_hint_without_target_select));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the search screen started from the title click in onClick.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK || refreshOnResult) {
                    refreshCity();
                }
                break;
            case 21:
                // A result code of 211 with loaded user info that passes the account check marks a
                // check-in as pending; the case then falls through to the default branch.
                if (resultCode == 211 && UserInfoManager.getInstance()
                        .getUserInfo(getApplicationContext()) != null && UserInfoManager.getInstance().getUserInfo(getApplicationContext()).isQunarUser()) {
                    checkinPending = true;
                }
                // falls through
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.destSearchBarCheckin:
                // Without a network the click only shows a toast and the button stays enabled.
                if (!isWifiConnected()) {
                    showToast(R.string.tp_error_net);
                    return;
                }
                // The button is disabled before the request to block repeated taps while it runs.
                checkinButton.setEnabled(false);
                doCheckin();
                break;
            case R.id.destSearchBarCityChooser:
                // The toggle works only when the chooser carries an SALocationBean tag and the
                // "dest_target_name_now" preference is not empty; otherwise the click does
                // nothing.
                SALocationBean target = (SALocationBean) cityChooserView.getTag();
                if (target == null || TextUtils.isEmpty(PreferenceUtils.getString(getApplicationContext(),
                        "dest_target_name_now", null))) {
                } else {
                    if (cityPickerShown) {
                        hideTargetCityPicker();
                    } else {
                        // The picker's abroad flag comes from HotCityCache's check on the tag's
                        // city name.
                        showTargetCityPicker(HotCityCache.getInstance().isAbroad(target.getName()));
                        DestStat.onCityChooserClick(getApplicationContext());
                    }
                }
                break;
            case R.id.destSearchBarTitle:
                Intent intent = new Intent(getActivity(), DestSuggestActivity.class);
                intent.putExtra("select", true);
                intent.putExtra("show_hot", true);
                intent.putExtra("is_home_search", true);
                startActivityForResult(intent, 1);
                break;
            default:
                // Other clicks, such as the city name click the header registered this fragment
                // for, go back to the header view.
                cityHeaderView.onClick(v);
        }
    }

    /**
     * Reloads the current city from scratch. With no current city it only ends the refresh.
     */
    @Override
    public void onHeaderRefresh() {
        if (currentCity == null) {
            planPresenter.stopRefreshing();
            return;
        }
        // Binds and clears before loading, the same order refreshCity uses, so the header and list
        // both start from the current city.
        headerController.bindCity(currentCity);
        planPresenter.clear();
        loadCityData(currentCity.getName(), "", currentCity.getId());
        headerController.refreshHeader();
    }

    @Override
    public void pShowStateMasker(int state) {
        // States 5 and 1 go straight to the masker; any other state only stops refreshing and may
        // toast.
        if (state == 5 || state == 1) {
            loadingMasker.setViewShown(state);
        } else {
            // A missing network takes priority over state 9, so the no-network toast wins and the
            // "no plan" toast is not counted.
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                if (planPresenter != null) {
                    planPresenter.stopRefreshing();
                }
                showToast(R.string.masker_state_no_network_pullrefresh);
            } else if (state == 9) {
                if (planPresenter != null) {
                    planPresenter.stopRefreshing();
                }
                // With the counter at 0 the "no plan" toast is shown once and a 30-second timer is
                // started for PlanTimeoutSubscriber; the counter then blocks further toasts.
                if (noPlanShownCount == 0) {
                    Observable.timer(30, TimeUnit.SECONDS).compose(RxSchedulers.applySchedulers()).subscribe(new PlanTimeoutSubscriber(this));
                    showToast(R.string.masker_state_no_plan);
                    noPlanShownCount++;
                }
            }
        }
    }

    @Override
    public final void onTargetCityChanged(String targetName, int targetType, String targetUrl) {
    }

    @Override
    public final void onCityLocated() {
        // Reapplies the filter type once the location is known, passing the city id and name in
        // that order.
        if (currentCity != null && planPresenter != null) {
            applyFilter(currentCity.getId(), currentCity.getName(), true);
        }
    }

    /**
     * Picks the weekend trip type when CityLocator marks the city as a weekend target, otherwise
     * the all-types entry, and passes the abroad flag through.
     */
    private void applyFilter(int cityId, String cityName, boolean isAbroad) {
        if (CityLocator.getInstance().isWeekendTarget(cityId, cityName)) {
            planPresenter.setFilterType(TravelApplication.getAppString(R.string.dest_filterbar_menu_trip_type_weekend), isAbroad);
        } else {
            planPresenter.setFilterType(TravelApplication.getAppString(R.string.dest_filterbar_menu_type_all), isAbroad);
        }
    }

    @Override
    public final void onCityDetailLoaded(SaCityDetailBean bean) {
        // The loaded detail replaces the abroad flag guessed at setup, where an unknown city
        // counts as domestic, and the filter bar is redrawn with it.
        if (bean != null) {
            planPresenter.setAbroad(bean.isAbroad());
            planPresenter.refreshFilterBar();
        }
    }

    @Override
    public final void onTargetSelected(SAHotCityBean targetBean) {
        // targetBean is not read; the reload uses the stored target, so it only takes effect once
        // the stored target reflects the choice.
        refreshCity();
    }

    @Override
    public final void onTabSelected(boolean selectedAgain) {
        // The located city comes from CityLocator, and the last recorded real city from
        // DestCityHelper.
        String locatedCityName = CityLocator.getInstance().getCityName(false);
        String realCityName = DestCityHelper.getRealCityName(getApplicationContext());
        // The switch alert is considered only on a reselect of the tab with a stored target,
        // automatic switching still enabled, and both city names known.
        if (selectedAgain && !TextUtils.isEmpty(DestCityHelper.getTargetName(getApplicationContext(), null)) &&
                autoSwitchEnabled && !TextUtils.isEmpty(locatedCityName) && !TextUtils.isEmpty
                (realCityName)) {
            // A located city that differs from the recorded real city resets the alert flag to 0,
            // so a move to another city can prompt again.
            if (!locatedCityName.equals(realCityName)) {
                DestCityHelper.setSwitchAlertFlag(getApplicationContext(), 0);
            }
            // The alert appears when the located city is not the target and the flag is 0 or
            // lower; for example, target A, located B, flag 0 shows the prompt to switch to B.
            if (!locatedCityName.equals(DestCityHelper.getTargetName(getApplicationContext(), null))
                    && DestCityHelper.getSwitchAlertFlag(getApplicationContext()) <= 0) {
                try {
                    // Showing a dialog while the activity window is gone throws BadTokenException;
                    // it is logged so the tab selection still completes.
                    new AlertDialog.Builder(pGetActivity()).setTitle(TravelApplication.getInstance().getString(R.string.alert_title))
                            .setMessage(TravelApplication.getInstance().getString(R.string.dest_alert_switch_city, locatedCityName))
                            .setNegativeButton(R.string.filter_cancel, new SwitchCityCancelListener(this))
                            .setPositiveButton(R.string.filter_ok, new SwitchCityConfirmListener(this, locatedCityName)).show();
                } catch (WindowManager.BadTokenException e) {
                    Logger.log(TAG, e.getMessage());
                }
                // The flag is set to 1 after the attempt even if the dialog failed, so the prompt
                // is not retried until the located city changes again.
                DestCityHelper.setSwitchAlertFlag(getApplicationContext(), 1);
                ReportUtil.reportSwitchCityAlert(getApplicationContext());
            }
        }
        if (selectedAgain && !TextUtils.isEmpty(locatedCityName)) {
            DestCityHelper.saveRealCityName(getApplicationContext(), locatedCityName);
        }
        if (targetCityFragment != null) {
            // The picker's nearby-city list is reloaded on every tab selection, even while it is
            // hidden.
            targetCityFragment.loadAroundCity();
        }
        autoSwitchEnabled = false;
    }
}
