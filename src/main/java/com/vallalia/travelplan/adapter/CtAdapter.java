/*
 * Keeps comments in its own list, optionally preceded by one header row, and maps positions to
 * indices by subtracting headerCount. getItemViewType picks header, body or reply, and the
 * SourceAdapterCallback supplies the matching holder. Body and reply holders receive this adapter,
 * through which they reach the CtEventListener via getCallback. Binding fills the holder, adds an
 * item click listener when one is set, then hands the holder to the callback. showHeader,
 * singlePage and replyEnabled change positions or view types, and setData never notifies, so
 * callers notify after changing any of them.
 */
package com.vallalia.travelplan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.model.CtData;
import com.vallalia.travelplan.callback.CtEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list adapter. The SourceAdapterCallback supplies the holders: an optional header row,
 * comment rows and reply rows. On a single comment's page the first row is the comment and the
 * rest are its replies; elsewhere, with replies enabled, a comment that answers another one
 * (parentId set) is shown as a reply row.
 */
public class CtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These type values belong to this adapter only and differ from BaseRecyclerAdapter's.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_BODY = 1;
    static final int TYPE_REPLY = 2;

    private final List<CtData> ctDataList = new ArrayList<CtData>();
    private SourceAdapterCallback sourceCallback;
    private CtEventListener actionListener;
    private ItemClickListener itemClickListener;
    private boolean showHeader;
    private boolean singlePage;
    private boolean likeEnabled;
    private boolean replyEnabled;
    /**
     * Overwritten each time a header holder is created, so it refers to the most recently created
     * one.
     */
    private CtHeaderViewHolder headerViewHolder;

    public CtAdapter(SourceAdapterCallback sourceCallback) {
        this.sourceCallback = sourceCallback;
        // singlePage is read from the callback only here. setSource does not re-read it, while
        // setSinglePage overrides it.
        this.singlePage = sourceCallback != null && sourceCallback.adapterInSinglePage();
        // a page that makes the rows also hears their actions (the POI pages set no other listener)
        if (sourceCallback instanceof CtEventListener) {
            this.actionListener = (CtEventListener) sourceCallback;
        }
    }

    public View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public View inflateItem(ViewGroup parent, int layout) {
        return inflate(parent, layout);
    }

    public void setCallback(CtEventListener listener) {
        this.actionListener = listener;
    }

    public void setEventListener(CtEventListener listener) {
        setCallback(listener);
    }

    public CtEventListener getCallback() {
        return actionListener;
    }

    public void setSource(SourceAdapterCallback sourceCallback) {
        this.sourceCallback = sourceCallback;
    }

    public void setSourceAdapterCallback(SourceAdapterCallback sourceCallback) {
        setSource(sourceCallback);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setSinglePage(boolean singlePage) {
        this.singlePage = singlePage;
    }

    public void setLikeEnabled(boolean likeEnabled) {
        this.likeEnabled = likeEnabled;
    }

    public boolean isLikeEnabled() {
        return likeEnabled;
    }

    public void setReplyEnabled(boolean replyEnabled) {
        this.replyEnabled = replyEnabled;
    }

    public boolean isReplyEnabled() {
        return replyEnabled;
    }

    /**
     * Replaces the rows when clear is true (first page), else appends them.
     */
    public void setData(List<CtData> list, boolean clear) {
        // No notify happens here, so callers refresh the list afterwards.
        if (clear) {
            ctDataList.clear();
        }
        if (list != null) {
            ctDataList.addAll(list);
        }
    }

    public List<CtData> getData() {
        return ctDataList;
    }

    private int headerCount() {
        return showHeader ? 1 : 0;
    }

    /**
     * The comment at an adapter position, or null for the header or a position past the end.
     */
    public CtData getItem(int position) {
        // With a header shown, position 0 gives index -1 and thus null, and position 3 gives list
        // index 2.
        int index = position - headerCount();
        return index < 0 || index >= ctDataList.size() ? null : ctDataList.get(index);
    }

    @Override
    public int getItemCount() {
        // For example, a header plus 5 comments gives 6 rows.
        return headerCount() + ctDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        int index = position - headerCount();
        if (singlePage) {
            // On a single page, the first comment after any header is the body and every later one
            // is a reply, whatever its parentId.
            return index == 0 ? TYPE_BODY : TYPE_REPLY;
        }
        // Elsewhere, a comment with parentId above 0 becomes a reply row only while replies are
        // enabled. With replies off, every comment uses the body holder.
        return replyEnabled && ctDataList.get(index).parentId > 0 ? TYPE_REPLY : TYPE_BODY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                // The header holder is kept so getHeaderViewHolder can return it.
                headerViewHolder = sourceCallback.adapterSourceHeaderHolder(this, parent);
                return headerViewHolder;
            case TYPE_REPLY: {
                CtBodyViewHolder holder = sourceCallback.adapterSourceReplyHolder(this, parent);
                // setAdapter must follow creation, since the holder reaches the event listener and
                // the like flag through the adapter.
                holder.setAdapter(this);
                return holder;
            }
            default: {
                CtBodyViewHolder holder = sourceCallback.adapterSourceBodyHolder(this, parent);
                holder.setAdapter(this);
                return holder;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A header holder receives only its position.
        if (holder instanceof CtHeaderViewHolder) {
            ((CtHeaderViewHolder) holder).onBind(position);
            return;
        }
        CtBodyViewHolder bodyViewHolder = (CtBodyViewHolder) holder;
        // The position passed on includes the header offset, and so does the one reported on an
        // item click.
        bodyViewHolder.onBind(getItem(position), position);
        if (itemClickListener != null) {
            bodyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
        // The callback runs after onBind, so whatever it sets on the holder overrides what onBind
        // chose.
        sourceCallback.adapterSourceOnBindHolder(bodyViewHolder);
    }

    public CtHeaderViewHolder getHeaderViewHolder() {
        return headerViewHolder;
    }
}
