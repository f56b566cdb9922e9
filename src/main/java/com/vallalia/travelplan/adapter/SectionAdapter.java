/*
 * Wraps another adapter and inserts header rows before the given rows of it. Header i sits at
 * adapter position firstPosition + i, because i earlier headers push it down. Other positions map
 * back to the wrapped adapter by subtracting the headers above them, so sections must come in
 * ascending firstPosition order. A full change of the wrapped adapter redraws this one. In a grid,
 * headers span all columns.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps a list adapter and puts a header row before the rows the sections name. In a grid the
 * headers take a whole row.
 */
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for headers; the wrapped adapter must not use -1 for its own types.
     */
    private static final int TYPE_SECTION = -1;

    private final Context context;
    private final RecyclerView.Adapter base;
    private SectionItem[] sections = new SectionItem[0];

    public SectionAdapter(Context context, RecyclerView recyclerView, RecyclerView.Adapter base) {
        this.context = context;
        this.base = base;
        base.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header rows take the grid's full span count; wrapped rows take one column.
                    return section(position) != null ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void setSections(SectionItem[] sections) {
        this.sections = sections == null ? new SectionItem[0] : sections;
        notifyDataSetChanged();
    }

    private SectionItem section(int position) {
        for (int i = 0; i < sections.length; i++) {
            // Sections at 0 and 3, for example, put headers at positions 0 and 4.
            if (sections[i] != null && sections[i].firstPosition + i == position) {
                return sections[i];
            }
        }
        return null;
    }

    private int basePosition(int position) {
        int before = 0;
        for (int i = 0; i < sections.length; i++) {
            if (sections[i] != null && sections[i].firstPosition + i < position) {
                before++;
            }
        }
        // With headers at 0 and 4, position 5 has two headers before it and maps to wrapped row 3;
        // position 1 maps to row 0.
        return position - before;
    }

    @Override
    public int getItemCount() {
        // Each section entry adds one row on top of the wrapped rows.
        return base.getItemCount() + sections.length;
    }

    @Override
    public int getItemViewType(int position) {
        return section(position) != null ? TYPE_SECTION : base.getItemViewType(basePosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            TextView title = new TextView(context);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            int padding = (int) (context.getResources().getDisplayMetrics().density * 8);
            title.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(title) {
            };
        }
        return base.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionItem section = section(position);
        if (section != null) {
            ((TextView) holder.itemView).setText(section.title);
        } else {
            base.onBindViewHolder(holder, basePosition(position));
        }
    }
}
