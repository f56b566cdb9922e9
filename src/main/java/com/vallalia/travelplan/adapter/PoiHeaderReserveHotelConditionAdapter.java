/*
 * Shows a list of hotel price conditions as selectable labels and tracks which ones are selected
 * by their display text. The constructor seeds selectedDisplays from the conditions already
 * flagged isSelected. toggleCondition then flips both a condition's flag and its text's presence
 * in that list, and asks RecyclerView to redraw that row. Rows are created through createHolder
 * and bound through bindHolder, which runs the base binding before showing the label with its
 * selected state.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.model.PoiReserveHotelPriceCondition;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reserve Hotel Condition Filter Adapter PoiHeaderReserveHotelConditionAdapter.java
 * <p/>
 */
public final class PoiHeaderReserveHotelConditionAdapter extends BaseListAdapter
{
    @ViewHolderLayout(value = R.layout.atom_gl_poi_reserve_hotel_condition_filter_body)
    public static class PoiHeaderReserveHotelConditionHolder extends BaseViewHolder<PoiReserveHotelPriceCondition>
    {
        @ViewInject(value = R.id.bodyTitle)
        protected TextView bodyTitle;

        public PoiHeaderReserveHotelConditionHolder(final View rootView)
        {
            super(rootView);
        }

        @Override
        public void onBind(
                final Context context,
                final int index,
                final PoiReserveHotelPriceCondition poiReserveHotelPriceCondition1,
                final PoiReserveHotelPriceCondition poiReserveHotelPriceCondition2,
                final PoiReserveHotelPriceCondition poiReserveHotelPriceCondition3
        )
        {
            // The label's selected view state follows isSelected, which drives any state-dependent
            // styling of the label.
            bodyTitle.setText(poiReserveHotelPriceCondition1.display);
            bodyTitle.setSelected(poiReserveHotelPriceCondition1.isSelected);
        }
    }

    @Override
    public final BaseViewHolder onCreateBaseViewHolder(final ViewGroup viewGroup, final int viewType)
    {
        return createHolder(viewGroup);
    }

    @Override
    public final void bindViewHolder(final BaseViewHolder viewHolder, final int position)
    {
        bindHolder((PoiHeaderReserveHotelConditionHolder) viewHolder, position);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        bindHolder((PoiHeaderReserveHotelConditionHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        return createHolder(parent);
    }

    protected List<PoiReserveHotelPriceCondition> conditions;
    /**
     * Display texts of the selected conditions, each text held at most once, so conditions sharing
     * a display text share one entry.
     */
    protected List<String>                        selectedDisplays;

    public PoiHeaderReserveHotelConditionAdapter(final List<PoiReserveHotelPriceCondition> conditions)
    {
        this.conditions = conditions;
        // Seeded with the display text of the given conditions already marked selected.
        this.selectedDisplays = new ArrayList<>();
        if (conditions != null)
        {
            for (final PoiReserveHotelPriceCondition condition : conditions)
            {
                // The contains check keeps a text from being added twice; two selected conditions
                // that both show the same text yield one entry.
                if (condition.isSelected && !selectedDisplays.contains(condition.display))
                {
                    selectedDisplays.add(condition.display);
                }
            }
        }
    }

    /**
     * Flips the condition at position: it becomes selected when its display text is absent from
     * selectedDisplays and deselected otherwise, and then that row is refreshed. The method
     * returns the adapter's own list rather than a copy, so callers see later toggles and any edit
     * they make changes the adapter's state. With no conditions it returns the list unchanged.
     */
    public final List<String> toggleCondition(final int position)
    {
        final PoiReserveHotelPriceCondition condition = getCondition(position);
        if (condition != null)
        {
            // Membership in selectedDisplays, not the condition's isSelected flag, decides which
            // way the toggle goes.
            if (selectedDisplays.contains(condition.display))
            {
                condition.isSelected = false;
                selectedDisplays.remove(condition.display);
            }
            else
            {
                condition.isSelected = true;
                selectedDisplays.add(condition.display);
            }
            notifyItemChanged(position);
        }
        return selectedDisplays;
    }

    private PoiReserveHotelPriceCondition getCondition(final int position)
    {
        // A null list yields null; an out-of-range position throws from List.get.
        return conditions == null ? null : conditions.get(position);
    }

    @Override
    public final int getItemCount()
    {
        return conditions == null ? 0 : conditions.size();
    }

    private PoiHeaderReserveHotelConditionHolder createHolder(final ViewGroup parent)
    {
        return instantiateHolder(PoiHeaderReserveHotelConditionHolder.class, parent);
    }

    private void bindHolder(final PoiHeaderReserveHotelConditionHolder holder, final int position)
    {
        // Direct superclass call, so binding does not loop back through this class's
        // bindViewHolder override.
        super.bindViewHolder(holder, position);

        holder.onBind(TravelApplication.getAppContext(), position, getCondition(position), null, null);
    }
}
