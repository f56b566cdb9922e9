/*
 * Drives a hotel filter menu: a header holding a price range bar, a grid of selectable filter
 * values, and a spacer footer. Adapter position p shows filterValues[p - 1], and selectedPositions
 * records chosen adapter positions, starting with position 1, the first value. Clicks switch
 * between single and multiple selection depending on filterMode and each value's type. Callers
 * read results on demand through getRangeBarValues and collectSelectedValues, and refresh restores
 * the full price range and the default selection.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.tools.ArrayUtils;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;
import com.vallalia.travelplan.fragment.BaseQFragment;
import com.vallalia.travelplan.home.control.TravelApplication;

import java.util.ArrayList;
import java.util.List;
import android.widget.TextView;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.utils.inject.ViewInject;
import com.vallalia.travelplan.rely.com.edmodo.rangebar.RangeBar;

public final class DtHotelListMenuRankAdapter extends BaseRecyclerAdapter
        implements com.vallalia.travelplan.rely.com.edmodo.rangebar.OnRangeBarChangeListener {

    protected int filterMode;
    protected List<DtHotelPoiListResult.FilterValue> filterValues;
    protected BaseQFragment fragment;
    /**
     * Keys are adapter positions, not list indexes, and a key counts as selected when its value is
     * above 0; key 1 is the default "first entry" choice.
     */
    protected SparseIntArray selectedPositions;
    protected String[] capTexts;
    /**
     * Price for each range bar tick, parallel to capTexts; the last tick has no upper bound and is
     * stored as -1.
     */
    protected int[] priceRangeSet;

    public DtHotelListMenuRankAdapter(BaseQFragment fragment) {
        this.fragment = fragment;
        filterValues = new ArrayList<>();
        selectedPositions = new SparseIntArray();
        selectedPositions.put(1, 1);
        setHeaderEnabled(true);
        setFooterEnabled(true);
        // 101 ticks: ticks 0 to 99 stand for 0, 10, ... 990, for example tick 25 gives 250 and its
        // formatted label, and tick 100 is the open-ended top.
        int numTicks = 101;
        this.capTexts = new String[numTicks];
        this.priceRangeSet = new int[numTicks];
        for (int i = 0; i < capTexts.length; i++) {
            if (i < capTexts.length - 1) {
                int val = i * 10;
                capTexts[i] = TravelApplication.getResString(R.string.dest_sight_ticket_RMB_D, val);
                this.priceRangeSet[i] = val;
            } else {
                capTexts[i] = "¥1000+";
                this.priceRangeSet[i] = -1;
            }
        }
    }

    /**
     * Returns null for a null list or an out-of-range index, which keeps padding cells and the
     * footer from binding or selecting anything.
     */
    private DtHotelPoiListResult.FilterValue getFilterValue(int index) {
        return !(filterValues == null || index < 0 || index >= filterValues.size()) ? filterValues.get(index) : null;
    }

    public final void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public final void setFilterValues(ArrayList<DtHotelPoiListResult.FilterValue> values) {
        filterValues.clear();
        if(!ArrayUtility.isEmpty(values)) {
            filterValues.addAll(values);
        }
    }

    /**
     * Writes the prices under the two thumbs into values[0] and values[1], so the array needs at
     * least two slots; entries are left unchanged when the header was never created or a thumb
     * index is past the table.
     */
    public final void getRangeBarValues(int[] values) {
        if (headerHolder != null) {
            int leftIndex = headerHolder.getRangeBarLeftIndex();
            if (priceRangeSet.length > leftIndex) {
                values[0] = priceRangeSet[leftIndex];
            }
            int rightIndex = headerHolder.getRangeBarRightIndex();
            if (priceRangeSet.length > rightIndex) {
                values[1] = priceRangeSet[rightIndex];
            }
        }
    }

    /**
     * Thumb movement is not tracked here; the current range is read from the bar when
     * getRangeBarValues is called.
     */
    @Override
    public final void onIndexChange(int leftIndex, int rightIndex) {
    }

    /**
     * Appends the selected filter values to output in ascending position order, because
     * SparseIntArray keeps its keys sorted.
     */
    public final void collectSelectedValues(
            List<DtHotelPoiListResult.FilterValue> output) {
        int selectSize = selectedPositions == null ? 0 : selectedPositions.size();
        for (int i = 0; i < selectSize; i++) {
            // Converts the adapter position back to a list index; position 0 would give -1 and is
            // skipped.
            final int selectedIndex = selectedPositions.keyAt(i) - 1;
            if (selectedIndex < 0) {
                continue;
            }
            DtHotelPoiListResult.FilterValue selectedItem = getFilterValue(selectedIndex);
            if (selectedItem != null) {
                // A value of "0" is never reported as a chosen filter.
                if ("0".equals(selectedItem.value)) {
                    continue;
                }
                output.add(selectedItem);
            }
        }
    }

    protected DtHotelListMenuRankAdapter.HotelListMenuRankHeaderHolder headerHolder;

    @Override
    protected BaseHeaderHolder createHeaderHolder(ViewGroup parent) {
        headerHolder = super.newHolder(DtHotelListMenuRankAdapter.HotelListMenuRankHeaderHolder.class, parent);
        if (!ArrayUtils.isEmptyArray(capTexts)) {
            // Thumbs start at the two ends, 0 and 100, so the full price range is selected.
            headerHolder.onBind(this.capTexts, 0, this.capTexts.length - 1, this);
        }
        return headerHolder;
    }

    @Override
    protected BaseItemHolder createBodyHolder(ViewGroup parent, int viewType) {
        return super.newHolder(DtHotelListMenuRankAdapter.HotelListMenuRankBodyHolder.class, parent);
    }

    @Override
    protected BaseViewHolder newFooterHolder(ViewGroup parent) {
        return super.newHolder(DtHotelListMenuRankAdapter.HotelListMenuRankFooterHolder.class, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, int position) {
        // Only body rows are bound here; the header is set up when it is created and the footer
        // has nothing to bind.
        if (holder instanceof DtHotelListMenuRankAdapter.HotelListMenuRankBodyHolder) {
            super.onBindHolder(holder, position);
            DtHotelPoiListResult.FilterValue item = this.getFilterValue(position - 1);
            if (item != null) {
                ((DtHotelListMenuRankAdapter.HotelListMenuRankBodyHolder) holder).onBind(item, selectedPositions.get(position, 0) > 0);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header is not counted. With gridPadding on, empty cells are added after the values:
        // 6 values give 7 rows, 7 values give 10, then one more for the footer if it is enabled.
        int realItemCount = filterValues == null ? 0 : filterValues.size();
        int virtualItemCount = realItemCount;
        if (gridPadding) {
            if (realItemCount % 3 == 0) {
                virtualItemCount += 1;
            } else {
                virtualItemCount += 3;
            }
        }
        return virtualItemCount + (footerEnabled ? 1 : 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recyclerAdapterRootView:
                Object tag = v.getTag();
                // Row views carry their adapter position as an Integer tag; position 0 is the
                // header and is ignored.
                if (tag instanceof Integer) {
                    int position = (int) tag;
                    if (position > 0) {
                        // The loop runs again only when a branch below redirects the click to
                        // position 1; every other path breaks out after one pass.
                        while (true) {
                            DtHotelPoiListResult.FilterValue item = this.getFilterValue(position - 1);
                            if (item != null) {
                                // single selection unless filterMode is 1 and the item is not of type 1
                                if ((filterMode != 1) | item.type == 1) {
                                    if (selectedPositions.get(position, 0) <= 0) {
                                        // The rows that were selected are redrawn before the set
                                        // is cleared, so their highlight is removed.
                                        for (int i = 0; i < selectedPositions.size(); i++) {
                                            notifyItemChanged(selectedPositions.keyAt(i));
                                        }
                                        selectedPositions.clear();
                                        selectedPositions.put(position, 1);
                                        notifyItemChanged(position);
                                    }
                                } else {
                                    if (selectedPositions.get(position, 0) > 0) {
                                        // Deselecting the last selected row would leave nothing
                                        // chosen, so the click is treated as a tap on position 1
                                        // instead.
                                        if (selectedPositions.size() == 1) {
                                            position = 1;
                                            continue;
                                        }
                                        selectedPositions.delete(position);
                                        notifyItemChanged(position);
                                    } else {
                                        selectedPositions.put(position, 1);
                                        notifyItemChanged(position);
                                        // Picking any other row drops the default first entry from
                                        // a multiple selection.
                                        if (selectedPositions.get(1, 0) > 0) {
                                            selectedPositions.delete(1);
                                            notifyItemChanged(1);
                                        } else if (selectedPositions.size() == filterValues.size() - 1) {
                                            // everything else selected: fall back to the first entry
                                            position = 1;
                                            // For example, with 5 values, selecting positions 2,
                                            // 3, 4 and 5 gives a size of 4, which equals 5 - 1, so
                                            // the selection switches to position 1.
                                            continue;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * The rows that were selected are redrawn before the selection goes back to position 1, and
     * the range bar is reset to its full span.
     */
    public final void refresh() {
        if (headerHolder != null) {
            if (!ArrayUtils.isEmptyArray(this.capTexts)) {
                headerHolder.onBind(this.capTexts, 0, this.capTexts.length - 1, this);
            }
        }
        if (selectedPositions != null) {
            for (int i = 0; i < selectedPositions.size(); i++) {
                notifyItemChanged(selectedPositions.keyAt(i));
            }
            selectedPositions.clear();
            selectedPositions.put(1, 1);
            notifyItemChanged(1);
        }
    }

@ViewHolderLayout(value = R.layout.atom_gl_dt_hotel_menu_rank_body)
public static class HotelListMenuRankBodyHolder extends BaseItemHolder<DtHotelPoiListResult.FilterValue> {

    @ViewInject(value = R.id.bodyTitle)
    protected TextView bodyTitle;

    public HotelListMenuRankBodyHolder(View itemView) {
        super(itemView);
    }

    public void onBind(DtHotelPoiListResult.FilterValue value, boolean active) {
        bodyTitle.setText(value.display);
        bodyTitle.setSelected(active);
    }
}

/**
 * Reuses the body layout so the footer takes one row's space in the grid; INVISIBLE keeps that
 * space while drawing no text.
 */
@ViewHolderLayout(value = R.layout.atom_gl_dt_hotel_menu_rank_body)
public static class HotelListMenuRankFooterHolder extends BaseItemHolder<DtHotelPoiListResult.FilterValue> {

    @ViewInject(value = R.id.bodyTitle)
    protected TextView bodyTitle;

    public HotelListMenuRankFooterHolder(View itemView) {
        super(itemView);
        bodyTitle.setVisibility(View.INVISIBLE);
    }
}

@ViewHolderLayout(value = R.layout.atom_gl_dt_hotel_menu_rank_header)
public static class HotelListMenuRankHeaderHolder extends BaseHeaderHolder {
    @ViewInject(value = R.id.dtPriceLabel)
    protected TextView mPriceLabel;
    @ViewInject(value = R.id.dtPriceRangeBar)
    protected RangeBar mPriceRangeBar;

    public HotelListMenuRankHeaderHolder(View itemView) {
        super(itemView);
    }

    public void onBind(String[] capTexts, int leftIndex, int rightIndex,
            com.vallalia.travelplan.rely.com.edmodo.rangebar.OnRangeBarChangeListener valueChangeListener) {
        mPriceLabel.setOnTouchListener(new PriceLabelTouchListener(this));
        // The tick count must be set from capTexts before the labels and thumb indices, so that
        // indices 0 to length - 1 are valid on the bar.
        mPriceRangeBar.setTickCount(capTexts.length);
        mPriceRangeBar.setCapTexts(capTexts);
        mPriceRangeBar.setThumbIndices(leftIndex, rightIndex);
        mPriceRangeBar.setOnRangeBarChangeListener(valueChangeListener);
    }

    public int getRangeBarLeftIndex() {
        return mPriceRangeBar.getLeftIndex();
    }

    public int getRangeBarRightIndex() {
        return mPriceRangeBar.getRightIndex();
    }
}
}
