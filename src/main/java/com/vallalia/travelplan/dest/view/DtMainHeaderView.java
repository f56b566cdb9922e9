/*
 * Header view that inflates its layout into itself and serves as the header callback. refreshTop
 * and refreshBottom pass the refresh on to whichever top or bottom listener is set. Every click is
 * handed to each non-null listener in turn: top, city, bottom, then ticket. Hot-city selection and
 * page-change events are accepted but do nothing.
 */
package com.vallalia.travelplan.dest.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.dest.control.DtBaseActivity;
import com.vallalia.travelplan.dest.control.listener.DtBottomBarListener;
import com.vallalia.travelplan.dest.control.listener.DtCityBarListener;
import com.vallalia.travelplan.dest.control.listener.DtClickActionListener;
import com.vallalia.travelplan.dest.control.listener.DtHeaderCallback;
import com.vallalia.travelplan.dest.control.listener.DtTopBarListener;
import com.vallalia.travelplan.scenicarea.model.bean.SAHotCityBean;

public class DtMainHeaderView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, DtHeaderCallback {


    private DtTopBarListener topListener;
    private DtCityBarListener cityListener;
    private DtBottomBarListener bottomListener;

    private DtBaseActivity activity;

    private DtClickActionListener ticketListener;

    public DtMainHeaderView(Context context) {
        this(context, null);
    }

    public DtMainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The cast requires the view to be created with a DtBaseActivity context; any other
        // context throws a ClassCastException.
        this.activity = (DtBaseActivity) context;

        inflate(context, R.layout.dest_main_header_view, this);

    }





    @Override
    public final void refreshTop() {
        if(topListener != null)
        {
            topListener.refresh();
        }
    }

    @Override
    public final void refreshBottom() {
        if(bottomListener != null)
        {
            bottomListener.refresh();
        }
    }

    @Override
    public final void onHotCitySelected(SAHotCityBean info) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

        // A click is not routed by view id. Each set listener receives it and must ignore views it
        // does not own.
        if(topListener != null)
        {
            topListener.onClick(v);
        }

        if(cityListener != null)
        {
            cityListener.onClick(v);
        }

        if(bottomListener != null)
        {
            bottomListener.onClick(v);
        }

        if(ticketListener != null)
        {
            ticketListener.onClick(v);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
