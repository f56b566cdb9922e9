/*
 * Builds the rows of a POI detail panel inside one container. Each adapter call inflates the
 * column layout, fills in a hint and a content text, and appends the row. The address, phone and
 * web variants add a right-hand icon, tag the row with the POI, the phone string or Boolean true,
 * and attach the listener given to setOnClickListener. That listener must be set before the rows
 * are built. The to* methods log a statistic and then open the dialer, the map, the route screen
 * or the browser for a POI. After release, adapter and getString return null.
 */
package com.vallalia.travelplan.travelplan.delegate.vc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.scenicarea.control.activity.SAAMapPoiActivity;
import com.vallalia.travelplan.scenicarea.map.MapHelper;
import com.vallalia.travelplan.scenicarea.map.SaMapRouteHolder;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.StringUtil;
import com.vallalia.travelplan.trip.control.activity.TrCommonBrowserActivity;
import com.vallalia.travelplan.trip.statistics.TrBookStatisticsHelper;

/**
 * 
 * poi点详情 columns 公共代理类
 * 
 */
public class TPPoiColumnDelegateVC implements Releasable {

    /**
     * Rows are appended here. After release it is null, which turns every builder into a no-op
     * that returns null.
     */
    private ViewGroup container;
    /**
     * Every clickable row shares this listener, read at build time, so rows built before
     * setOnClickListener keep a null listener.
     */
    private View.OnClickListener listener;

    public TPPoiColumnDelegateVC(ViewGroup container) {
        this.container = container;
    }

    /**
     * Inflates without a parent, so the layout root's own layout params are ignored until addView
     * assigns the container's defaults. Returns null once released.
     */
    private View getChildView() {
        return container == null ? null : LayoutInflater.from(container.getContext()).inflate(R.layout.tp_poi_detail_column, null);
    }

    /**
     * 
     * (基础)poi点详情columnitem<br>
     * 
     * @param columnHintID
     *            标题
     * @param columnContent
     *            内容
     * @return
     */
    public View adapter(int columnHintID, String columnContent) {
        // Returns null and adds nothing after release or when the content is empty, so callers
        // must null-check. The hint is a string resource id, not text.
        View v = null;

        if (container != null && !StringUtil.isEmpty(columnContent)) {
            v = getChildView();

            if (v != null) {
                TextView columnHint = (TextView) v.findViewById(R.id.yPoiDetailColumnHint);
                if (columnHint != null) {
                    columnHint.setText(columnHintID);
                }

                TextView columnContentV = (TextView) v.findViewById(R.id.yPoiDetailColumnContent);
                if (columnContentV != null) {
                    columnContentV.setText(columnContent);
                }

                // Only rows added after an existing child make the split line visible. For
                // example, building three rows shows it on the second and third but leaves the
                // first as the layout defines it.
                if (container.getChildCount() > 0) {
                    View splitLane = v.findViewById(R.id.yPoiDetailColumnSplit);
                    if (splitLane != null) {
                        splitLane.setVisibility(View.VISIBLE);
                    }
                }

                container.addView(v);
            }
        }

        return v;
    }

    /**
     * 
     * columnitem地址 可地图/路线<br>
     * 
     * @param columnHintID
     * @param columnContent
     * @param data
     */
    public void adapterAddr(int columnHintID, String columnContent, AbstractTPPoi data) {
        // data must be non-null, because its coordinates are read without a check. A row is still
        // added when the coordinates are missing; it just gets no icon and no listener.
        View v = adapter(columnHintID, columnContent);

        // The point counts as missing only when both coordinates are exactly 0. A point with one
        // zero coordinate still gets the icon and click handling.
        if (data.getLat() != 0 || data.getLng() != 0) {
            if (v != null) {
                TextView columnContentV = (TextView) v.findViewById(R.id.yPoiDetailColumnContent);
                if (columnContentV != null) {
                    // Type -1 selects the route icon and any other type the address icon. The tag
                    // carries the POI object so a click handler can tell this row from the others.
                    columnContentV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            data.getType() == -1 ? R.drawable.tp_poi_detail_route_s : R.drawable.tp_poi_detail_addr_s, 0);

                    v.setTag(data);
                    v.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * 
     * columnitem 能打电话的<br>
     * 
     * @param columnHintID
     * @param columnContent
     */
    public void adapterTel(int columnHintID, String columnContent) {
        // The tag is the raw content string, so a click handler receives the number exactly as
        // displayed.
        View v = adapter(columnHintID, columnContent);

        if (v != null) {
            TextView columnContentV = (TextView) v.findViewById(R.id.yPoiDetailColumnContent);
            if (columnContentV != null) {
                columnContentV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tp_poi_detail_tel_s, 0);

                v.setTag(columnContent);
                v.setOnClickListener(listener);
            }
        }
    }

    /**
     * 
     * columnitem web直达<br>
     * 
     * @param columnHintID
     * @param columnContent
     */
    public void adapterTouchUrl(int columnHintID, String columnContent) {
        View v = adapter(columnHintID, columnContent);

        if (v != null) {
            TextView columnContentV = (TextView) v.findViewById(R.id.yPoiDetailColumnContent);
            if (columnContentV != null) {
                columnContentV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tp_poi_detail_order_s, 0);

                // The Boolean tag tells this row apart from address rows (POI tag) and phone rows
                // (String tag). It carries no URL.
                v.setTag(Boolean.valueOf(true));
                v.setOnClickListener(listener);
            }
        }
    }

    /**
     * 
     * string资源获取<br>
     * 
     * @param resID
     * @param params
     * @return
     */
    public String getString(int resID, Object... params) {
        // Formats the string resource with the given arguments through the container's resources.
        // Returns null after release.
        return container == null ? null : container.getResources().getString(resID, params);
    }

    @Override
    public void release() {
        container = null;
        listener = null;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 打开拨号界面<br>
     * 
     * @param context
     * @param tel
     * @param data
     */
    public void toDail(Context context, String tel, AbstractTPPoi data) {
        // A null POI cancels everything, even when a number is given. The statistic is logged
        // before the dialer opens, and the number is appended to the "tel:" scheme as given.
        if (data != null) {
            TrBookStatisticsHelper.logDial(context, data);

            Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(StringUtil.join(new String[] {
                    "tel:", tel
            })));
            // NEW_TASK allows starting the activity from a non-activity context.
            telIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(telIntent);
        }
    }

    /**
     * PMD open map<br>
     * 
     * @param context
     * @param data
     */
    public void toMap(Context context, AbstractTPPoi data) {
        if (data != null) {
            TrBookStatisticsHelper.logMap(context, data);

            MapHelper.openMap(context, data.getLat(), data.getLng());
        }
    }

    /**
     * PMD open route<br>
     * 
     * @param context
     * @param data
     */
    public void toRoute(Context context, AbstractTPPoi data) {
        if (data != null) {
            TrBookStatisticsHelper.logRoute(context, data);

            // If the map feature is unsupported, only the statistic is logged and no screen opens.
            if (MapHelper.isSupported(context)) {
                // The route holds a single point built from this POI. It is passed through the
                // SaMapRouteHolder singleton; the intent carries only the POI title as keywords.
                SaMapRoutePoi routePoi = new SaMapRoutePoi();
                routePoi.create();
                routePoi.setDataType(2);
                routePoi.add(SaMapRoutePoi.create(context.getResources(), data));
                SaMapRouteHolder.getInstance().setRoutePoi(routePoi);

                Intent route = new Intent(context, SAAMapPoiActivity.class);
                route.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                route.putExtra("keywords", data.title(context.getResources()));
                context.startActivity(route);
            }
        }

    }

    /**
     * PMD open web<br>
     * 
     * @param context
     * @param data
     */
    public void toWeb(Context context, AbstractTPPoi data) {
        if (data != null) {
            TrBookStatisticsHelper.logWeb(context, data);

            TrCommonBrowserActivity.from(context, data.title(context.getResources()), data.getTouchUrl());

        }
    }

    /**
     * Hides the split line of the last row currently in the container. With no children the index
     * is -1, getChildAt returns null, and nothing happens.
     */
    protected void visibleLastChildSplitLane() {
        if (container != null && container.getChildCount() >= 0) {
            View lastChild = container.getChildAt(container.getChildCount() - 1);
            if (lastChild != null) {
                View splitLane = lastChild.findViewById(R.id.yPoiDetailColumnSplit);
                splitLane.setVisibility(View.GONE);
            }
        }
    }
}
