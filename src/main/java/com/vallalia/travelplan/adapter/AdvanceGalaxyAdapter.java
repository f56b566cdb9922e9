/*
 * Supplies one NoteItemHolder per NoteElement from a list set from outside. Each row is as wide as
 * its content and as tall as the list. getElement guards against a null list and out-of-range
 * positions. getItemCount and onBindViewHolder both go through that guard, so a missing list shows
 * no rows instead of failing.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vallalia.travelplan.holder.NoteItemHolder;
import com.vallalia.travelplan.model.NoteElement;

import java.util.List;

/**
 * The note reader's landscape list: one page per element. Clicks are taken by the list's
 * item touch listener.
 */
public class AdvanceGalaxyAdapter extends RecyclerView.Adapter<NoteItemHolder> {

    private final int book;
    private List<NoteElement> elements;

    public AdvanceGalaxyAdapter(int book) {
        this.book = book;
    }

    public void setElements(List<NoteElement> elements) {
        // The list is held by reference and nothing here calls notifyDataSetChanged, so the caller
        // must notify after replacing it.
        this.elements = elements;
    }

    public NoteElement getElement(int position) {
        // Returns null for a null list or a position outside 0..size-1; for example, position 3 of
        // a three-element list gives null.
        return elements == null || position < 0 || position >= elements.size() ? null : elements.get(position);
    }

    @Override
    public int getItemCount() {
        return elements == null ? 0 : elements.size();
    }

    @Override
    public NoteItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoteItemHolder holder = NoteItemHolder.create(parent);
        // Wrap-content width with match-parent height makes each element a full-height page, laid
        // beside the next one.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(NoteItemHolder holder, int position) {
        NoteElement element = getElement(position);
        // A null element leaves the holder showing whatever it was last bound to.
        if (element != null) {
            holder.bind(element);
        }
    }
}
