/*
 * Lists a title field followed by one row per NtDayStyle value, tracks which style is picked and
 * gives back the edited title. Row 0 is an EditText created once and kept in titleView so getTitle
 * can read what was typed. Rows from 1 on map to NtDayStyle.values() in declaration order. A style
 * tap stores that style, redraws every row so that only the picked one is selected, and then calls
 * the listener.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.model.NtDayStyle;

/**
 * The day editor: the day's title on top, then one row per day style; tapping a style picks it
 * and tells the listener.
 */
public class NtDayIssueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_STYLE = 1;

    private final NoteElement element;
    private NtDayStyle style = NtDayStyle.Classic;
    private ItemViewClickListener listener;
    private EditText titleView;
    /**
     * Taken from the element's day, or null when there is no element or day; it is put into the
     * edit field only when that field is created.
     */
    private String title;

    public NtDayIssueAdapter(NoteElement element) {
        this.element = element;
        this.title = element == null || element.day == null ? null : element.day.title;
    }

    public void setListener(ItemViewClickListener listener) {
        this.listener = listener;
    }

    public void setStyle(NtDayStyle style) {
        this.style = style;
    }

    public NtDayStyle getStyle() {
        return style;
    }

    public String getTitle() {
        // Before the edit field exists this returns the initial title untrimmed; after that it
        // returns the typed text with surrounding spaces removed.
        return titleView == null ? title : titleView.getText().toString().trim();
    }

    @Override
    public int getItemCount() {
        return 1 + NtDayStyle.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TITLE : TYPE_STYLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view;
        if (viewType == TYPE_TITLE) {
            titleView = new EditText(parent.getContext());
            titleView.setText(title);
            view = titleView;
        } else {
            view = new TextView(parent.getContext());
            // 12 dp in pixels, e.g. 24 px at density 2.
            int padding = (int) (parent.getResources().getDisplayMetrics().density * 12);
            view.setPadding(padding, padding, padding, padding);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // The title row keeps its own text, set once in onCreateViewHolder, so rebinding after
            // a style tap does not wipe what was typed.
            return;
        }
        // Position p shows style p - 1 because row 0 is the title.
        final NtDayStyle itemStyle = NtDayStyle.values()[position - 1];
        TextView view = (TextView) holder.itemView;
        view.setText(itemStyle.name());
        view.setCompoundDrawablesWithIntrinsicBounds(itemStyle.avatar, 0, 0, 0);
        view.setSelected(itemStyle == style);
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                style = itemStyle;
                // A full redraw is needed because the previously selected row must lose its
                // selected state as well.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
    }
}
