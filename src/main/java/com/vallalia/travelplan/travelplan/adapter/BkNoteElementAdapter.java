/*
 * Turns the book element list into an editable note view inside a BkMainActivity. The constructor
 * copies book id, owner, start time and the shared bkElement list from the activity's overview.
 * Headers get a delete-day button, and body rows become clickable. onClick routes a body click by
 * the element's poi type: it opens the issue editor in add or edit mode, opens a context menu, or
 * appends a new day through addDate. addDate changes the shared bkElement counters, writes the new
 * row and the overview to the database, then refreshes the list.
 */
package com.vallalia.travelplan.travelplan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.db.impl.overview.BkOverviewDao;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.element.ElementAddDate;
import com.vallalia.travelplan.poi.model.element.ElementAddPoi;
import com.vallalia.travelplan.poi.model.element.ElementAddTip;
import com.vallalia.travelplan.stats.BkTracker;
import com.vallalia.travelplan.travelplan.control.activity.BkMainActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkNoteActivity;
import com.vallalia.travelplan.travelplan.control.activity.TrEnIssueActivity;
import com.vallalia.travelplan.travelplan.model.TrEnIssueExtra;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;
import com.vallalia.travelplan.travelplan.view.BkNoteCatalogContainer;
import com.vallalia.travelplan.travelplan.view.BkNoteImageContainer;

public class BkNoteElementAdapter extends BkElementListAdapter {

    public BkMainActivity bkMainActivity;

    public BkNoteElementAdapter(BkMainActivity bkMainActivity) {
        super(bkMainActivity);
        this.bkMainActivity = bkMainActivity;
        // These fields are set only when both the activity and its overview exist. Otherwise they
        // keep whatever the superclass constructor left.
        if (this.bkMainActivity != null && this.bkMainActivity.bkOverview != null) {
            this.sTime = this.bkMainActivity.bkOverview.sTime;
            this.book = this.bkMainActivity.bkOverview.getBkId();
            this.bookOwner = this.bkMainActivity.bkOverview.ownerId;
            this.isOfflineOnCreate = true;
            this.bkElement = this.bkMainActivity.bkElement;
        }

    }

    @Override
    public void headerContainer(int position, View convertView, BkElement item) {
        if (item != null) {
            // Whether a row starts a day is decided by the shared bkElement list, not by the item
            // itself.
            boolean isHeader = this.bkElement.isHeader(position);

            ViewGroup headerContainer = (ViewGroup)convertView.findViewById(R.id.headerContainer);
            if (headerContainer != null) {
                headerContainer.setVisibility(isHeader ? View.VISIBLE : View.GONE);
                // The early return happens only when the container exists. That is why the
                // isHeader check below still matters when the layout has no headerContainer.
                if (!isHeader) {
                    return;
                }
            }

            TextView headerDay = (TextView)convertView.findViewById(R.id.headerDay);
            if (headerDay != null) {
                headerDay.setText(headerDay(position, item));
            }

            TextView headerDate = (TextView)convertView.findViewById(R.id.headerDate);
            if (headerDate != null) {
                headerDate.setText(headerDate(position, item));
            }

            ImageView headerRoute = (ImageView)convertView.findViewById(R.id.headerRoute);
            if (isHeader && headerRoute != null) {
                headerRoute.setImageResource(R.drawable.atom_gl_note_delete);
                // The tag carries dayOrder, which onClick reads back to know which day to delete.
                headerRoute.setTag(item.dayOrder);
                // Preface headers get neither a listener nor a visible button, so a preface day
                // cannot be deleted from here.
                headerRoute.setOnClickListener(item.preface ? null : this);
                headerRoute.setVisibility(item.preface ? View.GONE : View.VISIBLE);
            }
        }

    }

    @Override
    public void bodyContainer(int position, View convertView, BkElement item) {
        super.bodyContainer(position, convertView, item);

        ViewGroup bodyContainer = (ViewGroup)convertView.findViewById(R.id.bodyContainer);
        // The click listener is attached only when the superclass left the body visible. onClick
        // later reads this view's tag as the row position.
        if (bodyContainer != null && bodyContainer.getVisibility() == View.VISIBLE) {
            bodyContainer.setOnClickListener(this);
        }
    }

    @Override
    protected void bodyImageContainer(View convertView, APoi apoi, int dbId) {
        BkNoteImageContainer bodyImageContainer = (BkNoteImageContainer) convertView.findViewById(R.id.bodyImageContainer);
        if (bodyImageContainer != null) {
            // All fields are assigned before initWithPoiImage so the container builds with the
            // right book, row id and removable images.
            bodyImageContainer.dbId = dbId;
            bodyImageContainer.book = book;
            bodyImageContainer.isRemove = true;
            bodyImageContainer.bkMainActivity = bkMainActivity;
            bodyImageContainer.initWithPoiImage(apoi.images, apoi);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.headerRoute:
                BkTracker.trackDeleteDay(getContext(), book);
                final int dayOrder = (Integer)v.getTag();
                new AlertDialog.Builder(bkMainActivity)
                        .setTitle(R.string.tren_alert_delete_all_element_of_day)
                        .setNegativeButton(R.string.bkConfirmCancel, null)
                        .setPositiveButton(R.string.bkConfirmOK, new DayDeleteListener(this, dayOrder))
                        .create().show();
                break;
            case R.id.bodyContainer:
                int position 	= (Integer)v.getTag();
                BkElement item 	= getItem(position);
                APoi apoi 		= item == null ? null : item.poi;
                if (apoi instanceof ElementAddPoi) {
                    // The per-day limit is 36 elements, counted in the database. With 35 existing
                    // the add proceeds, and with 36 it is refused with a toast.
                    if (exceedMaxElementCount(bkMainActivity.bkOverview.getId(), item)) {
                        Toast.makeText(getContext(), this.getString(R.string.bkPromptElementLimit, 36), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    BkTracker.trackEditElement(getContext(), book, false);
                    toIssuePage(item, true);
                } else if (apoi instanceof ElementAddTip || (apoi != null && item.preface == true)) {
                    BkTracker.trackEditElement(getContext(), book, true);
                    // A saved row (dbId > 0) opens the editor. An unsaved row (dbId 0) opens a
                    // context menu with the element stored in the view's tag. A negative dbId does
                    // nothing.
                    if (item.dbId > 0) {
                        toIssuePage(item, false);
                    } else if (item.dbId == 0) {
                        v.setTag(R.id.view_tag_of_bk_element, item);
                        bkMainActivity.registerForContextMenu(v);
                        bkMainActivity.openContextMenu(v);
                    }
                } else if (apoi instanceof ElementAddDate) {
                    Context context = BkNoteElementAdapter.this.getContext();
                    int book = this.book;
                    if (context != null) {
                        // For book 12 the logged label is "12-0".
                        StatisticsLogger.log(13, String.format("%d-%d", book, 0), 4);
                    }
                    // The catalog is reloaded only after a day was actually added, and only when
                    // the host is a BkNoteActivity.
                    if (addDate(position, item)) {
                        if (bkMainActivity instanceof BkNoteActivity) {
                            BkNoteCatalogContainer bkNoteCatalogContainer = ((BkNoteActivity) bkMainActivity).bkNoteCatalogContainer;
                            if (bkNoteCatalogContainer != null) {
                                bkNoteCatalogContainer.reloadData(true);
                            }
                        }
                    }
                } else {
                    if (apoi != null) {
                        toIssuePage(item, false);
                    }
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    protected boolean exceedMaxElementCount(int bkId, BkElement item) {
        BkElementDao elementDao = new BkElementDao(getContext());
        return elementDao.countOfDay(bkId, item.dayOrder) >= 36;
    }

    public void toIssuePage(BkElement element, boolean isAdd) {
        // Nothing opens unless the overview has a positive database id. Prefaces open in tip mode,
        // and all other rows open in journey mode.
        if (bkMainActivity != null && bkMainActivity.bkOverview != null && element != null) {
            int bookId = bkMainActivity.bkOverview.getId();
            if (bookId > 0) {
                TrEnIssueExtra issueExtra =
                        new TrEnIssueExtra(bookId, element.dbId,
                                        element.preface ? TrEnIssueExtra.IssueMode.ADD_TIP : TrEnIssueExtra.IssueMode.ADD_JOURNEY,
                                        2);
                // Title choice: a preface without a poi gets the tip label, and a preface with a
                // poi gets the poi's title. An ElementAddPoi gets "add" plus "journey", and
                // anything else gets "edit" plus "journey".
                String title = element.preface ? element.poi == null ? getString(R.string.tren_tip) : element.poi.title(getResources()) :
                        element.poi instanceof ElementAddPoi ? getString(R.string.tren_add) + getString(R.string.tren_journey) : getString(R.string.tren_edit) + getString(R.string.tren_journey);
                                issueExtra.setTopbarTitle(title);
                                issueExtra.setDayOrder(element.dayOrder);
                TrEnIssueActivity.from(bkMainActivity, issueExtra);
            }
        }
    }

    public boolean addDate(int position, BkElement item) {
        // A day is added only while the next dayOrder stays below 99. From 97 it becomes 98, and
        // from 98 the add is refused.
        if (bkElement.dayOrder + 1 >= 99) {
            Toast.makeText(context, context.getString(R.string.bkAddDateMax, 99), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The shared counters are advanced first so the new element takes the new day and date.
        // Both are rolled back in the else branch if the insert fails.
        ++bkElement.dayOrder;
        // Adds one day, 86,400,000 ms, to the running date.
        bkElement.date = bkElement.date + 24*60*60*1000;
        BkElement element = new BkElement();
        element.dayOrder = bkElement.dayOrder;
        element.date = bkElement.date;
        element.preface = false;
        // The city is copied from the row before position, so position must be at least 1.
        element.cityId = bkElement.get(position - 1).cityId;
        element.cityName = bkElement.get(position - 1).cityName;
        element.distType = bkElement.get(position - 1).distType;

        int bookId = bkMainActivity.bkOverview.getId();
        BkElementDao elementDao = new BkElementDao(context);
        // The new row is ordered one past the highest existing order for this book.
        int maxExerOrder = elementDao.getMaxOrder(bookId) + 1;
        int dbId = (int)elementDao.insert(element, bookId, maxExerOrder, 1);
        if (dbId > 0) {
            element.dbId = dbId;
            element.poi = new ElementAddPoi();

            // The new day is inserted at the clicked position, which pushes the clicked add-date
            // row after it.
            bkElement.add(position, element);
            BkOverviewDao overviewDao = new BkOverviewDao(context);
            bkMainActivity.bkOverview.localUTime = System.currentTimeMillis();
            bkMainActivity.bkOverview.routeDays += 1;
            overviewDao.update(bkMainActivity.bkOverview);

            // The clicked add-date row is moved to the new day so the next click builds the day
            // after.
            item.dayOrder = bkElement.dayOrder;
            item.date = bkElement.date;
            ((BkNoteActivity)bkMainActivity).setFuncSpotVisible(bkMainActivity.bkOverview.localUTime > 0);
            notifyDataSetChanged();
        } else {
            --bkElement.dayOrder;
            bkElement.date = bkElement.date - 24*60*60*1000;
        }

        return dbId > 0;
    }
}
