/*
 * Shows a pull-to-refresh list that loads either by POI or by city, chosen by the "mode" extra.
 * onCreate wires views and intent extras into a BkListController and registers itself as the
 * controller's refresh listener and callback. It then runs one header refresh, sets the all-types
 * filter and starts the controller. Loading states go through a pShowStateMasker override that
 * drives two maskers from the layout instead of the base masker.
 */
package com.vallalia.travelplan.dest.control;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.NetworkUtils;
import com.vallalia.travelplan.dest.control.module.BkListCallback;
import com.vallalia.travelplan.dest.control.module.BkListController;
import com.vallalia.travelplan.dest.view.StateMasker;
import com.vallalia.travelplan.dest.view.TitleBarItem;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.travelplan.view.FooterRefreshListener;
import com.vallalia.travelplan.travelplan.view.PlanWheelView;
import com.vallalia.travelplan.travelplan.view.PullToRefreshViewWithoutHeaderImg;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.view.DtListView;
import com.vallalia.travelplan.view.TabFilterBar;

/*
 * BK列表，支持按poi和按城市两种模式
 */
public class DtBkListActivity extends DtBaseActivity implements BkListCallback, FooterRefreshListener {
    /**
     * 悬停的筛选栏
     */
    @ViewInject(id = R.id.dockTabFilterBar)
    protected TabFilterBar dockTabFilterBar;

    private PullToRefreshViewWithoutHeaderImg refreshContainer;

    private BkListController controller;

    private String mode;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrapping setContentView both builds the title bar that pSetTitleBar needs and runs
        // ViewInjector, which fills dockTabFilterBar before the controller receives it.
        setContentView(R.layout.atom_gl_dt_bk_list);

        mode = pGetStringExtra("mode", null);

        // R.color.bg_titlebar is positive, so the base class uses it instead of the default
        // drawable. Without a "title" extra, the filter-bar string is shown.
        pSetTitleBar(pGetStringExtra("title", getString(R.string.dest_filterbar_left_title)), false, R.color.bg_titlebar,
                new TitleBarItem[] { });

        refreshContainer = (PullToRefreshViewWithoutHeaderImg) getView(R.id.refreshContainer);
        DtListView listView = (DtListView) getView(R.id.listView);

        controller = new BkListController(this);
        // The docked filter bar comes from the layout, while a second TabFilterBar is created in
        // code. initViews runs after every setter in the chain.
        controller.setSearchRoot((RelativeLayout) getView(R.id.planSearchRoot))
                  .setRefreshContainer(refreshContainer)
                  .setTabFilterBar(new TabFilterBar(this))
                  .setDockTabFilterBar(dockTabFilterBar)
                  .setListView(listView)
                  .setWheelView((PlanWheelView) getView(R.id.planSearchWheel))
                  .setSearchFrom(pGetStringExtra("bk_search_from", null))
                  .setDetailFrom(pGetStringExtra("bk_detail_from", null))
                  .setAbroad(pGetBooleanExtra("isAbroad", false))
                  .initViews();
        controller.setRefreshListener((FooterRefreshListener) this);
        controller.setCallback((BkListCallback) this);

        // The first load is requested before setFilterType and start.
        onHeaderRefresh();
        controller.setFilterType(TravelApplication.formatString(R.string.dest_filterbar_menu_type_all), true);
        controller.start();
    }

    @Override
    public void onHeaderRefresh() {
        // A missing or unknown mode loads nothing. A missing poi_id or city_id sends 0, and a
        // missing city name sends an empty string.
        if("mode_poi".equals(mode))
            controller.loadByPoi(true, pGetIntExtra("poi_id", 0));
        else if("mode_city".equals(mode))
            controller.loadByCity(pGetStringExtra("city_name",""), pGetIntExtra("city_id", 0));
    }

    @Override
    public void pShowStateMasker(int viewShownType) {
        // Both maskers are looked up on each call; the base class's masker is not used here.
        StateMasker contentMasker = (StateMasker) getView(R.id.stateMasker);
        StateMasker loadingMasker = (StateMasker) findViewById(R.id.loadingMasker);
        if (null != contentMasker) {
            // Types 5 and 1 put state 1 on the content masker and pass the requested type to the
            // loading masker. For other types while offline, refreshing stops, the content masker
            // shows 10 and the loading masker is hidden. While online, only 9 is acted on, with
            // the no-data string, and any other type changes nothing.
            if (viewShownType != 5 && viewShownType != 1) {
                if (!NetworkUtils.isConnected(this)) {
                    if (null != controller) {
                        controller.stopRefresh();
                    }
                    contentMasker.setViewShown(10);
                    loadingMasker.setVisibility(View.GONE);
                } else {
                    if (viewShownType == 9) {
                        if (null != controller) {
                            controller.stopRefresh();
                        }
                        String text = getString(R.string.masker_state_no_data);
                        contentMasker.setViewShown(9, text);
                        loadingMasker.setVisibility(View.GONE);
                    }
                }
            } else {
                contentMasker.setViewShown(1);
                loadingMasker.setViewShown(viewShownType);
            }
        }
    }

    @Override
    public final void onReset() {}
}
