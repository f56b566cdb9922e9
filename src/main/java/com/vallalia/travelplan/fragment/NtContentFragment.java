/*
 * Shows an overlay that lists note elements in a RecyclerView under a title bar. The host supplies
 * a BkOverview, the elements and a NoteAdvanceClickListener through setters. The fragment hides
 * itself as soon as it is attached and hides again when its root is tapped. Item taps arrive
 * through RecyclerItemTouchListener at onItemClick, which passes the element at that position to
 * the listener, and the listener's return value decides whether the overlay closes.
 * bOnDataCompleted writes the route start text into the header.
 */
package com.vallalia.travelplan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.CmBaseFragment;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.home.control.TravelApplication;
import com.vallalia.travelplan.listener.NoteAdvanceClickListener;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class NtContentFragment extends CmBaseFragment implements ItemClickListener {

    @ViewInject(value = R.id.glRootView)
    protected ViewGroup glRootView;
    @ViewInject(value = R.id.headerRoute)
    protected TextView headerRoute;
    @ViewInject(value = R.id.headerDisplay)
    protected TextView headerDisplay;
    @ViewInject(value = R.id.noteContentContainer)
    protected RecyclerView noteContentContainer;

    protected BkOverview bkOverview;
    protected List<NoteElement> elementList;
    protected NoteAdvanceClickListener onAdvanceClickListener;

    public NtContentFragment() {
    }

    public void setBkOverview(BkOverview bkOverview) {
        this.bkOverview = bkOverview;
    }

    public void setElementList(List<NoteElement> elementList) {
        // A fresh list is always built, so a null input leaves an empty list rather than null, and
        // the caller's list is never kept.
        this.elementList = new ArrayList<>();

        final int count = elementList == null ? 0 : elementList.size();
        for (int i = 0; i < count; i++) {
            NoteElement element = elementList.get(i);
            // Keeps only non-null elements that carry a day or a poi. For example, the input
            // [dayElement, null, emptyElement, poiElement] keeps 2 entries.
            if (element != null && (element.day != null || element.poi != null)) {
                this.elementList.add(element);
            }
        }
    }


    public void setOnAdvanceClickListener(NoteAdvanceClickListener onAdvanceClickListener) {
        this.onAdvanceClickListener = onAdvanceClickListener;
    }

    public void bOnDataCompleted(boolean next) {
        // setBkOverview must have been called before this. The start time is formatted with a
        // pattern built from the bkStartRoute string and the route-day count; the next flag plays
        // no part.
        String start = DateFormatUtility.formatDate(bkOverview.sTime, TravelApplication.getResString(R.string.bkStartRoute, bkOverview.routeDays));
        headerRoute.setText(start);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRoot is stored so the base class can work with the same root view.
        return (mRoot = onCreateViewWithTitleBar(inflater, container, R.layout.atom_gl_nt_content));
    }

    @Override
    public void onMarkDrawIntervalEndTime(String mark, boolean pause) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hides right away on attach, so the overlay stays hidden until the host shows it.
        pHideFragment(this, 0, 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        glRootView.setOnClickListener(this);

        // Only the route header is shown; the display header is always hidden here.
        headerDisplay.setVisibility(View.GONE);

        // The adapter receives this fragment, and the touch listener reports item taps back to
        // onItemClick and onItemLongPress.
        noteContentContainer.setAdapter(new NoteContentAdapter(this));
        noteContentContainer.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), this));
        noteContentContainer.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.glRootView:
                pHideFragment(this, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Without a listener, any item tap just closes the overlay. With one, the overlay closes
        // only when the listener returns true.
        if (onAdvanceClickListener != null) {
            NoteElement noteElement = get(position);
            boolean layute = onAdvanceClickListener.onContentItemClick(v, position, noteElement);
            if (layute) {
                pHideFragment(this, 0, 0);
            }

        } else {
            pHideFragment(this, 0, 0);
        }
    }

    @Override
    public void onItemLongPress(View v, int position) {

    }

    public NoteElement get(int position) {
        // Positions index the filtered list, not the list the caller passed in. The result is null
        // only when no list was set, and an out-of-range position throws.
        return elementList == null ? null : elementList.get(position);
    }

}
