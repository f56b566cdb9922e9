package com.vallalia.travelplan.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.impl.myplan.PlanItemBean;
import com.vallalia.travelplan.model.DtFilterBarValue;
import com.vallalia.travelplan.network.api.result.BookFacetResult.PlanFacetValue;
import com.vallalia.travelplan.rely.image.ImageLoader;
import com.vallalia.travelplan.view.DtFilterBar;
import com.vallalia.travelplan.view.StatusListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The plan list of a destination screen: the screen's header view (when set) as the first row,
 * then the filter bar, then a "no network" row while offline (a "no data" row when the search found
 * no plan), then the plans. The filter bar shows
 * and edits the adapter's DtFilterBarValue; a sort tab or a confirmed sub menu changes it and tells
 * the filter listeners, which search again. A tapped plan goes to the AdapterCallback. While the
 * filter bar row has scrolled above the top of the list (less the callback's extra offset) the
 * list counts as docked, and the dock listener is told each change.
 */
public class FilterPoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_HEADER = 0;
    static final int TYPE_FILTER = 1;
    static final int TYPE_NO_NETWORK = 2;
    static final int TYPE_PLAN = 3;

    /** Told the filter value after the filter bar changed it. */
    public interface FilterListener {
        void onFilterChanged(DtFilterBarValue value);
    }

    /** Told the sort tab picked (0 all, -2 newest, -1 elite). */
    public interface SortListener {
        void onSortSelected(int which);
    }

    /** Told when the filter bar row scrolls above the list's top (docked) or back. */
    public interface DockListener {
        void onDockChanged(boolean docked);
    }

    /** Told the plan tapped and its place in the plan list. */
    public interface ItemListener {
        void onItemClick(PlanItemBean item, int position);
    }

    private final Context context;
    private AdapterCallback callback;
    private final List<FilterListener> filterListeners = new ArrayList<FilterListener>();
    private SortListener sortListener;
    private DockListener dockListener;
    private ItemListener itemListener;

    private View headerView;
    private DtFilterBar filterBar;
    private final DtFilterBarValue filterBarValue = new DtFilterBarValue();
    private final List<PlanItemBean> items = new ArrayList<PlanItemBean>();
    private boolean noNetwork;
    private boolean empty;
    private int cityId;
    private boolean docked;

    public FilterPoiAdapter(Context context) {
        this.context = context;
        // the screens add the horizontal (smart/explore) items to this list without creating it
        filterBarValue.horizontalItems = new ArrayList<PlanItemBean>();
        // and read the 全部 (all) sort item (the country page adds its albums while it is selected)
        filterBarValue.generateAllItem();
    }

    public void setAdapterCallback(AdapterCallback callback) {
        this.callback = callback;
    }

    public void setCallback(AdapterCallback callback) {
        setAdapterCallback(callback);
    }

    public void setOnFilterChangedListener(FilterListener listener) {
        filterListeners.add(listener);
    }

    public void setFilterListener(FilterListener listener) {
        filterListeners.add(listener);
    }

    public void setFilterItemListener(FilterListener listener) {
        filterListeners.add(listener);
    }

    public void setSortItemListener(SortListener listener) {
        this.sortListener = listener;
    }

    public void setOnDockChangedListener(DockListener listener) {
        this.dockListener = listener;
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    public void setPoiClickListener(ItemListener listener) {
        setItemListener(listener);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /** The city the plans are searched in; a new city starts from an empty filter, at the list's top with no bar docked. */
    public void setCityId(int cityId) {
        if (this.cityId != cityId) {
            filterBarValue.selectedMonth = "";
            filterBarValue.selectedDays = "";
            filterBarValue.selectedLabel = "";
            filterBarValue.selectedTagValues = null;
            if (callback != null) {
                callback.hideDockBars();
            }
        }
        this.cityId = cityId;
    }

    public DtFilterBarValue getFilterBarValue() {
        return filterBarValue;
    }

    /** A first page replaces the plans, a later page is appended; null clears on a first page. */
    public void setItems(List<PlanItemBean> list, boolean first) {
        if (first) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
    }

    public void setNoNetwork(boolean noNetwork) {
        this.noNetwork = noNetwork;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private int filterPosition() {
        return headerCount();
    }

    private int planStart() {
        return headerCount() + 1 + (noNetwork || empty ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        return planStart() + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        if (position == filterPosition()) {
            return TYPE_FILTER;
        }
        if (position < planStart()) {
            return TYPE_NO_NETWORK;
        }
        return TYPE_PLAN;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER: {
                FrameHolder holder = new FrameHolder(new LinearLayout(context));
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return holder;
            }
            case TYPE_FILTER: {
                filterBar = new DtFilterBar(context);
                filterBar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                filterBar.setStatusListener(new FilterStatusListener());
                filterBar.observeSubMenuClicks(new SubMenuSubscriber(filterBar));
                filterBar.getSmartBkRecyclerView().setAdapter(new HorizontalAdapter());
                if (callback != null) {
                    callback.onFilterBarChanged(filterBar);
                    callback.onFilterBarSelected(filterBar);
                    callback.updateStickyOffset(filterBar);
                    callback.updateFilterBarOffset(filterBar);
                }
                return new FrameHolder(filterBar);
            }
            case TYPE_NO_NETWORK: {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setPadding(0, dp(24), 0, dp(24));
                text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new FrameHolder(text);
            }
            default: {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(dp(12), dp(8), dp(12), dp(8));
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                SimpleDraweeView image = new SimpleDraweeView(context);
                row.addView(image, new LinearLayout.LayoutParams(dp(100), dp(70)));
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(dp(8), 0, 0, 0);
                TextView title = new TextView(context);
                title.setMaxLines(2);
                texts.addView(title);
                TextView subTitle = new TextView(context);
                subTitle.setSingleLine(true);
                texts.addView(subTitle);
                row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                return new PlanHolder(row, image, title, subTitle);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER: {
                ViewGroup container = (ViewGroup) holder.itemView;
                if (headerView.getParent() != container) {
                    if (headerView.getParent() != null) {
                        ((ViewGroup) headerView.getParent()).removeView(headerView);
                    }
                    container.removeAllViews();
                    container.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                break;
            }
            case TYPE_FILTER:
                ((DtFilterBar) holder.itemView).setFilterValue(filterBarValue);
                ((DtFilterBar) holder.itemView).getSmartBkRecyclerView().getAdapter().notifyDataSetChanged();
                break;
            case TYPE_NO_NETWORK:
                ((TextView) holder.itemView).setText(noNetwork ? R.string.no_net : R.string.masker_state_no_data);
                break;
            case TYPE_PLAN: {
                final int index = position - planStart();
                final PlanItemBean item = items.get(index);
                PlanHolder planHolder = (PlanHolder) holder;
                planHolder.title.setText(item.getTitle());
                String cities = item.getDestCities();
                planHolder.subTitle.setText(TextUtils.isEmpty(item.getUserName()) ? cities
                        : TextUtils.isEmpty(cities) ? item.getUserName() : item.getUserName() + " · " + cities);
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    ImageLoader.display(item.getImageUrl(), planHolder.image);
                } else {
                    planHolder.image.setController(null);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPlanClick(item, index);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    private void onPlanClick(PlanItemBean item, int index) {
        if (itemListener != null) {
            itemListener.onItemClick(item, index);
        } else if (callback != null) {
            callback.onPlanItemClick(item);
            callback.onItemSelected(item);
            callback.openItem(item);
            callback.onPoiClicked(item);
        }
    }

    /**
     * A filter bar outside the list (docked, floating): its tabs and sub menus work on this
     * filter value as the list's own bar's do, and it shows the value and the row of places each
     * time the list changes (docked over the list's bar, it stands for all of it).
     */
    public void bindFilterBar(final DtFilterBar bar) {
        bar.setStatusListener(new FilterStatusListener());
        bar.observeSubMenuClicks(new SubMenuSubscriber(bar));
        bar.getSmartBkRecyclerView().setAdapter(new HorizontalAdapter());
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                bar.setFilterValue(filterBarValue);
                bar.getSmartBkRecyclerView().getAdapter().notifyDataSetChanged();
                // shown where the screen shows the list's bar's row (a province's is hidden)
                bar.getSmartBkRecyclerView().setVisibility(filterBar == null ? View.VISIBLE : filterBar.getSmartBkRecyclerView().getVisibility());
            }
        });
    }

    /** Tells the filter listeners the filter as it stands. */
    public void notifyFilterChanged() {
        for (FilterListener listener : filterListeners) {
            if (listener != null) {
                listener.onFilterChanged(filterBarValue);
            }
        }
    }

    /** The filter bar's sort tabs and sub menus write into the adapter's filter value. */
    private class FilterStatusListener implements StatusListener {
        @Override
        public void onSortTabSelected(int which) {
            if (sortListener != null) {
                sortListener.onSortSelected(which);
            }
            notifyFilterChanged();
        }

        @Override
        public void onSubMenuClosed() {
        }

        @Override
        public void onSubMenuReset() {
            filterBarValue.selectedTagValues = null;
        }

        @Override
        public void onSubMenuOk(List<PlanFacetValue> selectedValues) {
            filterBarValue.selectedTagValues = selectedValues;
            notifyFilterChanged();
        }
    }

    /** The filter bar's horizontal row: the screen's horizontal items (explore entries, plans, albums); a tap opens one as a plan row does. */
    private class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return filterBarValue.horizontalItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(context);
            text.setPadding(dp(12), dp(8), dp(12), dp(8));
            return new FrameHolder(text);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final PlanItemBean item = filterBarValue.horizontalItems.get(position);
            ((TextView) holder.itemView).setText(item.getAlbumValue() != null ? item.getAlbumValue().getName()
                    : item.getExploreValue() != null ? item.getExploreValue().title : item.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlanClick(item, position);
                }
            });
        }
    }

    /** A sub menu tab tapped on the filter bar opens (or closes) its panel with the adapter's filter value. */
    private class SubMenuSubscriber extends Subscriber<Integer> {
        private final DtFilterBar bar;

        SubMenuSubscriber(DtFilterBar bar) {
            this.bar = bar;
        }

        @Override
        public void onNext(Integer which) {
            bar.selectMenu(which, filterBarValue);
            // the list's own bar: the list puts it where it docks, so that its panel and buttons stand in the list
            if (bar.getParent() instanceof RecyclerView) {
                scrollToOffset((RecyclerView) bar.getParent(), dockOffset());
            }
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                updateDock(view);
            }
        });
    }

    private void updateDock(RecyclerView recyclerView) {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int offset = dockOffset();
        boolean nowDocked;
        if (first > filterPosition()) {
            nowDocked = true;
        } else {
            View row = layoutManager.findViewByPosition(filterPosition());
            nowDocked = row != null && row.getTop() < offset;
        }
        if (nowDocked != docked) {
            docked = nowDocked;
            if (dockListener != null) {
                dockListener.onDockChanged(docked);
            }
        }
    }

    /** How far below the list's top the filter bar row docks (the title over the list). */
    private int dockOffset() {
        return callback == null ? 0 : callback.getExtraOffset() + callback.getTitleHeight();
    }

    /** Scrolls the list so that this row is at its top. */
    public void scrollToPosition(RecyclerView recyclerView, int position) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    /** Scrolls the list so that the filter bar row stands this many pixels below its top (e.g. under the header). */
    public void scrollToOffset(RecyclerView recyclerView, int offset) {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(filterPosition(), offset);
    }

    /** Stops the list and puts it back at its start. */
    public static void resetScroll(RecyclerView recyclerView) {
        recyclerView.stopScroll();
        recyclerView.scrollToPosition(0);
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        FrameHolder(View itemView) {
            super(itemView);
        }
    }

    static class PlanHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final TextView title;
        final TextView subTitle;

        PlanHolder(View itemView, SimpleDraweeView image, TextView title, TextView subTitle) {
            super(itemView);
            this.image = image;
            this.title = title;
            this.subTitle = subTitle;
        }
    }
}
