/*
 * Lists ticket sections as labelled tabs and highlights the one whose position equals the public
 * selectedIndex. Each item is a pair whose first element is the label text. bindHolder passes
 * selectedIndex as onBind's index argument, and the holder compares it with its own adapter
 * position to choose colours for the title and the indicator. Creation and binding from both the
 * RecyclerView and BaseListAdapter entry points run through createHolder and bindHolder.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.holder.ViewHolderLayout;
import com.vallalia.travelplan.model.PoiTicketPrice;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.List;

/**
 * Scenic Reserve Section Adapter PoiHeaderScenicReserveSectionAdapter.java
 * <p/>
 */
public final class PoiHeaderScenicReserveSectionAdapter extends BaseListAdapter
{
    @ViewHolderLayout(value = R.layout.atom_gl_poi_header_inc_reserve_scenic_section_body)
    public static class PoiHeaderScenicReserveSectionHolder extends
            BaseViewHolder<Pair<String, PoiTicketPrice>>
    {
        @ViewInject(value = R.id.bodyIndicate)
        protected ImageView  bodyIndicate;
        @ViewInject(value = R.id.bodyTitle)
        protected TextView bodyTitle;

        public PoiHeaderScenicReserveSectionHolder(final View rootView)
        {
            super(rootView);
        }

        @Override
        public void onBind(
                final Context context,
                final int index,
                final Pair<String, PoiTicketPrice> stringPoiTicketPricePair1,
                final Pair<String, PoiTicketPrice> stringPoiTicketPricePair2,
                final Pair<String, PoiTicketPrice> stringPoiTicketPricePair3
        )
        {
            // Only the label is read from the pair; its PoiTicketPrice is not used here.
            bodyTitle.setText(stringPoiTicketPricePair1.first);
            // Here index carries the selected position, not this row's own position. For example,
            // with selectedIndex 2 only the row at adapter position 2 gets the blue title and
            // indicator; the other rows get the black title and a transparent indicator.
            bodyTitle.setTextColor(ContextCompat.getColor(
                    context,
                    index == getAdapterPosition()
                    ? R.color.atom_gl_blue_3CC
                    : R.color.atom_gl_tiny_black
            ));
            // A colour resource is used as the image, which fills the indicator with solid blue on
            // the selected row.
            bodyIndicate.setImageResource(index == getAdapterPosition()
                                          ? R.color.atom_gl_blue_3CC
                                          : android.R.color.transparent);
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
        bindHolder((PoiHeaderScenicReserveSectionHolder) viewHolder, position);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        bindHolder((PoiHeaderScenicReserveSectionHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        return createHolder(parent);
    }

    protected List<Pair<String, PoiTicketPrice>> pairs;
    /**
     * Position of the highlighted section, 0 by default; it is read in bindHolder, so a row shows
     * a new value only once it is bound again.
     */
    public                    int                selectedIndex;

    public PoiHeaderScenicReserveSectionAdapter(final List<Pair<String, PoiTicketPrice>> pairs)
    {
        this.pairs = pairs;
    }

    @Override
    public final int getItemCount()
    {
        return pairs == null ? 0 : pairs.size();
    }

    private PoiHeaderScenicReserveSectionHolder createHolder(final ViewGroup parent)
    {
        return instantiateHolder(PoiHeaderScenicReserveSectionHolder.class, parent);
    }

    private void bindHolder(final PoiHeaderScenicReserveSectionHolder holder, final int position)
    {
        // Runs the base binding directly, because this class's bindViewHolder routes back here.
        super.bindViewHolder(holder, position);

        holder.onBind(
                TravelApplication.getAppContext(),
                selectedIndex,
                pairs == null ? null : pairs.get(position),
                null,
                null
        );
    }
}
