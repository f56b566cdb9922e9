/*
 * Runs the drop-down filter menu for a hotel list. Given a filter result, it shows one of four
 * panels over a dimming mask: a rank grid, area groups with their child values, brand groups with
 * their child values, or a flat sort list. applyFilter must run first. It stores the filter after
 * putting a shared "unlimited" value at the front of each area and brand group, and it adds or
 * removes a "distance with me" area group. showTabMenu then fills the parent and child lists from
 * that filter and from the labels on sort buttons handed in through the setters. Rank choices
 * leave through MenuCallback when the OK button is clicked.
 */
package com.vallalia.travelplan.dest.control.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.DtHotelListMenuRankAdapter;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListParam;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;
import com.vallalia.travelplan.dest.control.bean.HotelPoiListParamStore;
import com.vallalia.travelplan.dest.view.adapter.AreaFilterAdapter;
import com.vallalia.travelplan.dest.view.adapter.ChildFilterAdapter;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.model.location.LocationHelper;
import com.vallalia.travelplan.scenicarea.view.SAPOISortButton;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;

/**
 * Acts as the click listener for the rank buttons and as the item listener passed to both
 * RecyclerItemTouchListeners and to all three adapters.
 */
public class DtHotelListMenuQFragment extends BaseQFragment implements ItemClickListener {

    /**
     * isReady returns this flag, which starts false.
     */
    boolean ready = false;

    @ViewInject(value = R.id.dtPoiMenuContent)
    ViewGroup menuContent;

    @ViewInject(value = R.id.menuParent)
    RecyclerView parentMenuList;
    @ViewInject(value = R.id.menuChildOne)
    RecyclerView childMenuList;
    /**
     * Set from outside through the four setters. showTabMenu reads the area, brand and sort
     * labels, and hideMenu deselects all four, so each must be set before those run.
     */
    SAPOISortButton distanceSortButton;
    SAPOISortButton areaSortButton;
    SAPOISortButton brandSortButton;
    SAPOISortButton sortButton;
    @ViewInject(value = R.id.dtPoiMenuMasker)
    ImageView maskerView;
    @ViewInject(value = R.id.menuRankContainer)
    ViewGroup rankContainer;
    @ViewInject(value = R.id.menuRank)
    private RecyclerView rankRecycler;
    @ViewInject(value = R.id.menuRankOK)
    private TextView rankOkButton;
    @ViewInject(value = R.id.menuRankReset)
    private TextView rankResetButton;
    /**
     * Stays null until setMenuCallback is called. The rank OK handler checks for null before
     * calling it.
     */
    MenuCallback menuCallback;

    AreaFilterAdapter parentAdapter;
    ChildFilterAdapter childAdapter;
    DtHotelListMenuRankAdapter rankAdapter;
    /**
     * Filter stored by applyFilter. showTabMenu does nothing while it is null.
     */
    DtHotelPoiListResult.Filter filter;
    /**
     * Placeholder "unlimited" group built by initDefaultItems. Its single value is the instance
     * put at the front of every area and brand group.
     */
    DtHotelPoiListResult.FilterItem unlimitItem;
    /**
     * Starts as a group named with the "unlimited" string. showTabMenu replaces it with the first
     * real group when it still has that name.
     */
    DtHotelPoiListResult.FilterItem selectedArea;
    DtHotelPoiListResult.FilterItem selectedBrand;
    /**
     * Last tab passed to showTabMenu while a filter was present.
     */
    int currentTab;

    private String placeholder = "";

    /**
     * Parallel to distanceValues by index. The "不限" label pairs with the empty value.
     */
    private final String[] distanceLabels = {"5km", "3km", "1km", "不限"};
    private final String[] distanceValues = {"5", "3", "1", ""};

    // 按标签页展示对应的筛选菜单
    void showTabMenu(int tab) {
        // Before applyFilter has run, the call changes nothing, not even currentTab.
        if (filter == null) {
            return;
        }
        currentTab = tab;
        // Resets to the list layout that tabs 2 to 4 use. Only tab 1 swaps in the rank container,
        // so any other tab number leaves the list visible and the rank panel hidden.
        parentMenuList.setVisibility(View.VISIBLE);
        rankContainer.setVisibility(View.GONE);
        switch (tab) {
            // Tab 1, rank: hides the parent list and shows the rank grid. The mask and content
            // appear only when the level list has entries.
            case 1: {
                parentAdapter.setItems((ArrayList<DtHotelPoiListResult.FilterItem>) null);
                parentMenuList.setVisibility(View.GONE);
                rankContainer.setVisibility(View.VISIBLE);
                ArrayList<DtHotelPoiListResult.FilterValue> levels = filter.level == null ? null : filter.level.list;
                if (!ArrayUtility.isEmpty(levels)) {
                    // The level type sets the adapter mode before the values arrive, and the
                    // adapter is notified only after both are set.
                    rankAdapter.setFilterMode(filter.level == null ? 0 : filter.level.type);
                    rankAdapter.setFilterValues(levels);
                    rankAdapter.notifyDataSetChanged();
                    menuContent.setVisibility(View.VISIBLE);
                    maskerView.setVisibility(View.VISIBLE);
                } else {
                    menuContent.setVisibility(View.GONE);
                    maskerView.setVisibility(View.GONE);
                }
            }
            break;
            // Tab 2, area: fills the parent list with area groups and the child list with the
            // values of the selected group.
            case 2: {
                unlimitItem.list.get(0);
                clearAdapters();
                ArrayList<DtHotelPoiListResult.FilterItem> areas = filter.area;
                if (areas == null) {
                    areas = new ArrayList<>();
                }
                String selectedName = selectedArea.name;
                // While the selection is still the "unlimited" placeholder, the first group
                // becomes the selection and is highlighted. For example, with a "distance with me"
                // group at index 0, that group opens first.
                if (areas.size() > 0 && selectedName != null && selectedName.equals(unlimitItem.name)) {
                    selectedName = areas.get(0).name;
                    selectedArea = areas.get(0);
                }
                parentAdapter.setSelectedName(selectedName);
                parentAdapter.setItems(areas);
                parentAdapter.notifyDataSetChanged();
                boolean matched = false;
                for (int i = 0; i < areas.size(); i++) {
                    DtHotelPoiListResult.FilterItem group = areas.get(i);
                    // Groups that are null or empty are skipped, so a selection naming such a
                    // group leaves matched false.
                    if (group != null && !ArrayUtility.isEmpty(group.list) && selectedName.equals(group.name)) {
                        ((LinearLayoutManager) parentMenuList.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        // If the area button still shows its default label, nothing has been
                        // chosen yet, so the child highlight falls on the "unlimited" entry.
                        // Otherwise the button's label names the chosen value.
                        if (TravelApplication.getContext().getString(R.string.dest_poi_list_menu_area_label)
                                .equals(areaSortButton.getLabel())) {
                            childAdapter.setSelectedName(TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit));
                        } else {
                            childAdapter.setSelectedName(areaSortButton.getLabel());
                        }
                        childAdapter.setItems(group.list);
                        childAdapter.notifyDataSetChanged();
                        matched = true;
                        for (int j = 0; j < group.list.size(); j++) {
                            // With the default label, the check succeeds on the first pass, so the
                            // child list scrolls to the top and the loop stops at j = 0.
                            if (TravelApplication.formatString(R.string.dest_poi_list_menu_area_label, new Object[0])
                                    .equals(areaSortButton.getLabel())) {
                                ((LinearLayoutManager) childMenuList.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                                break;
                            }
                            // Scrolls the child list to the first value whose display text equals
                            // the button label. If none matches, the list stays where it is.
                            if (areaSortButton.getLabel().equals(group.list.get(j).display)) {
                                ((LinearLayoutManager) childMenuList.getLayoutManager()).scrollToPositionWithOffset(j, 0);
                                break;
                            }
                        }
                    }
                }
                if (areas.size() == 0) {
                    menuContent.setVisibility(View.GONE);
                    maskerView.setVisibility(View.GONE);
                } else {
                    menuContent.setVisibility(View.VISIBLE);
                    maskerView.setVisibility(View.VISIBLE);
                }
                // Resets both lists when no group matched, or when the selection is still the
                // placeholder, which after the replacement above only happens when the list is
                // empty or the first group is named "unlimited". The child list is emptied and the
                // parent list scrolls to the top.
                if (!matched || selectedName.equals(unlimitItem.name)) {
                    ((LinearLayoutManager) parentMenuList.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    childAdapter.notifyDataSetChanged();
                    childAdapter.setSelectedName((String) null);
                    childAdapter.setItems((ArrayList<DtHotelPoiListResult.FilterValue>) null);
                    childAdapter.notifyDataSetChanged();
                }
            }
            break;
            // Tab 3, brand: the same steps as tab 2, with the brand groups, selectedBrand and the
            // brand button.
            case 3: {
                unlimitItem.list.get(0);
                clearAdapters();
                ArrayList<DtHotelPoiListResult.FilterItem> brands = filter.brand;
                if (brands == null) {
                    brands = new ArrayList<>();
                }
                String selectedName = selectedBrand.name;
                if (brands.size() > 0 && selectedName != null && selectedName.equals(unlimitItem.name)) {
                    selectedName = brands.get(0).name;
                    selectedBrand = brands.get(0);
                }
                parentAdapter.setSelectedName(selectedName);
                parentAdapter.setItems(brands);
                parentAdapter.notifyDataSetChanged();
                boolean matched = false;
                for (int i = 0; i < brands.size(); i++) {
                    DtHotelPoiListResult.FilterItem group = brands.get(i);
                    if (group != null && !ArrayUtility.isEmpty(group.list) && selectedName.equals(group.name)) {
                        ((LinearLayoutManager) parentMenuList.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        if (TravelApplication.getContext().getString(R.string.dest_poi_list_menu_brand_label)
                                .equals(brandSortButton.getLabel())) {
                            childAdapter.setSelectedName(TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit));
                        } else {
                            childAdapter.setSelectedName(brandSortButton.getLabel());
                        }
                        childAdapter.setItems(group.list);
                        childAdapter.notifyDataSetChanged();
                        matched = true;
                        for (int j = 0; j < group.list.size(); j++) {
                            if (TravelApplication.formatString(R.string.dest_poi_list_menu_brand_label, new Object[0])
                                    .equals(brandSortButton.getLabel())) {
                                ((LinearLayoutManager) childMenuList.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                                break;
                            }
                            if (brandSortButton.getLabel().equals(group.list.get(j).display)) {
                                ((LinearLayoutManager) childMenuList.getLayoutManager()).scrollToPositionWithOffset(j, 0);
                                break;
                            }
                        }
                    }
                }
                if (brands.size() == 0) {
                    menuContent.setVisibility(View.GONE);
                    maskerView.setVisibility(View.GONE);
                } else {
                    menuContent.setVisibility(View.VISIBLE);
                    maskerView.setVisibility(View.VISIBLE);
                }
                if (!matched || selectedName.equals(unlimitItem.name)) {
                    ((LinearLayoutManager) parentMenuList.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    childAdapter.notifyDataSetChanged();
                    childAdapter.setSelectedName((String) null);
                    childAdapter.setItems((ArrayList<DtHotelPoiListResult.FilterValue>) null);
                    childAdapter.notifyDataSetChanged();
                }
            }
            break;
            // Tab 4, sort: hides the parent list and shows the sort values as a flat child list.
            case 4: {
                parentAdapter.setItems((ArrayList<DtHotelPoiListResult.FilterItem>) null);
                parentMenuList.setVisibility(View.GONE);
                ArrayList<DtHotelPoiListResult.FilterValue> sorts = filter.sort.list;
                if (!ArrayUtility.isEmpty(sorts)) {
                    boolean found = false;
                    for (int i = 0; i < sorts.size(); i++) {
                        // If the sort button's label matches a sort entry, that entry is
                        // highlighted. Otherwise the first entry is highlighted.
                        if (sortButton.getLabel().equals(sorts.get(i).display)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        childAdapter.setSelectedName(sortButton.getLabel());
                    } else {
                        childAdapter.setSelectedName(sorts.get(0).display);
                    }
                    childAdapter.setItems(sorts);
                    childAdapter.notifyDataSetChanged();
                    menuContent.setVisibility(View.VISIBLE);
                    maskerView.setVisibility(View.VISIBLE);
                } else {
                    menuContent.setVisibility(View.GONE);
                    maskerView.setVisibility(View.GONE);
                }
            }
            break;
            default:
                break;
        }
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Modifies filterResult's lists in place and then stores it. The "unlimited" checks keep
     * repeated calls on the same result from adding the value twice. Needs initDefaultItems to
     * have run so that unlimitItem exists.
     */
    public final void applyFilter(final int locationType, final String cityname, final DtHotelPoiListResult.Filter filterResult) {

        DtHotelPoiListParam param = HotelPoiListParamStore.getParam();

        // Area handling is skipped entirely when no list param is stored. Brand handling below
        // does not depend on the param.
        if (filterResult.area != null && param != null) {
            for (int i = 0; i < filterResult.area.size(); i++) {
                DtHotelPoiListResult.FilterItem fi = filterResult.area.get(i);
                if (!ArrayUtility.isEmpty(fi.list)) {
                    if (!TravelApplication
                            .getContext()
                            .getString(R.string.dest_poi_list_menu_unlimit)
                            .equals(fi.list.get(0).display)) {
                        // Inserts the same FilterValue instance from unlimitItem into every group,
                        // not a copy.
                        fi.list.add(0, unlimitItem.list.get(0));
                    }
                }
            }

            // The distance group is offered only when no area is already selected in the param and
            // LocationHelper reports the user as located in this city.
            if (!DtHotelPoiListParam.isAreaSelected(param, false) && LocationHelper.getInstance().isLocatedIn(locationType, cityname)) {
                DtHotelPoiListResult.FilterItem fi = new DtHotelPoiListResult.FilterItem();
                fi.name = TravelApplication.formatString(R.string.hotel_poi_list_meu_distance_with_me, new Object[0]);
                fi.paramName = "distanceWithMe";
                fi.list = new ArrayList<>();
                for (int i = 0; i < distanceLabels.length; i++) {
                    DtHotelPoiListResult.FilterValue fv = new DtHotelPoiListResult.FilterValue();
                    fv.display = distanceLabels[i];
                    fv.value = distanceValues[i];
                    if (i == 2) {
                        fv.selected = true;
                    }
                    // Each value is inserted at the front, which reverses the order. The labels
                    // are walked as 5km, 3km, 1km, 不限, so the list ends as 不限, 1km, 3km, 5km, with
                    // the 1km entry (i == 2) marked selected.
                    fi.list.add(0, fv);
                }
                // A distance group already at index 0 is kept, so repeated calls do not stack
                // copies.
                if (filterResult.area.isEmpty() || !"distanceWithMe".equals(filterResult.area.get(0).paramName)) {
                    filterResult.area.add(0, fi);
                }
            } else {
                if (!ArrayUtility.isEmpty(filterResult.area)) {
                    // When the distance group no longer applies, it is removed only from index 0,
                    // which is the only place this method puts it.
                    if ("distanceWithMe".equals(filterResult.area.get(0).paramName)) {
                        filterResult.area.remove(0);
                    }
                }
            }
        }
        if (filterResult.brand != null) {
            for (int i = 0; i < filterResult.brand.size(); i++) {
                DtHotelPoiListResult.FilterItem fi = filterResult.brand.get(i);
                if (!ArrayUtility.isEmpty(fi.list)) {
                    if (!TravelApplication
                            .getContext()
                            .getString(R.string.dest_poi_list_menu_unlimit)
                            .equals(fi.list.get(0).display)) {
                        fi.list.add(0, unlimitItem.list.get(0));
                    }
                }
            }
        }
        this.filter = filterResult;
    }

    public final void setDistanceSortButton(SAPOISortButton button) {
        this.distanceSortButton = button;
    }

    public final void setAreaSortButton(SAPOISortButton button) {
        this.areaSortButton = button;
    }

    public final void setBrandSortButton(SAPOISortButton button) {
        this.brandSortButton = button;
    }

    public final void setSortButton(SAPOISortButton sortButton) {
        this.sortButton = sortButton;
    }

    /**
     * Requires setSortButton to have been called first.
     */
    public final void setSortButtonText(String text) {
        sortButton.setText(text);
    }

    public final void setMenuCallback(MenuCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    /**
     * Does nothing before onActivityCreated, because the rank adapter is created there.
     */
    public final void resetRank() {
        if (rankAdapter != null) {
            rankAdapter.refresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent and without attaching, so the root view gets no layout params
        // from the container.
        return inflater.inflate(R.layout.atom_gl_dt_poi_menu, null, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before any applyFilter or showTabMenu call, because both read unlimitItem and
        // the selected groups it creates.
        initDefaultItems();

        // The mask stays hidden until a tab with content is shown.
        maskerView.setVisibility(View.GONE);

        parentAdapter = new AreaFilterAdapter(this);
        parentMenuList.setAdapter(parentAdapter);
        parentMenuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        parentMenuList.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), this));

        childAdapter = new ChildFilterAdapter(this);
        childMenuList.setAdapter(childAdapter);
        childMenuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        childMenuList.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), this));

        rankAdapter = new DtHotelListMenuRankAdapter(this);
        rankRecycler.setAdapter(rankAdapter);
        // The rank grid has three columns. RankSpanSizeLookup gets this fragment and the manager
        // to decide how many columns each item spans.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rankRecycler.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new RankSpanSizeLookup(this, layoutManager));

        maskerView.setOnTouchListener(new MaskTouchListener(this));
        // Taps on the parent and child items are handled by these select listeners, not by
        // onItemClick.
        parentAdapter.setOnSelectListener(new AreaSelectListener(this));
        childAdapter.setOnSelectListener(new ChildSelectListener(this));
        // Both rank buttons share this fragment's onClick, which tells them apart by view id.
        rankResetButton.setOnClickListener(this);
        rankOkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.menuRankReset: {
                if (rankAdapter != null)
                    rankAdapter.refresh();
            }
            break;
            case R.id.menuRankOK: {
                if (rankAdapter != null) {
                    // 获取排名选项
                    int[] tmp = new int[2];
                    // The adapter writes two ints into tmp, and they are passed to the callback as
                    // its first two arguments.
                    rankAdapter.getRangeBarValues(tmp);
                    ArrayList<DtHotelPoiListResult.FilterValue> selectedRanks = new ArrayList<>();
                    rankAdapter.collectSelectedValues(selectedRanks);
                    if (menuCallback != null) {
                        // The callback receives the two range values and the rank values collected
                        // as selected. Without a callback, the selection is read and then dropped.
                        menuCallback.onRankSelected(tmp[0], tmp[1], selectedRanks);
                    }
                }
            }
            break;
            default: {
            }
            break;
        }
    }

    // 默认不限二级项
    public final void initDefaultItems() {
        // Builds one group holding a single value with an empty value string and the "unlimited"
        // display text. applyFilter puts that value at the front of each area and brand group.
        unlimitItem = new DtHotelPoiListResult.FilterItem();
        unlimitItem.name = TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit);
        DtHotelPoiListResult.FilterValue value = new DtHotelPoiListResult.FilterValue();
        value.value = "";
        value.display = TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit);
        unlimitItem.list = new ArrayList<>();
        unlimitItem.list.add(value);

        // 区域默认不限
        selectedArea = new DtHotelPoiListResult.FilterItem();
        selectedArea.name = TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit);
        // 品牌默认不限
        selectedBrand = new DtHotelPoiListResult.FilterItem();
        selectedBrand.name = TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit);
    }

    /**
     * Empties both list adapters before tabs 2 and 3 refill them, so entries from the previous tab
     * never show.
     */
    final void clearAdapters() {
        parentAdapter.setSelectedName((String) null);
        parentAdapter.setItems((ArrayList<DtHotelPoiListResult.FilterItem>) null);
        parentAdapter.notifyDataSetChanged();
        parentAdapter.setSelectedName((String) null);
        childAdapter.setItems((ArrayList<DtHotelPoiListResult.FilterValue>) null);
        childAdapter.notifyDataSetChanged();
    }

    public final void hideMenu() {
        this.distanceSortButton.setSelected(false);
        this.areaSortButton.setSelected(false);
        this.brandSortButton.setSelected(false);
        this.sortButton.setSelected(false);

        // The alpha goes from 1 to 1, so the mask does not change. The animation acts as a 70 ms
        // delay before the listener's callbacks run.
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(maskerView, "alpha", new float[]{1.0f, 1.0f})
                .setDuration(70L);
        animator.addListener(new HideAnimatorListener(this));
        animator.start();
    }

    /**
     * Uses the same 70 ms delay as hideMenu, but hands the action to ShowTabAnimatorListener, and
     * it leaves the sort buttons' selected state alone.
     */
    public final void hideMenuThen(final int action) {
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(maskerView, "alpha", new float[]{1.0f, 1.0f})
                .setDuration(70L);
        animator.addListener(new ShowTabAnimatorListener(this, action));
        animator.start();
    }

    /**
     * Does nothing here. Item taps reach the adapters' select listeners instead.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongPress(View view, int position) {

    }
}
