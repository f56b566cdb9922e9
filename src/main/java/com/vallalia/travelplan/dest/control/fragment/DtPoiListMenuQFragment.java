/*
 * Drives the drop-down filter menu of a point-of-interest list: a parent list and a child list
 * inside a content panel, with a masker image behind them. The host passes in four sort buttons, a
 * listener and the server's filter through setters. setFilter puts a shared unlimited value at the
 * head of every area and facet sublist. showMenu then fills the lists for one of five menu types,
 * reading each button's title as the current choice, while selectMenu and resetSelection reach
 * their listeners after a 70 ms animator. onActivityCreated must run before setFilter and
 * showMenu, since it builds the adapters and the unlimited and selected defaults they read.
 */
package com.vallalia.travelplan.dest.control.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.dest.control.bean.DtPoiListParam;
import com.vallalia.travelplan.dest.control.bean.DtPoiListParamHolder;
import com.vallalia.travelplan.dest.control.bean.DtPoiListResult;
import com.vallalia.travelplan.dest.view.adapter.ChildOptionAdapter;
import com.vallalia.travelplan.dest.view.adapter.ParentOptionAdapter;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.scenicarea.view.SAPOISortButton;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;

public class DtPoiListMenuQFragment extends BaseQFragment implements ItemClickListener
{
    /**
     * Set by the host through the setters below; showMenu compares each button's title with option
     * names to find the current choice, and resetSelection unselects all four.
     */
    SAPOISortButton facetButton;

    SAPOISortButton areaButton;

    SAPOISortButton distanceButton;

    SAPOISortButton sortButton;

    @ViewInject(value = R.id.dtPoiMenuContent)
    ViewGroup menuContent;

    @ViewInject(value = R.id.menuParent)
    RecyclerView menuParent;

    @ViewInject(value = R.id.menuChildOne)
    RecyclerView menuChildOne;

    /**
     * Shown and hidden together with menuContent by showMenu; onActivityCreated starts it hidden
     * and gives it a MaskerTouchListener.
     */
    @ViewInject(value = R.id.dtPoiMenuMasker)
    ImageView menuMasker;

    MenuListener listener;

    /**
     * Holds groups and is filled only for types 2 and 5; types 1, 3 and 4 empty it and hide
     * menuParent.
     */
    ParentOptionAdapter parentAdapter;

    /**
     * Holds FilterValue rows: the whole list for types 1, 3 and 4, or the sublist of the chosen
     * group for types 2 and 5.
     */
    ChildOptionAdapter childAdapter;

    // 筛选条件
    DtPoiListResult.Filter filter;

    /**
     * Built by initDefaults with a single FilterValue; that one object is inserted by setFilter at
     * index 0 of each area and facet sublist, and its name is compared with selected names to
     * detect that nothing has been chosen.
     */
    DtPoiListResult.FilterItem unlimitedItem;

    /**
     * Starts with the unlimited name; showMenu replaces it with the first area group when it still
     * holds that name and area groups exist.
     */
    DtPoiListResult.FilterItem selectedArea;

    DtPoiListResult.FilterItem selectedDistance;

    /**
     * Same rule as selectedArea, applied by the type 5 menu to the facets groups.
     */
    DtPoiListResult.FilterItem selectedFacet;

    // 1 属性，2 区域，3 距离，4 排序，5 多属性
    int menuType;

    boolean expanded = false;

    private String pendingText = "";

    // 按类型填充菜单并定位到当前选中项
    final void showMenu(final int type)
    {
        // Nothing is shown until setFilter has stored a filter; the fragment stays as it was.
        if (filter == null)
        {
            return;
        }
        // The list screen adds this fragment hidden; the first menu opened shows it.
        pShowFragment(this, -1, -1);
        menuType = type;
        // The parent list is shown by default and hidden again by the one-level types 1, 3 and 4.
        menuParent.setVisibility(View.VISIBLE);
        switch (type)
        {
            // Single facet list: one level only, with the highlighted row and scroll position
            // taken from facetButton's title.
            case 1:
            {
                parentAdapter.setItems((ArrayList<DtPoiListResult.FilterItem>) null);
                menuParent.setVisibility(View.GONE);
                final ArrayList<DtPoiListResult.FilterValue> list = filter.facet.list;
                if (!ArrayUtility.isEmpty(list))
                {
                    childAdapter.setSelectedName(facetButton.getTitle());
                    childAdapter.setItems(list);
                    childAdapter.notifyDataSetChanged();
                    for (int i = 0; i < list.size(); i++)
                    {
                        // A matching row is scrolled to the top with a 1-pixel offset; the loop
                        // stops at the first match, and with none the list keeps its position.
                        if (facetButton.getTitle().equals(list.get(i).name))
                        {
                            ((LinearLayoutManager) menuChildOne.getLayoutManager()).scrollToPositionWithOffset(i, 1);
                            childAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    menuContent.setVisibility(View.VISIBLE);
                    menuMasker.setVisibility(View.VISIBLE);
                    break;
                }
                // An empty or missing list hides the panel and masker, so this type shows nothing.
                menuContent.setVisibility(View.GONE);
                menuMasker.setVisibility(View.GONE);
                break;
            }
            // Two-level area menu: groups in the parent list, the chosen group's values in the
            // child list.
            case 2:
            {
                unlimitedItem.list.get(0);
                // Both adapters are cleared first so no rows from the previously opened type
                // survive.
                resetAdapters();
                ArrayList<DtPoiListResult.FilterItem> area = filter.area;
                // A missing area list is treated as empty, which hides the panel further down.
                if (area == null)
                {
                    area = new ArrayList<>();
                }
                String name = selectedArea.name;
                // When the stored choice is still the unlimited default, the first group becomes
                // the selection: with groups [A, B] and selectedArea named unlimited, name becomes
                // A and selectedArea becomes A.
                if (area.size() > 0 && name != null && name.equals(unlimitedItem.name))
                {
                    name = area.get(0).name;
                    selectedArea = area.get(0);
                }
                parentAdapter.setSelectedName(name);
                parentAdapter.setItems(area);
                parentAdapter.notifyDataSetChanged();
                boolean matched = false;
                // The loop does not break, so if several groups share the name, the last one
                // decides the child list and scroll positions; groups with no values are never
                // matched.
                for (int i = 0; i < area.size(); i++)
                {
                    final DtPoiListResult.FilterItem item = area.get(i);
                    if (item != null && !ArrayUtility.isEmpty(item.list) && name.equals(item.name))
                    {
                        ((LinearLayoutManager) menuParent.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        // While the area button still shows its default label no value has been
                        // picked, so the unlimited row that setFilter put at index 0 is
                        // highlighted instead of the title.
                        if (TravelApplication.getContext().getString(R.string.dest_poi_list_menu_area_label).equals(areaButton.getTitle()))
                        {
                            childAdapter.setSelectedName(TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit));
                        }
                        else
                        {
                            childAdapter.setSelectedName(areaButton.getTitle());
                        }
                        childAdapter.setItems(item.list);
                        childAdapter.notifyDataSetChanged();
                        for (int j = 0; j < item.list.size(); j++)
                        {
                            // The default label means scrolling to the first row, the unlimited
                            // one; otherwise the list scrolls to the value whose name equals the
                            // button title.
                            if (TravelApplication.formatString(R.string.dest_poi_list_menu_area_label).equals(areaButton.getTitle()))
                            {
                                ((LinearLayoutManager) menuChildOne.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                                break;
                            }
                            if (areaButton.getTitle().equals(item.list.get(j).name))
                            {
                                ((LinearLayoutManager) menuChildOne.getLayoutManager()).scrollToPositionWithOffset(j, 0);
                                break;
                            }
                        }
                        matched = true;
                    }
                }
                // Panel visibility depends only on whether groups exist, not on whether one
                // matched.
                if (area.size() == 0)
                {
                    menuContent.setVisibility(View.GONE);
                    menuMasker.setVisibility(View.GONE);
                }
                else
                {
                    menuContent.setVisibility(View.VISIBLE);
                    menuMasker.setVisibility(View.VISIBLE);
                }
                // A group other than the unlimited one was matched and shown, so the menu is done;
                // otherwise the parent list returns to the top and the child list is emptied,
                // leaving only the groups visible.
                if (matched && !name.equals(unlimitedItem.name))
                {
                    break;
                }
                ((LinearLayoutManager) menuParent.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                childAdapter.notifyDataSetChanged();
                childAdapter.setSelectedName(null);
                childAdapter.setItems(null);
                childAdapter.notifyDataSetChanged();
                break;
            }
            // Distance menu, the same one-level pattern as type 1 with filter.distance and
            // distanceButton.
            case 3:
            {
                parentAdapter.setItems((ArrayList<DtPoiListResult.FilterItem>) null);
                menuParent.setVisibility(View.GONE);
                final ArrayList<DtPoiListResult.FilterValue> list = filter.distance.list;
                if (!ArrayUtility.isEmpty(list))
                {
                    childAdapter.setSelectedName(distanceButton.getTitle());
                    childAdapter.setItems(list);
                    childAdapter.notifyDataSetChanged();
                    for (int i = 0; i < list.size(); i++)
                    {
                        if (distanceButton.getTitle().equals(list.get(i).name))
                        {
                            ((LinearLayoutManager) menuChildOne.getLayoutManager()).scrollToPositionWithOffset(i, 1);
                            childAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    menuContent.setVisibility(View.VISIBLE);
                    menuMasker.setVisibility(View.VISIBLE);
                    break;
                }
                menuContent.setVisibility(View.GONE);
                menuMasker.setVisibility(View.GONE);
                break;
            }
            // Sort menu, the same one-level pattern with filter.sort and sortButton.
            case 4:
            {
                parentAdapter.setItems((ArrayList<DtPoiListResult.FilterItem>) null);
                menuParent.setVisibility(View.GONE);
                final ArrayList<DtPoiListResult.FilterValue> list = filter.sort.list;
                if (!ArrayUtility.isEmpty(list))
                {
                    childAdapter.setSelectedName(sortButton.getTitle());
                    childAdapter.setItems(list);
                    childAdapter.notifyDataSetChanged();
                    for (int i = 0; i < list.size(); i++)
                    {
                        if (sortButton.getTitle().equals(list.get(i).name))
                        {
                            ((LinearLayoutManager) menuChildOne.getLayoutManager()).scrollToPositionWithOffset(i, 1);
                            childAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    menuContent.setVisibility(View.VISIBLE);
                    menuMasker.setVisibility(View.VISIBLE);
                    break;
                }
                menuContent.setVisibility(View.GONE);
                menuMasker.setVisibility(View.GONE);
                break;
            }
            // Multi-facet menu mirrors type 2 using filter.facets, selectedFacet, the facet label
            // and facetButton, the same button type 1 reads.
            case 5:
            {
                unlimitedItem.list.get(0);
                resetAdapters();
                ArrayList<DtPoiListResult.FilterItem> facets = filter.facets;
                if (facets == null)
                {
                    facets = new ArrayList<>();
                }
                String name = selectedFacet.name;
                if (facets.size() > 0 && name != null && name.equals(unlimitedItem.name))
                {
                    name = facets.get(0).name;
                    selectedFacet = facets.get(0);
                }
                parentAdapter.setSelectedName(name);
                parentAdapter.setItems(facets);
                parentAdapter.notifyDataSetChanged();
                boolean matched = false;
                for (int i = 0; i < facets.size(); i++)
                {
                    final DtPoiListResult.FilterItem item = facets.get(i);
                    if (item != null && !ArrayUtility.isEmpty(item.list) && name.equals(item.name))
                    {
                        ((LinearLayoutManager) menuParent.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        if (TravelApplication.getContext().getString(R.string.dest_poi_list_menu_facet_label).equals(facetButton.getTitle()))
                        {
                            childAdapter.setSelectedName(TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit));
                        }
                        else
                        {
                            childAdapter.setSelectedName(facetButton.getTitle());
                        }
                        childAdapter.setItems(item.list);
                        childAdapter.notifyDataSetChanged();
                        for (int j = 0; j < item.list.size(); j++)
                        {
                            if (TravelApplication.formatString(R.string.dest_poi_list_menu_facet_label).equals(facetButton.getTitle()))
                            {
                                ((LinearLayoutManager) menuChildOne.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                                break;
                            }
                            if (facetButton.getTitle().equals(item.list.get(j).name))
                            {
                                ((LinearLayoutManager) menuChildOne.getLayoutManager()).scrollToPositionWithOffset(j, 0);
                                break;
                            }
                        }
                        matched = true;
                    }
                }
                if (facets.size() == 0)
                {
                    menuContent.setVisibility(View.GONE);
                    menuMasker.setVisibility(View.GONE);
                }
                else
                {
                    menuContent.setVisibility(View.VISIBLE);
                    menuMasker.setVisibility(View.VISIBLE);
                }
                // Same exit rule as for areas: stop after a real match, else reset the parent
                // scroll and empty the child list.
                if (matched && !name.equals(unlimitedItem.name))
                {
                    break;
                }
                ((LinearLayoutManager) menuParent.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                childAdapter.notifyDataSetChanged();
                childAdapter.setSelectedName(null);
                childAdapter.setItems(null);
                childAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }

    public final boolean isExpanded()
    {
        return expanded;
    }

    /**
     * Prepares the filter in place before storing it: each non-empty sublist gets the unlimited
     * value at index 0 unless its first entry already carries the unlimited name, so calling again
     * with the same filter object adds it only once. It relies on initDefaults having built
     * unlimitedItem.
     */
    public final void setFilter(final DtPoiListResult.Filter filter)
    {
        final DtPoiListParam param = DtPoiListParamHolder.get();
        // Area sublists are only touched when DtPoiListParamHolder holds a parameter; the facets
        // below have no such condition.
        if (filter.area != null && param != null)
        {
            for (int i = 0; i < filter.area.size(); i++)
            {
                final DtPoiListResult.FilterItem item = filter.area.get(i);
                if (!ArrayUtility.isEmpty(item.list) && !TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit).equals(item.list.get(0).name))
                {
                    item.list.add(0, unlimitedItem.list.get(0));
                }
            }
        }
        if (filter.facets != null)
        {
            for (int i = 0; i < filter.facets.size(); i++)
            {
                final DtPoiListResult.FilterItem item = filter.facets.get(i);
                if (!ArrayUtility.isEmpty(item.list) && !TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit).equals(item.list.get(0).name))
                {
                    item.list.add(0, unlimitedItem.list.get(0));
                }
            }
        }
        this.filter = filter;
    }

    // #####################
    // button and listener
    // #####################

    public final void setFacetButton(final SAPOISortButton facetButton)
    {
        this.facetButton = facetButton;
    }

    public final void setAreaButton(final SAPOISortButton areaButton)
    {
        this.areaButton = areaButton;
    }

    public final void setDistanceButton(final SAPOISortButton distanceButton)
    {
        this.distanceButton = distanceButton;
    }

    public final void setSortButton(final SAPOISortButton sortButton)
    {
        this.sortButton = sortButton;
    }

    public final void setListener(final MenuListener listener)
    {
        this.listener = listener;
    }

    // #####################
    // fragment life circle
    // #####################

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle b)
    {
        return inflater.inflate(R.layout.atom_gl_dt_poi_menu, null, false);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs before the adapters are built, since showMenu and setFilter read unlimitedItem and
        // the selected defaults it creates.
        initDefaults();
        // bind views
        menuMasker.setVisibility(View.GONE);
        parentAdapter = new ParentOptionAdapter(this);
        menuParent.setAdapter(parentAdapter);
        menuParent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment is the ItemClickListener for both touch listeners, but its callbacks are
        // empty, so clicks take effect through the adapters' ParentItemClickListener and
        // ChildItemClickListener set below.
        menuParent.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), this));
        childAdapter = new ChildOptionAdapter(this);
        menuChildOne.setAdapter(childAdapter);
        menuChildOne.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuChildOne.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), this));

        // 设置masker的触摸拦截
        menuMasker.setOnTouchListener(new MaskerTouchListener(this));

        // 设置父菜单的监听
        parentAdapter.setItemClickListener(new ParentItemClickListener(this));

        // 设置子菜单监听
        childAdapter.setItemClickListener(new ChildItemClickListener(this));
    }

    /**
     * Builds fresh defaults on each call: unlimitedItem with its single unlimited value, and the
     * three selected items named unlimited, which showMenu reads as nothing chosen yet.
     */
    public final void initDefaults()
    {
        // 不限，子条目
        final DtPoiListResult.FilterItem unlimitItem = new DtPoiListResult.FilterItem();
        unlimitItem.name = TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit);
        final DtPoiListResult.FilterValue unlimitValue = new DtPoiListResult.FilterValue();
        unlimitValue.id = -111;
        unlimitValue.type = -111;
        unlimitValue.name = TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit);
        unlimitItem.list = new ArrayList<>();
        unlimitItem.list.add(unlimitValue);
        this.unlimitedItem = unlimitItem;

        selectedArea = new DtPoiListResult.FilterItem();
        selectedArea.name = TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit);

        selectedDistance = new DtPoiListResult.FilterItem();
        selectedDistance.name = TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit);

        selectedFacet = new DtPoiListResult.FilterItem();
        selectedFacet.name = TravelApplication.getContext().getString(R.string.dest_poi_list_menu_unlimit);
    }

    // #####################
    // methods
    // #####################

    final void resetAdapters()
    {
        // 重置父菜单
        parentAdapter.setSelectedName((String) null);
        // Null items empty both lists, and each notify redraws the cleared list before showMenu
        // fills it again.
        parentAdapter.setItems((ArrayList<DtPoiListResult.FilterItem>) null);
        parentAdapter.notifyDataSetChanged();

        // 重置子菜单
        parentAdapter.setSelectedName((String) null);
        childAdapter.setItems((ArrayList) null);
        childAdapter.notifyDataSetChanged();
    }

    /**
     * Unselects the four buttons at once; the animator runs alpha from 1 to 1, so the masker does
     * not change and the animator only delays ResetAnimatorListener by 70 ms.
     */
    public final void resetSelection()
    {
        facetButton.setSelected(false);
        areaButton.setSelected(false);
        distanceButton.setSelected(false);
        sortButton.setSelected(false);

        final com.nineoldandroids.animation.ObjectAnimator mask = com.nineoldandroids.animation.ObjectAnimator.ofFloat(menuMasker, "alpha", new float[]{1.0f, 1.0f}).setDuration(70L);
        mask.addListener(new ResetAnimatorListener(this));
        mask.start();
    }

    /**
     * Uses the same 70 ms animator that changes nothing, handing the menu type to
     * SelectAnimatorListener so the work runs when it fires.
     */
    public final void selectMenu(final int type)
    {
        final com.nineoldandroids.animation.ObjectAnimator mask = com.nineoldandroids.animation.ObjectAnimator.ofFloat(menuMasker, "alpha", new float[]{1.0f, 1.0f}).setDuration(70L);
        mask.addListener(new SelectAnimatorListener(this, type));
        mask.start();
    }

    /**
     * Left empty: the RecyclerItemTouchListeners report here, but selection is handled by the
     * adapters' own click listeners.
     */
    @Override
    public void onItemClick(final View view, final int position)
    {

    }

    @Override
    public void onItemLongPress(final View view, final int position)
    {

    }
}
