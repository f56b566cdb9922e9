/*
 * Builds the note reader's catalog rows in code, with no layout file: each row is a plain
 * TextView. An element with a day becomes a header row (type 0); any other element becomes a POI
 * row (type 1), indented twice as far and set in smaller text. Count, type and text all read the
 * fragment's list live, so a change to that list shows only after the adapter is notified.
 */
package com.vallalia.travelplan.fragment;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.model.NoteElement;

/**
 * Catalog rows of the note reader: day headers and POIs of the note in order. Taps are handled
 * by the fragment's item touch listener.
 */
class NoteContentAdapter extends RecyclerView.Adapter<NoteContentAdapter.Holder> {

    private final NtContentFragment fragment;

    NoteContentAdapter(NtContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return fragment.elementList == null ? 0 : fragment.elementList.size();
    }

    @Override
    public int getItemViewType(int position) {
        NoteElement element = fragment.get(position);
        // A null element falls to type 1 and is bound as an empty row.
        return element != null && element.day != null ? 0 : 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // This is 12 dp in pixels. At density 2.0, pad is 24, so a day row starts 24 px in and a
        // POI row 48 px in.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(viewType == 0 ? pad : pad * 2, pad, pad, pad);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == 0 ? 16 : 14);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NoteElement element = fragment.get(position);
        String text = "";
        if (element != null) {
            if (element.day != null) {
                // The day header is the notes_day_order string filled with dayOrder. Two spaces
                // and the day title follow only when the title is non-empty.
                text = holder.text.getContext().getString(R.string.notes_day_order, element.dayOrder);
                if (element.day.title != null && element.day.title.length() > 0) {
                    text += "  " + element.day.title;
                }
            } else if (element.poi != null) {
                text = element.poi.title(holder.text.getResources());
            }
        }
        holder.text.setText(text);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            this.text = view;
        }
    }
}
