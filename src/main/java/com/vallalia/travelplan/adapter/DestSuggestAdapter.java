/*
 * Shows destination search suggestions of many kinds in one list. It picks a row holder from each
 * suggestion's numeric type and routes a row tap to the listener method for that type. setData
 * keeps the latest keyword, and every bound holder and every click report receives it.
 * getItemViewType passes the type straight through, holderOf maps it to a holder class for
 * AdapterHolder.create, and onItemClick maps the same type to an action. The two switches are
 * separate, so a type can be drawn by one holder and open another kind of page. setData does not
 * notify the RecyclerView, so the caller must.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.event.DestSuggestUIEventListener;
import com.vallalia.travelplan.holder.DestSearchAdvanceSuggestDividerHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestCallCenterHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestEmptyDiscoveryHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestEmptyFeedbackHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestEmptyHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestEmptyPoiCreateHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestFlightSellsHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestFlightTicketHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestLabelHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestLandmarkHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestLinkHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestMoreHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestNoteHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestPoiAroundHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestPoiHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestPoiTagHolder;
import com.vallalia.travelplan.holder.DestSearchSuggestSmartHolder;
import com.vallalia.travelplan.model.DestSuggest;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the destination suggestions: each suggestion type has its row holder, and a click is
 * reported to the listener as the event its type stands for.
 */
public class DestSuggestAdapter extends RecyclerView.Adapter<AdapterHolder> {
    private final DestSuggestUIEventListener listener;
    private final List<DestSuggest> data = new ArrayList<DestSuggest>();
    /**
     * This is the keyword of the last setData call, and null until then.
     */
    private String keyword;

    public DestSuggestAdapter(DestSuggestUIEventListener listener) {
        this.listener = listener;
    }

    /**
     * @param append true adds the suggestions after the ones shown (next page); false replaces them.
     */
    public void setData(String keyword, List<DestSuggest> list, boolean append) {
        this.keyword = keyword;
        if (!append) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        // wrapper runs on the whole list after each replace or append, not only on the new page.
        DestSuggest.wrapper(data);
    }

    public DestSuggest getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The raw suggestion type is the view type, so rows of one type share recycled holders;
        // holderOf translates it only when a holder is created.
        return data.get(position).type;
    }

    /**
     * Several types share a holder: 1 to 3 are labels, 16 and 28 use the tag holder, and 30 to 32
     * use the more row. Any type not listed, 17 among them, falls to the point-of-interest holder.
     */
    static Class<? extends AdapterHolder> holderOf(int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
                return DestSearchSuggestLabelHolder.class;
            case 33:
                return DestSearchAdvanceSuggestDividerHolder.class;
            case 4:
            case 5:
            case 6:
            case 19:
                return DestSearchSuggestLandmarkHolder.class;
            case 13:
                return DestSearchSuggestNoteHolder.class;
            case 14:
                return DestSearchSuggestSmartHolder.class;
            case 15:
                return DestSearchSuggestFlightTicketHolder.class;
            case 16:
            case 28:
                return DestSearchSuggestPoiTagHolder.class;
            case 18:
            case 20:
            case 21:
            case 22:
            case 23:
                return DestSearchSuggestPoiAroundHolder.class;
            case 25:
                return DestSearchSuggestEmptyDiscoveryHolder.class;
            case 27:
                return DestSearchSuggestCallCenterHolder.class;
            case 29:
                return DestSearchSuggestFlightSellsHolder.class;
            case 30:
            case 31:
            case 32:
                return DestSearchSuggestMoreHolder.class;
            case 34:
                return DestSearchSuggestEmptyPoiCreateHolder.class;
            case 35:
                return DestSearchSuggestEmptyFeedbackHolder.class;
            case 36:
                return DestSearchSuggestEmptyHolder.class;
            case 100:
                return DestSearchSuggestLinkHolder.class;
            default:
                return DestSearchSuggestPoiHolder.class;
        }
    }

    @Override
    public AdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create builds the holder from its class and the parent, so the holder class depends only
        // on the view type.
        AdapterHolder holder = AdapterHolder.create(holderOf(viewType), parent);
        // Only the tag holder is given the listener itself. Every other holder reaches the
        // listener only through the row click set in onBindViewHolder.
        if (holder instanceof DestSearchSuggestPoiTagHolder) {
            ((DestSearchSuggestPoiTagHolder) holder).setDestSuggestUIEventPresenter(listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterHolder holder, int position) {
        final DestSuggest suggest = data.get(position);
        // The keyword is set before onBind, so the holder binds with the current search text.
        holder.setKeyword(keyword);
        // The holder receives the suggestion's own next and prev fields along with the suggestion.
        holder.onBind(holder.itemView.getContext(), position, suggest, suggest.next, suggest.prev);
        // The click listener is set again at every bind, so a recycled row reports the suggestion
        // it now shows, not the one it showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(suggest);
            }
        });
    }

    void onItemClick(DestSuggest item) {
        // Labels (1 to 3), the divider (33) and the plain empty row (36) ignore taps entirely,
        // without even the user-click report.
        switch (item.type) {
            case 1:
            case 2:
            case 3:
            case 33:
            case 36:
                return;
            default:
                break;
        }
        // Every other type is first reported as a user click, then opened by the second switch.
        listener.destSuggestUIEventOnUserClick(item, keyword);
        // This switch does not always follow holderOf: type 17 is drawn by the point-of-interest
        // holder but opens the hotel list, and 19 is drawn as a landmark but goes to
        // destSuggestUIEventOpenPoiAround. Types not listed open a single point of interest.
        switch (item.type) {
            case 4:
                listener.destSuggestUIEventOpenNationPage(item, keyword);
                break;
            case 5:
            case 6:
                listener.destSuggestUIEventOpenDestCity(item);
                break;
            case 13:
                listener.destSuggestUIEventOpenNote(item);
                break;
            case 14:
                listener.destSuggestUIEventOpenSmart(item);
                break;
            case 15:
                listener.destSuggestUIEventOpenFlight(item);
                break;
            case 16:
            case 17:
                // The second argument is null here, as it is for the point-of-interest list and
                // the single point-of-interest opens below.
                listener.destSuggestUIEventOpenHotelList(item, null);
                break;
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                listener.destSuggestUIEventOpenPoiAround(item);
                break;
            case 25:
                listener.destSuggestUIEventDiscovery(item);
                break;
            case 27:
                listener.destSuggestUIEventCallCenter(item);
                break;
            case 28:
                listener.destSuggestUIEventOpenPoiList(item, null);
                break;
            case 29:
                listener.destSuggestUIEventOpenFlightSells(item);
                break;
            case 30:
            case 31:
            case 32:
                listener.destSuggestUIEventOpenMore(item, keyword);
                break;
            case 34:
                listener.destSuggestUIEventPoiCreate(item, keyword);
                break;
            case 35:
                listener.destSuggestUIEventFeedback(item);
                break;
            case 100:
                listener.destSuggestUIEventOpenWebLink(item);
                break;
            default:
                listener.destSuggestUIEventOpenPoi(item, null);
                break;
        }
    }
}
