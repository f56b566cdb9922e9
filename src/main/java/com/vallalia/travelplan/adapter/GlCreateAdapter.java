/*
 * Feeds a RecyclerView with a header built in code at position 0, followed by one row per
 * BkOverview, so every data access goes through toDataIndex to shift by one. Every click handler,
 * in the header and in the rows, forwards to one GlCreateClickListener field that is read at tap
 * time, so it may be set or replaced after the views exist. The header texts and ads come from the
 * config and are filled in only by a bind that runs after setConfig. None of the setters notify
 * the adapter, so callers must refresh it themselves. Each row compares its book type with the
 * previous row's, so the order of the data decides the grouping into sections.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.delegate.GlCreateClickListener;
import com.vallalia.travelplan.model.GlConfig;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.view.GlCreateGalleryContainer;
import com.vallalia.travelplan.view.GlCreateGalleryTracker;

import java.util.List;

/**
 * The create-guide list: at position 0 a header (the ad gallery, the smart / gift / group entries
 * of the config and the create buttons), then the user's notes and trips. The first row of each
 * book type carries its section title with an "all" link. The list given to setData is kept, not
 * copied.
 */
public class GlCreateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types depend only on position: 0 is the header and every other position is an item row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Holds the views built in onCreateViewHolder; boundAds is the list the gallery was last
     * given, compared by identity in onBindViewHolder.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        GlCreateGalleryContainer gallery;
        GlCreateGalleryTracker tracker;
        TextView smart;
        TextView gift;
        TextView group;
        List<?> boundAds;

        HeaderHolder(View view) {
            super(view);
        }
    }

    /**
     * section is the horizontal title row that holds sectionAll and is shown or hidden on each
     * bind; title shows on every row.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        View section;
        TextView sectionTitle;
        TextView sectionAll;
        TextView title;

        ItemHolder(View view) {
            super(view);
        }
    }

    private List<BkOverview> data;
    private GlConfig config;
    private GlCreateClickListener listener;

    /**
     * A null list counts as empty, giving a header-only list.
     */
    public void setData(List<BkOverview> data) {
        this.data = data;
    }

    public void setConfig(GlConfig config) {
        this.config = config;
    }

    public void setHeaderListener(GlCreateClickListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the same field as setHeaderListener, so the last call of either one serves both the
     * header and the rows.
     */
    public void setItemClickListener(GlCreateClickListener listener) {
        setHeaderListener(listener);
    }

    /** The row of an adapter position (the header takes position 0). */
    public int toDataIndex(int position) {
        // Position 0, the header, gives -1, which getOverview turns into null; for example,
        // adapter position 3 is data index 2.
        return position - 1;
    }

    public int getRealPosition(int position) {
        return toDataIndex(position);
    }

    /**
     * Returns null instead of throwing for a null list or an out-of-range index, such as -1 from
     * the header or a stale position.
     */
    public BkOverview getOverview(int index) {
        return data == null || index < 0 || index >= data.size() ? null : data.get(index);
    }

    public BkOverview getItem(int index) {
        return getOverview(index);
    }

    @Override
    public int getItemCount() {
        // The header is always counted, so the list has at least one row even with no data.
        return 1 + (data == null ? 0 : data.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // 12 dp converted to pixels and truncated; used as the padding for all the built views.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams are needed because root becomes the item view placed directly
        // in the RecyclerView.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_HEADER) {
            final HeaderHolder holder = new HeaderHolder(root);
            FrameLayout galleryFrame = new FrameLayout(context);
            // The gallery is 150 dp tall and the tracker is layered over it, at the bottom centre
            // of the same FrameLayout.
            holder.gallery = new GlCreateGalleryContainer(context, null);
            galleryFrame.addView(holder.gallery, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (context.getResources().getDisplayMetrics().density * 150)));
            // The tracker is later handed to the gallery in bindAds, so both live in the same
            // holder.
            holder.tracker = new GlCreateGalleryTracker(context, null);
            galleryFrame.addView(holder.tracker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            root.addView(galleryFrame);

            // The three entry buttons share the row equally; their texts come from the config at
            // bind time, not from here.
            LinearLayout entries = row(context, root);
            holder.smart = button(context, entries, padding);
            holder.gift = button(context, entries, padding);
            holder.group = button(context, entries, padding);
            // Each header tap passes the holder's adapter position, normally 0, or
            // RecyclerView.NO_POSITION if the holder is not laid out at that moment.
            holder.smart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderSmartClick(v, holder.getAdapterPosition());
                    }
                }
            });
            holder.gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderGiftClick(v, holder.getAdapterPosition());
                    }
                }
            });
            holder.group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderGroupClick(v, holder.getAdapterPosition());
                    }
                }
            });

            // The second row holds the create buttons, whose texts are fixed resources that do not
            // depend on the config.
            LinearLayout creates = row(context, root);
            TextView note = button(context, creates, padding);
            note.setText(R.string.atom_gl_createNote);
            note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderCreateNote(v, holder.getAdapterPosition());
                    }
                }
            });
            TextView comment = button(context, creates, padding);
            comment.setText(R.string.atom_gl_createComment);
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderCreateComment(v, holder.getAdapterPosition());
                    }
                }
            });
            TextView trip = button(context, creates, padding);
            trip.setText(R.string.atom_gl_createTrip);
            trip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderCreateTrip(v, holder.getAdapterPosition());
                    }
                }
            });
            return holder;
        }

        final ItemHolder holder = new ItemHolder(root);
        LinearLayout section = row(context, root);
        // There is no bottom padding, so the section title sits directly above the title, which
        // has its own padding.
        section.setPadding(padding, padding, padding, 0);
        holder.section = section;
        holder.sectionTitle = new TextView(context);
        // Zero width with weight 1 lets the section title fill the row and pushes sectionAll to
        // the far end.
        section.addView(holder.sectionTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        holder.sectionAll = new TextView(context);
        holder.sectionAll.setText(R.string.atom_gl_createAll);
        section.addView(holder.sectionAll);
        holder.sectionAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the whole row view and the adapter position, not the data index; the
                    // receiver maps it with toDataIndex or getItem.
                    listener.onOpenNoteList(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
        holder.title = new TextView(context);
        holder.title.setPadding(padding, padding, padding, padding);
        root.addView(holder.title);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenNote(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    /**
     * Adds a full-width horizontal row to parent and returns it so children can be added.
     */
    private static LinearLayout row(Context context, LinearLayout parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * A centred, padded text view with zero width and weight 1, so every button in a row gets an
     * equal share of its width.
     */
    private static TextView button(Context context, LinearLayout row, int padding) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderHolder) {
            HeaderHolder holder = (HeaderHolder) viewHolder;
            // Set on every bind and before the config check, so the gallery has the current
            // listener even while the config is missing.
            holder.gallery.setOnGlCreateClickListener(listener);
            if (config == null) {
                // Without a config the header texts keep whatever they showed before.
                return;
            }
            holder.smart.setText(config.smartTitle);
            holder.gift.setText(config.pointTitle);
            holder.group.setText(config.groupTitle);
            // An empty ad list is not bound: the gallery maps pages onto the ads by their count.
            if (config.carouselList != null && !config.carouselList.isEmpty() && holder.boundAds != config.carouselList) {
                holder.boundAds = config.carouselList;
                holder.gallery.bindAds(config.carouselList, holder.tracker);
            }
            return;
        }
        ItemHolder holder = (ItemHolder) viewHolder;
        int index = toDataIndex(position);
        // Reached only for positions past 0, which getItemCount yields only when data holds
        // entries.
        BkOverview overview = data.get(index);
        holder.title.setText(overview.title);
        // The section title shows over the first row of each book type.
        boolean first = index == 0 || data.get(index - 1).bookType != overview.bookType;
        // For example, book types [2, 2, 3] show a section on data rows 0 and 2 and hide it on row
        // 1; GONE rather than INVISIBLE keeps hidden sections from taking space.
        holder.section.setVisibility(first ? View.VISIBLE : View.GONE);
        if (first) {
            // Book type 2 gets the notes title with the count from the listener formatted into it
            // (0 when there is no listener); every other type gets the trips title.
            if (overview.bookType == 2) {
                int count = listener == null ? 0 : listener.getCreatedNoteCount();
                holder.sectionTitle.setText(holder.itemView.getContext().getString(R.string.atom_gl_createMyNotes, count));
            } else {
                holder.sectionTitle.setText(R.string.atom_gl_createMyTrips);
            }
        }
    }
}
