/*
 * Shows a trip's pinned elements as list rows, reusing the inherited row binding and overriding
 * its hooks. getView supplies the trip-book row layout, initElementGallery shows photos only when
 * they were taken by the signed-in user, and initHeaderContainer draws day headers whose dates are
 * counted from sTime. Data comes from initWithElement, and header text depends on sTime, so
 * setsTime should run before rows are drawn. Header and body clicks go to the registered
 * BookElementItemClickListener. The map button collects one day's places that have coordinates
 * into the shared route holder and opens the map screen.
 */
package com.vallalia.travelplan.trip.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.myinfo.model.UserManager;
import com.vallalia.travelplan.scenicarea.util.MapSupport;
import com.vallalia.travelplan.scenicarea.util.SaMapRouteHolder;
import com.vallalia.travelplan.scenicarea.control.activity.SAAMapPoiActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;
import com.vallalia.travelplan.travelplan.model.TPGlobalElementListAdatper;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.model.bean.TPPoiImage;
import com.vallalia.travelplan.travelplan.util.CollectionUtil;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.travelplan.view.TPElementListPreImageContainer;
import com.vallalia.travelplan.trip.util.TrBookStatisticsHelper;
import com.vallalia.travelplan.trip.control.activity.TripActivity;

import java.util.List;

/**
 * 行程元素列表Adapter
 */
public class TrBookElementListAdapter extends TPGlobalElementListAdatper {

    /**
     * Padding unit in pixels: 8dp converted with the screen density, so 16 px at density 2.0. It
     * stays 0 when no context is given, and headers then get no padding.
     */
    private int yElementAdapterHeaderContainerHeight = 0;
    private Context context;
    /**
     * Start of the first day in epoch milliseconds; each day header adds dayOrder whole days to
     * it.
     */
    protected long sTime;
    /**
     * Receives header and body clicks; while it is null those clicks are ignored.
     */
    protected BookElementItemClickListener onBookElementItemClick;

    public TrBookElementListAdapter(Context context) {
        this.context = context;

        if (context != null) {
            yElementAdapterHeaderContainerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.getResources().getDisplayMetrics());
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the trip-book row only when there is no view to recycle, then lets the base
        // class fill it.
        return super.getView(position, convertView == null ? View.inflate(getContext(), R.layout.tr_book_element_list_adapter, null) : convertView, parent);
    }

    @Override
    protected void initElementGallery(AbstractTPPoi poi, View convertView) {
        List<TPPoiImage> imageList = poi.getImages();
        if (!CollectionUtil.isEmpty(imageList)) {
            //只展示自己拍摄的照片
            if (imageList.get(0) != null && !StringUtil.isEqual(imageList.get(0).getUserId(), UserManager.getInstance().getUserId(getContext()))) {
                // Only the first image's owner is checked: if the signed-in user did not take it,
                // the whole list is dropped and the gallery is hidden.
                CollectionUtil.clear(imageList);
                imageList = null;
            }
        }

        final TPElementListPreImageContainer yElementAdapterPreImageContainer = (TPElementListPreImageContainer) convertView.findViewById(R.id.yElementAdapterPreImageContainer);
        // The container's tag holds the hashCode of the poi it last showed, and an untagged
        // container counts as 0, so a recycled row still bound to the same poi is not rebuilt.
        if (yElementAdapterPreImageContainer != null && (yElementAdapterPreImageContainer.getTag() == null ? 0 : (Integer) yElementAdapterPreImageContainer.getTag()) != poi.hashCode()) {

            yElementAdapterPreImageContainer.setElementId(poi.getId());
            yElementAdapterPreImageContainer.setStatIdForElement(TrBookStatisticsHelper.getStatId(poi));
            yElementAdapterPreImageContainer.setDelegateVC(yElementListDelegateVC);
            // One column per image, so three images give three columns and no images give 0.
            yElementAdapterPreImageContainer.setNumColumns(CollectionUtil.isEmpty(imageList) ? 0 : imageList.size());
            yElementAdapterPreImageContainer.initWithImageListAndBook(imageList, getBookFromElementList());
            yElementAdapterPreImageContainer.setTag(poi.hashCode());
            yElementAdapterPreImageContainer.setVisibility(CollectionUtil.isEmpty(imageList) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void initHeaderContainer(int position, View convertView, TPElementPinned element) {
        // Only rows that yElementPinned reports as headers show the header container; the other
        // rows hide it.
        boolean isHeader = yElementPinned.isHeader(position);
        ViewGroup yElementAdapterHeaderContainer = (ViewGroup) convertView.findViewById(R.id.yElementAdapterHeaderContainer);
        if (yElementAdapterHeaderContainer != null) {
            yElementAdapterHeaderContainer.setVisibility(isHeader ? View.VISIBLE : View.GONE);
            // The row position travels in the tag, because the click listener receives only this
            // view.
            yElementAdapterHeaderContainer.setTag(position);
            yElementAdapterHeaderContainer.setEnabled(!element.isCollect());

            // Headers of collected groups are disabled and get no click handler; all other headers
            // send taps to onClick.
            yElementAdapterHeaderContainer.setOnClickListener(element.isCollect() ? null : this);
        }

        if (isHeader && element != null) {
            TextView yElementAdapterHeaderTitle = (TextView) convertView.findViewById(R.id.yElementAdapterHeaderTitle);
            if (yElementAdapterHeaderTitle != null) {
                // Collect headers use one padding unit above and below, day headers use two, and
                // the sides always use one. At density 2.0 that gives 16 px versus 32 px
                // vertically.
                int padding = element.isCollect() ? yElementAdapterHeaderContainerHeight : yElementAdapterHeaderContainerHeight * 2;
                yElementAdapterHeaderTitle.setPadding(yElementAdapterHeaderContainerHeight, padding, yElementAdapterHeaderContainerHeight, padding);
                yElementAdapterHeaderTitle.setText(getElementAdapterRouteString(position, element));
            }

            View yElementAdapterCreate = convertView.findViewById(R.id.yElementAdapterCreate);
            if (yElementAdapterCreate != null) {
                yElementAdapterCreate.setVisibility(element.isCollect() ? View.GONE : View.VISIBLE);
            }

            View yElementAdapterDivider = convertView.findViewById(R.id.yElementAdapterDivider);
            if (yElementAdapterDivider != null) {
                yElementAdapterDivider.setVisibility(element.isCollect() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * 初始化数据
     *
     * @param element 图钉数据
     */
    public void initWithElement(TPElementPinned element) {
        this.yElementPinned = element;
    }

    @Override
    protected String getElementAdapterRouteString(int position, TPElementPinned element) {
        // A day header shows the time sTime + dayOrder × 86,400,000 ms, formatted through the
        // day-N header string with N = dayOrder + 1. For example, dayOrder 2 is two days after
        // sTime and is labelled day 3. A collect group gets a fixed label.
        return element.isCollect() ? getString(R.string.tp_poi_collect) : DateUtils.formatDate(sTime + 86400000L * element.getDayOrder(), getString(R.string.tp_element_list_header_date, element.getDayOrder() + 1));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yElementAdapterHeaderContainer:
            case R.id.yElementAdapterBodyContainer:

                if (onBookElementItemClick != null) {
                    onBookElementItemClick.onItemClick(v);
                }
                break;

            case R.id.yElementAdapterPreImageMore:
                // The more button shares a parent with the preview container, and it fakes a tap
                // at position getChildCount(), one past the last child.
                TPElementListPreImageContainer yElementAdapterPreImageContainer = (TPElementListPreImageContainer) ((ViewGroup) v.getParent()).findViewById(R.id.yElementAdapterPreImageContainer);
                if (yElementAdapterPreImageContainer != null) {
                    yElementAdapterPreImageContainer.onItemClick(yElementAdapterPreImageContainer, null, yElementAdapterPreImageContainer.getChildCount(), 0L);
                }
                break;

            case R.id.yElementAdapterMap:
                // The map button's tag must hold an Integer day order, because it is cast here.
                int index = (Integer) v.getTag();

                // Nothing opens when no data is bound, maps are unavailable, or that day has no
                // places with coordinates.
                if (yElementPinned != null && MapSupport.isMapAvailable(getContext())) {

                    List<AbstractTPPoi> poiList = yElementPinned.getHasLatLngPoiListWithDayOrder(index);
                    if (!CollectionUtil.isEmpty(poiList)) {
                        SaMapRoutePoi route = new SaMapRoutePoi();
                        route.setDataType(2);
                        route.create();

                        int size = poiList.size();
                        for (int i = 0; i < size; i++) {
                            route.add(SaMapRoutePoi.create(getContext().getResources(), poiList.get(i)));
                        }
                        // The route is passed through the shared holder, not the intent, so it
                        // must be stored before the map screen starts.
                        SaMapRouteHolder.getInstance().setRoutePoi(route);

                        Intent intent = new Intent(getContext(), SAAMapPoiActivity.class);

                        // NEW_TASK lets the activity start from a context that is not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The map title uses the same day-N string as the headers, with N = index
                        // + 1.
                        intent.putExtra("keywords", getString(R.string.tp_element_list_header_date, index + 1));
                        context.startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected Resources getResources() {
        return context == null ? null : context.getResources();
    }

    @Override
    protected String getString(int res, Object... args) {
        return context == null ? null : context.getString(res, args);
    }

    @Override
    protected Context getContext() {
        return context;
    }

    public void setOnBookElementItemClick(BookElementItemClickListener onBookElementItemClick) {
        this.onBookElementItemClick = onBookElementItemClick;
    }

    @Override
    protected int getBookFromElementList() {
        // The book id comes from the delegate when one is set, and otherwise from TripActivity's
        // static book.
        return yElementListDelegateVC == null ? TripActivity.getBook() : yElementListDelegateVC.getBook();
    }

    @Override
    protected boolean isFavorFunction() {
        return false;
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }
}
