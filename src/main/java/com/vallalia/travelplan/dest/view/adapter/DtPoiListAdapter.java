/*
 * Holds the rows of a place list as one flat list of SaMapSightPoi rows, whose viewType field
 * picks the holder for each row. Callers configure the adapter through its setters, then feed data
 * through addPois or addPoisWithExtras, which can prepend a recommend header and filter menu, then
 * extra items, then places, or a single empty-state row. RecyclerView asks getItemViewType for a
 * row's type, createHolder builds the matching holder, and bindPoi hands each holder the row, its
 * neighbour and shared settings such as map zoom, sort type and state provider. Both header rows
 * share one RecommendBean, so data set on it reaches both views.
 */
package com.vallalia.travelplan.dest.view.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.BaseHeaderHolder;
import com.vallalia.travelplan.adapter.BaseItemHolder;
import com.vallalia.travelplan.adapter.BaseRecyclerAdapter;
import com.vallalia.travelplan.adapter.BaseViewHolder;
import com.vallalia.travelplan.callback.HotelPoiBinder;
import com.vallalia.travelplan.callback.PoiStateProvider;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.dest.control.MarkDrawListener;
import com.vallalia.travelplan.dest.control.bean.DtHotelPoiListResult;
import com.vallalia.travelplan.dest.view.DtPoiItemView;
import com.vallalia.travelplan.holder.DefaultHolder;
import com.vallalia.travelplan.network.api.result.BookSearchResult;
import com.vallalia.travelplan.network.api.result.PoiMeishilinResult;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapListAlbumInfo;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.view.DtPoiListFilterMenuView;
import com.vallalia.travelplan.view.DtPoiListRecommendHeaderView;
import com.vallalia.travelplan.view.FeatureAlbumHorizontalView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Row types used here: 10 state or empty row, 11 album, 12 extra item, 13 place item, 14 recommend
 * header, 15 filter menu.
 */
public final class DtPoiListAdapter extends BaseRecyclerAdapter {
    protected MarkDrawListener markDrawListener;
    protected HotelPoiBinder hotelPoiBinder;
    protected PoiStateProvider stateProvider;
    protected PoiItemListener listener;
    protected String sortKey;
    protected boolean recommendEnabled = true;
    protected boolean extraEnabled = false;
    protected boolean markEnabled = false;
    protected boolean headerAdded = false;
    protected int sortType = 0;
    /**
     * Single backing list for every row, headers and extras included; indexes here are adapter
     * positions.
     */
    protected List<SaMapSightPoi> poiList;
    protected Activity activity;
    /**
     * One instance created with the adapter and referenced by both header rows, so changes to it
     * reach both header views.
     */
    protected RecommendBean recommendBean;

    public DtPoiListAdapter(Activity activity) {
        this.activity = activity;
        this.poiList = new ArrayList<>();
        // Headers come from type 14 and 15 rows inside poiList rather than from the base adapter's
        // header support.
        setHeaderEnabled(false);
        recommendBean = new RecommendBean();
    }

    public final void setMapZoom(int z) {
        mapZoom = z;
    }

    private int mapZoom = 0;

    public final void enableMark() {
        markEnabled = true;
    }

    public final void setSortType(int type) {
        sortType = type;
    }

    public final void setSortKey(String key) {
        sortKey = key;
    }

    public final void setHotelPoiBinder(HotelPoiBinder binder) {
        hotelPoiBinder = binder;
    }

    public final void setMarkDrawListener(MarkDrawListener markDrawListener) {
        this.markDrawListener = markDrawListener;
    }

    public final void setStateProvider(PoiStateProvider provider) {
        stateProvider = provider;
    }

    public final void setListener(PoiItemListener l) {
        listener = l;
        // Also stored on the shared bean so the header and filter rows call the same listener as
        // the place rows.
        recommendBean.listener = l;
    }

    public final void setRecommendEnabled(boolean recommendEnabled) {
        this.recommendEnabled = recommendEnabled;
    }

    public final RecommendBean getRecommendBean() {
        return recommendBean;
    }

    /**
     * Acts only when the first visible view is the recommend header. Example: a header top of -40
     * is scrolled to an offset of 0 for that same position.
     */
    public static void scrollHeaderToTop(final RecyclerView view) {
        if (view != null && view.getLayoutManager() != null &&
                view.getLayoutManager() instanceof LinearLayoutManager) {

            LinearLayoutManager lm = (LinearLayoutManager) view.getLayoutManager();
            int firstItem = lm.findFirstVisibleItemPosition();

            final View firstView = lm.findViewByPosition(firstItem);
            if (firstView instanceof DtPoiListRecommendHeaderView) {
                lm.scrollToPositionWithOffset(firstItem, 0);
            }
        }
    }

    /**
     * Same as addPoisWithExtras with no empty text and no header rows.
     */
    public final void addPois(List<SaMapSightPoi> pois, List<DtHotelPoiListResult.ExtraItem> extraItems, boolean refresh) {
        addPoisWithExtras(pois, extraItems, refresh, null, false);
    }

    public final void addPoisWithExtras(
            List<SaMapSightPoi> pois, List<DtHotelPoiListResult.ExtraItem> extraItems,
            boolean refresh, String emptyInfo, boolean addRecommendItem) {

        // Without refresh, rows are appended after the existing ones, which suits paging.
        if (refresh) {
            poiList.clear();
        }

        // add header
        if (addRecommendItem && refresh) {
            headerAdded = true;

            // recommend header
            SaMapSightPoi poi = new SaMapSightPoi();
            poi.viewType = 14;
            poi.recommentItem = recommendBean;
            poiList.add(poi);

            // filter menu
            SaMapSightPoi filterMenu = new SaMapSightPoi();
            filterMenu.viewType = 15;
            filterMenu.recommentItem = recommendBean;
            poiList.add(filterMenu);
        }

        // add extra items
        if (!ArrayUtility.isEmpty(extraItems)) {
            for (int i = 0; i < extraItems.size(); ++i) {
                DtHotelPoiListResult.ExtraItem extraItem = extraItems.get(i);
                if (extraItem != null) {
                    SaMapSightPoi poi = new SaMapSightPoi();
                    poi.viewType = 12;
                    poi.extraItem = extraItem;
                    poiList.add(poi);
                }
            }
        }

        if (!ArrayUtility.isEmpty(pois)) {
            // Place rows are added as given, so each must already carry its own viewType, for
            // example 13 for a normal item.
            poiList.addAll(pois);
        }

        // empty info specified
        if (refresh && ArrayUtility.isEmpty(pois)) {
            SaMapSightPoi emptyPoi = new SaMapSightPoi();
            emptyPoi.setName(emptyInfo);
            emptyPoi.viewType = 10;
            poiList.add(emptyPoi);
        }
    }

    public final List<SaMapSightPoi> getPoiList() {
        return poiList;
    }

    /**
     * Returns null for any position outside the list instead of throwing, which lets neighbour
     * lookups at either end stay safe.
     */
    private SaMapSightPoi getPoi(final int pos) {
        if (poiList != null && pos >= 0 && pos < poiList.size()) {
            return poiList.get(pos);
        } else {
            return null;
        }
    }

    /**
     * Counts only type-13 rows, so headers, extras and the empty row are left out; a list of two
     * headers plus five places gives 5.
     */
    public final int countDtPoiItems() {
        int count = 0;
        if (poiList != null) {
            for (int i = 0; i < poiList.size(); ++i) {
                if (13 == poiList.get(i).viewType) {
                    ++count;
                }
            }
        }
        return count;
    }

    @Override
    public final int getItemCount() {
        // Includes header, extra and empty rows, since all of them live in poiList.
        return poiList.size();
    }

    @Override
    public final void bindPoi(BaseViewHolder holder, int position) {
        super.bindPoi(holder, position);

        // Dispatch goes by holder class, so each branch reads only the row field its holder needs.
        if (holder instanceof RecommendHeaderHolder) {
            SaMapSightPoi poi = getPoi(position);
            if (poi != null && poi.recommentItem != null) {
                ((RecommendHeaderHolder) holder).bind(poi.recommentItem);
            }
        } else if (holder instanceof FilterMenuHolder) {
            SaMapSightPoi poi = getPoi(position);
            if (poi != null && poi.recommentItem != null) {
                ((FilterMenuHolder) holder).bind(poi.recommentItem);
            }
        } else if (holder instanceof PoiItemHolder) {
            // Despite its name, last holds the row after this one; it is null for the final row.
            SaMapSightPoi last = null;
            SaMapSightPoi prev = null;
            if (position > 0) {
                prev = getPoi(position - 1);
            }
            if (position < poiList.size() - 1) {
                last = getPoi(position + 1);
            }

            //当前poi
            final SaMapSightPoi cur = getPoi(position);

            if (cur != null) {
                ((PoiItemHolder) holder).bind(activity, cur, last, mapZoom);
            }

            // Fires each time the row at adapter position 3 is bound, with headers and extras
            // counted in that position.
            if (position == 3 && markDrawListener != null) {
                markDrawListener.onMarkDrawIntervalEndTime();
            }
        } else if (holder instanceof ExtraItemHolder) {
            SaMapSightPoi poi = getPoi(position);
            if (poi != null && poi.extraItem != null) {
                DtHotelPoiListResult.ExtraItem e = poi.extraItem;
                ((ExtraItemHolder) holder).setHotelPoiBinder(hotelPoiBinder);
                ((ExtraItemHolder) holder).bind(e);
            }
        } else if (holder instanceof AlbumHolder) {
            AlbumHolder albumHolder = ((AlbumHolder) holder);
            // Binds the album holder to the first row, whatever its own position is.
            albumHolder.bind(getPoi(0));
        } else if (holder instanceof StateMaskHolder) {
            ((StateMaskHolder) holder).bind(getPoi(position), stateProvider, recommendEnabled, sortType, sortKey);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        SaMapSightPoi poi = getPoi(position);
        // Positions outside the list fall back to type 10, the state row.
        return (poi != null) ? poi.viewType : 10;
    }

    @Override
    protected final BaseHeaderHolder createEmptyHolder(ViewGroup parent) {
        // No separate empty holder; empty lists show a type-10 row instead.
        return null;
    }

    @Override
    protected final BaseItemHolder createHolder(ViewGroup parent, int itemType) {
        switch (itemType) {
            case 10:
                return new StateMaskHolder(inflateView(parent, R.layout.dt_state_masker));
            case 11:
                return new AlbumHolder(new FeatureAlbumHorizontalView(activity));
            case 12:
                return new ExtraItemHolder(inflateView(parent, R.layout.dt_poi_list_extra_item));
            case 13:
                return new PoiItemHolder(new DtPoiItemView(activity), markEnabled);
            case 14:
                return new RecommendHeaderHolder(
                        new DtPoiListRecommendHeaderView(activity));
            case 15:
                return new FilterMenuHolder(
                        new DtPoiListFilterMenuView(activity));
            default:
                break;
        }
        // Unknown types get a plain holder so creation never fails.
        return new DefaultHolder(parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder built by createHolder extends BaseViewHolder, which makes this cast hold.
        bindPoi((BaseViewHolder) holder, position);
    }

    /**
     * Data shared by the recommend header and filter menu rows; it implements Serializable, but
     * the listener field's type must be serializable too for that to work.
     */
    public static class RecommendBean implements Serializable {
        private static final long serialVersionUID = -1L ;

        public BookSearchResult topListResult;

        public PoiItemListener listener; // 回调

        public String facetText; // 特色 text

        public String areaText; // 商圈 text

        public String distanceText; // 距离 text

        public String sortText; // 排序 text

        public PoiMeishilinResult meishilinResult; // 美食林结果

        public String cityName;

        public int poiType;

        public ArrayList<SaMapListAlbumInfo> albumList; // 相册列表
    }
}
