/*
 * Renders each row of a trip or note list on top of the note element adapter, and sends every tap
 * on a row to the matching screen. getView inflates the trip layout and lets the superclass fill
 * the row. It then decides whether to show the footer that links two located elements of the same
 * day. headerContainer and bodyContainer bind the day header and the place body, tagging each
 * clickable view with its row position or day order so onClick can look the element up again.
 * onClick dispatches on the view id to statistics logging, toIssuePage, openPoi, reservation
 * screens, navigation, or the day map built by startMapRoute. Much of the binding and click
 * handling branches on whether bkMainActivity is a BkTripActivity or a BkNoteActivity.
 */
package com.vallalia.travelplan.travelplan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.stat.ElementStatIdProvider;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.control.activity.CmBrowserActivity;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.view.CmPreviewContainer;
import com.vallalia.travelplan.dest.control.DtReserveHotelActivity;
import com.vallalia.travelplan.dest.control.DtReserveSightActivity;
import com.vallalia.travelplan.dest.control.bean.DtReserveHotelValue;
import com.vallalia.travelplan.dest.control.bean.DtReserveSightValue;
import com.vallalia.travelplan.fragment.PoiMainFragment;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.PoiValue;
import com.vallalia.travelplan.poi.model.element.ElementAddDate;
import com.vallalia.travelplan.poi.model.element.ElementAddPoi;
import com.vallalia.travelplan.scenicarea.control.activity.SaAMapPathActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapSightPoi;
import com.vallalia.travelplan.scenicarea.util.MapRouteHolder;
import com.vallalia.travelplan.scenicarea.util.MapUtil;
import com.vallalia.travelplan.scenicarea.util.navi.NaviLauncher;
import com.vallalia.travelplan.scenicarea.util.navi.SaLocation;
import com.vallalia.travelplan.travelplan.control.activity.BkMainActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkNoteActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkTripActivity;
import com.vallalia.travelplan.travelplan.control.activity.TrEnIssueActivity;
import com.vallalia.travelplan.travelplan.control.activity.TrEnSelectCityActivity;
import com.vallalia.travelplan.travelplan.model.TrEnIssueExtra;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.view.BkNoteCatalogContainer;

import java.util.ArrayList;
import java.util.List;

public class BkTripElementAdapter extends BkNoteElementAdapter {

    /**
     * Request code used when headerCity opens the city picker with startActivityForResult; the
     * result returns to bkMainActivity under this value.
     */
    public static final int REQUEST_CODE_FOR_SELECT_CITY = 2;

    /**
     * Read by toIssuePage and passed on to the issue page. The bodyAround branch sets it to true
     * only around its own toIssuePage call and then resets it, so every other edit or add sends
     * false.
     */
    private boolean isToPoiNearWhenTrip = false;

    public BkTripElementAdapter(BkMainActivity bkMainActivity) {
        super(bkMainActivity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only a missing one is inflated; super.getView must
        // run after this because it binds into this view.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.atom_gl_trip_adapter, null);
        }
        super.getView(position, convertView, parent);

        BkElement element = getItem(position);
        // The footer is shown only when there is a next row, the current element has coordinates,
        // and the next element has coordinates and the same dayOrder. For example, rows 3 and 4 on
        // day 0 with coordinates show the footer on row 3; if row 4 is on day 1, it stays GONE.
        BkElement next = null;
        int visible = View.GONE;
        if (position + 1 < getCount() && element != null && (element.hasLngAndLat())) {
            next = getItem(position + 1);
            if (next != null && next.dayOrder == element.dayOrder && next.hasLngAndLat()) {
                //下一个元素存在, 且当前元素、下一个元素都有经纬度
                visible = View.VISIBLE;
            }
        }
        ViewGroup footerContainer = (ViewGroup) convertView.findViewById(R.id.footerContainer);
        if (footerContainer != null) {
            // Only the trip activity binds the footer. The position tag lets onClick read this
            // element and the next one, and the listener is cleared whenever the footer is hidden
            // so a recycled row keeps no stale click.
            if (bkMainActivity instanceof BkTripActivity) {
                footerContainer.setTag(position);
                footerContainer.setVisibility(visible);
                footerContainer.setOnClickListener(visible == View.VISIBLE ? this : null);
            } else
                footerContainer.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void headerContainer(int position, View view, BkElement element) {
        if (element != null) {
            // Rows that do not start a day hide the header container and return here, so the day,
            // date, city, route and description views are left unbound.
            boolean header = bkElement.isHeader(position);
            //---------- 1. headerContainer ----------
            ViewGroup container = (ViewGroup) view.findViewById(R.id.headerContainer);
            if (container != null) {
                if (!header) {
                    container.setVisibility(View.GONE);
                    return;
                } else {
                    container.setVisibility(View.VISIBLE);
                    // The first header gets no top padding, and later headers get the same offset
                    // on top as on the left to separate days.
                    int dimen = getResources().getDimensionPixelOffset(R.dimen.atom_gl_bkTripAvatarWith);
                    if (position > 0)
                        container.setPadding(dimen, dimen, 0, 0);
                    else
                        container.setPadding(dimen, 0, 0, 0);

                }
            }

            //---------- 2. headerDay ----------
            TextView textView = (TextView) view.findViewById(R.id.headerDay);
            if (textView != null) {
                // dayOrder is zero-based and is shown plus one, so day order 0 reads as day 1.
                textView.setText(getString(R.string.peListDay, element.dayOrder + 1));
                // Day and date open the remark page only for non-preface elements; preface headers
                // get no listener.
                textView.setOnClickListener(element.preface ? null : this);
                textView.setTag(position);
            }

            //---------- 3. headerDate ----------
            textView = (TextView) view.findViewById(R.id.headerDate);
            if (textView != null) {
                textView.setText(DateFormatUtility.format(element.date, "yyyy-MM-dd"));
                textView.setOnClickListener(element.preface ? null : this);
                textView.setTag(position);
            }

            //---------- 4. headerCity ----------
            textView = (TextView) view.findViewById(R.id.headerCity);
            if (textView != null) {
                // The city label is clickable only in the note activity and is tagged with the
                // dayOrder, not the position. The placeholder prompt is shown only there when no
                // city is set; otherwise the text is cleared.
                textView.setOnClickListener(bkMainActivity instanceof BkNoteActivity ? this : null);
                textView.setTag(element.dayOrder);
                if (!StringUtil.isEmpty(element.cityName))
                    textView.setText(element.cityName);
                else if (bkMainActivity instanceof BkNoteActivity)
                    textView.setText(R.string.bkDateCity);
                else
                    textView.setText(null);
            }

            //---------- 5. headerRoute ----------
            ImageView imageView = (ImageView) view.findViewById(R.id.headerRoute);
            if (imageView != null) {
                // The route icon is shown and clickable only when the element has map elements.
                // Its tag is the zero-based dayOrder, which onClick raises by one.
                imageView.setOnClickListener(element.mapElements ? this : null);
                imageView.setVisibility(element.mapElements ? View.VISIBLE : View.GONE);
                imageView.setTag(element.dayOrder);
            }

            //---------- 6. headerDesc ----------
            textView = (TextView) view.findViewById(R.id.headerDesc);
            if (textView != null) {
                // The day description is always clickable but is hidden when the memo is empty.
                textView.setTag(position);
                textView.setOnClickListener(this);
                textView.setText(element.memo);
                textView.setVisibility(StringUtil.isEmpty(element.memo) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void bodyContainer(int position, View view, BkElement element) {
        //---------- 1. bodyContainer ----------
        ViewGroup container = (ViewGroup) view.findViewById(R.id.bodyContainer);
        if (container != null) {
            // An element without a poi hides the body and its avatar and returns before the image
            // strip is bound.
            if (element == null || element.poi == null) {
                container.setVisibility(View.GONE);
                ImageView imageView = (ImageView) view.findViewById(R.id.bodyAvatar);
                if (imageView != null)
                    imageView.setVisibility(View.GONE);
                return;
            } else {
                container.setTag(position);
                // A poi whose id is 0 makes the body container itself not clickable; the title
                // below still gets a listener.
                container.setOnClickListener(element.poi.getPoiId() == 0 ? null : this);
                container.setVisibility(View.VISIBLE);
            }
        }
        APoi poi = element.poi;

        //---------- 2. bodyAvatar ----------
        ImageView imageView = (ImageView) view.findViewById(R.id.bodyAvatar);
        if (imageView != null) {
            imageView.setTag(position);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(poi.avatar());
            // Only the add-date placeholder makes its avatar clickable.
            imageView.setOnClickListener(poi instanceof ElementAddDate ? this : null);
        }

        //---------- 3. bodyTitle ----------
        TextView textView = (TextView) view.findViewById(R.id.bodyTitle);
        if (textView != null) {
            textView.setText(poi.title(getResources()));
            textView.setTag(position);
            textView.setOnClickListener(this);
            // The title has three styles: blue with no arrow for the add-date placeholder, black
            // with no arrow for a poi with id 0, and black with a trailing arrow for any other
            // poi.
            if (poi instanceof ElementAddDate) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textView.setTextAppearance(getContext(), R.style.myStyle_BlueBigText);
            } else if (poi.getPoiId() == 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textView.setTextAppearance(getContext(), R.style.myStyle_BlackBigText);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.atom_gl_bk_arrow_p, 0);
                textView.setTextAppearance(getContext(), R.style.myStyle_BlackBigText);
            }
        }

        //---------- 4. bodyDesc ----------
        textView = (TextView) view.findViewById(R.id.bodyDesc);
        if (textView != null) {
            textView.setText(poi.memo);
            textView.setVisibility(StringUtil.isEmpty(poi.memo) ? View.GONE : View.VISIBLE);
        }

        //---------- 5. bodyFuncRoot ----------
        ViewGroup funcerContainer = (ViewGroup) view.findViewById(R.id.bodyFuncContainer);
        if (funcerContainer != null) {
            // The function bar appears only in the trip activity, never for the add-date
            // placeholder, and never for a poi whose type is 2.
            if (poi instanceof ElementAddDate || !(bkMainActivity instanceof BkTripActivity))
                funcerContainer.setVisibility(View.GONE);
            else {
                if (poi.type == 2)
                    funcerContainer.setVisibility(View.GONE);
                else {
                    funcerContainer.setVisibility(View.VISIBLE);

                    TextView textView1 = (TextView) view.findViewById(R.id.bodyOrder);
                    if (textView1 != null) {
                        textView1.setTag(position);
                        // Ordering is enabled only when the poi has a touch URL, while the route
                        // and nearby actions both require coordinates. Detail is always clickable.
                        textView1.setOnClickListener(StringUtil.isEmpty(poi.touchUrl) ? null : this);
                        textView1.setEnabled(StringUtil.isEmpty(poi.touchUrl) ? false : true);
                    }
                    textView1 = (TextView) view.findViewById(R.id.bodyRoute);
                    if (textView1 != null) {
                        textView1.setTag(position);
                        textView1.setOnClickListener(poi.hasLngAndLat() ? this : null);
                        textView1.setEnabled(poi.hasLngAndLat());
                    }
                    textView1 = (TextView) view.findViewById(R.id.bodyAround);
                    if (textView1 != null) {
                        textView1.setTag(position);
                        textView1.setOnClickListener(poi.hasLngAndLat() ? this : null);
                        textView1.setEnabled(poi.hasLngAndLat());
                    }
                    textView1 = (TextView) view.findViewById(R.id.bodyDetail);
                    if (textView1 != null) {
                        textView1.setTag(position);
                        textView1.setOnClickListener(this);
                    }
                }
            }
        }

        //---------- 6. bodyImageContainer ----------
        bodyImageContainer(view, poi, element.dbId);

    }

    @Override
    protected void bodyImageContainer(View convertView, APoi poi, int dbId) {
        // The preview strip hides when there is no poi or no image. Otherwise it receives the
        // element's dbId, allows removal only in the note activity, gets a stat id for the poi,
        // and gets the book only when the activity is offline, or 0 when online.
        CmPreviewContainer cmPreviewContainer = (CmPreviewContainer) convertView.findViewById(R.id.bodyImageContainer);
        if (cmPreviewContainer != null) {
            if ((poi == null) || (ArrayUtility.isEmpty(poi.images))) {
                cmPreviewContainer.setVisibility(View.GONE);
            } else {
                cmPreviewContainer.setVisibility(View.VISIBLE);
                cmPreviewContainer.dbId = dbId;
                cmPreviewContainer.isRemove = bkMainActivity instanceof BkNoteActivity;
                cmPreviewContainer.statIdStr = ElementStatIdProvider.getStatId(poi);
                cmPreviewContainer.bkMainActivity = bkMainActivity;
                cmPreviewContainer.from(poi.images, bkMainActivity.isOffline() ? book : 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        BkElement element;
        // Each case reads the tag set while binding. Most views carry the row position, while
        // headerRoute and headerCity carry the zero-based dayOrder.
        switch (v.getId()) {
            case R.id.headerRoute:
                Context context = getContext();
                int book = bkMainActivity.getBook();
                if (context != null) {
                    // The map tap is logged with the book from the activity and a fixed action
                    // code before the map opens.
                    StatisticsLogger.log(6, String.format("%d-%d", book, 0), 6);
                }
                // The tag holds the zero-based day, so day order 0 opens the map with
                // startMapRoute(1).
                startMapRoute((Integer) v.getTag() + 1);
                break;
            case R.id.bodyContainer:
            case R.id.bodyAvatar:
            case R.id.bodyTitle:
                element = getItem((Integer) v.getTag());
                APoi poi = (element == null) ? null : element.poi;
                // Outside the trip activity, any body tap opens the poi details. Inside it, the
                // placeholder kind decides between adding a place, adding a date, or editing the
                // existing entry.
                if (!(bkMainActivity instanceof BkTripActivity))
                    openPoi(poi);
                else
                if (poi instanceof ElementAddPoi) {
                    // When exceedMaxElementCount reports the overview full, a toast with the limit
                    // of 36 is shown. Otherwise the add page opens only if the element's day
                    // already has a city name.
                    if (exceedMaxElementCount(bkMainActivity.bkOverview.getId(), element))
                        Toast.makeText(getContext(), getString(R.string.bkPromptElementLimit, 36), Toast.LENGTH_SHORT).show();
                    else {
                        context = getContext();
                        // The add-place and add-date logs use the adapter's own book field, while
                        // the other branches ask the activity for getBook().
                        int book1 = this.book;
                        if (context != null) {
                            StatisticsLogger.log(6, String.format("%d-%d", book1, 5), 0);
                        }
                        if (StringUtil.isEmpty(element.cityName))
                            bkMainActivity.showToast(getString(R.string.bkPromptChoiceCity));
                        else
                            toIssuePage(element, true);
                    }
                } else if (poi instanceof ElementAddDate) {
                    context = getContext();
                    int book1 = this.book;
                    if (context != null) {
                        StatisticsLogger.log(6, String.format("%d-%d", book1, 0), 3);
                    }
                    // If addDate reports a change and the host is a note activity, the note
                    // catalog is reloaded when it exists. Any other real poi falls through to
                    // editing its entry.
                    if (addDate((Integer) v.getTag(), element) && bkMainActivity instanceof BkNoteActivity) {
                        BkNoteCatalogContainer catalog = ((BkNoteActivity) bkMainActivity).bkNoteCatalogContainer;
                        if (catalog != null)
                            catalog.reloadData(true);
                    }
                } else if (poi != null)
                    toIssuePage(element, false);
                break;
            case R.id.headerDay:
            case R.id.headerDate:
            case R.id.headerDesc:
                // Day, date and description taps open the remark page only when the activity, its
                // overview and the element list exist and the overview id is positive. The page
                // title is the element's date and it carries the element's dbId and day order.
                if (bkMainActivity == null || bkMainActivity.bkOverview == null || bkElement == null)
                    return;
                context = getContext();
                book = bkMainActivity.getBook();
                if (context != null) {
                    StatisticsLogger.log(6, String.format("%d-%d", book, 0), 21);
                }
                int id = bkMainActivity.bkOverview.getId();
                if (id > 0) {
                    element = getItem((Integer) v.getTag());
                    TrEnIssueExtra enIssue = new TrEnIssueExtra(id, element.dbId, TrEnIssueExtra.IssueMode.ADD_REMART, 1);
                    enIssue.setTopbarTitle(DateFormatUtility.format(element.date, "yyyy\u5e74MM\u6708dd\u65e5"));
                    enIssue.setDayOrder(element.dayOrder);
                    TrEnIssueActivity.from(bkMainActivity, enIssue);
                }
                break;
            case R.id.headerCity:
                if (bkMainActivity == null || bkMainActivity.bkOverview == null || bkElement == null)
                    return;
                context = getContext();
                book = bkMainActivity.getBook();
                if (context != null) {
                    StatisticsLogger.log(6, String.format("%d-%d", book, 0), 20);
                }
                ((BkTripActivity) bkMainActivity).handleDayOrder = (Integer) v.getTag();
                // handleDayOrder is set on the activity to the tapped day before the id check. The
                // picker is started only for a positive overview id, with isAbroad false and
                // REQUEST_CODE_FOR_SELECT_CITY.
                if (bkMainActivity.bkOverview.getId() > 0) {
                    Intent intent = new Intent(bkMainActivity, TrEnSelectCityActivity.class);
                    intent.putExtra("isAbroad", false);
                    bkMainActivity.startActivityForResult(intent, REQUEST_CODE_FOR_SELECT_CITY);
                }
                break;
            case R.id.bodyOrder:
                element = getItem((Integer) v.getTag());
                poi = element == null ? null : element.poi;
                if (poi != null) {
                    // The poi type chooses the screen: 2 opens hotel reservation and 4 or 6 open
                    // sight reservation, both with the poi seq. Any other type opens the touch URL
                    // in the in-app browser under the poi title.
                    switch (poi.getPoiType()) {
                        case 2:
                            DtReserveHotelActivity.start(bkMainActivity, new DtReserveHotelValue(poi.seq));
                            break;
                        case 4:
                        case 6:
                            DtReserveSightActivity.start(bkMainActivity, new DtReserveSightValue(poi.seq));
                            break;
                        default:
                            CmBrowserActivity.from(getContext(), poi.title(getResources()), poi.touchUrl);
                            break;
                    }
                }
                break;
            case R.id.bodyRoute:
                element = getItem((Integer) v.getTag());
                poi = element == null ? null : element.poi;
                // Navigation gets the destination as both coordinate pairs, lat/lng and blat/blng,
                // plus the poi title.
                if (poi != null)
                    NaviLauncher.launch(this.context, new SaLocation(poi.lat, poi.lng),
                            new SaLocation(poi.blat, poi.blng),
                            poi.title(this.context.getResources()));
                break;
            case R.id.bodyAround:
                element = getItem((Integer) v.getTag());
                // The flag is raised only for this one call so the issue page is told to show
                // nearby places, then lowered again.
                isToPoiNearWhenTrip = true;
                toIssuePage(element, false);
                isToPoiNearWhenTrip = false;
                break;
            case R.id.bodyDetail:
                element = getItem((Integer) v.getTag());
                poi = element == null ? null : element.poi;
                if (getContext() != null && poi != null) {
                    // Detail taps are logged with the poi id, type, poi id and poi type joined by
                    // dashes, such as 5-1-100-4, before the details open.
                    StatisticsLogger.log(7,
                            String.format("%d-%d-%d-%d", poi.id, poi.type, poi.getPoiId(), poi.getPoiType()), 1);
                }
                openPoi(poi);
                break;
            case R.id.footerContainer:
                // The footer gets a listener only when the next row is on the same day with
                // coordinates, so position + 1 is read here as the next stop.
                int position = (Integer) v.getTag();
                BkElement currElement = getItem(position);
                BkElement nextElement = getItem(position + 1);
                SaLocation start = new SaLocation(currElement.poi.lat, currElement.poi.lng);
                SaLocation start2 = new SaLocation(currElement.poi.blat, currElement.poi.blng);
                SaLocation end = new SaLocation(nextElement.poi.lat, nextElement.poi.lng);
                SaLocation end2 = new SaLocation(nextElement.poi.blat, nextElement.poi.blng);
                // Navigation runs from the current stop to the next one, each given as two
                // coordinate pairs and a title.
                NaviLauncher.launch(getContext(), start, start2, currElement.poi.title(getResources()),
                        end, end2, nextElement.poi.title(getResources()));
                break;
        }
    }

    protected void openPoi(APoi poi) {
        // Only a poi with a positive id opens details. The value carries the book, a source of 0,
        // the poi as JSON, the collect flag and the offline-on-create flag.
        if (poi != null && poi.getPoiId() > 0) {
            PoiValue poiValue = new PoiValue(poi.getPoiId());
            poiValue.book = book;
            poiValue.poiFrom = 0;
            poiValue.poiStr = JsonUtil.toJson(poi);
            poiValue.collect = collectable();
            poiValue.offlineOnCreate = isOfflineOnCreate;
            PoiMainFragment.from(context, poiValue);
        }
    }

    @Override
    public void startMapRoute(int dayOrder) {
        // Nothing happens when MapUtil reports that no map is available.
        if (MapUtil.checkMapAvailable(getContext())) {
            List<SaMapSightPoi> sightRoute = new ArrayList<SaMapSightPoi>();

            // jumpToDayOrder starts at 1 and ends as the last non-collect element's dayOrder plus
            // one. For example, elements on days 0, 0 and 1 give 2.
            int jumpToDayOrder = 1;
            if (bkElement != null && bkElement.size() > 0) {
                BkElement beName;
                SaMapSightPoi dayOrderRouteItem;
                List<APoi> dayOrderList;
                APoi poi;
                int size = bkElement.size();
                // The loop runs over element indexes, skips collect elements, and adds one entry
                // per remaining index. That entry is a type-3 route item of the located pois, or
                // null when there are none, so list positions follow the element order.
                for (int i = 0; i < size; i++) {
                    beName = bkElement.get(i);
                    if (beName.collect)
                        continue;
                    jumpToDayOrder = beName.dayOrder + 1;
                    dayOrderList = bkElement.getHasLatLngPoiListWithDayOrder(i);
                    if (!ArrayUtility.isEmpty(dayOrderList)) {
                        dayOrderRouteItem = new SaMapSightPoi();
                        dayOrderRouteItem.setDataType(3);
                        dayOrderRouteItem.create();
                        int listSize = dayOrderList.size();
                        for (int j = 0; j < listSize; j++) {
                            poi = dayOrderList.get(j);
                            // the poi type is overwritten before the poi is handed to the map
                            poi.type = -1;
                            // Each poi is converted with its own poi id and poi type into a map
                            // sight point.
                            dayOrderRouteItem.add(SaMapSightPoi.create(getContext().getResources()
                                    , poi, poi.getPoiId(), poi.getPoiType()));
                        }
                        sightRoute.add(dayOrderRouteItem);
                    } else {
                        sightRoute.add(null);
                    }
                }
            }
            // The routes are placed in the shared holder before the path screen starts with the
            // requested day and jumpToDayOrder.
            MapRouteHolder.getInstance().setRoutes(sightRoute);
            SaAMapPathActivity.start(context, dayOrder, jumpToDayOrder);
        }
    }

    @Override
    public void toIssuePage(BkElement element, boolean add) {
        // Nothing opens without an activity, an overview or an element, or when the overview id is
        // not positive.
        if (bkMainActivity == null || bkMainActivity.bkOverview == null || element == null)
            return;
        int id = bkMainActivity.bkOverview.getId();
        if (id > 0) {
            // Journey mode is the default; element types 12, 13 and 14 switch to transport mode.
            TrEnIssueExtra.IssueMode issueMode = TrEnIssueExtra.IssueMode.ADD_JOURNEY;
            switch (element.getType()) {
                case 12:
                case 13:
                case 14:
                    issueMode = TrEnIssueExtra.IssueMode.ADD_TRANSPORT;
                    break;
            }
            // Adding passes 0 as the entry id so a new entry is created, while editing passes the
            // element's dbId.
            TrEnIssueExtra enIssue = new TrEnIssueExtra(id, add ? 0 : element.dbId, issueMode, 1);
            // The city name and the poi id, used as the city id, are sent only when the element
            // has a poi.
            if (element.poi != null) {
                enIssue.setCityName(element.cityName);
                enIssue.setCityId(element.poi.id);
            }
            // The title is the add or edit word followed by the journey word, with add used only
            // for the ElementAddPoi placeholder.
            enIssue.setTopbarTitle(getString(element.poi instanceof ElementAddPoi ?
                    R.string.tren_add : R.string.tren_edit) + getString(R.string.tren_journey));
            enIssue.setDayOrder(element.dayOrder);
            enIssue.setToPoiNearWhenTrip(isToPoiNearWhenTrip);
            TrEnIssueActivity.from(bkMainActivity, enIssue);
        }
    }

}
