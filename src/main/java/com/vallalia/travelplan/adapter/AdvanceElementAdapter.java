/*
 * Builds the note reader's list from values handed in through setters. With n elements, position 0
 * is a header with title, author and view count, positions 1 to n show the elements, and position
 * n+1 is a footer listing destinations and recommended note titles. Every row uses the
 * NoteItemHolder layout, and each bind method chooses which of its title, text, image and two
 * action views are shown. Taps are not handled here; they go to the BkActivityCallback, if one is
 * set, together with the holder's adapter position. The setters only store values, so callers must
 * notify the adapter after changing data.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.holder.NoteItemHolder;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.model.NtRecommend;
import com.vallalia.travelplan.travelplan.control.activity.BkActivityCallback;
import com.vallalia.travelplan.travelplan.model.BkOverview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The note reader's list: the note's header (title, author, views) at position 0, one row per
 * element, then the note's destinations and the recommended notes in a footer row.
 */
public class AdvanceElementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * There is exactly one header and one footer, so the list always has two more rows than
     * elements.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ELEMENT = 1;
    private static final int TYPE_FOOTER = 2;

    private final int book;
    private final int dbId;
    private BkOverview bkOverview;
    /**
     * May stay null; getElementCount and getElement treat null as an empty list.
     */
    private List<NoteElement> elements;
    private SparseIntArray notePoiList;
    private BkActivityCallback onElementClickListener;
    /**
     * Destination names grouped by key; the footer shows only each pair's first value, in the
     * HashMap's iteration order, which is unspecified.
     */
    private HashMap<String, List<Pair<String, Integer>>> dests;
    private List<NtRecommend> recommends;
    /**
     * Shown in the header; stays 0 until setViewCount is called.
     */
    private int viewCount;

    public AdvanceElementAdapter(int book, int dbId) {
        this.book = book;
        this.dbId = dbId;
    }

    public void setBkOverview(BkOverview bkOverview) {
        this.bkOverview = bkOverview;
    }

    public void setElements(List<NoteElement> elements) {
        this.elements = elements;
    }

    public void setNotePoiList(SparseIntArray notePoiList) {
        this.notePoiList = notePoiList;
    }

    public void setOnElementClickListener(BkActivityCallback onElementClickListener) {
        this.onElementClickListener = onElementClickListener;
    }

    public void setDests(HashMap<String, List<Pair<String, Integer>>> dests) {
        this.dests = dests;
    }

    public void setRecommends(List<NtRecommend> recommends) {
        this.recommends = recommends;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getElementCount() {
        return elements == null ? 0 : elements.size();
    }

    public NoteElement getElement(int index) {
        // Answers null instead of throwing for a missing list or an index out of range;
        // bindElement then leaves the row as it is.
        return elements == null || index < 0 || index >= elements.size() ? null : elements.get(index);
    }

    /**
     * The element index of a list position (the header takes position 0).
     */
    public int getElementIndex(int adapterPosition) {
        // Position 1 maps to element 0; position 0 gives -1, which getElement answers with null.
        return adapterPosition - 1;
    }

    /**
     * The days of the note with the list position each starts at, counting headerCount rows
     * before the elements; footerCount rows after them hold no day.
     */
    public List<Pair<String, Integer>> getSegmentList(int headerCount, int footerCount) {
        List<Pair<String, Integer>> segments = new ArrayList<Pair<String, Integer>>();
        final int count = getElementCount();
        for (int i = 0; i < count; i++) {
            NoteElement element = elements.get(i);
            if (element != null && element.day != null) {
                // Only elements that carry a day start a segment. Example: with headerCount 1 and
                // days on elements 0 and 3, the pairs are (day title of element 0, 1) and (day
                // title of element 3, 4).
                segments.add(Pair.create(element.day.title, i + headerCount));
            }
        }
        return segments;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // Example with 3 elements: position 0 is the header, 1 to 3 are elements, and 4 is the
        // footer because 4 > 3.
        return position > getElementCount() ? TYPE_FOOTER : TYPE_ELEMENT;
    }

    @Override
    public int getItemCount() {
        // Even with no elements the list shows the header and the footer, two rows.
        return getElementCount() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder kind; the bind methods turn its views on or off for
        // the row they show.
        return NoteItemHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a NoteItemHolder.
        final NoteItemHolder holder = (NoteItemHolder) viewHolder;
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                bindHeader(holder);
                break;
            case TYPE_FOOTER:
                bindFooter(holder);
                break;
            default:
                bindElement(holder, getElement(getElementIndex(position)));
                break;
        }
    }

    private void bindHeader(final NoteItemHolder holder) {
        holder.image.setVisibility(View.GONE);
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(bkOverview == null ? null : bkOverview.title);
        holder.text.setVisibility(View.VISIBLE);
        // Without an overview the text is just the count, e.g. "12"; with one it reads name · 12,
        // and a null name gives " · 12".
        holder.text.setText(bkOverview == null ? String.valueOf(viewCount)
                : TextUtils.concat(bkOverview.userName == null ? "" : bkOverview.userName, " · ", String.valueOf(viewCount)));
        // The position is read when the tap happens, not at bind time, so a row that has moved
        // reports where it is now.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onElementClickListener != null) {
                    onElementClickListener.onNoteUserAvatarClick(v, holder.getAdapterPosition());
                }
            }
        });
        // The header title takes no taps.
        holder.title.setOnClickListener(null);
        // The header always offers both actions, with fixed labels.
        NoteItemHolder.showAction(holder.action, holder.itemView.getContext().getString(R.string.nt_mention), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onElementClickListener != null) {
                    onElementClickListener.onNoteMentionClick(v, holder.getAdapterPosition());
                }
            }
        });
        NoteItemHolder.showAction(holder.secondAction, holder.itemView.getContext().getString(R.string.nt_small_traveller), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onElementClickListener != null) {
                    onElementClickListener.onHeaderSmallTravellerClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    private void bindFooter(NoteItemHolder holder) {
        holder.image.setVisibility(View.GONE);
        // Destination names are joined with single spaces: pairs named A and B give "A B".
        StringBuilder destText = new StringBuilder();
        if (dests != null) {
            for (Map.Entry<String, List<Pair<String, Integer>>> entry : dests.entrySet()) {
                for (Pair<String, Integer> dest : entry.getValue()) {
                    if (destText.length() > 0) {
                        destText.append(" ");
                    }
                    destText.append(dest.first);
                }
            }
        }
        // An empty joined text hides the title instead of leaving a blank line.
        holder.title.setVisibility(destText.length() == 0 ? View.GONE : View.VISIBLE);
        holder.title.setText(destText);
        holder.title.setOnClickListener(null);
        StringBuilder recommendText = new StringBuilder();
        if (recommends != null) {
            // Null recommendations and recommendations without a title are skipped; each title is
            // followed by a newline.
            for (NtRecommend recommend : recommends) {
                if (recommend != null && recommend.title != null) {
                    recommendText.append(recommend.title).append('\n');
                }
            }
        }
        holder.text.setVisibility(recommendText.length() == 0 ? View.GONE : View.VISIBLE);
        // trim drops the last newline, and with it any space at the start of the first title or
        // the end of the last one.
        holder.text.setText(recommendText.toString().trim());
        holder.text.setOnClickListener(null);
        // The footer offers no actions: both get a null label and a null listener.
        NoteItemHolder.showAction(holder.action, null, null);
        NoteItemHolder.showAction(holder.secondAction, null, null);
    }

    private void bindElement(final NoteItemHolder holder, final NoteElement element) {
        // A null element leaves the holder unbound, so it keeps whatever it showed before.
        if (element == null) {
            return;
        }
        holder.bind(element);
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onElementClickListener == null) {
                    return;
                }
                // A day heading opens its route; the title of any other element is handled as a
                // place title.
                if (element.day != null) {
                    onElementClickListener.onDayRouteClick(v, holder.getAdapterPosition());
                } else {
                    onElementClickListener.onPoiTitleClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onElementClickListener != null) {
                    // The element is the one captured at bind time, while the position is read at
                    // tap time.
                    onElementClickListener.onContentItemClick(v, holder.getAdapterPosition(), element);
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onElementClickListener != null) {
                    onElementClickListener.onPoiImageClick(v, holder.getAdapterPosition());
                }
            }
        });
        // a place with a video offers it; a picture offers its like and its comments
        Context context = holder.itemView.getContext();
        // An image takes priority over a video, so an element with both shows the like word; with
        // neither, the label is null.
        String word = element.poiImage != null
                ? context.getString(element.poiImage.liked ? R.string.nt_image_liked : R.string.nt_image_like)
                : element.poi != null && !TextUtils.isEmpty(element.poi.videoUrl) ? context.getString(R.string.nt_video) : null;
        NoteItemHolder.showAction(holder.action, word, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onElementClickListener == null) {
                    return;
                }
                // Same test as the label above, so the tap matches the word shown.
                if (element.poiImage != null) {
                    onElementClickListener.onPoiImageVoteClick(v, holder.getAdapterPosition());
                } else {
                    onElementClickListener.onPoiVideoClick(v, holder.getAdapterPosition());
                }
            }
        });
        // Only image elements get a comments action; other elements pass a null label.
        NoteItemHolder.showAction(holder.secondAction, element.poiImage == null ? null : context.getString(R.string.nt_image_comments),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onElementClickListener != null) {
                            onElementClickListener.onPoiImageCommentClick(v, holder.getAdapterPosition());
                        }
                    }
                });
    }
}
