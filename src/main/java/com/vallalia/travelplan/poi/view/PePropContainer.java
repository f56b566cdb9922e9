/*
 * Builds a POI's main information panel as a vertical list of inflated hint/content rows, and
 * turns taps on those rows into dialing, browsing, navigation or route planning. bind stores the
 * poi and display mode, then passes this container to the poi's prop method to fill it. Every
 * later click handler reads the same stored poi and poiMode. Rows carry their action as an Integer
 * tag (1 dial, 2 route planner, 3 navigate, 4 browser, 5 collapse toggle), and onClick switches on
 * that tag. bind must therefore run before addDetailSection, or before addAddressColumn picks its
 * tag.
 */
package com.vallalia.travelplan.poi.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.tracking.PoiActionTracker;
import com.vallalia.travelplan.common.control.activity.CmBrowserActivity;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.view.ExpandableTextView;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.scenicarea.control.activity.SAAMapPoiActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;
import com.vallalia.travelplan.scenicarea.util.SaMapRouteManager;
import com.vallalia.travelplan.scenicarea.util.SaMapUtility;
import com.vallalia.travelplan.scenicarea.util.navi.NaviUtility;
import com.vallalia.travelplan.scenicarea.util.navi.SaLocation;

/**
 * PE- POI主信息面板
 */
public class PePropContainer extends LinearLayout implements View.OnClickListener {
    /**
     * Set only by bind; read by the click handlers, by addDetailSection's coordinate check and by
     * both open methods.
     */
    private APoi poi;
    /**
     * Picks the address row's action: 1 tags it for navigation (tag 3), and any other value tags
     * it for the in-app route planner (tag 2).
     */
    private int poiMode;

    public PePropContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null poi still overwrites both stored fields, but no rows are added.
     */
    public final void bind(final APoi poi, int poiMode) {
        this.poi = poi;
        this.poiMode = poiMode;
        if (poi != null) {
            poi.prop(this);
        }
    }

    @Override
    public void onClick(final View v) {
        // Expandable content views are matched by id first, so tapping one toggles it instead of
        // running its row's action.
        switch (v.getId()) {
            case R.id.yPoiPropExpandContent: {
                ((ExpandableTextView) v).toggle();
                break;
            }
            default: {
                // An untagged view maps to -1, which matches no case, so the tap does nothing.
                switch (v.getTag() == null ? -1 : (Integer) v.getTag()) {
                    case 1: {
                        final Context context = getContext();
                        if (poi != null) {
                            PoiActionTracker.trackDial(context, poi);
                            // The dial intent only pre-fills the number through a tel: URI and
                            // does not place the call; NEW_TASK lets it start from a non-Activity
                            // context.
                            Intent intentphone = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", poi.getTel())));
                            intentphone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentphone);
                        }
                        break;
                    }
                    case 4: {
                        PoiActionTracker.trackBrowse(getContext(), this.poi);
                        openTitleBrowser(getContext());
                        break;
                    }
                    case 3: {
                        final Context context = getContext();
                        if (poi != null) {
                            PoiActionTracker.trackRoute(context, poi);
                            // Passes two locations built from the poi's lat/lng and blat/blng
                            // pairs, plus its title, to the navigation helper.
                            NaviUtility.navigate(context, new SaLocation(poi.lat, poi.lng), new SaLocation(poi.blat, poi.blng), poi.title(context.getResources()));
                        }
                        break;
                    }
                    case 2: {
                        openRoutePlanner(getContext());
                        break;
                    }
                    case 5: { // 点击箭头，展开或收起
                        v.setSelected(!v.isSelected());
                        final LinearLayout group = (LinearLayout) v.getParent();
                        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) group.getLayoutParams();
                        // When selected, the parent group is pinned to this header row's measured
                        // height, so only that much of the group stays visible; deselecting
                        // restores WRAP_CONTENT and the whole group shows again. For example, a
                        // 48px header in a 300px group shrinks the group to 48px.
                        lp.height = v.isSelected() ? v.getMeasuredHeight() : LayoutParams.WRAP_CONTENT;
                        group.setLayoutParams(lp);
                        break;
                    }
                }
                break;
            }
        }
    }

    public final String getFormattedString(final int stringId, final Object... args) {
        // Resolves a string resource and substitutes args as its format arguments.
        return getResources().getString(stringId, args);
    }

    private View inflateColumn() {
        // Inflated with no parent, so the row root's layout_ attributes are not applied; the row
        // gets the default params of whichever container adds it.
        return LayoutInflater.from(getContext()).inflate(R.layout.pe_prop_column, null);
    }

    private static void setTextSafely(final TextView view, final String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public final void addColumn(final ViewGroup container, int titleId, final String title, final String content, final int iconId, final int param) {
        // Fixes the content view's minimum line count at 2.
        addColumnWithMinLines(container, titleId, title, content, iconId, param, 2);
    }

    private void addColumnWithMinLines(final ViewGroup container, int titleId, final String title, final String content, final int iconId, final int param, final int minLines) {
        // A row needs a title or content; when both are empty nothing is inflated or added.
        if (StringUtility.isEmpty(title) && StringUtility.isEmpty(content)) {
            return;
        }

        final View view = inflateColumn();
        if (view == null) {
            return;
        }

        // Only a positive param makes the row clickable; 0, as used for traffic, leaves it inert.
        if (param > 0) {
            view.setTag(param);
            view.setOnClickListener(this);
        }

        if (titleId > 0) {
            setTextSafely((TextView) view.findViewById(R.id.yPoiDetailColumnHint), getFormattedString(titleId));
        }

        final TextView subviewTitle = (TextView) view.findViewById(R.id.yPoiDetailColumnContent);
        if (subviewTitle != null) {
            // The icon goes in the right-hand compound drawable slot, beside the title text.
            if (iconId > 0) {
                subviewTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
            }
            subviewTitle.setText(title);
        }

        // The content view is only filled and made visible when there is content; it also sends
        // its own clicks here, where the id check toggles it.
        if (!StringUtility.isEmpty(content)) {
            final ExpandableTextView subviewContent = (ExpandableTextView) view.findViewById(R.id.yPoiPropExpandContent);
            if (subviewContent != null) {
                subviewContent.setMinLines(minLines);
                subviewContent.setOnClickListener(this);
                subviewContent.setText(content);
                subviewContent.setVisibility(VISIBLE);
            }
        }

        // A null container appends the row directly to this panel.
        if (container == null) {
            addView(view);
        }
        else {
            container.addView(view);
        }
    }

    /**
     * Unlike addColumn, this always adds to the panel itself and shows the split divider. It
     * returns the row, or null when the label is empty or inflation fails, so callers can attach a
     * tag and listener.
     */
    public final View addTextColumn(final int hintId, final String label) {
        if (StringUtility.isEmpty(label)) {
            return null;
        }

        final View view = inflateColumn();
        if (view == null) {
            return null;
        }

        if (hintId > 0) {
            setTextSafely((TextView) view.findViewById(R.id.yPoiDetailColumnHint), getFormattedString(hintId));
        }
        setTextSafely((TextView) view.findViewById(R.id.yPoiDetailColumnContent ), label);

        final View split = view.findViewById(R.id.yPoiDetailColumnSplit);
        if (split != null) {
            split.setVisibility(VISIBLE);
        }
        addView(view);
        return view;
    }

    public final void addTelColumn(final String telphone) {
        // Tag 1 routes taps on this row to the dial case.
        final View view = addTextColumn(R.string.pePropTel, telphone);
        if (view != null) {
            view.setTag(1);
            view.setOnClickListener(PePropContainer.this);
            final TextView subviewTitle = (TextView) view.findViewById(R.id.yPoiDetailColumnContent);
            if (subviewTitle != null) {
                subviewTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.atom_gl_bk_arrow, 0);
            }
        }
    }

    public final void addAddressColumn(final String address, final APoi poi) {
        // The coordinate check uses the poi argument, while the resulting click acts on the stored
        // poi.
        if (poi.hasLngAndLat()) {
            final View view = addTextColumn(R.string.pePropAddr, address);
            if (view != null) {
                view.setOnClickListener(PePropContainer.this);

                switch (poiMode) {
                    case 1: {
                        view.setTag(3);
                        break;
                    }
                    default: {
                        view.setTag(2);
                        break;
                    }
                }
                final TextView subviewTitle = (TextView) view.findViewById(R.id.yPoiDetailColumnContent);
                if (subviewTitle != null) {
                    subviewTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.atom_gl_bk_arrow, 0);
                }
            }
        }
    }

    public final void addDetailSection(final String telphone, final String address, final String traffic) {
        final LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        // The section header is always added, with tag 5 and the expand icon, making it the
        // collapse toggle for this container; it has no content view.
        addColumn(container, 0, getFormattedString(R.string.pePropTAT), null, R.drawable.cm_expand_s, 5);
        if (!StringUtility.isEmpty(telphone)) {
            addColumn(container, R.string.pePropTel, telphone, null, R.drawable.atom_gl_bk_arrow, 1);
        }
        // The stored poi is read here without a null check, so bind must have set one.
        if (!StringUtility.isEmpty(address) && poi.hasLngAndLat()) {
            // The address row goes to the panel, not the section container, so it sits above the
            // section, which is appended last.
            final View view = addTextColumn(R.string.pePropAddr, address);
            if (view != null) {
                removeView(view);
                addView(view);

                view.setOnClickListener(PePropContainer.this);

                switch (poiMode) {
                    case 1: {
                        view.setTag(3);
                        break;
                    }
                    default: {
                        view.setTag(2);
                        break;
                    }
                }

                final TextView subviewTitle = (TextView) view.findViewById(R.id.yPoiDetailColumnContent);
                if (subviewTitle != null) {
                    subviewTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.atom_gl_bk_arrow, 0);
                }
            }
        }
        if (!StringUtility.isEmpty(traffic)) {
            // Integer.MAX_VALUE as the minimum line count keeps the full traffic text; param 0
            // means the row has no click action.
            addColumnWithMinLines(container, R.string.pePropTraffic, null, traffic, 0, 0,Integer.MAX_VALUE);
        }
        addView(container);

        // Queued on the view's message queue, so it runs after this method returns and after all
        // rows are attached.
        post(new PropRevealRunnable(PePropContainer.this));
    }

    public final void openTitleBrowser(Context context) {
        if (poi != null) {
            // Opens the in-app browser on the poi's touchUrl, titled with the POI name; does
            // nothing when no poi is bound.
            CmBrowserActivity.from(context, poi.title(context.getResources()), poi.touchUrl);
        }
    }

    public final void openRoutePlanner(Context context) {
        if (poi == null) return;

        PoiActionTracker.trackRoute(context, poi);

        // Without an available map nothing opens, although the route tap has already been tracked.
        if (SaMapUtility.checkMapAvailable(context)) {
            // The route holds only this POI, with data type 2. It is stored on the shared
            // SaMapRouteManager instance before the map activity is started.
            final SaMapRoutePoi poilist = new SaMapRoutePoi();
            poilist.create();
            poilist.setDataType(2);

            poilist.add(SaMapRoutePoi.create(context.getResources(), poi));
            SaMapRouteManager.getInstance().setRoute(poilist);

            final Intent intent = new Intent(context, SAAMapPoiActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("keywords", poi.title(context.getResources()));
            context.startActivity(intent);
        }
    }
}
