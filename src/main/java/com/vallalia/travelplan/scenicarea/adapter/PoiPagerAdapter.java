/*
 * Builds one ViewPager card per POI of poiList. Each card stacks an SAPoiItemView over a centred
 * route TextView; both are tagged with the POI and clicked through this adapter. onClick tells the
 * two apart by view type and forwards to pageListener, which opens the detail or navigates.
 * setData replaces the list, and because getItemPosition returns POSITION_NONE, every card is
 * destroyed and rebuilt on the next update. Before setData is called there are no pages.
 */
package com.vallalia.travelplan.scenicarea.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapPoi;
import com.vallalia.travelplan.scenicarea.view.PoiMapClickListener;
import com.vallalia.travelplan.scenicarea.view.SAPoiItemView;

/**
 * POI cards under the map, one per POI of the list: the card opens the POI, its route line
 * navigates there.
 */
public class PoiPagerAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Null until setData; getCount treats null as zero pages.
     */
    private SaMapPoi poiList;
    /**
     * Optional; while it is null, clicks on the cards are dropped.
     */
    private PoiMapClickListener pageListener;

    public void setPageListener(PoiMapClickListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setData(SaMapPoi poiList) {
        this.poiList = poiList;
        // Makes the pager ask getItemPosition again, which forces every shown card to be rebuilt
        // from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return poiList == null ? 0 : poiList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Cards are rebuilt after setData.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The card layout itself is the key object returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only reached for positions below getCount, so poiList is non-null here.
        SaMapPoi poi = poiList.get(position);
        LinearLayout card = new LinearLayout(container.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(android.R.color.white);

        SAPoiItemView itemView = new SAPoiItemView(container.getContext());
        itemView.setData(poi, container.getContext());
        // The tag carries the POI to onClick; the route line below holds the same POI.
        itemView.setTag(poi);
        itemView.setOnClickListener(this);
        card.addView(itemView);

        TextView routeView = new TextView(container.getContext());
        routeView.setText(R.string.bkStartRoute);
        routeView.setGravity(Gravity.CENTER);
        routeView.setTag(poi);
        routeView.setOnClickListener(this);
        card.addView(routeView);

        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        if (pageListener == null) {
            return;
        }
        SaMapPoi poi = (SaMapPoi) v.getTag();
        // The item view opens the detail; any other tagged view, which is the route line, starts
        // navigation.
        if (v instanceof SAPoiItemView) {
            pageListener.openPoiDetail(poi);
        } else {
            pageListener.navigateTo(poi);
        }
    }
}
