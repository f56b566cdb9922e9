/*
 * Shows a book's note elements in a draggable list, either in date order as day and POI entries or
 * grouped by day, and lets the user reorder them. onCreate loads the book overview and wires up
 * the adapter, the click listener and an ItemTouchHelper. resetElements reloads noteElements from
 * NoteElementDao for the current mode. When a drag ends, onEndDrag walks the reordered list, gives
 * the entries and their child elements new sort and dayOrder values, saves them and reloads.
 * Tapping a POI entry returns its id to the caller and closes the screen.
 */
package com.vallalia.travelplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.adapter.NoteContentAdapter;
import com.vallalia.travelplan.common.control.activity.CmBaseActivity;
import com.vallalia.travelplan.common.db.impl.BkOverviewDao;
import com.vallalia.travelplan.common.db.impl.NoteElementDao;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.delegate.ItemClickListener;
import com.vallalia.travelplan.delegate.RecyclerItemTouchListener;
import com.vallalia.travelplan.model.NoteElement;
import com.vallalia.travelplan.rely.recycler.touch.drag.sort.helper.ItemDragListener;
import com.vallalia.travelplan.rely.recycler.touch.drag.sort.helper.ItemTouchCallback;
import com.vallalia.travelplan.stats.BkTracker;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.utils.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class NtContentActivity extends CmBaseActivity implements ItemClickListener, ItemDragListener {

    public static void from(NoteMainActivity activity, int bookId, int elementId) {
        Intent intent = new Intent(activity, NtContentActivity.class);
        intent.putExtra("EXTRA_ID", bookId);
        intent.putExtra("EXTRA_BOOK_ID", elementId);
        activity.startActivityForResult(intent, 19);
    }

    @ViewInject(id = R.id.glRootView)
    protected ViewGroup glRootView;
    @ViewInject(id = R.id.headerRoute)
    protected TextView headerRoute;
    @ViewInject(id = R.id.headerDisplay)
    protected TextView headerDisplay;
    @ViewInject(id = R.id.noteContentContainer)
    protected RecyclerView noteContentContainer;

    protected List<NoteElement> noteElements;
    protected NoteContentAdapter ntContentAdapter;
    protected ItemTouchHelper noteItemTouchHelper;
    protected BkOverview bkOverview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_nt_content);
        // A missing overview closes the screen before any view is wired.
        bkOverview = new BkOverviewDao(getApplicationContext()).getById(dbId);
        if (bkOverview == null) {
            finish();
        } else {
            // A tap on the root view outside the list acts as back.
            glRootView.setOnClickListener(this);

            headerDisplay.setOnClickListener(this);
            // The route-length string, filled with routeDays, serves as the format applied to the
            // start time.
            headerRoute.setText(DateFormatUtility.formatDate(bkOverview.sTime, getString(R.string.bkStartRoute, bkOverview.routeDays)));

            ntContentAdapter = new NoteContentAdapter(this,bkOverview.getBkId());
            ntContentAdapter.setByDate(true);
            ntContentAdapter.setItemClickListener(this);
            noteContentContainer.setAdapter(ntContentAdapter);
            noteContentContainer.addOnItemTouchListener(new RecyclerItemTouchListener(this, this));
            noteContentContainer.setLayoutManager(new LinearLayoutManager(this));
            // Drags act on the same adapter; onStartDrag hands rows to the helper attached here.
            ItemTouchCallback itemTouchCallback=new ItemTouchCallback(ntContentAdapter, false);
            noteItemTouchHelper = new ItemTouchHelper(itemTouchCallback);
            noteItemTouchHelper.attachToRecyclerView(noteContentContainer);
            // Date mode is the first view, matching setByDate(true) above.
            resetElements(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.glRootView:
                onBackPressed();
                break;
            case R.id.headerDisplay:
                // Each tap flips between date and location order; the label set below names the
                // mode now active, and the switch is tracked per book.
                boolean byDate=!ntContentAdapter.isByDate();
                resetElements(byDate);
                headerDisplay.setText(byDate ?
                        R.string.bkFuncSortByDate : R.string.bkFuncSortByLoc
                );
                BkTracker.trackSortMode(getApplicationContext(),bkOverview.getBkId(),byDate);
                break;
        }
    }

    protected void resetElements(boolean byDate) {
        // The previous list is emptied before a new one replaces it.
        ArrayUtility.clear(noteElements);
        if (byDate) {
            // Date mode keeps only this book's non-library elements that carry a day or a POI,
            // ordered by imageSort.
            noteElements = new NoteElementDao(getApplicationContext()).query(
                    String.format("bookId = %d AND imageLib = 0 AND (jsonDay <> '' OR jsonPoi <> '')", book), "imageSort");
        } else {
            // Location mode takes all of the book's elements from the DAO.
            noteElements = new NoteElementDao(getApplicationContext()).listByBook(book);
        }
        ntContentAdapter.setByDate(byDate);
        ntContentAdapter.setElements(noteElements);
        ntContentAdapter.notifyDataSetChanged();
    }


    /**
     * Returns 0 when no overview was loaded.
     */
    public long sTime() {
        return bkOverview==null?0:bkOverview.sTime;
    }

    @Override
    public void onItemClick(final View view, int position) {
        // Only entries with a POI respond to a tap: the caller gets the element id with result 195
        // and the screen closes, while other entries are ignored.
        NoteElement element = ntContentAdapter.getElement(position);
        if (element != null && element.poi != null) {
            Intent intent = new Intent();
            intent.putExtra("id", element.getId());
            setResult(195, intent);
            finish();
        }
    }

    @Override
    public void onItemLongPress(View view, int position) {

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        // Starts the drag through the helper attached in onCreate.
        noteItemTouchHelper.startDrag(holder);
    }

    @Override
    public void onEndDrag(RecyclerView.ViewHolder holder) {
        if (getApplicationContext() != null) {
            StatisticsLogger.log(13, String.format("%d-%d", book, 4), 33);
        }

        // renumber sort and dayOrder of every element in the new order, then save them
        List<NoteElement> allElementList=new ArrayList<>();
        // sort counts across every collected element; dayOrder starts at -1 so the first day entry
        // becomes 0, and POIs placed before any day keep -1.
        int sort=0;
        int dayOrder=-1;

        NoteElementDao noteElementDao = new NoteElementDao(getApplicationContext());

        int size = noteElements.size();
        // Date mode: each day entry opens a new day, and each POI entry takes the current day and
        // pulls its child elements in right after it. Example: a day, a POI with two children,
        // then a day gives sort 0 to 4 and dayOrder 0, 0, 0, 0, 1.
        if(ntContentAdapter.isByDate()) {
            for (int i = 0; i < size; i++) {
                NoteElement element = noteElements.get(i);
                if(element!=null) {
                    allElementList.add(element);
                    element.sort = sort++;
                    if (element.day!=null) {
                        element.dayOrder = ++dayOrder;
                        // The day object keeps its own copy of the order, which is kept in step
                        // here.
                        element.day.dayOrder=element.dayOrder;
                    } else if(element.poi != null) {
                        element.dayOrder = dayOrder;
                        List<NoteElement> noteElementList = noteElementDao.listByPoi(this.book, element.getId());
                        int childSize = noteElementList == null ? 0 : noteElementList.size();
                        for(int j=0;j<childSize;++j) {
                            NoteElement childElement = noteElementList.get(j);
                            if(childElement!=null) {
                                allElementList.add(childElement);
                                childElement.sort=sort++;
                                childElement.dayOrder=dayOrder;
                            }
                        }
                    }
                }
            }
        } else {
            // Location mode: each row stands for a day. Its stored dayOrder fetches that day's
            // elements, which take the row's new position i as dayOrder and consecutive sort
            // values. Only these fetched elements are collected for saving, and a row's day object
            // is updated only when that day has elements.
            for (int i = 0; i < size; i++) {
                NoteElement element = noteElements.get(i);
                if(element!=null) {
                    // element.dayOrder still holds the value from before this drag, so the lookup
                    // finds the day's elements where they were stored.
                    List<NoteElement> noteElementList = noteElementDao.listByDay(this.book, element.dayOrder, false);
                    int childSize = noteElementList == null ? 0 : noteElementList.size();
                    for (int j = 0; j < childSize; ++j) {
                        NoteElement childElement = noteElementList.get(j);
                        if (childElement != null) {
                            allElementList.add(childElement);
                            childElement.sort = sort++;
                            childElement.dayOrder = i;
                            if(element.day!=null) {
                                element.day.dayOrder=i;
                            }
                        }
                    }
                }
            }
        }

        // Nothing is written until both loops finish, so every listByPoi and listByDay lookup
        // above reads rows as they stood before the drag; when nothing was collected, nothing is
        // saved and no result is set.
        int listSize=allElementList.size();
        if(listSize>0) {
            pShowStateMasker(5);
            for (int i = 0; i < listSize; i++) {
                NoteElement element = allElementList.get(i);
                if(element!=null) {
                    noteElementDao.update(element);
                }
            }
            // Result 194 tells the caller the order changed; the list is then reloaded from
            // storage in the same mode.
            setResult(194);
            resetElements(ntContentAdapter.isByDate());
            pShowStateMasker(1);
        }
    }
}
