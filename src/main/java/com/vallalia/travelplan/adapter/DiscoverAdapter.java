/*
 * Lays out the discover feed as one RecyclerView over three sources: an optional two-row header,
 * then the local albums, then the search entries, with positions offset in that order. The tag bar
 * row is a DcTagHorizontalView kept in a field once it is created. The tag list and horizontal
 * listener setters forward to it when it exists, so they work whether they are called before or
 * after it appears. Entry rows and the tag views inside them share this adapter as click listener,
 * and onClick tells them apart by the object stored in the view's tag. Only setLocalResult
 * notifies, so after addItems or clearItems the caller must notify.
 */
package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.callback.DcTagHorizontalListener;
import com.vallalia.travelplan.discovery.control.bean.DCAdBean;
import com.vallalia.travelplan.discovery.view.DCAdView;
import com.vallalia.travelplan.listener.DcTagClickListener;
import com.vallalia.travelplan.model.DcPlayLocalResult;
import com.vallalia.travelplan.model.DcSearchResult;
import com.vallalia.travelplan.model.DcTagResult;
import com.vallalia.travelplan.view.DcTagHorizontalView;

import java.util.ArrayList;
import java.util.List;

/**
 * The discover feed. With the tag header on, the list starts with the carousel and the tag bar
 * (the bar that stays in the list, besides the floating one), then the local play entries, then
 * the feed entries. A tap on an entry goes to the DcTagClickListener: a smart list by its id, an
 * entry with a url as an article, any other as a note; a tag of an entry as a tag search.
 */
public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    static final int TYPE_AD = 1;
    static final int TYPE_TAGS = 2;
    static final int TYPE_LOCAL = 3;
    static final int TYPE_ITEM = 4;
    /**
     * Entry type of the "nothing found" placeholder the screen adds to an empty result.
     */
    static final int ITEM_EMPTY = 108;

    private final Context context;
    private final List<DcSearchResult.SearchValue> items = new ArrayList<DcSearchResult.SearchValue>();
    private final List<DcPlayLocalResult.DcAlbumList> localItems = new ArrayList<DcPlayLocalResult.DcAlbumList>();
    /**
     * The tag list is kept so that a tag bar created later can be filled with it. It may be null.
     */
    private List<DcTagResult.DcTag> tagList;
    private DCAdBean adBean;
    /**
     * This flag decides whether positions 0 and 1 are the header rows. Changing it shifts every
     * other position by two, so the list needs a full notify afterwards.
     */
    private boolean tagHeaderEnabled;
    private DcTagClickListener tagClickListener;
    private DcTagHorizontalListener horizontalListener;
    /**
     * This field is set when the TYPE_TAGS holder is created, and the later tag and listener
     * setters push their values into it.
     */
    private DcTagHorizontalView fixedTagView;

    public DiscoverAdapter(Context context) {
        this.context = context;
    }

    public void setTagHeaderEnabled(boolean enabled) {
        this.tagHeaderEnabled = enabled;
    }

    public void setShowHeader(boolean showHeader) {
        setTagHeaderEnabled(showHeader);
    }

    public void setTagClickListener(DcTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setOnTagClickListener(DcTagClickListener listener) {
        setTagClickListener(listener);
    }

    public void setHorizontalListener(DcTagHorizontalListener listener) {
        this.horizontalListener = listener;
        if (fixedTagView != null) {
            fixedTagView.setListener(listener);
        }
    }

    public void setTagList(List<DcTagResult.DcTag> tagList) {
        this.tagList = tagList;
        if (fixedTagView != null) {
            fixedTagView.setTagData(tagList);
        }
    }

    public void setAdBean(DCAdBean adBean) {
        this.adBean = adBean;
    }

    /** The city's albums; the feed shows them at once (the screen notifies nothing after this). */
    public void setLocalResult(DcPlayLocalResult result) {
        localItems.clear();
        if (result != null && result.list != null) {
            localItems.addAll(result.list);
        }
        notifyDataSetChanged();
    }

    /**
     * The tag bar that scrolls with the list; null until the header row has been shown.
     */
    public RecyclerView getFixedTagRecycler() {
        return fixedTagView == null ? null : fixedTagView.getTagRecycler();
    }

    public List<DcSearchResult.SearchValue> getItems() {
        return items;
    }

    public List<DcSearchResult.SearchValue> getDataList() {
        return getItems();
    }

    public void addItems(List<DcSearchResult.SearchValue> values) {
        if (values != null) {
            items.addAll(values);
        }
    }

    public void addDataList(List<DcSearchResult.SearchValue> values) {
        addItems(values);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * There are two header rows when the header is enabled and none otherwise; every other
     * position is offset by this count.
     */
    private int headerCount() {
        return tagHeaderEnabled ? 2 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + localItems.size() + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (tagHeaderEnabled && position == 0) {
            return TYPE_AD;
        }
        if (tagHeaderEnabled && position == 1) {
            return TYPE_TAGS;
        }
        // Example with the header on, 3 albums and 5 entries: there are 10 rows, where 0 is the
        // carousel, 1 the tag bar, 2 to 4 the albums and 5 to 9 the entries. With the header off,
        // the albums start at 0.
        return position - headerCount() < localItems.size() ? TYPE_LOCAL : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_AD:
                view = new DCAdView(context);
                break;
            case TYPE_TAGS:
                // Each creation of a tag bar replaces the field, so the field refers to the last
                // tag bar built.
                fixedTagView = new DcTagHorizontalView(context);
                fixedTagView.setListener(horizontalListener);
                if (tagList != null) {
                    fixedTagView.setTagData(tagList);
                }
                view = fixedTagView;
                break;
            default:
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                // This is 12dp converted to pixels for this screen and truncated.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                row.setPadding(padding, padding, padding, padding);
                // Binding finds the three children by index: 0 is the title, 1 the user name and 2
                // the tag strip. Changing their order breaks onBindViewHolder.
                row.addView(new TextView(context));
                row.addView(new TextView(context));
                LinearLayout tags = new LinearLayout(context);
                tags.setOrientation(LinearLayout.HORIZONTAL);
                row.addView(tags);
                // Row taps reach onClick with the bound album or entry in the row's tag.
                row.setOnClickListener(this);
                view = row;
                break;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_AD:
                // With no ad data, the carousel keeps whatever it showed before.
                if (adBean != null) {
                    ((DCAdView) holder.itemView).setData(adBean);
                }
                break;
            case TYPE_TAGS:
                // There is nothing to bind here, because the tag bar receives its data through
                // setTagList.
                break;
            case TYPE_LOCAL: {
                DcPlayLocalResult.DcAlbumList local = localItems.get(position - headerCount());
                LinearLayout row = (LinearLayout) holder.itemView;
                // The album is stored in the row's tag for onClick. Albums use the entry layout,
                // but the user-name line and the tag strip are cleared.
                row.setTag(local);
                ((TextView) row.getChildAt(0)).setText(local.title);
                ((TextView) row.getChildAt(1)).setText("");
                ((LinearLayout) row.getChildAt(2)).removeAllViews();
                break;
            }
            default: {
                // Example: with the header on and 3 albums, position 6 gives entry index 6 - 2 - 3
                // = 1.
                int index = position - headerCount() - localItems.size();
                DcSearchResult.SearchValue value = items.get(index);
                LinearLayout row = (LinearLayout) holder.itemView;
                // The entry is stored in the row's tag for onClick, and the placeholder entry
                // shows no title.
                row.setTag(value);
                ((TextView) row.getChildAt(0)).setText(value.type == ITEM_EMPTY ? "" : value.title);
                ((TextView) row.getChildAt(1)).setText(value.userName);
                LinearLayout tags = (LinearLayout) row.getChildAt(2);
                // The tag strip is emptied first because a recycled row still holds the previous
                // entry's tag views.
                tags.removeAllViews();
                if (value.tags != null) {
                    for (String tag : value.tags) {
                        TextView tagView = new TextView(context);
                        tagView.setText(tag);
                        // The tag text stored in the view's tag makes onClick treat a tap here as
                        // a tag search. The tag view, having its own click listener, takes the tap
                        // before its row does.
                        tagView.setTag(tag);
                        tagView.setPadding(0, 0, 24, 0);
                        tagView.setOnClickListener(this);
                        tags.addView(tagView);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every tap is dropped.
        if (tagClickListener == null) {
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof String) {
            tagClickListener.onTagClick((String) tag);
        } else if (tag instanceof DcPlayLocalResult.DcAlbumList) {
            DcPlayLocalResult.DcAlbumList local = (DcPlayLocalResult.DcAlbumList) tag;
            tagClickListener.onCityClick(local.imageUrl, local.bookType, local.id);
        } else if (tag instanceof DcSearchResult.SearchValue) {
            DcSearchResult.SearchValue value = (DcSearchResult.SearchValue) tag;
            if (value.type == ITEM_EMPTY) {
                return;
            }
            // This is the index among the entries alone, not the adapter position, since header
            // and album rows are not counted. It is -1 if the entry is no longer in the list.
            int position = items.indexOf(value);
            // The checks run in order: a smart entry opens by id even if it has a url, then a
            // non-empty url opens as an article, and any other entry opens as a note with its
            // index.
            if (value.smart) {
                tagClickListener.onSmartClick(value.id, value.itemOrder, value.type);
            } else if (!TextUtils.isEmpty(value.url)) {
                tagClickListener.onArticleClick(value.url, value.type);
            } else {
                tagClickListener.onNoteClick(value.id, position, value.type);
            }
        }
    }
}
