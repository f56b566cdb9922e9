/*
 * Binds a BkElement sequence to rows that may each carry a day header and a POI body, and handles
 * taps on them. getView calls headerContainer, which shows the header only where bkElement marks a
 * header position and fills the day label, date and map-route button, then bodyContainer, which
 * fills the POI's title block, score, memo and images. The route button gathers each day's located
 * POIs into the shared MapRouteHolder before opening the route map, and a body tap opens the POI
 * detail screen. The owner sets the public fields book, bookOwner, bkElement and
 * isOfflineOnCreate.
 */
package com.vallalia.travelplan.travelplan.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.myinfo.model.UserInfoManager;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.poi.model.element.ElementAddDate;
import com.vallalia.travelplan.scenicarea.control.activity.SaAMapPathActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.view.BkNoteImageContainer;

import java.util.ArrayList;
import java.util.List;

public class BkElementListAdapter extends BaseAdapter implements View.OnClickListener, Releasable
{
    /**
     * Book id passed on to the POI detail screen and to each row's image container.
     */
    public int book;
    /**
     * Id of the book's owner, compared with the current user's id in collectable.
     */
    public String bookOwner;
    /**
     * Source of every row; its size, get, isHeader and per-day POI lookups drive the row count,
     * the headers and the map routes, and null shows nothing.
     */
    public BkElement bkElement;
    public Context context;
    public long sTime;

    /**
     * Passed on as offlineOnCreate to the POI detail screen opened by a body tap.
     */
    public boolean isOfflineOnCreate;

    public BkElementListAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public void release()
    {}

    @Override
    public int getCount()
    {
        return bkElement == null ? 0 : bkElement.size();
    }

    @Override
    public BkElement getItem(int i)
    {
        return bkElement == null ? null : bkElement.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        if(convertView == null)
            view = View.inflate(getContext(), R.layout.atom_gl_bk_note_adapter, null);
        else
            view = convertView;

        view.setTag(position);
        view.setDrawingCacheEnabled(false);

        BkElement element = getItem(position);
        headerContainer(position, view, element);
        bodyContainer(position, view, element);

        return view;
    }

    public void headerContainer(int position, View view, BkElement element)
    {
        if(element == null)
            return;

        // A non-header row hides its header and stops here, which also clears the header from a
        // recycled row that had one.
        boolean isHeader = bkElement.isHeader(position);
        ViewGroup headerContainer = (ViewGroup) view.findViewById(R.id.headerContainer);
        if(headerContainer != null)
        {
            headerContainer.setVisibility(isHeader ? View.VISIBLE : View.GONE);
            if(!isHeader)
                return;
        }

        TextView headerDay = (TextView) view.findViewById(R.id.headerDay);
        if(headerDay != null)
            headerDay.setText(headerDay(position, element));

        TextView headerDate = (TextView) view.findViewById(R.id.headerDate);
        if(headerDate != null)
            headerDate.setText(headerDate(position, element));

        ImageView headerRoute = (ImageView) view.findViewById(R.id.headerRoute);
        // isHeader is checked again because, in a layout without headerContainer, every row falls
        // through to this point.
        if(isHeader && headerRoute != null)
        {
            // The tag holds the zero-based day order, and onClick adds 1, so a tap on the first
            // day's button asks for day 1.
            headerRoute.setTag(element.dayOrder);
            headerRoute.setVisibility(element.mapElements ? View.VISIBLE : View.GONE);
            // Only days with map elements get the button and its listener; other days clear both,
            // so a recycled row can't start a route.
            headerRoute.setOnClickListener(element.mapElements ? this : null);
        }
    }

    public Spannable headerDay(int position, BkElement element)
    {
        // The preface row gets its own label; other rows pass dayOrder + 1, so dayOrder 0 is
        // formatted as day 1.
        return element.preface ?
                new SpannableString(getString(R.string.bkPreface)) :
                new SpannableString(getString(R.string.peListDay, element.dayOrder + 1));
    }

    public Spannable headerDate(int position, BkElement element)
    {
        // The preface has no date, so an empty span clears any date left on a recycled row.
        return element.preface ?
                new SpannableStringBuilder() :
               new SpannableString(DateFormatUtility.format(element.date, getString(R.string.peListDate)));
    }

    public void bodyContainer(int position, View view, BkElement element)
    {
        ViewGroup resultContainer = (ViewGroup) view.findViewById(R.id.bodyContainer);
        if(resultContainer != null)
        {
            // A row without an element or POI hides the body and drops its tag and listener, so a
            // recycled row can't open an earlier POI.
            if(element == null || element.poi == null)
            {
                resultContainer.setTag(null);
                resultContainer.setOnClickListener(null);
                resultContainer.setVisibility(View.GONE);
                return;
            }
            resultContainer.setTag(position);
            // A POI with id 0 has no detail screen, so no listener is attached for it.
            resultContainer.setOnClickListener(element.poi.getPoiId() == 0 ? null : this);
            resultContainer.setVisibility(View.VISIBLE);
        }

        APoi poi = element.poi;

        // With an empty title the title block is hidden, and the avatar, title, score and arrow
        // are not updated.
        if(StringUtil.isEmpty(poi.title(getResources())))
        {
            ViewGroup bodyTitleContainer = (ViewGroup) view.findViewById(R.id.bodyTitleContainer);
            if(bodyTitleContainer != null)
                bodyTitleContainer.setVisibility(View.GONE);
        }
        else
        {
            ViewGroup bodyTitleContainer = (ViewGroup) view.findViewById(R.id.bodyTitleContainer);
            if(bodyTitleContainer != null)
                bodyTitleContainer.setVisibility(View.VISIBLE);

            ImageView bodyAvatar = (ImageView) view.findViewById(R.id.bodyAvatar);
            if(bodyAvatar != null)
                bodyAvatar.setImageResource(poi.avatar());

            TextView bodyTitle = (TextView) view.findViewById(R.id.bodyTitle);
            if(bodyTitle != null) {
                bodyTitle.setText(poi.title(getResources()));

                // Date-adding entries show their title in grey; every other POI uses blue.
                if(poi instanceof ElementAddDate) {
                    bodyTitle.setTextColor(getResources().getColor(R.color.atom_gl_grey));
                } else {
                    bodyTitle.setTextColor(getResources().getColor(R.color.atom_gl_blue));
                }
            }

            TextView bodyScore = (TextView) view.findViewById(R.id.bodyScore);
            if(bodyScore != null)
            {
                // A userScore of 0 means no score, so the field is hidden.
                if(poi.userScore == 0)
                    bodyScore.setVisibility(View.GONE);
                else
                {
                    bodyScore.setVisibility(View.VISIBLE);
                    bodyScore.setText(getString(R.string.peScore, poi.userScore));
                }
            }

            ImageView bodyArrow = (ImageView) view.findViewById(R.id.bodyArrow);
            if(bodyArrow != null)
                if(poi.getPoiId() == 0)
                    bodyArrow.setVisibility(View.GONE);
                else
                    bodyArrow.setVisibility(View.VISIBLE);
        }

        TextView bodyDesc = (TextView) view.findViewById(R.id.bodyDesc);
        // Visibility is set in both cases, so a recycled row never shows an older memo.
        if(bodyDesc != null)
            if(StringUtil.isEmpty(poi.memo))
                bodyDesc.setVisibility(View.GONE);
            else
            {
                bodyDesc.setText(poi.memo);
                bodyDesc.setVisibility(View.VISIBLE);
            }

        bodyImageContainer(view, poi, element.dbId);
    }

    protected void bodyImageContainer(View view, APoi poi, int recordId)
    {
        BkNoteImageContainer bodyImageContainer = (BkNoteImageContainer) view.findViewById(R.id.bodyImageContainer);
        if(bodyImageContainer != null) {
            // The book id is set before initWithPoiImage, so the container already has it while it
            // builds the images.
            bodyImageContainer.book = book;
            bodyImageContainer.initWithPoiImage(poi.images, poi);
        }
    }

    public void startMapRoute(int day)
    {
        // Nothing happens when MapUtil reports the map as unavailable.
        if(MapUtil.isAvailable(getContext()))
        {
            List<SaMapSightPoi> routeList = new ArrayList<SaMapSightPoi>();
            // Stays 1 when there are no rows; otherwise it ends as dayOrder + 1 of the last
            // element that is not collected.
            int lastDay = 1;

            if(bkElement != null && bkElement.size() > 0) {
                int size = bkElement.size();
                for (int i = 0; i < size; i++) {
                    BkElement element = bkElement.get(i);
                    // Collected elements are skipped, and every other element adds exactly one
                    // entry, a null when it has no POIs with coordinates, so later entries keep
                    // their index.
                    if (!element.collect) {
                        lastDay = element.dayOrder + 1;
                        List<APoi> hasLatLngPoiList = bkElement.getHasLatLngPoiListWithDayOrder(i);
                        if (!ArrayUtility.isEmpty(hasLatLngPoiList)) {
                            // One SaMapSightPoi of data type 3 groups the element's located POIs,
                            // each converted with its own id and type.
                            SaMapSightPoi poi = new SaMapSightPoi();
                            poi.setDataType(3);
                            poi.create();
                            int poiSize = hasLatLngPoiList.size();
                            for (int j = 0; j < poiSize; j++) {
                                APoi aPoi = hasLatLngPoiList.get(j);
                                SaMapSightPoi sightPoi = SaMapSightPoi.create(getContext().getResources(), aPoi, aPoi.getPoiId(), aPoi.getPoiType());
                                poi.add(sightPoi);
                            }
                            routeList.add(poi);
                        } else {
                            routeList.add(null);
                        }
                    }
                }
            }

            // The route list goes through the shared MapRouteHolder singleton, so it is stored
            // before the map activity is started.
            MapRouteHolder.getInstance().setList(routeList);
            SaAMapPathActivity.start(context, day, lastDay);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.headerRoute:
                startMapRoute((Integer)v.getTag() + 1);
                break;

            case R.id.bodyContainer:
                int position = (Integer) v.getTag();
                BkElement element = getItem(position);
                APoi poi = element == null ? null : element.poi;
                // Only POIs with a positive id open the detail screen.
                if(poi != null && poi.getPoiId() > 0)
                {
                    // The detail screen gets the book, source code 0, the POI as JSON, whether it
                    // may be collected and the offline flag.
                    PoiValue value = new PoiValue(poi.getPoiId());
                    value.book = book;
                    value.poiFrom = 0;
                    value.poiStr = JsonUtil.toJson(poi);
                    value.collect = collectable();
                    value.offlineOnCreate = isOfflineOnCreate;
                    PoiMainFragment.from(context, value);
                }
                break;

            default: break;
        }
    }

    public Context getContext()
    {
        return context;
    }

    public String getString(int resId, Object...formatArgs)
    {
        // Returns null instead of a string when there is no context.
        return context == null ? null : context.getString(resId, formatArgs);
    }

    public Resources getResources()
    {
        return context == null ? null : context.getResources();
    }

    /**
     * For example, an owner id equal to the current user's id gives false, so the detail screen
     * for one's own book opens with collect turned off.
     */
    protected boolean collectable()
    {
        // True when bookOwner is empty or differs from the current user's id.
        return StringUtil.isEmpty(bookOwner) || !StringUtil.isEqual(bookOwner, UserInfoManager.getInstance().getUserId(getContext()));
    }

    /**
     * Null-safe helpers for views that a layout may lack.
     */
    protected void setVisibility(View v, int visibility)
    {
        if(v != null)
            v.setVisibility(visibility);
    }

    protected void setText(TextView tv, String text)
    {
        if(tv != null)
            tv.setText(text);
    }

    public int getPrefacePosition()
    {
        // Position of the preface row as kept by bkElement, or 0 when there is no data.
        return bkElement == null ? 0 : bkElement.prefacePosition;
    }
}
