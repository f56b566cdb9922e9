/*
 * Inflates the filter dock layout, with hot and elite tabs, an advanced-filter entry, a title view
 * and a hidden no-network hint. It hands these views out through getters, and the owning screen
 * wires up their behavior.
 */
package com.vallalia.travelplan.discovery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.common.view.CustomTitleView;

public class DCFilterDockView extends LinearLayout {

    private TextView hotText;
	private TextView eliteText;
	private TextView advanceFilterText;
	private CustomTitleView titleView;
	private LinearLayout noNetworkLayout;
	private TextView noNetworkText;
	private View categoryLayout;

	public DCFilterDockView(Context paramContext) {
		super(paramContext);
		initView(paramContext);
	}

	public DCFilterDockView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		initView(paramContext);
	}

	private void initView(Context paramContext) {
		LayoutInflater inflater = (LayoutInflater) paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View inflateView = inflater.inflate(R.layout.dc_filter_dock_layout, this);

        hotText = (TextView)inflateView.findViewById(R.id.hot_text);
		eliteText = (TextView)inflateView.findViewById(R.id.elite_text);
		advanceFilterText = (TextView)inflateView.findViewById(R.id.advance_filter_textview);
        titleView = (CustomTitleView)inflateView.findViewById(R.id.title_view);
        categoryLayout = inflateView.findViewById(R.id.category_layout);

        // Looked up on this view, which is the same tree, because inflate with this as root
        // returns this.
        noNetworkLayout = (LinearLayout) findViewById(R.id.layout_no_network);
        // Stays hidden until a caller shows it through getNoDataLayout().
        noNetworkLayout.setOnClickListener(null);
        noNetworkLayout.setVisibility(View.GONE);
		noNetworkText = (TextView)findViewById(R.id.no_network);

	}

	/**
	 * Changes nothing unless the text is non-empty and the drawable id is positive. When applied,
	 * the picture sits above the text, and the text's click and touch listeners are removed.
	 */
	public void setNoNetworkText(String text,int picResId){
		if(!StringUtil.isEmpty(text)&&picResId > 0 ){
	        noNetworkText.setText(text);
	        noNetworkText.setCompoundDrawablesWithIntrinsicBounds(0, picResId, 0, 0);
			noNetworkText.setOnClickListener(null);
			noNetworkText.setOnTouchListener(null);
		}
	}

	/** The row of the hot / elite tabs and the advanced filter. */
	public View getCategoryLayout() {
		return categoryLayout;
	}

	public TextView getHotTextView() {
		return hotText;
	}

	public TextView getEliteTextView() {
		return eliteText;
	}

	public TextView getAdvanceFilterView() {
		return advanceFilterText;
	}

	public CustomTitleView getTitleView() {
		return titleView;
	}

	/** The no-data (no network) hint, hidden at first. */
	public LinearLayout getNoDataLayout() {
		return noNetworkLayout;
	}
}
