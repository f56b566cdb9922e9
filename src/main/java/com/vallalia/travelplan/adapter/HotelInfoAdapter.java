/*
 * Flattens a PoiHotelInfo into one ordered run of rows: the non-empty facts, then the telephone if
 * there is one, then the facilities shown, then a toggle. getItemViewType, getItemCount and
 * onBindViewHolder each recompute the same offsets from facts.size() and hasTel(), so all three
 * must change together. The lists are built once in the constructor; afterwards only
 * facilityExpanded changes, and it switches which facility list is counted. Taps on the telephone
 * and toggle rows go to a HotelInfoListener, which decides whether to call setFacilityExpanded,
 * because the adapter never flips the flag on its own.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.callback.HotelInfoListener;
import com.vallalia.travelplan.model.PoiHotelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hotel information in a two-column grid: the basic facts and the telephone each take a whole
 * row, facilities take one column each. Folded, only the facilities with an icon show; unfolded,
 * every facility of every category shows. A last whole row folds and unfolds.
 */
public class HotelInfoAdapter extends RecyclerView.Adapter<HotelInfoAdapter.InfoHolder> implements View.OnClickListener {
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_TEL = 1;
    private static final int TYPE_FACILITY = 2;
    private static final int TYPE_EXPAND = 3;

    private final PoiHotelInfo hotelInfo;
    /**
     * Only non-empty texts, in the constructor's order; a null or empty field produces no row.
     */
    private final List<String> facts = new ArrayList<String>();
    /**
     * The keys of sorted whose value is non-null, in the map's iteration order.
     */
    private final List<Integer> iconFacilities = new ArrayList<Integer>();
    /**
     * Every category concatenated in the order network, room, common, service, act; duplicates are
     * kept.
     */
    private final List<Integer> allFacilities = new ArrayList<Integer>();
    private boolean facilityExpanded;
    private HotelInfoListener hotelInfoListener;

    public HotelInfoAdapter(PoiHotelInfo hotelInfo) {
        this.hotelInfo = hotelInfo;
        // Facts and facilities are copied once here, so later changes to hotelInfo's texts or
        // lists do not show; only tel is read live through hasTel.
        addFact(hotelInfo.name);
        addFact(hotelInfo.enName);
        addFact(hotelInfo.openTime);
        addFact(hotelInfo.lastDecorateTime);
        addFact(hotelInfo.intro);
        for (Map.Entry<Integer, ?> entry : hotelInfo.sorted.entrySet()) {
            if (entry.getValue() != null) {
                iconFacilities.add(entry.getKey());
            }
        }
        allFacilities.addAll(hotelInfo.network);
        allFacilities.addAll(hotelInfo.room);
        allFacilities.addAll(hotelInfo.common);
        allFacilities.addAll(hotelInfo.service);
        allFacilities.addAll(hotelInfo.act);
    }

    private void addFact(String fact) {
        if (!TextUtils.isEmpty(fact)) {
            facts.add(fact);
        }
    }

    public void setHotelInfoListener(HotelInfoListener hotelInfoListener) {
        this.hotelInfoListener = hotelInfoListener;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public boolean isFacilityExpanded() {
        return facilityExpanded;
    }

    public void setFacilityExpanded(boolean facilityExpanded) {
        this.facilityExpanded = facilityExpanded;
        // A full refresh is needed because both the row count and the type at each position
        // change.
        notifyDataSetChanged();
    }

    private boolean hasTel() {
        return !TextUtils.isEmpty(hotelInfo.tel);
    }

    private List<Integer> shownFacilities() {
        return facilityExpanded ? allFacilities : iconFacilities;
    }

    /**
     * The expand row is there only when unfolding would show more.
     */
    private boolean hasExpandRow() {
        // The row stays while expanded, so the same row also folds the list back.
        return allFacilities.size() > iconFacilities.size();
    }

    /**
     * Columns (of two) the item at position takes.
     */
    public int getSpanSize(int position) {
        // Facilities take one of the two columns and pair up side by side; every other row spans
        // both.
        return getItemViewType(position) == TYPE_FACILITY ? 1 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 2 facts, a telephone, 3 icon facilities and 5 in total, folded:
        // positions 0 and 1 are text, 2 is the telephone, 3 to 5 are facilities and 6 is the
        // toggle, 7 rows in all.
        if (position < facts.size()) {
            return TYPE_TEXT;
        }
        position -= facts.size();
        if (hasTel()) {
            if (position == 0) {
                return TYPE_TEL;
            }
            position--;
        }
        // Any position past the facilities is the toggle; getItemCount includes that position only
        // when hasExpandRow holds.
        return position < shownFacilities().size() ? TYPE_FACILITY : TYPE_EXPAND;
    }

    @Override
    public int getItemCount() {
        return facts.size() + (hasTel() ? 1 : 0) + shownFacilities().size() + (hasExpandRow() ? 1 : 0);
    }

    @Override
    public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        // Only these two types get the click listener; holders are created per type, so no text or
        // facility view ever carries it.
        if (viewType == TYPE_TEL || viewType == TYPE_EXPAND) {
            view.setOnClickListener(this);
        }
        return new InfoHolder(view);
    }

    @Override
    public void onBindViewHolder(InfoHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        int type = getItemViewType(position);
        // The boxed type is stored as the tag so onClick can tell the telephone row from the
        // toggle.
        view.setTag(type);
        switch (type) {
            case TYPE_TEXT:
                view.setText(facts.get(position));
                break;
            case TYPE_TEL:
                view.setText(hotelInfo.tel);
                break;
            case TYPE_FACILITY:
                // In the example above, position 4 gives 4 - 2 - 1 = 1, the second facility shown.
                int index = position - facts.size() - (hasTel() ? 1 : 0);
                // The Integer unboxes into setText(int), so each facility value is taken as a
                // string resource id.
                view.setText(shownFacilities().get(index));
                break;
            default:
                // Up triangle while expanded, down triangle while folded.
                view.setText(facilityExpanded ? "\u25B2" : "\u25BC");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (hotelInfoListener == null) {
            return;
        }
        // Any tapped view whose tag is not TYPE_TEL is the toggle, the only other view that
        // carries this listener.
        if (Integer.valueOf(TYPE_TEL).equals(v.getTag())) {
            hotelInfoListener.pOnHotelTelClick();
        } else {
            hotelInfoListener.pOnHotelFacilityExpandClick();
        }
    }

    static class InfoHolder extends RecyclerView.ViewHolder {
        InfoHolder(View itemView) {
            super(itemView);
        }
    }
}
