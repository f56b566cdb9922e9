/*
 * Shows search suggestions under a search box, with a row of scope tabs (all, destination city,
 * current-location city, home city) that narrow the query. Results arrive through
 * destSuggestNetworkEventDataStreamSuccess, which fills the adapter and shows the fragment, or
 * hides it when the list is empty. Each tapped row calls back into a destSuggestUIEvent method,
 * which opens the matching screen. The chosen scope lives only in the tabs' selected state;
 * destSuggestGetSwitchType and destSuggestGetSwitchCityInfo read it back. onActivityCreated builds
 * the adapter and tabs, so it must run before any network callback or tab query.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalio.atom.browser.HyActivityManager;
import com.lantalio.tools.ArrayUtils;
import com.lantalio.tools.DateUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteReaderLauncher;
import com.vallalia.travelplan.activity.DestSearchListActivity;
import com.vallalia.travelplan.activity.DtPoiListWrapperActivity;
import com.vallalia.travelplan.activity.DtReserveFlightActivity;
import com.vallalia.travelplan.activity.PoiCreateActivity;
import com.vallalia.travelplan.activity.SmartPlanIntentBuilder;
import com.vallalia.travelplan.adapter.DestSuggestAdapter;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.db.impl.DestSuggestHistoryStore;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.dest.helper.DestCityHelper;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.DtFlightCheapNotifyActivity;
import com.vallalia.travelplan.dest.control.fragment.DtHotelListQFragment;
import com.vallalia.travelplan.dest.control.fragment.DtPoiListQFragment;
import com.vallalia.travelplan.event.DestSearchAdvanceEventListener;
import com.vallalia.travelplan.event.DestSuggestNetworkEventListener;
import com.vallalia.travelplan.event.DestSuggestUIEventListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.home.control.activity.HomeActivity;
import com.vallalia.travelplan.login.delegate.LoginChecker;
import com.vallalia.travelplan.model.DestSuggest;
import com.vallalia.travelplan.myinfo.activity.MiFeedbackActivity;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.scenicarea.control.activity.DestCountryActivity;
import com.vallalia.travelplan.scenicarea.control.activity.SaWebActivity;
import com.vallalia.travelplan.scenicarea.model.location.LocationManager;
import com.vallalia.travelplan.utils.HybridPageLauncher;
import com.vallalia.travelplan.utils.SoftKeyboardStateWatcher;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.List;

/**
 * Passes itself into DestSuggestAdapter as the row-event listener, and is also the receiver of
 * suggestion results, so list display and row handling share this one object.
 */
public class DestSearchSuggestFragment extends CmBaseFragment implements DestSuggestUIEventListener, DestSuggestNetworkEventListener {

    /**
     * Whole tab row; it is hidden when none of the destination, around or living tabs has a city
     * to offer.
     */
    @ViewInject(id = R.id.destSearchTabContainer)
    protected ViewGroup destSearchTabContainer;

    @ViewInject(id = R.id.destSearchSuggestContainer)
    protected RecyclerView destSearchSuggestContainer;

    /**
     * The All tab is never given a tag, so the scope query falls back to the destination tab's tag
     * while All is selected.
     */
    @ViewInject(id = R.id.destSearchTabAll)
    protected TextView destSearchTabAll;
    @ViewInject(id = R.id.destSearchTabDest)
    protected TextView destSearchTabDest;
    @ViewInject(id = R.id.destSearchTabAround)
    protected TextView destSearchTabAround;
    @ViewInject(id = R.id.destSearchTabLiving)
    protected TextView destSearchTabLiving;

    /**
     * Created in destSuggestUIUpdateRecyclerView and null until onActivityCreated has run.
     */
    protected DestSuggestAdapter destSearchSuggestAdapter;
    protected SoftKeyboardStateWatcher softKeyboardStateWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRoot is stored here because onActivityCreated hands it to the keyboard watcher.
        return mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_dest_search_suggest);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        softKeyboardStateWatcher = new SoftKeyboardStateWatcher(mRoot);

        // Both setup steps use the injected views, which exist only after onCreateView has built
        // the layout.
        destSuggestUIUpdateRecyclerView(destSearchSuggestContainer);
        destSuggestUIUpdateSwitchTabLayout();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding resets the scope to All, so the next time the fragment shows it starts unscoped.
        if (hidden) {
            destSuggestUIUpdateSwitchTabStatus(R.id.destSearchTabAll);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.destSearchTabAll: case R.id.destSearchTabDest: case R.id.destSearchTabAround: case R.id.destSearchTabLiving:
                // The statistic is logged before the isSelected check, so it counts every tab tap,
                // including a tap on the tab already selected.
                if(TravelApplication.getInstance() != null) {
                    StatisticsLogger.log(60, "2", 1);
                }
                // Re-tapping the current tab stops here, so the host gets no scope-change call.
                if (v.isSelected()) {
                    return;
                }
                destSuggestUIUpdateSwitchTabStatus(v.getId());
                // The host activity is told the scope changed only if it implements
                // DestSearchAdvanceEventListener; otherwise only the tab highlight changes.
                if (pGetActivity() instanceof DestSearchAdvanceEventListener) {
                    ((DestSearchAdvanceEventListener) pGetActivity()).destUIEventKeywordContentChanged(v.toString());
                }
                break;
            default:
                //empty
                break;
        }
    }

    /**
     * Fills three scope tabs from the destination city, the located city and the home city, and
     * tags each shown tab with Pair(cityId, name) for destSuggestGetSwitchCityInfo. Duplicates are
     * dropped in order: around is hidden if it equals the destination, living if it equals either.
     * Example: destination "A", location "A", home "B" gives destination shown, around hidden,
     * living shown, and the method returns true.
     */
    public boolean destSuggestUIUpdateSwitchTabLayout() {
        boolean showTabs = false;

        boolean showDest = false;
        boolean showAround = false;
        boolean showLiving = false;

        String nationName = null;
        //dest
        String dest = DestCityHelper.getDestCityName(TravelApplication.getInstance(), nationName);
        // An empty destination name hides the tab and leaves its old tag untouched.
        if (TextUtils.isEmpty(dest)) {
            destSearchTabDest.setVisibility(View.GONE);
            showDest = false;
        } else {
            destSearchTabDest.setText(TravelApplication.formatString(R.string.atom_gl_suggest_pattern_switch_search, dest));
            destSearchTabDest.setVisibility(View.VISIBLE);
            destSearchTabDest.setTag(Pair.create(DestCityHelper.getDestCityId(TravelApplication.getInstance()), dest));
            showDest = true;
        }
        //around
        String localPlace = LocationManager.getInstance().getCityName(false);
        // The around tab text is not set here, so it keeps the text from the layout, unlike the
        // other two tabs.
        if (TextUtils.isEmpty(localPlace)) {
            destSearchTabAround.setVisibility(View.GONE);
            showAround = false;
        } else {
            // Compared against the destination name so the same city is not offered twice.
            if (localPlace.equals(dest)) {
                destSearchTabAround.setVisibility(View.GONE);
                showAround = false;
            } else {
                destSearchTabAround.setVisibility(View.VISIBLE);
                destSearchTabAround.setTag(Pair.create(LocationManager.getInstance().getCityId(), localPlace));
                showAround = true;
            }
        }
        //living
        String livingPlace = TravelApplication.livingCity != null ? TravelApplication.livingCity.place : null;
        // A null livingCity yields a null place, which TextUtils treats as empty, so the tab is
        // hidden.
        if (TextUtils.isEmpty(livingPlace)) {
            destSearchTabLiving.setVisibility(View.GONE);
            showLiving = false;
        } else {
            if (livingPlace.equals(dest) || livingPlace.equals(localPlace)) {
                destSearchTabLiving.setVisibility(View.GONE);
                showLiving = false;
            } else {
                destSearchTabLiving.setText(TravelApplication.formatString(R.string.atom_gl_suggest_pattern_switch_search, livingPlace));
                destSearchTabLiving.setVisibility(View.VISIBLE);
                destSearchTabLiving.setTag(Pair.create(TravelApplication.livingCity.destId, livingPlace));
                showLiving = true;
            }
        }

        if (showDest || showAround || showLiving) {
            showTabs = true;
        } else {
            showTabs = false;
        }

        // Listeners are attached and All is selected only when at least one scope tab is visible;
        // with the row gone the tabs get no listeners from here.
        if (showTabs) {
            destSearchTabAll.setSelected(true);
            destSearchTabAll.setOnClickListener(this);
            destSearchTabDest.setOnClickListener(this);
            destSearchTabAround.setOnClickListener(this);
            destSearchTabLiving.setOnClickListener(this);
            destSearchTabContainer.setVisibility(View.VISIBLE);
        } else {
            destSearchTabContainer.setVisibility(View.GONE);
        }

        return showTabs;
    }

    /**
     * Selects only the tab whose id equals checkId; an id matching none of the four leaves all
     * unselected, and destSuggestGetSwitchType then returns 0.
     */
    public void destSuggestUIUpdateSwitchTabStatus(int checkId) {
        destSearchTabAll.setSelected(destSearchTabAll.getId() == checkId);
        destSearchTabDest.setSelected(destSearchTabDest.getId() == checkId);
        destSearchTabAround.setSelected(destSearchTabAround.getId() == checkId);
        destSearchTabLiving.setSelected(destSearchTabLiving.getId() == checkId);
    }

    /**
     * Wires the list with a vertical linear layout, this fragment's adapter, a scroll listener and
     * a size-2 horizontal divider with first and last dividers shown. Each divider's inset is
     * asked of destSuggestUIRecyclerDividerMargin through a DividerMarginProvider built on this
     * fragment.
     */
    public void destSuggestUIUpdateRecyclerView(RecyclerView recyclerView) {
        //adapter
        this.destSearchSuggestAdapter = new DestSuggestAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(TravelApplication.getInstance()));
        recyclerView.setAdapter(this.destSearchSuggestAdapter);

        recyclerView.addOnScrollListener(new SuggestScrollListener(this));

        //divider decoration
        recyclerView.addItemDecoration(new com.vallalia.travelplan.rely.com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(TravelApplication.getInstance())
                .showFirstDivider().size(2)
                .showLastDivider().marginProvider(new DividerMarginProvider(this)).build());
    }

    /**
     * Picks the divider inset under the item at position from its type, and for some types from
     * the type of current.next. Returns 0 for a null item or an unmatched type. Example: type 9
     * followed by type 32 gives the poi_space dimension; type 9 followed by type 1, or by nothing,
     * gives 0.
     */
    public int destSuggestUIRecyclerDividerMargin(int position, RecyclerView recyclerView) {
        int margin = 0;
        DestSuggest current = this.destSearchSuggestAdapter.getItem(position);
        if (current != null) {
            switch (current.type) {
                // Types 1, 2 and 33 always take the app-wide divider margin, whatever follows
                // them.
                case 1: case 2:
                    margin = TravelApplication.dividerMargin;
                    break;
                case 33:
                    margin = TravelApplication.dividerMargin;
                    break;
                case 8: case 9: case 10: case 11: case 12: case 7:
                    DestSuggest next = current.next;
                    // A missing next item is read as type 0, which matches no case, so the last
                    // item of such a run gets no inset.
                    switch ((next != null) ? next.type : 0) {
                        case 7: case 8: case 9: case 10: case 11: case 12: case 32:
                            margin = TravelApplication.getAppResources().getDimensionPixelOffset(R.dimen.atom_gl_dest_search_suggest_poi_space);
                            break;
                        default://last or unknown
                            break;
                    }
                    break;
                case 13:
                    DestSuggest next13 = current.next;
                    switch ((next13 != null) ? next13.type : 0) {
                        // Type 13 is inset only when followed by another 13 or by a 30.
                        case 13: case 30:
                            margin = TravelApplication.getAppResources().getDimensionPixelOffset(R.dimen.atom_gl_dest_search_suggest_poi_space);
                            break;
                        default://last or unknown
                            break;
                    }
                    break;
                case 14:
                    DestSuggest next14 = current.next;
                    switch ((next14 != null) ? next14.type : 0) {
                        // Type 14 is inset only when followed by another 14 or by a 31.
                        case 14: case 31:
                            margin = TravelApplication.getAppResources().getDimensionPixelOffset(R.dimen.atom_gl_dest_search_suggest_poi_space);
                            break;
                        default://last or unknown
                            break;
                    }
                    break;
                // For type 100 only subType 7 is inset; next is not consulted.
                case 100:
                    switch (current.subType) {
                        case 7:
                            margin = TravelApplication.getAppResources().getDimensionPixelOffset(R.dimen.atom_gl_dest_search_suggest_poi_space);
                            break;
                        default:
                            break;
                    }
                    break;
                default://last or unknown
                    break;
            }
        }
        return margin;
    }

    //-------- suggest item ui events --------

    @Override
    public void destSuggestUIEventOnUserClick(DestSuggest item, String keyword) {
        TravelApplication.getInstance();
        // History is saved before forwarding, so the tap is recorded even when the host does not
        // implement the listener.
        new DestSuggestHistoryStore().save(item, keyword);
        if (pGetActivity() instanceof DestSearchAdvanceEventListener) {
            ((DestSearchAdvanceEventListener) pGetActivity()).destUIEventSuggestItemClick(item, keyword);
        }
    }

    @Override
    public void destSuggestUIEventOpenMore(DestSuggest item, String keyword) {
            // Only types 30, 31 and 32 are logged; any other type goes straight to opening the
            // list.
            switch (item.type)
            {
                case 30:
                    if(TravelApplication.getInstance() != null) {
                        StatisticsLogger.log(61, "1", 1);
                    }
                    break;
                case 31:
                    if(TravelApplication.getInstance() != null) {
                        StatisticsLogger.log(62, "1", 1);
                    }
                    break;
                case 32:
                    if(TravelApplication.getInstance() != null) {
                        StatisticsLogger.log(63, "1", 1);
                    }
                    break;
            }
        // The item's own type is passed as the list's subType, beside the keyword and the item's
        // city.
        DestSearchListActivity.Builder builder = new DestSearchListActivity.Builder()
                .setKeywords(keyword).setCityId(item.cityId).setCityName(item.cityName)
                .setAbroad(item.isAbroad).setSubType(item.type);
        //switch
        int switchType = destSuggestGetSwitchType();
        // Only the around scope (switch type 2) also sends the item's city as the located city.
        switch (switchType) {
            case 2:
                builder.setLocateCityId(item.cityId).setLocateCityName(item.cityName);
                break;
            default:
                //empty
                break;
        }
        builder.setType(switchType);
        // Started with request code 1, so the result returns to the host activity.
        builder.build(pGetActivity(), 1);
    }

    @Override
    public void destSuggestUIEventOpenNationPage(DestSuggest item, String keyword) {
        DestCountryActivity.start(pGetActivity(), true,
                item.name, item.id,
                false, "destsuggest", 1);
    }

    @Override
    public void destSuggestUIEventOpenDestCity(DestSuggest item) {
        // Saves the picked city as the destination before opening it, then closes this screen with
        // RESULT_OK, moves the home tabs to the destination tab and starts HomeActivity.
        DestCityHelper.saveDestCity(getApplicationContext(), item.cityName, item.cityId, item.isAbroad, 6, null, 0);
        hideSoftInput(pGetActivity().getCurrentFocus());
        DestCityHelper.setDestSource(TravelApplication.getInstance(), "destsuggest");
        DestCityHelper.openDestCity(pGetActivity(), item.name, item.id, item.isAbroad, 6, null, 0);
        pGetActivity().setResult(Activity.RESULT_OK);
        pGetActivity().finish();
        if (TravelApplication.getInstance().getHomeTabController() != null) {
            TravelApplication.getInstance().getHomeTabController().switchTab(HomeActivity.TAB.DEST.ordinal());
        }
        HomeActivity.start(pGetActivity());
    }

    @Override
    public void destSuggestUIEventOpenPoi(DestSuggest item, DestSuggest.SuggestExtra suggestExtra) {
        // The extra's id wins when an extra is given; otherwise the item's own id opens the POI.
        PoiValue poiValue = new PoiValue(suggestExtra == null ? item.id : suggestExtra.id);
        poiValue.apiFrom = "poisuggest";
        PoiMainFragment.from(pGetActivity(), poiValue);
    }

    @Override
    public void destSuggestUIEventOpenNote(DestSuggest item) {
        PlanItemBean planItemBean = new PlanItemBean();
        planItemBean.setId(item.id);
        new NoteReaderLauncher().setPlan(planItemBean).start(pGetActivity());
    }

    @Override
    public void destSuggestUIEventOpenSmart(DestSuggest item) {
        PlanItemBean planItemBean = new PlanItemBean();
        planItemBean.setId(item.id);
        new SmartPlanIntentBuilder().setPlan(planItemBean).start(pGetActivity());
    }

    @Override
    public void destSuggestUIEventOpenFlight(DestSuggest item) {
        DtReserveFlightActivity.startWithDefaults(pGetActivity(), item.cityName, item.destCityName, item.isAbroad, "searchSuggest");
    }

    @Override
    public void destSuggestUIEventOpenHotelList(DestSuggest item, DestSuggest.SuggestExtra suggestExtra) {
        // As with POIs, a given extra supplies the hotel query name in place of the item's.
        String queryName = suggestExtra == null ? item.queryName : suggestExtra.name;
        // The host must be a DtBaseActivity; any other activity fails at this cast.
        DtHotelListQFragment.startWithQuery((DtBaseActivity) pGetActivity(),
                queryName, item.cityName, false, "searchSuggest", -1);
    }

    @Override
    public void destSuggestUIEventOpenPoiAround(DestSuggest item) {
        // Type 19 opens a hotel list and returns; types 22, 18, 20, 21 and 23 map to list types 3,
        // 4, 5, 6 and 21; any other type leaves 0 and opens nothing.
        int type = 0;
        switch(item.type) {
            case 22: type = 3; break;
            case 18: type = 4; break;
            case 20: type = 5; break;
            case 21: type = 6; break;
            case 23: type = 21; break;
            case 19:
                DtPoiListWrapperActivity.startHotelList(pGetActivity(), item.cityName, null, item.lat, item.lng, true, null);
                return;
        }
        if (type > 0) {
            DtPoiListWrapperActivity.startPoiList(pGetActivity(), item.cityName, type, item.id, null, item.lat, item.lng, true, null, 1);
        }
    }

    @Override
    public void destSuggestUIEventDiscovery(DestSuggest item) {//发现页
        // Switches home to the discover tab and closes search; unlike opening a destination,
        // HomeActivity is not restarted here.
        if (TravelApplication.getInstance().getHomeTabController() != null) {
            TravelApplication.getInstance().getHomeTabController().switchTab(HomeActivity.TAB.DISCOVER.ordinal());
        }
        hideSoftInput(pGetActivity().getCurrentFocus());
        pGetActivity().finish();
    }

    @Override
    public void destSuggestUIEventPoiCreate(DestSuggest item, String keywords) {
        // POI creation opens only when LoginChecker reports a logged-in user.
        if(LoginChecker.checkLogin(pGetActivity())) {
            PoiCreateActivity.from(pGetActivity(), keywords, item.cityName, "destSuggest");
        }
    }

    @Override
    public void destSuggestUIEventFeedback(DestSuggest item) {
        Intent feedbackIntent = new Intent(pGetActivity(), MiFeedbackActivity.class);
        pGetActivity().startActivity(feedbackIntent);
    }

    @Override
    public void destSuggestUIEventCallCenter(DestSuggest item) {
        // queryName serves as the phone number; ACTION_DIAL only fills the dialer, the user must
        // still place the call.
        Intent callCenterIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.queryName));
        pGetActivity().startActivity(callCenterIntent);
    }

    @Override
    public void destSuggestUIEventOpenPoiList(DestSuggest item, DestSuggest.SuggestExtra suggestExtra) {
        // Types 28 and any unlisted type map to list type 4, 34 to 5, 35 to 6 and 36 to 3; unlike
        // the around handler, a list is always opened.
        int type = 0;
        switch(item.type) {
            case 28: type = 4; break;
            case 34: type = 5; break;
            case 35: type = 6; break;
            case 36: type = 3; break;
            default: type = 4; break;
        }
        DtPoiListQFragment.launchByCityName((DtBaseActivity) pGetActivity(), item.cityName, type, false, "destSuggest");
    }

    @Override
    public void destSuggestUIEventOpenFlightSells(DestSuggest item) {
        // Today's date in yyyy-MM-dd is the trip date, and item.cityName is passed for both of the
        // first two city arguments.
        String today = DateUtils.format(DateUtils.now(), "yyyy-MM-dd");
        DtFlightCheapNotifyActivity.launchWithTrip(pGetActivity(), item.cityName, item.cityName, item.destCityName, today, true, null, false);
    }

    @Override
    public void destSuggestUIEventOpenWebLink(DestSuggest item) {
        // Three routes: the hybrid flag opens the hybrid container, an app-scheme URL is rewritten
        // and handed to HyActivityManager, and anything else opens the plain web screen. With the
        // flag off, an empty URL opens nothing.
        if (item.useHybrid) {
            HybridPageLauncher.open(pGetActivity(), "travel_gonglue", item.url);
        } else {
            if (!TextUtils.isEmpty(item.url)) {
                if (item.url.startsWith("com.vallalia.gonglue")) {
                    Activity activity = pGetActivity();
                    // Only the exact prefix with "hy?" is rewritten; a URL with the scheme but
                    // another path goes on unchanged under "params".
                    String realUrl = item.url.replace("com.vallalia.gonglue://hy?", "qunartravelaphone://hybrid/url?");
                    if (!TextUtils.isEmpty(realUrl)) {
                        Bundle args = new Bundle();
                        args.putString("params", realUrl);
                        HyActivityManager.getInstance().startActivity(activity, args);
                    }
                } else {
                    SaWebActivity.from(pGetActivity(), item.url);
                }
            }
        }
    }


    @Override
    public void destSuggestNetworkEventDataStreamSuccess(String keyword, List<DestSuggest> dataList) {
        DestSuggest.wrapper(dataList);
        // Null or empty data hides the fragment, if visible, and keeps the adapter's previous
        // rows.
        if(ArrayUtils.isEmpty(dataList)) {
            if (isVisible()) {
                pHideFragment(this, R.anim.alpha_in, R.anim.alpha_gone);
            }
        } else {
            this.destSearchSuggestAdapter.setData(keyword, dataList, false);
            this.destSearchSuggestAdapter.notifyDataSetChanged();
            // Scrolls back to the top so the new query's first results are in view.
            this.destSearchSuggestContainer.scrollToPosition(0);
            pShowFragment(this, R.anim.alpha_in, R.anim.alpha_gone);
        }
    }

    /**
     * Errors are ignored, so the last shown list stays on screen.
     */
    @Override
    public void destSuggestNetworkEventDataStreamError(int errorCode) {
        //empty
    }


    //-------- switch --------

    public Pair<Integer, String> destSuggestGetSwitchCityInfo() {
        // Returns the selected tab's Pair tag, with All sharing the destination tab's tag. If no
        // tab is selected or the tag was never set, it returns Pair(null, null) rather than null,
        // so callers can read first and second directly.
        Pair<Integer, String> cityInfo = null;
        if (destSearchTabAll.isSelected()) {
            cityInfo = (Pair<Integer, String>) destSearchTabDest.getTag();
        } else if (destSearchTabDest.isSelected()) {
            cityInfo = (Pair<Integer, String>) destSearchTabDest.getTag();
        } else if (destSearchTabAround.isSelected()) {
            cityInfo = (Pair<Integer, String>) destSearchTabAround.getTag();
        } else if (destSearchTabLiving.isSelected()) {
            cityInfo = (Pair<Integer, String>) destSearchTabLiving.getTag();
        }

        if (cityInfo == null) {
            cityInfo = Pair.create(null, null);
        }

        return cityInfo;
    }

    /**
     * Destination and living both give 1, around gives 2, and All or no selection gives 0.
     * Example: living selected, others not, skips both inner branches and keeps 1.
     */
    public int destSuggestGetSwitchType() {
        int res = 1;
        if (!destSearchTabDest.isSelected()) {
            if (destSearchTabAround.isSelected()) {
                res = 2;
            } else if (!destSearchTabLiving.isSelected()) {
                res = 0;
            }
        }
        return res;
    }
}
