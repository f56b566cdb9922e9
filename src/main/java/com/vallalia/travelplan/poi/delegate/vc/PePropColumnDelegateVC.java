/*
 * Builds the property rows of a point-of-interest detail screen by inflating pe_prop_column views
 * into a container, and handles taps on them. initWithPoi has to run first, because the row
 * builders, getString and the click actions all read the container and poi it stores. Each
 * clickable row carries an Integer tag, and onClick switches on that tag to dial, open the map,
 * start navigation, open the web page or collapse and expand a group. release drops the container,
 * after which getChildView and getString return null and the two-argument prop adds nothing.
 */
package com.vallalia.travelplan.poi.delegate.vc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.tracking.PoiActionUtility;
import com.vallalia.travelplan.common.control.activity.CmBrowserActivity;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.common.view.ExpandableTextView;
import com.vallalia.travelplan.dest.control.DtReserveHotelActivity;
import com.vallalia.travelplan.dest.control.DtReserveSightActivity;
import com.vallalia.travelplan.dest.control.bean.DtReserveHotelValue;
import com.vallalia.travelplan.dest.control.bean.DtReserveSightValue;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.scenicarea.control.activity.SAAMapPoiActivity;
import com.vallalia.travelplan.scenicarea.model.bean.SaMapRoutePoi;
import com.vallalia.travelplan.scenicarea.util.SaMapRouteManager;
import com.vallalia.travelplan.scenicarea.util.SaMapUtility;
import com.vallalia.travelplan.scenicarea.util.navi.NaviUtility;
import com.vallalia.travelplan.scenicarea.util.navi.SaLocation;

public class PePropColumnDelegateVC implements View.OnClickListener, Releasable {
	/**
	 * The phone number fills %s, giving a tel: URI for the dialer.
	 */
	public static final String TEL = "tel:%s";
	/**
	 * Tag values set on row views; onClick matches the literals 1 to 5, where tag 2 opens the map
	 * and tag 3 starts navigation.
	 */
	public static final int PROP_TEL = 1;
	public static final int PROP_ROUTE = 2;
	public static final int PROP_MAP = 3;
	public static final int PROP_ORDER = 4;
	public static final int PROP_EXPAND = 5;

	/**
	 * Default parent for new rows; package-private, unlike the other fields.
	 */
	ViewGroup container;
	private APoi poi;
	/**
	 * A value of 1 makes address rows start navigation; any other value makes them open the map.
	 */
	private int poiDetailFrom;

	@Override
	public void release() {
		this.container = null;
	}

	public PePropColumnDelegateVC() {

	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		// The expandable text is matched by id first, so its clicks toggle it and never reach the
		// tag switch.
		case R.id.yPoiPropExpandContent: {
			final ExpandableTextView expandableTextView = (ExpandableTextView) view;
			expandableTextView.toggle();
			break;
		}
		default: {
			// A view without a tag keeps -1, which no case matches, so the click is ignored; a tag
			// that is not an Integer would throw ClassCastException.
			int flag = -1;
			if (view.getTag() != null) {
				flag = (Integer) view.getTag();
			}
			switch (flag) {
			case 1:
				this.toDail(this.container.getContext());
				break;
			case 2:
				this.toMap(this.container.getContext());
				break;
			case 3:
				this.toNavi(this.container.getContext());
				break;
			// Tag 4 is tracked as an order, then opens the poi's touchUrl in the in-app browser
			// through toWeb.
			case 4:
				PoiActionUtility.trackOrder(this.container.getContext(), this.poi);
				this.toWeb(this.container.getContext());
				break;
			case 5: {
				// When selected, the parent group's height is pinned to this header row's measured
				// height, so only the header stays visible; deselecting restores WRAP_CONTENT. The
				// parent's params are cast to LinearLayout.LayoutParams, so the group must sit in
				// a LinearLayout.
				view.setSelected(!view.isSelected());
				final LinearLayout layout = (LinearLayout) view.getParent();
				final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
				layoutParams.height = (view.isSelected() ? view.getMeasuredHeight() : ViewGroup.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(layoutParams);
				break;
			}
			}
			break;
		}
		}
	}

	public void initWithPoi(final APoi poi, final ViewGroup container, final int poiDetailFrom) {
		this.poi = poi;
		this.container = container;
		this.poiDetailFrom = poiDetailFrom;
	}

	public String getString(final int resId, final Object... formatArgs) {
		// Returns null without a container; setText then shows empty text.
		return this.container == null ? null : this.container.getResources().getString(resId, formatArgs);
	}

	protected View getChildView() {
		// Inflated with a null parent, so the root's layout attributes are not applied and the row
		// gets default LayoutParams from whatever it is added to.
		return this.container != null ? LayoutInflater.from(this.container.getContext()).inflate(R.layout.pe_prop_column, null)
				: null;
	}

	protected void setText(final TextView view, final String prop) {
		if (view != null) {
			view.setText(prop);
		}
	}

	public void prop(ViewGroup container, final int hint, final String prop, final String expand, final int arrowId, final int viewFlag) {
		// Delegates with a minimum of two lines for the expandable text.
		prop(container, hint, prop, expand, arrowId, viewFlag, 2);
	}

	public void prop(ViewGroup container, final int hint, final String prop, final String expand, final int arrowId, final int viewFlag, final int minLines) {
		// A row is built only if the main text or the expand text is non-empty. A tag and listener
		// are set only for a positive viewFlag, and a hint or arrow only for a positive resource
		// id.
		if (StringUtility.isEmpty(prop) && StringUtility.isEmpty(expand))
			return;

		final View view = getChildView();
		if (view != null) {
			if (viewFlag > 0) {
				view.setTag(viewFlag);
				view.setOnClickListener(this);
			}
			if (hint > 0) {
				this.setText((TextView) view.findViewById(R.id.yPoiDetailColumnHint), this.getString(hint));
			}
			final TextView textView = (TextView) view.findViewById(R.id.yPoiDetailColumnContent);
			if (textView != null) {
				if (arrowId > 0) {
					textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowId, 0);
				}
				textView.setText(prop);
			}

			if (!StringUtility.isEmpty(expand)) {
				final ExpandableTextView expandView = (ExpandableTextView) view.findViewById(R.id.yPoiPropExpandContent);
				if (expandView != null) {
					expandView.setMinLines(minLines);
					expandView.setOnClickListener(this);
					expandView.setText(expand);
					expandView.setVisibility(View.VISIBLE);
				}
			}
			// A null container argument sends the row to the stored container.
			if (container == null) {
				this.container.addView(view);
			} else {
				container.addView(view);
			}
		}
	}

	/**
	 * Returns the added row so callers can set a tag and listener on it; returns null when there
	 * is no container or prop is empty. This form also makes the split view visible.
	 */
	public View prop(final int hint, final String prop) {
		View view = null;
		if (this.container != null && !StringUtility.isEmpty(prop)) {
			view = this.getChildView();
			if (view != null) {
				if (hint > 0) {
					this.setText((TextView) view.findViewById(R.id.yPoiDetailColumnHint), this.getString(hint));
				}
				final TextView textView = (TextView) view.findViewById(R.id.yPoiDetailColumnContent);
				this.setText(textView, prop);
				// 显示split
				final View split = view.findViewById(R.id.yPoiDetailColumnSplit);
				if (split != null) {
					split.setVisibility(View.VISIBLE);
				}
				this.container.addView(view);
			}
		}
		return view;
	}

	public void propTel(final int hint, final String prop) {
		final View view = this.prop(hint, prop);
		if (view != null) {
			// Tag 1 makes a tap call toDail, which dials the stored poi's getTel() value, not the
			// displayed prop text.
			view.setTag(1);
			view.setOnClickListener(this);
			final TextView textView = (TextView) view.findViewById(R.id.yPoiDetailColumnContent);
			if (textView != null) {
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.atom_gl_bk_arrow, 0);
			}
		}
	}

	public void propAddr(final int hint, final String prop, final APoi poi) {
		// Adds nothing when the given poi has no coordinates, while a tap later acts on the stored
		// poi.
		if (poi.hasLngAndLat()) {
			final View view = this.prop(hint, prop);
			if (view != null) {
				view.setOnClickListener(this);
				switch (this.poiDetailFrom) {
				case 1:
					view.setTag(3);
					break;
				default:
					view.setTag(2);
					break;
				}
				final TextView textView = (TextView) view.findViewById(R.id.yPoiDetailColumnContent);
				if (textView != null) {
					textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.atom_gl_bk_arrow, 0);
				}
			}
		}
	}

	public void propAddr(ViewGroup container, final int hint, final String prop, final APoi poi) {
		if (poi.hasLngAndLat()) {
			final View view = this.prop(hint, prop);
			if (view != null) {
				// prop always adds to the stored container, so the row is removed first; adding a
				// view that still has a parent throws IllegalStateException.
				this.container.removeView(view);
				container.addView(view);
				view.setOnClickListener(this);
				switch (this.poiDetailFrom) {
				case 1:
					view.setTag(3);
					break;
				default:
					view.setTag(2);
					break;
				}
				final TextView textView = (TextView) view.findViewById(R.id.yPoiDetailColumnContent);
				if (textView != null) {
					textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.atom_gl_bk_arrow, 0);
				}
			}
		}
	}

	/**
	 * Groups phone, address and traffic rows under a collapsible header (tag PROP_EXPAND) inside a
	 * new vertical LinearLayout. Empty values get no row. Traffic is expand-only text with
	 * Integer.MAX_VALUE passed as its minimum line count.
	 */
	public void propTAT(final String tel, final String addr, final String traffic) {
		// Needs a container from initWithPoi, or this throws NullPointerException.
		final LinearLayout layout = new LinearLayout(container.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		prop(layout, 0, getString(R.string.pePropTAT), null, R.drawable.cm_expand_s, PROP_EXPAND);

		if (!StringUtility.isEmpty(tel)) {
			prop(layout, R.string.pePropTel, tel, null, R.drawable.atom_gl_bk_arrow, PROP_TEL);
		}
		if (!StringUtility.isEmpty(addr)) {
			this.propAddr(layout, R.string.pePropAddr, addr, poi);
		}
		if (!StringUtility.isEmpty(traffic)) {
			prop(layout, R.string.pePropTraffic, null, traffic, 0, 0, Integer.MAX_VALUE);
		}
		container.addView(layout);
		// A zero delay still runs the runnable later on the UI thread's queue, after this method
		// returns.
		container.postDelayed(new PropTATRunnable(this), 0L);
	}

	public void toDail(final Context context) {
		if (this.poi != null) {
			PoiActionUtility.trackDial(context, this.poi);
			// ACTION_DIAL only opens the dialer with the number filled in; FLAG_ACTIVITY_NEW_TASK
			// allows starting from a context that is not an Activity.
			final Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(String.format(PePropColumnDelegateVC.TEL, this.poi.getTel())));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public void toWeb(final Context context) {
		if (this.poi != null) {
			CmBrowserActivity.from(context, this.poi.title(context.getResources()), this.poi.touchUrl);
		}
	}

	public void toMap(final Context context) {
		if (this.poi != null) {
			PoiActionUtility.trackMap(context, this.poi);
			// The tap is tracked even when the map is unavailable, and then nothing opens.
			if (SaMapUtility.isMapAvailable(context)) {
				// The route data is set on the SaMapRouteManager singleton before the activity
				// starts; only the title goes in the intent, as "keywords".
				final SaMapRoutePoi saMapRoutePoi = new SaMapRoutePoi();
				saMapRoutePoi.create();
				saMapRoutePoi.setDataType(2);
				saMapRoutePoi.add(SaMapRoutePoi.create(context.getResources(), this.poi));
				SaMapRouteManager.getInstance().setRoutePoi(saMapRoutePoi);

				final Intent intent = new Intent(context, SAAMapPoiActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("keywords", this.poi.title(context.getResources()));
				context.startActivity(intent);
			}
		}
	}

	public void toNavi(final Context context) {
		if (this.poi != null) {
			// Navigation is tracked as a map action, the same as toMap.
			PoiActionUtility.trackMap(context, this.poi);
			NaviUtility.navigate(context, new SaLocation(this.poi.lat, this.poi.lng), new SaLocation(this.poi.blat, this.poi.blng),
					this.poi.title(context.getResources()));
		}
	}

	public void toOrder(final Context context) {
		if (this.poi != null) {
			// Type 2 opens hotel reservation and types 4 and 6 open sight reservation, each keyed
			// by poi.seq; any other type falls back to the web page.
			switch (this.poi.getPoiType()) {
			case 2: {
				DtReserveHotelActivity.from(context, new DtReserveHotelValue(this.poi.seq));
				break;
			}
			case 4: {
				DtReserveSightActivity.from(context, new DtReserveSightValue(this.poi.seq));
				break;
			}
			case 6: {
				DtReserveSightActivity.from(context, new DtReserveSightValue(this.poi.seq));
				break;
			}
			default: {
				this.toWeb(context);
				break;
			}
			}
		}
	}

}
