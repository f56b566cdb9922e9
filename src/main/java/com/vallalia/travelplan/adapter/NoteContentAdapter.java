/*
 * Shows a note's element list as indented text rows and lets the user reorder them by dragging.
 * Rows whose element has a day become larger, less indented day headers. All other rows are
 * labelled by POI title, memo or preface name. The adapter works on the list passed to setElements
 * in place, so moves made by onItemMove change the caller's list, and onItemDragEnd hands the
 * finished drag to the activity; setElements itself makes no notify call.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NtContentActivity;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.rely.recycler.touch.drag.sort.helper.ItemTouchAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Table of contents of a note. By date it lists day headers and POIs in their sort order; by
 * location every element of the book. Rows can be dragged; the new order is saved by the
 * activity when the drag ends.
 */
public class NoteContentAdapter extends RecyclerView.Adapter<NoteContentAdapter.Holder> implements ItemTouchAdapter {

    private static final int TYPE_DAY = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Used for string resources and as the receiver of the end of a drag.
     */
    private final NtContentActivity activity;
    private final int bookId;
    private List<NoteElement> elements;
    private boolean byDate;
    private ItemClickListener itemClickListener;

    public NoteContentAdapter(NtContentActivity activity, int bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    public int getBookId() {
        return bookId;
    }

    public void setByDate(boolean byDate) {
        this.byDate = byDate;
    }

    public boolean isByDate() {
        return byDate;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setElements(List<NoteElement> elements) {
        this.elements = elements;
    }

    /**
     * Returns null instead of throwing for a missing list or an out-of-range index, which
     * getItemViewType and label both rely on.
     */
    public NoteElement getElement(int position) {
        return elements == null || position < 0 || position >= elements.size() ? null : elements.get(position);
    }

    @Override
    public int getItemCount() {
        return elements == null ? 0 : elements.size();
    }

    @Override
    public int getItemViewType(int position) {
        NoteElement element = getElement(position);
        // A null element falls to TYPE_ITEM, and label then returns an empty string for it.
        return element != null && element.day != null ? TYPE_DAY : TYPE_ITEM;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 12 dp in pixels: at density 2 pad is 24 px, giving day rows 24 px and item rows 48 px of
        // left padding, so items sit indented under their day.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(viewType == TYPE_DAY ? pad : pad * 2, pad, pad, pad);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == TYPE_DAY ? 16 : 14);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(label(getElement(position)));
    }

    private String label(NoteElement element) {
        if (element == null) {
            return "";
        }
        if (element.day != null) {
            String day = activity.getString(R.string.notes_day_order, element.dayOrder);
            // With a null or empty day title only the day order string is shown; otherwise two
            // spaces separate it from the title.
            return element.day.title == null || element.day.title.length() == 0 ? day : day + "  " + element.day.title;
        }
        // The label falls back from POI title to memo, then preface name, then an empty string.
        if (element.poi != null && element.poi.title != null) {
            return element.poi.title;
        }
        if (element.memo != null) {
            return element.memo;
        }
        return element.prefaceName == null ? "" : element.prefaceName;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Out-of-range positions are refused with false, so nothing moves.
        if (elements == null || fromPosition < 0 || toPosition < 0
                || fromPosition >= elements.size() || toPosition >= elements.size()) {
            return false;
        }
        // Adjacent swaps shift the row rather than exchanging two rows. Moving 1 to 3 swaps (1,2)
        // then (2,3), so the element from 1 lands at 3 and the ones at 2 and 3 each move up one,
        // matching notifyItemMoved.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(elements, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(elements, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        // The activity receives the holder once the drag is released, when the list already holds
        // the new order.
        activity.onEndDrag(holder);
    }

    /**
     * Holds the row's single TextView, which is the item view itself.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            this.text = view;
        }
    }
}
