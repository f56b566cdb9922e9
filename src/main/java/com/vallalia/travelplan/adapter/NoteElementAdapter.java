/*
 * Backs the note editor's list, where position 0 is a header row bound from the activity's
 * bkOverview and each later position shows the element at that position minus one. Element rows
 * get an NtIssueCreateContainer added to the NoteItemHolder layout, with the activity as its click
 * listener. Taps on title, text, image and the action field, and long presses that start a drag,
 * go to the BkActivityCallback set by setItemClickListener. Element-row clicks report the holder's
 * adapter position at the time of the tap. The data list is used in place, so moveItem reorders
 * the caller's list.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.activity.NoteMainActivity;
import com.vallalia.travelplan.holder.NoteItemHolder;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.travelplan.control.activity.BkActivityCallback;
import com.vallalia.travelplan.view.NtIssueCreateContainer;

import java.util.Collections;
import java.util.List;

/**
 * The note editor's list: the note's header (cover, title, tags) at position 0, then one row per
 * element, so a list position is the element index plus one. Each element row carries the add
 * controls (NtIssueCreateContainer) for a text, image, place, experience or day after it.
 */
public class NoteElementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ELEMENT = 1;

    /**
     * Supplies the overview title, string resources and the click listener for the add controls.
     */
    private final NoteMainActivity activity;
    private final int book;
    private List<NoteElement> data;
    private BkActivityCallback itemClickListener;

    public NoteElementAdapter(NoteMainActivity activity, int book) {
        this.activity = activity;
        this.book = book;
    }

    public void setData(List<NoteElement> data) {
        this.data = data;
    }

    public void setItemClickListener(BkActivityCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The number of elements, without the header; getItemCount adds one.
     */
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public NoteElement getItem(int index) {
        // Null when there is no list or the index is out of range, which makes onBindViewHolder
        // stop for that row.
        return data == null || index < 0 || index >= data.size() ? null : data.get(index);
    }

    /**
     * The element index of a list position.
     */
    public int getPosition(int adapterPosition) {
        // List position 1 gives element 0; the header at 0 gives -1, which moveItem rejects.
        return adapterPosition - 1;
    }

    /**
     * Moves an element from one list position to another (drag and drop); the header stays.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        // Converts both list positions to element indices, e.g. positions 2 and 3 become 1 and 2.
        int from = getPosition(fromPosition), to = getPosition(toPosition);
        if (from < 0 || to < 0 || from >= getCount() || to >= getCount()) {
            return false;
        }
        // A single swap exchanges the two elements; for a one-step move between neighbouring rows
        // this is the same as shifting the row.
        Collections.swap(data, from, to);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Does nothing when no callback is set, so a long press then starts no drag.
     */
    public void startDrag(RecyclerView.ViewHolder holder) {
        if (itemClickListener != null) {
            itemClickListener.onStartDrag(holder);
        }
    }

    public void endDrag(RecyclerView.ViewHolder holder) {
        if (itemClickListener != null) {
            itemClickListener.onEndDrag(holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ELEMENT;
    }

    @Override
    public int getItemCount() {
        // Always one more than the element count for the header, so an empty or null list still
        // shows the header.
        return getCount() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoteItemHolder holder = NoteItemHolder.create(parent);
        // Only element rows are given the add controls here; the header branch of onBindViewHolder
        // returns without touching create.
        if (viewType == TYPE_ELEMENT) {
            holder.create = new NtIssueCreateContainer(parent.getContext(), null);
            holder.create.setOnNtClickListener(activity);
            ((ViewGroup) holder.itemView).addView(holder.create);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final NoteItemHolder holder = (NoteItemHolder) viewHolder;
        // The header shows only the title, hiding text and image.
        if (position == 0) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(activity.bkOverview == null ? null : activity.bkOverview.title);
            holder.text.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            // Header taps report a fixed 0: title taps go to onNoteTitleClick, row taps to
            // onNoteTagClick and the action to onNoteCoverClick.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onNoteTitleClick(v, 0);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onNoteTagClick(v, 0);
                    }
                }
            });
            // Clears any long-press listener so the header cannot start a drag.
            holder.itemView.setOnLongClickListener(null);
            NoteItemHolder.showAction(holder.action, activity.getString(R.string.nt_cover), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onNoteCoverClick(v, 0);
                    }
                }
            });
            return;
        }
        // Null comes back past the end of data, and then nothing further is bound.
        final NoteElement element = getItem(getPosition(position));
        if (element == null) {
            return;
        }
        holder.bind(element);
        holder.create.setElement(element);
        // The container gets the list position, which is the element index plus one.
        holder.create.setPosition(position);
        holder.create.setSubContainerVisible(false);
        holder.image.setTag(element.getId());
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener == null) {
                    return;
                }
                if (element.day != null) {
                    // Day rows send the element itself and other rows the view. Both read
                    // getAdapterPosition at tap time, so the position stays right after rows have
                    // moved.
                    itemClickListener.nOnDayTitleClick(element, holder.getAdapterPosition());
                } else {
                    itemClickListener.onPoiTitleClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onPoiMemoClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onPoiImageClick(v, holder.getAdapterPosition());
                }
            }
        });
        // a picture's memo: the row's picture's element id as tag, as the picture has it
        holder.action.setTag(element.getId());
        // No label is passed when the element has no poiImage.
        NoteItemHolder.showAction(holder.action, element.poiImage == null ? null : activity.getString(R.string.nt_image_memo),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onPoiImageMemoClick(v, holder.getAdapterPosition());
                        }
                    }
                });
        // Day rows get no long-press listener, so only non-day elements start a drag by long
        // press.
        holder.itemView.setOnLongClickListener(element.day != null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startDrag(holder);
                return true;
            }
        });
    }
}
