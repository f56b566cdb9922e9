/*
 * Lists BkOverview rows built in code as a horizontal LinearLayout, with a title filling the width
 * and an edit label on the right. setData replaces the rows and stores the hasLoadMore flag, but
 * makes no notify call. The RecyclerView therefore shows the new rows only once it is notified.
 * Row taps and edit taps go to the NoteListCallback with the holder's adapter position at tap
 * time.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.holder.NoteListCallback;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's notes: title and state, with an edit button; a row tap opens the note.
 */
public class NtCreateListAdapter extends RecyclerView.Adapter<NtCreateListAdapter.NoteHolder> {

    static class NoteHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView edit;

        NoteHolder(View view, TextView title, TextView edit) {
            super(view);
            this.title = title;
            this.edit = edit;
        }
    }

    private final Context context;
    /**
     * Final and changed only in place; getData returns this same list.
     */
    private final List<BkOverview> data = new ArrayList<BkOverview>();
    private boolean hasLoadMore;
    private NoteListCallback listener;

    public NtCreateListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(NoteListCallback listener) {
        this.listener = listener;
    }

    /**
     * Replaces the rows; hasLoadMore tells whether more pages can follow.
     */
    public void setData(List<BkOverview> objects, boolean hasLoadMore) {
        // A null list leaves the rows empty, and hasLoadMore is stored either way.
        data.clear();
        if (objects != null) {
            data.addAll(objects);
        }
        this.hasLoadMore = hasLoadMore;
    }

    public List<BkOverview> getData() {
        return data;
    }

    public boolean hasLoadMore() {
        return hasLoadMore;
    }

    public BkOverview getItem(int position) {
        // Returns null instead of throwing for an out-of-range index.
        return position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 12 dp in pixels; at density 3 the row gets 36 px of padding on each side.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 12);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        // Width 0 with weight 1 lets the title take all space left after the edit label, which
        // keeps its own width.
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView edit = new TextView(context);
        edit.setText(R.string.atom_gl_Write);
        row.addView(edit);
        return new NoteHolder(row, title, edit);
    }

    @Override
    public void onBindViewHolder(final NoteHolder holder, int position) {
        BkOverview overview = data.get(position);
        holder.title.setText(overview.title);
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time, so it gives the row's current place
                    // rather than its bind-time position, and it can be RecyclerView.NO_POSITION
                    // while the row is being removed.
                    listener.onBodyEditClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBodyItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }
}
