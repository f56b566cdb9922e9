/*
 * Drives a destination home screen: it restores the saved destination city, loads that city's
 * header and plan search results, and runs a check-in flow for the logged-in user. Destination
 * state lives in DestPrefs and currentCity. updateCityState reads the prefs, resolves a city by id
 * and then by name, and pushes it to the header presenter and PlanSearchController. It runs from
 * onCreate, after a RESULT_OK return from request 1 and after a city-name click. Check-in uses two
 * network delegates whose results come back through the LoadListener callbacks, which match the
 * finished task and re-enable the check-in button. onLocated may offer to switch to the device's
 * located city, at most once per activity instance and not again on a day when the alert was
 * already shown.
 */
package com.vallalia.travelplan.dest.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.ActionLogger;
import com.vallalia.travelplan.common.LoadListener;
import com.vallalia.travelplan.common.NetworkTask;
import com.vallalia.travelplan.common.ToastUtil;
import com.vallalia.travelplan.common.util.NetworkUtility;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.dest.util.DestPrefs;
import com.vallalia.travelplan.dest.control.helper.CityHeaderPresenter;
import com.vallalia.travelplan.dest.control.helper.PlanSearchController;
import com.vallalia.travelplan.dest.view.CityNameClickListener;
import com.vallalia.travelplan.dest.view.DtMainOfCityHeaderView;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.myinfo.model.UserInfo;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaCheckinDelegateDC;
import com.vallalia.travelplan.scenicarea.delegate.dc.SaCheckinStatusDelegateDC;
import com.vallalia.travelplan.scenicarea.model.manager.CurrentCityHolder;
import com.vallalia.travelplan.scenicarea.model.manager.HotCityHelper;
import com.vallalia.travelplan.scenicarea.model.manager.HotCityManager;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;
import com.vallalia.travelplan.scenicarea.model.bean.SALocationBean;
import com.vallalia.travelplan.scenicarea.model.bean.SaCityDetailBean;
import com.vallalia.travelplan.travelplan.control.activity.DestSuggestActivity;
import com.vallalia.travelplan.travelplan.view.FilterBarView;
import com.vallalia.travelplan.travelplan.view.NetworkListener;
import com.vallalia.travelplan.travelplan.view.PlanWheelView;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;
import com.vallalia.travelplan.utils.PrefsUtil;

import java.util.Calendar;

public class DtMainActivity extends DtBaseActivity 
  implements View.OnClickListener, LoadListener, HeaderRefreshListener, CityDetailListener, CityNameClickListener, NetworkListener {
    
    /**
     * Public and static, so every instance shares it and other code can set it; when true, a
     * return from request code 1 refreshes the city even if the result is not RESULT_OK.
     */
    public static boolean forceRefresh = false;
	private TextView cityChooserView;
    /**
     * Both check-in icons get 24dp bounds in onCreate and are swapped onto checkinButton to show
     * whether the user has already checked in.
     */
    private Drawable checkinIcon;
    private Drawable checkinDoneIcon;
    Button checkinButton;
    /**
     * Records whether the target-city fragment is showing, so a click on the city chooser can
     * toggle it.
     */
    private boolean targetCityShown = false;
    /**
     * Cleared at the end of the first onLocated call, so the switch-city alert can appear at most
     * once per activity instance.
     */
    private boolean showSwitchAlert = true;
    DtMainOfCityHeaderView cityHeader;
    private PullToRefreshViewWithoutHeaderImg refreshContainer;
    /**
     * Refers to the same object as cityHeader, used through the presenter interface.
     */
    CityHeaderPresenter headerController;
    private DtTargetCityFragment targetCityFragment;
    private SaCheckinStatusDelegateDC checkinStatusDelegate;
    private SaCheckinDelegateDC checkinDelegate;
    
    /**
     * Looked up by a fixed name in the hot-city map; it stays null if the map lacks that key,
     * which onHeaderRefresh checks for.
     */
    SAHotCityBean currentCity = (SAHotCityBean) HotCityManager.getInstance().getCityMap().get("\u5317\u4eac"); // 默认到北京
    View.OnClickListener historyCityClickListener;
    PlanSearchController planSearchController;
    /**
     * Set when a return from request 1119 qualifies, and consumed by the next onResume that finds
     * Wi-Fi and a logged-in user.
     */
    public static boolean pendingCheckin = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dest_main_activity);

        cityChooserView = (TextView)getView(R.id.destSearchBarCityChooser);
        checkinButton = (Button)getView(R.id.destSearchBarCheckin);
        
        TextView title = (TextView)getView(R.id.destSearchBarTitle);
        
        final Drawable icon = getResources().getDrawable(R.drawable.ic_dest_search_edit_left);
        // Bounds must be set explicitly or an ImageSpan drawable has no size to draw with.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        String text = getString(R.string.dest_main_search_hint);
        
        SpannableString hint = null;
        if (!TextUtils.isEmpty(text)) {
            // The seven characters of "[glass]" are covered by the ImageSpan, so the icon is drawn
            // in their place ahead of the hint text; if the hint string is empty, hint stays null
            // and the title is set to null.
            hint = new SpannableString("[glass] " + text);
            ImageSpan span = new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM);
            hint.setSpan(span, 0, "[glass]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } 
        title.setText(hint);

        getView(R.id.destSearchBarTitle).setOnClickListener(this);
        getView(R.id.destSearchBarCheckin).setOnClickListener(this);
        
        // Converts 24dp to pixels, rounded to nearest: at density 2.0 this gives 48.5, cast to 48;
        // at density 1.5 it gives 36.5, cast to 36.
        int size = (int)(24 * getResources().getDisplayMetrics().density + 0.5f);
        checkinIcon = getResources().getDrawable(R.drawable.ic_dest_checkin_s);
        checkinIcon.setBounds(0, 0, size, size);
        
        checkinDoneIcon = getResources().getDrawable(R.drawable.ic_dest_checkin_done_s);
        checkinDoneIcon.setBounds(0, 0, size, size);
        
        refreshContainer = (PullToRefreshViewWithoutHeaderImg)getView(R.id.refreshContainer);
        
        cityHeader = new DtMainOfCityHeaderView(this);
        ListView listView = (ListView) getView(R.id.listView);
        // The city header becomes the first row of the plan list, so it scrolls together with the
        // search results.
        listView.addHeaderView(cityHeader);
        
        cityHeader.setOnCityNameClickListener(this);
        cityHeader.setOnCityDetailReadyListener(this);
        // The header is given the pull-to-refresh container and the chooser text view to work
        // with.
        cityHeader.bindViews(refreshContainer, cityChooserView);
        headerController = cityHeader;
        
        
        
        // The builder calls must all come before init(), which is the last call in the chain.
        planSearchController = new PlanSearchController(this);
        planSearchController.setRootView((RelativeLayout) getView(R.id.planSearchRoot))
            .setRefreshView(refreshContainer)
            .setListView(listView)
            .setFilterBar((FilterBarView) getView(R.id.dockFilterBar))
            .setWheelView((PlanWheelView) getView(R.id.planSearchWheel))
            .setSource("desthome")
            .init();
        planSearchController.setListener(this);

        // The fragment comes from the layout; it is added only if not already added, then hidden
        // so the screen starts without it, and commitAllowingStateLoss lets the commit go through
        // even after state is saved.
        targetCityFragment = (DtTargetCityFragment) getSupportFragmentManager().findFragmentById(R.id.fragTargetCity);
        targetCityFragment.setOnTargetSelectedListener(this);
        targetCityFragment.setOnLocatedListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetCityFragment.isAdded()) {
            transaction.add(targetCityFragment, DtTargetCityFragment.class.getName());
        }
        transaction.hide(targetCityFragment);
        transaction.commitAllowingStateLoss();
        
        // 未选择目的地时，初始化城市
        String toCity = HotCityHelper.getLastCityName(getApplicationContext());
        String destName  = DestPrefs.getDestName(getApplicationContext(), null);
        // Saves the last visited city with id -1, so updateCityState has to resolve that
        // destination by name rather than by id.
        if(TextUtils.isEmpty(destName) && !TextUtils.isEmpty(toCity)){
            DestPrefs.saveDest(getApplicationContext(), toCity, -1);
        }
        
        
        
        // Must run after the header, search controller and target-city fragment are set up, since
        // it uses all three.
        updateCityState();
        
        // The status delegate is created once and reused on each onResume; its result arrives in
        // onLoadFinish.
        checkinStatusDelegate = new SaCheckinStatusDelegateDC(this);
        checkinStatusDelegate.setNetworkDelegateInterface(this);        
    }
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// History and header are reloaded on every resume, independent of network state.
    	headerController.loadHistory();
    	headerController.refresh();
        // Without Wi-Fi the check-in button keeps whatever state it already had.
        if (isWifiConnected()) {
            UserInfoManager.getInstance().getUserInfo(this);
            if (!StringUtility.isEmpty(UserInfoManager.getUserId(getApplicationContext()))) {
                // A pending check-in from the result of request 1119 runs here instead of the
                // status query, then the flag is cleared so it runs once.
                if (pendingCheckin) {
                    doCheckin();
                    pendingCheckin = false;
                } else {
                    checkinStatusDelegate.execute(UserInfoManager.getUserId(getApplicationContext()));
                }
            } else {
                // A logged-out user always sees the unchecked icon and text, and any pending
                // check-in is dropped.
                checkinButton.setCompoundDrawables(checkinIcon, null, null, null);
                checkinButton.setText(getString(R.string.dest_checkin));
                pendingCheckin = false;
            }
        }
    }    

    
    private void updateCityState(){
        // No saved destination: the chooser prompts for a city and the target-city fragment is
        // shown for domestic selection.
        if (TextUtils.isEmpty(DestPrefs.getDestName(getApplicationContext(), null))){
            cityChooserView.setText(getString(R.string.dest_choose_city));
            
            showTargetCity(false);
           
        }else{
            // 隐藏提示目的地内容
            hideTargetCity();
            
            String destName  = DestPrefs.getDestName(getApplicationContext(), "\u5317\u4eac");
            int destId   = DestPrefs.getDestId(getApplicationContext());
            cityChooserView.setText(destName);
            
            historyCityClickListener = new HistoryCityClickListener(this);
           
            // Resolves the city by saved id first; on success it becomes currentCity and drives
            // both header and search.
            SAHotCityBean city = HotCityManager.getInstance().getCity(destId);
            if(city != null){
                this.currentCity = city;
                headerController.setCity(city);
                // reset comes before search so the previous city's plans do not stay in the list.
                planSearchController.reset();
                planSearchController.search(true, city.getName(),"", city.getId());
                
                // 目的地初始化成功之后，添加已访问目的地
                cityHeader.setOnHistoryCityClickListener(historyCityClickListener);
                headerController.loadHistory();
                
                // Persists the city so the next onCreate can restore it through getLastCityName.
                HotCityHelper.saveCity(getApplicationContext(), currentCity);
            }else{
                
                // Fallback by name, which covers a destination saved with id -1; if neither id nor
                // name matches, nothing reloads and currentCity keeps its previous value.
                if(HotCityManager.getInstance().getCityMap().containsKey(destName)){
                    
                    this.currentCity = (SAHotCityBean) HotCityManager.getInstance().getCityMap().get(destName);
                    headerController.setCity(currentCity);
                    planSearchController.reset();
                    planSearchController.search(true, currentCity.getName(),"", currentCity.getId());
                    
                    // 目的地初始化成功之后，添加已访问目的地
                    cityHeader.setOnHistoryCityClickListener(historyCityClickListener);
                    headerController.loadHistory();
                    
                    HotCityHelper.saveCity(getApplicationContext(), currentCity);
                }
                
            }
        }
    }

    private void doCheckin() {
        // Logged in: check in directly unless the account fails the type check and has no mobile
        // number.
        if (!StringUtility.isEmpty(UserInfoManager.getUserId(getApplicationContext()))) {
            UserInfo info = UserInfoManager.getInstance().getUserInfo(this);
            // Accounts whose type flag is false and that have no mobile number get a dialog
            // instead of a check-in request.
            if (!info.isQunarUser() && StringUtility.isEmpty(info.mobile)) {
                new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.checkin_only_qunar))
                .setPositiveButton(R.string.filter_ok, new QunarUserDialogListener(this, info))
                .setOnCancelListener(new CheckinDialogCancelListener(this))
                .show();
            } else { 
                // A fresh delegate is made for each attempt; onLoadFinish releases it and sets the
                // field back to null.
                checkinDelegate = new SaCheckinDelegateDC(this);
                checkinDelegate.setNetworkDelegateInterface(this);
                checkinDelegate.execute(UserInfoManager.getUserId(getApplicationContext()));
            }
        } else {
            // Logged out: a dialog offers login, cancel or the credit page, each handled by its
            // own listener.
            new AlertDialog.Builder(this).setTitle("")
            .setMessage(getResources().getString(R.string.checkin_without_login))
            .setNeutralButton(R.string.lrLogin, new LoginClickListener(this))
            .setNegativeButton(R.string.checkin_cancel,new NotLoginNegativeListener(this))
            .setPositiveButton(R.string.credit_mall, new CreditMallListener(this))
            .setOnCancelListener(new NotLoginCancelListener(this))
            .show();
        }
    }
    
    
    
    
    private void showTargetCity(final boolean intl){
        if(targetCityFragment != null){
            // The flag is set before the fragment is shown, so the fragment sees the domestic or
            // abroad mode when it appears.
            targetCityFragment.isAbroad = intl;
            pShowFragment(targetCityFragment, R.anim.top_in, R.anim.top_out);
            targetCityShown = true;
        }
    }
    
    private void hideTargetCity() {
        if (targetCityFragment != null) {
            pHideFragment(targetCityFragment, R.anim.top_in, R.anim.top_out);
            targetCityShown = false;
        }
    }
     
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            if( resultCode == RESULT_OK || forceRefresh ){ // 从地点检索页面回来

                // Re-reads the destination the suggest screen may have saved and reloads header
                // and plans.
                updateCityState();
            }
            break;
        case 1119:
            // Only result code 11191 marks a pending check-in, and only when the account-type flag
            // is true; the pending check-in then runs in the next onResume.
            if (resultCode == 11191) {
                if (UserInfoManager.getInstance().getUserInfo(this).isQunarUser()) {
                    pendingCheckin = true;
                } 
            }
            // 继续交给父类处理
        default:
            // Request 1 ends at its break above and is not passed to the parent; request 1119
            // reaches here after its own handling.
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.destSearchBarCityChooser :{
            
            SALocationBean location = (SALocationBean) cityChooserView.getTag();
            // The chooser toggles only when it carries a location tag and the stored
            // "dest_target_name_now" value is non-empty; otherwise the click does nothing.
            if (location != null && !TextUtils.isEmpty(PrefsUtil.getString(getApplicationContext(), "dest_target_name_now", null))) {
                if (targetCityShown) {
                    hideTargetCity();
                } else {
                    // Shows the abroad variant when the hot-city manager reports the tagged
                    // location's name as abroad.
                    showTargetCity(HotCityManager.getInstance().isAbroad(location.getName()));
                    
                    if (this != null){
                        ActionLogger.log(this, 18, "3" , 1);
                    }
                    
                }
            }
            break;
        }
        case R.id.destSearchBarTitle: {
            Intent intent = new Intent(this, DestSuggestActivity.class);
            intent.putExtra("select", true);
            intent.putExtra("show_hot", true);
            // Request code 1 is the one onActivityResult answers by refreshing the city.
            startActivityForResult(intent, 1);
            break;
        }
        case R.id.destSearchBarCheckin: {
            // Without Wi-Fi a toast is shown and the button stays enabled.
            if (!isWifiConnected()) {
                showToast(R.string.tp_error_net);
                return;
            }
            // Disabled to block repeat taps; onLoadFinish, onLoadFailed and onLoadCancel enable it
            // again.
            checkinButton.setEnabled(false);
            doCheckin();
            break;
        }
        default:
            // Any other clicked view is forwarded to the city header.
            cityHeader.onClick(v);
            break;
        }
    }
    
    
    @Override
    public void onBackPressed() {
        // A visible mask on the home screen takes the back press and is hidden; only otherwise is
        // the exit confirmation shown.
        if (HomeActivity.getMaskView().getVisibility() == View.VISIBLE) {
            HomeActivity.getMaskView().setVisibility(View.GONE);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.exit_title))
                    .setMessage(getResources().getString(R.string.exit_msg))
                    .setNegativeButton(R.string.filter_cancel, new ExitCancelListener(this))
                    .setPositiveButton(R.string.filter_ok, new ExitConfirmListener(this)).show();
        }
    }

    // 供退出确认对话框调用父类的返回处理
    void superOnBackPressed() {
        super.onBackPressed();
    }



    @Override
    public boolean onLoadFileExisting(Context c, NetworkTask task) {
       
        // Returns false for every task.
        return false;
    }


    @Override
    public void onLoadFinish(Context c, NetworkTask task) {
        // Tasks are told apart by comparing them with each delegate, so one callback serves both
        // the check-in and the status request.
        if (checkinDelegate != null && checkinDelegate.equalsTask(task)) {
            // 签到
            String checkinLink = checkinDelegate.get();
                // A non-empty link from the check-in response opens the web screen; an empty one
                // shows the failure toast.
                if (!StringUtility.isEmpty(checkinLink)) {
                    SaWebActivity.from(this, checkinLink, false, true);
                } else {
                    ToastUtil.show(this, getString(R.string.toast_checkin_fail));
                }
            // Released and set to null so a later finished task can no longer match it.
            checkinDelegate.release();
            checkinDelegate = null;
        } else if (checkinStatusDelegate != null && checkinStatusDelegate.equalsTask(task)) {
            Boolean checkinStatus = checkinStatusDelegate.get();
            // 签到状态（true已签到, false未签到）
            if (null == checkinStatus) {
                return;
            } else if ((boolean) checkinStatus) {
                checkinButton.setCompoundDrawables(checkinDoneIcon, null, null, null);
                checkinButton.setText(getString(R.string.dest_checkin_already));
            } else {
                checkinButton.setCompoundDrawables(checkinIcon, null, null, null);
                checkinButton.setText(getString(R.string.dest_checkin));
            }
        } else {
            // A task from neither delegate changes nothing on the button.
            return;
        }
        checkinButton.setEnabled(true);
    }

    @Override
    public void onLoadFailed(Context c, NetworkTask task) {
       
        // Any failure re-enables the button so the user can tap it again.
        checkinButton.setEnabled(true);
        
    }

    @Override
    public void onLoadCancel(Context c, NetworkTask task) {
        checkinButton.setEnabled(true);
        
    }



    @Override
    public void onHeaderRefresh() {
    	// currentCity can be null when the default lookup found no city, so pull-to-refresh then
    	// does nothing.
    	if (currentCity == null) {
    		return;
    	}
    	// Same reload order as updateCityState: set the city, reset the search, search again, then
    	// load history.
    	headerController.setCity(currentCity);
    	planSearchController.reset();
    	planSearchController.search(true, currentCity.getName(),"", currentCity.getId());
    	headerController.loadHistory();
    }    
    
    
    
    
    @Override
    protected void pShowStateMasker(int state) {
        StateMasker stateMasker = (StateMasker) getView(R.id.stateMasker);

        if (stateMasker != null) {
            // States 5 and 1 both map to masker view 1, whatever the network state.
            if (state == 5 || state == 1){
                stateMasker.setViewShown(1);
            } else {
                // With no connection, the plan list is cleared and the adapter notified before
                // masker view 10 is shown, so stale plans are not left behind.
                if(!NetworkUtility.isConnected(DtMainActivity.this)){
                    if (planSearchController.getPlanList() != null) {
                        planSearchController.getPlanList().clear();
                    }
                    if (planSearchController.getAdapter() != null) {
                        planSearchController.getAdapter().notifyDataSetChanged();
                    }
                    stateMasker.setViewShown(10);
                } else if (state == 9) {
                    if (planSearchController.getPlanList() != null) {
                        planSearchController.getPlanList().clear();
                    }
                    if (planSearchController.getAdapter() != null) {
                        planSearchController.getAdapter().notifyDataSetChanged();
                    }
                    stateMasker.setViewShown(9, getString(R.string.masker_state_no_data));
                    ToastUtil.showRes(DtMainActivity.this, R.string.masker_state_no_plan);
                }
                
            }
        }
    }



    @Override
    public final void onCityDetailReady(SaCityDetailBean detail) {
        // Only turns advanced search on; a detail without the flag does not turn it off.
        if(detail.isAdvancedSearch()){
            planSearchController.enableAdvancedSearch();
        }

    }



    @Override
    public final void onCityNameClick() {
        // A city-name click re-reads the saved destination and reloads the screen.
        updateCityState();
        
    }



    @Override
    public final void onLocated(){
        String placeLoc = CurrentCityHolder.getInstance().getCityName(false);
        String placeContact = null;
        // The profile place is used only when user info exists and its place is non-empty;
        // otherwise placeContact stays null and no alert can be shown.
        if (UserInfoManager.getInstance().getUserInfo(this) != null && !TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo(this).place)) {
            placeContact = UserInfoManager.getInstance().getUserInfo(this).place;
        }
        
        
        if (!TextUtils.isEmpty(DestPrefs.getDestName(getApplicationContext(), null)) && showSwitchAlert) { // 已经有目的地
            boolean hasHandle = true;
            // Holds the time the switch alert was last shown, written below.
            long firstHandleTime = PrefsUtil.getLong(getApplicationContext(), "first_alert_time");
            if (firstHandleTime >= 0) {
                // Builds today's midnight in now and tomorrow's midnight in cal. For example, an
                // alert stored at 10:00 today is after now and not after cal, so hasHandle becomes
                // false and no alert is shown; one stored yesterday leaves hasHandle true.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                Calendar now = (Calendar) cal.clone();
                cal.add(Calendar.DAY_OF_YEAR, 1);

                if (firstHandleTime <= cal.getTimeInMillis() && firstHandleTime > now.getTimeInMillis()) {
                    hasHandle = false;
                }
            }
            
            if (hasHandle) { // 这一天内未提示用户切换
                // Alerts only when the located city and profile place are both non-empty, and the
                // located city differs from both the saved destination and the profile place.
                if (!TextUtils.isEmpty(placeLoc)
                        && !TextUtils.isEmpty(placeContact)
                        && !placeLoc.equals(DestPrefs.getDestName(getApplicationContext(), null))
                        && !placeLoc.equals(placeContact)
                ) {
                    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.alert_title))
                    .setMessage(getResources().getString(R.string.dest_alert_switch_city, placeLoc))
                    .setNegativeButton(R.string.filter_cancel, new SwitchCityCancelListener(this))
                    .setPositiveButton(R.string.filter_ok, new SwitchCityConfirmListener(this, placeLoc))
                    .show();
                
                    // Stores the time the alert was shown, which the check above uses to skip a
                    // second alert on the same day.
                    PrefsUtil.putLong(getApplicationContext(), "first_alert_time", System.currentTimeMillis());
                    
                    if (this != null){
                        ActionLogger.log(this, 27, "10" , 1);
                    }
                }  
            }
        }
        
        // Runs whether or not an alert was shown, so later location callbacks on this instance
        // never alert.
        showSwitchAlert = false;
    }    
}
