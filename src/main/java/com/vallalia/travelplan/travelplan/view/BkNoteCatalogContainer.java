/*
 * Dialog showing a book's table of contents as a drag-sortable list that can be ordered by
 * location (day headings with their elements) or by date (one row per day). The book field must be
 * set before the dialog is created, because onCreate and reloadData read it. reloadData loads the
 * element lists from the database and derives the two row lists, plus a map from row position to
 * element index. endDrop rewrites the working list from a drop and rebuilds the rows, and onStop
 * writes that list back to the database only if a drop changed it. SortAdapter reads the row lists
 * and the sort mode from this dialog directly.
 */
package com.vallalia.travelplan.travelplan.view;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.JsonUtil;
import com.vallalia.travelplan.common.StatisticsLogger;
import com.vallalia.travelplan.common.db.impl.element.BkElementDao;
import com.vallalia.travelplan.common.db.impl.element.PoiRecord;
import com.vallalia.travelplan.common.db.impl.overview.BkOverviewDao;
import com.vallalia.travelplan.common.util.DateFormatUtility;
import com.vallalia.travelplan.common.util.TaskCanceller;
import com.vallalia.travelplan.common.view.CmLockUpDialog;
import com.vallalia.travelplan.poi.model.APoi;
import com.vallalia.travelplan.poi.model.element.ElementAddDate;
import com.vallalia.travelplan.rely.com.mobeta.android.dslv.DragSortListView;
import com.vallalia.travelplan.rely.com.mobeta.android.dslv.RowDropListener;
import com.vallalia.travelplan.statistics.BkTracker;
import com.vallalia.travelplan.travelplan.control.activity.BkMainActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkNoteActivity;
import com.vallalia.travelplan.travelplan.control.activity.BkTripActivity;
import com.vallalia.travelplan.travelplan.model.BkOverview;
import com.vallalia.travelplan.travelplan.model.bean.BkElement;

import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 目录
 * <p/>
 */
public class BkNoteCatalogContainer extends CmLockUpDialog implements AdapterView.OnItemClickListener, RowDropListener {
    public int book;

    /**
     * Full element list; a tapped row is matched against it to find the index to scroll to.
     */
    protected BkElement bkElement;
    /**
     * Working list that drops reorder and onStop persists.
     */
    protected BkElement bkHandleElement;
    /**
     * Maps a row position in bkSortElement to the index of its element in bkHandleElement; several
     * rows can map to the same index.
     */
    private SparseIntArray bkElementIndexArray;

    /**
     * Rows for location order: headings and elements.
     */
    protected BkElement bkSortElement;
    /**
     * Rows for date order: one per non-preface header.
     */
    protected BkElement bkSortDateElement;
    protected boolean isSortByDate;
    private DragSortListView yBkCatalogListView;
    private SortAdapter sortAdapter;
    /**
     * Set by a drop that completes and reset in onStart; decides whether onStop saves.
     */
    public boolean hasSorted;

    @Override
    public void release() {
        TaskCanceller.cancel(bkElement);
        TaskCanceller.cancel(bkHandleElement);
        TaskCanceller.cancel(bkSortElement);
        TaskCanceller.cancel(bkSortDateElement);
        TaskCanceller.cancel(sortAdapter);
        super.release();
    }

    public BkNoteCatalogContainer(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atom_gl_note_catalog);

        // Clicks on yBkCatalogContainer reach the default branch of onClick and are ignored; only
        // the root container dismisses the dialog.
        setOnClickListener(R.id.yBkCatalogContainer, this);
        setOnClickListener(R.id.yBkCatalogRootContainer, this);
        setOnClickListener(R.id.headerSort, this);

        final BkOverview bkOverview = new BkOverviewDao(getContext()).findById(String.valueOf(book));
        // The header shows the start date together with the route length; a missing overview
        // leaves it unset.
        if (bkOverview != null) {
            setText(R.id.headerRoute, DateFormatUtility.getDateWithRouteText(bkOverview.sTime, getString(R.string.bkStartRoute, bkOverview.routeDays)));
        }
        sortAdapter = new SortAdapter(this, getContext());
        yBkCatalogListView = (DragSortListView) findViewById(R.id.yBkCatalogListView);
        if (yBkCatalogListView != null) {
            sortAdapter.book = book;
            sortAdapter.isOfflineOnCreate = true;
            yBkCatalogListView.setAdapter(sortAdapter);
            yBkCatalogListView.setOnItemClickListener(this);
            yBkCatalogListView.setDropListener(this);
        }

        reloadData(true);
    }

    public void reloadData(boolean reloadDb) {
        final BkOverview bkOverview = new BkOverviewDao(getContext()).findById(String.valueOf(book));
        // Without an overview for the book, nothing is loaded or rebuilt.
        if (bkOverview != null) {
            // The two lists are loaded with different flags: bkElement is the one tapped rows are
            // matched against, and bkHandleElement is the one drops edit.
            if (reloadDb) {
                bkElement = new BkElement();
                bkElement.create();
                BkElementDao bkElementDao = new BkElementDao(getContext());
                bkElementDao.loadElements(book, bkElement, bkOverview.sTime, true, true);
                bkHandleElement = new BkElement();
                bkHandleElement.create();
                bkElementDao.loadElements(book, bkHandleElement, bkOverview.sTime, false, false);
            } else if (bkElement == null) {
                return;
            }

            // All row lists and the index map are rebuilt from scratch, so they match the working
            // list after each change.
            bkElementIndexArray = new SparseIntArray();
            bkSortElement = new BkElement();
            bkSortElement.create();
            bkSortDateElement = new BkElement();
            bkSortDateElement.create();

            int size = bkHandleElement == null ? 0 : bkHandleElement.size();
            for (int i = 0; i < size; i++) {
                final BkElement bkElement = bkHandleElement.get(i);
                if (bkElement == null) {
                    continue;
                }

                // Copy of the day fields without the poi, used as a date row and, when the element
                // has a poi, as its location row.
                BkElement bkSortDateItem = new BkElement();
                bkSortDateItem.dbId = bkElement.dbId;
                bkSortDateItem.date = bkElement.date;
                bkSortDateItem.dayId = bkElement.dayId;
                bkSortDateItem.dayOrder = bkElement.dayOrder;
                bkSortDateItem.cityId = bkElement.cityId;
                bkSortDateItem.cityName = bkElement.cityName;
                bkSortDateItem.citys = bkElement.citys;
                bkSortDateItem.distType = bkElement.distType;
                bkSortDateItem.preface = bkElement.preface;

                if (bkHandleElement.isHeader(i) && !bkElement.preface) {
                    bkSortDateElement.add(bkSortDateItem);
                }

                // An element without a poi appears unchanged as a single row.
                if (bkElement.poi == null) {
                    bkElementIndexArray.put(bkSortElement.size(), i);
                    bkSortElement.add(bkElement);
                } else {
                    // A header that holds a poi yields a separate heading row (a copy without poi)
                    // followed by its element row, both mapped to the same index. Example: if
                    // index 4 is such a header, rows n and n+1 both map to 4.
                    if (bkHandleElement.isHeader(i)) {
                        BkElement bkSortItem = new BkElement();
                        bkSortItem.date = bkElement.date;
                        bkSortItem.dayId = bkElement.dayId;
                        bkSortItem.dayOrder = bkElement.dayOrder;
                        bkSortItem.cityId = bkElement.cityId;
                        bkSortItem.cityName = bkElement.cityName;
                        bkSortItem.citys = bkElement.citys;
                        bkSortItem.distType = bkElement.distType;
                        bkSortItem.preface = bkElement.preface;
                        bkSortItem.memo = bkElement.memo;

                        bkElementIndexArray.put(bkSortElement.size(), i);
                        bkSortElement.add(bkSortItem);
                    }
                    // ElementAddDate elements get no element row of their own; they appear only
                    // through the heading row when they are headers.
                    if (!(bkElement.poi instanceof ElementAddDate)) {
                        bkSortDateItem.poi = bkElement.poi;
                        bkElementIndexArray.put(bkSortElement.size(), i);
                        bkSortElement.add(bkSortDateItem);
                    }
                }
            }

            // SortAdapter reads the row lists directly, so a change notification is all it needs.
            sortAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each showing starts unsorted, so onStop saves only the drops made during that showing.
        hasSorted = false;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final BkElement item = (BkElement) parent.getItemAtPosition(position);
        if (item == null) {
            return;
        }
        // Finds the tapped row in the full list by dbId and scrolls the owner's note view to that
        // index. The owner must be a BkMainActivity, and a row with no match leaves the dialog
        // open.
        final int size = bkElement.size();
        for (int i = 0; i < size; i++) {
            final BkElement bkElement = this.bkElement.get(i);
            if (item.dbId == bkElement.dbId) {
                final BkMainActivity bkMainActivity = (BkMainActivity) getOwnerActivity();
                if (bkMainActivity != null && bkMainActivity.bkNoteElementContainer != null) {
                    bkMainActivity.bkNoteElementContainer.scrollToPositionFromLand(i, false);
                    dismiss();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.yBkCatalogRootContainer:
                dismiss();
                break;
            case R.id.headerSort:
                isSortByDate = !isSortByDate;
                ((TextView) v).setText(isSortByDate ? R.string.bkFuncSortByLoc : R.string.bkFuncSortByDate);
                sortAdapter.bkElement = isSortByDate ? bkSortDateElement : bkSortElement;
                sortAdapter.notifyDataSetChanged();

                // Trip books log the change through StatisticsLogger, with a different code for
                // each direction; other books report it through BkTracker.
                if (getOwnerActivity() != null) {
                    final BkNoteActivity activity = (BkNoteActivity) getOwnerActivity();
                    if (activity instanceof BkTripActivity) {
                        if (getContext() != null) {
                            if (isSortByDate) {
                                StatisticsLogger.log(6, String.format("%d-%d", activity.getBook(), 4), 15);
                            } else {
                                StatisticsLogger.log(6, String.format("%d-%d", activity.getBook(), 4), 16);
                            }
                        }
                    } else {
                        BkTracker.trackSortChange(getContext(), activity.getBook(), isSortByDate);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        if (hasSorted && bkHandleElement != null) {
            // 已经排序过
            final BkOverviewDao bkOverviewDao = new BkOverviewDao(getContext());
            BkOverview bkOverview = bkOverviewDao.findById(String.valueOf(book));
            // The book's update time is set to now whenever a sort is saved.
            bkOverviewDao.updateTime(bkOverview, System.currentTimeMillis());

            // 持久化
            BkElementDao bkElementDao = new BkElementDao(getContext());
            // Starts with every stored id for the book. The id of each saved record is removed, so
            // only the records no longer in the working list remain for deletion.
            List<String> tmpBkElementIds = bkElementDao.getElementIds(book);
            int size = bkHandleElement.size();
            for (int i = 0; i < size; i++) {
                final BkElement bkElement = bkHandleElement.get(i);
                if (bkElement == null) {
                    continue;
                }
                PoiRecord poiRecord = bkElementDao.findById(String.valueOf(bkElement.dbId));
                if (poiRecord == null) {
                    poiRecord = new PoiRecord();
                }

                tmpBkElementIds.remove(String.valueOf(poiRecord.getId()));
                poiRecord.bookId = book;
                poiRecord.type = bkElement.getType();
                poiRecord.dayOrder = bkElement.dayOrder;
                // Position is the index in the working list, so the save records the new order.
                poiRecord.position = i;
                poiRecord.setState(2);
                poiRecord.hasLngAndLat = bkElement.hasLngAndLat();

                APoi tempPoi = bkElement.poi;
                // The poi is detached while the element is serialised, so elementJson leaves it
                // out, and is then restored. The poi goes into its own fields; an ElementAddDate
                // or a missing poi stores empty strings.
                bkElement.poi = null;
                ObjectNode bkElementJsonOb = JsonUtil.parse(JsonUtil.toJson(bkElement), ObjectNode.class);
                bkElement.poi = tempPoi;
                if (tempPoi != null && !(tempPoi instanceof ElementAddDate)) {
                    poiRecord.poiId = tempPoi.id;
                    poiRecord.imageJson = JsonUtil.toJson(tempPoi.images);
                    poiRecord.poiJson = JsonUtil.toJson(tempPoi);
                } else {
                    poiRecord.imageJson = "";
                    poiRecord.poiJson = "";
                }
                poiRecord.elementJson = JsonUtil.toJson(bkElementJsonOb);

                bkElementDao.save(poiRecord);
            }
            // Ids still in the list were not matched by any saved record and are deleted.
            final int idCount = tmpBkElementIds.size();
            for (int i = 0; i < idCount; i++) {
                final PoiRecord poiRecord = bkElementDao.findById(tmpBkElementIds.get(i));
                if (poiRecord != null) {
                    bkElementDao.delete(poiRecord);
                }
            }

            final BkNoteActivity ownerActivity = (BkNoteActivity) getOwnerActivity();
            // The owner's onResume is called directly after the save; the owner must be a
            // BkNoteActivity.
            ownerActivity.onResume();

            super.onStop();
        } else {
            super.onStop();
        }
    }

    /**
     * Applies a drag from row from to row to, in whichever row list the current mode shows, to the
     * working list, then rebuilds the rows. A drop onto the same row is ignored, as is one onto a
     * missing row or, in location order, one that involves a preface row.
     */
    @Override
    public void endDrop(int from, int to) {
        if (from == to) {
            return;
        }

        BkElement fromBkElement = null;
        if (isSortByDate) {
            fromBkElement = bkSortDateElement.get(from);
        } else {
            fromBkElement = bkSortElement.get(from);
        }
        BkElement toBkElement = null;
        if (isSortByDate) {
            toBkElement = bkSortDateElement.get(to);
        } else {
            toBkElement = bkSortElement.get(to);
        }
        if (fromBkElement == null || toBkElement == null) {
            return;
        }

        if (isSortByDate) {
            // 重新排列天数
            int size = bkHandleElement.size();
            int order = 0;
            for (int i = 0; i < size; i++) {
                final BkElement bkElement = bkHandleElement.get(i);
                if (bkElement == null) {
                    continue;
                }
                // fromBkElement and toBkElement are row copies, not working-list elements, so
                // their day values stay fixed through the loop. Example with days 0 to 3, dragging
                // day 3 onto day 1 (from > to): day 3 becomes day 1, and days 1 and 2 become 2 and
                // 3, each date moving one day (86,400,000 ms) later.
                order = bkElement.dayOrder;
                if (order == fromBkElement.dayOrder) {
                    // same day
                    bkElement.date = toBkElement.date;
                    bkElement.dayOrder = toBkElement.dayOrder;
                } else if (from > to) {
                    // +1
                    if (order < fromBkElement.dayOrder && order >= toBkElement.dayOrder) {
                        bkElement.dayOrder += 1;
                        bkElement.date += (long) (24 * 60 * 60 * 1000);
                    }
                } else {
                    // -1
                    if (order > fromBkElement.dayOrder && order <= toBkElement.dayOrder) {
                        bkElement.dayOrder -= 1;
                        bkElement.date -= (long) (24 * 60 * 60 * 1000);
                    }
                }
            }
            // Sorting by the elements' natural order puts the moved days in their new place in the
            // list.
            Collections.sort(bkHandleElement.bkElementList);

            hasSorted = true;
            reloadData(false);
        } else if (fromBkElement.preface || toBkElement.preface) {
            return;
        } else {
            // A move into another day is refused once that day already holds 36 elements; a move
            // within a day is not counted.
            final int elementLimit = 36;
            int targetDay = toBkElement.dayOrder;
            // A drop onto a heading row places the element in the previous day, so the limit is
            // checked against that day.
            if (toBkElement.poi == null) {
                targetDay--;
            }
            if (fromBkElement.dayOrder != targetDay) {
                int size = bkHandleElement.size();
                int count = 0;
                for (int i = 0; i < size; i++) {
                    if (bkHandleElement.get(i).dayOrder == targetDay) {
                        ++count;
                    }
                }
                if (count >= elementLimit) {
                    Toast.makeText(getContext(), getString(R.string.bkPromptElementLimit, elementLimit), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // For a drop into day 0, the row before the lower of the two positions is checked, and
            // the drop is refused when that row is missing or is a preface. Example: from 5 to 2
            // checks row 1; positions 0 and 1 skip the check.
            if (toBkElement.dayOrder == 0) {
                int min = Math.min(from, to);
                if (min > 1) {
                    min -= 1;
                    BkElement bkElement = bkSortElement.get(min);
                    if (bkElement == null || bkElement.dayOrder == BkElement.DAY_ORDER_PREFACE) {
                        return;
                    }
                }
            }

            // Row positions become working-list indices; SparseIntArray returns 0 for a key it
            // doesn't hold.
            int fromValue = bkElementIndexArray.get(from);
            int toValue = bkElementIndexArray.get(to);

            // 是否插入到目标位置之后
            boolean insertBack = false;
            // Moving down onto an element row inserts after that element.
            if (from < to && toBkElement.poi != null) {
                insertBack = true;
            }
            // Moving down onto the last row, or onto a row followed by a heading, also inserts
            // after it, so the element ends up at the end of the target day.
            if ((to + 1) == bkSortElement.size() || bkSortElement.get(to + 1).poi == null) {
                if (from < to) {
                    insertBack = true;
                }
            }
            // Moving up onto a heading row inserts after the element before it, which is the end
            // of the previous day and matches targetDay above. If that heading maps to index 0,
            // toValue becomes -1 and the move is abandoned below.
            if (from > to && to > 0 && toBkElement.poi == null) {
                if (fromValue != toValue) {
                    insertBack = true;
                    toValue--;
                }
            }

            if (fromValue < 0 || toValue < 0) {
                return;
            }
            bkHandleElement.swap(fromValue, toValue, insertBack, getContext());
            // hasSorted makes onStop save the new order; the rows are rebuilt without reading the
            // database again.
            hasSorted = true;
            reloadData(false);
        }
    }
}
