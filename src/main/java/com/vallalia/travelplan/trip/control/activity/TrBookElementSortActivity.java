/*
 * Lets the user reorder a trip plan's pinned elements by dragging, add new day entries, and open a
 * POI's detail screen. onCreate loads the plan's elements into one root TPElementPinned, whose own
 * day order and date track the last day created. A TrBookElementSortAdapter displays that root and
 * receives the list's drop events. The Create Date button inserts a day entry after the last dated
 * element. On back press, a reordered list is written back over the plan's stored elements, and
 * the book record is updated.
 */
package com.vallalia.travelplan.trip.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mobeta.android.dslv.DragSortListView;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.imp.trip.TrBookDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementDao;
import com.vallalia.travelplan.common.db.imp.trip.TrBookModel;
import com.vallalia.travelplan.common.db.impl.favor.FavorDao;
import com.vallalia.travelplan.common.db.impl.favor.TPFavorBean;
import com.vallalia.travelplan.travelplan.control.activity.TPBaseActivity;
import com.vallalia.travelplan.travelplan.control.activity.TPPoiActivity;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.trip.statistics.TrBookStatisticsHelper;
import com.vallalia.travelplan.trip.adapter.TrBookElementSortAdapter;

public class TrBookElementSortActivity extends TPBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * One day in milliseconds (86,400,000), used to step each new day's date forward from the
     * previous one.
     */
    private static final long ONE_DAY_TIME = 24 * 3600 * 1000L;

    /**
     * Upper bound on the number of days; new days get day orders 0 through 29 at most.
     */
    private static final int MAX_DAY_ORDER = 30;

    private DragSortListView ySortElementListView;

    private TrBookElementSortAdapter yBookElementSortAdapter;

    /**
     * Root container holding every element of the plan; its own dayOrder and date describe the
     * most recently added day.
     */
    private TPElementPinned yElementPinned;
    private long sTime;

    /**
     * The start time is passed under the "EXTRA_ELEMENT_MODE" key, and onCreate reads it back from
     * that same key.
     */
    public static void from(Context context, int planID, long sTime) {
        Intent intent = new Intent(context, TrBookElementSortActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_ELEMENT_PLAN_ID", planID);
        intent.putExtra("EXTRA_ELEMENT_MODE", sTime);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Saves only when the adapter reports a reorder; the null check matters because release()
        // clears the adapter.
        if (yBookElementSortAdapter != null && yBookElementSortAdapter.isSorted()) {
            updateElementSort();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ySortElementCreateDate:
                TrBookStatisticsHelper.onSortCreateDate(this.getApplicationContext(), yPlanID);
                // Example: when the root day order is 28, the click is allowed and adds day 29; at
                // 29, the toast is shown and nothing is added.
                if (yElementPinned.getDayOrder() >= MAX_DAY_ORDER - 1) {
                    Toast.makeText(getApplicationContext(), getString(R.string.tr_hint_sort_limit_day_order, MAX_DAY_ORDER), Toast.LENGTH_SHORT).show();
                    break;
                }

                if (ySortElementListView != null && yBookElementSortAdapter != null) {
                    int size = yElementPinned.size();
                    int index = size - 1;
                    TPElementPinned pinned = null;
                    // Walks backwards from the end, skipping null and collected entries, and stops
                    // at the last non-collected element; the new day is inserted right after it,
                    // ahead of any trailing collected items.
                    while (index >= 0) {
                        pinned = yElementPinned.get(index);
                        if (pinned == null) {
                            --index;
                            continue;
                        }
                        if (!pinned.isCollect()) {
                            break;
                        }
                        --index;
                    }
                    // If no non-collected entry exists (index is -1), it falls back to the root.
                    // For a fresh plan with root order -1 and date sTime, the new day gets order 0
                    // and date sTime, and it goes in at index 0.
                    int previousOrder = index >= 0 ? pinned.getDayOrder() : yElementPinned.getDayOrder();
                    long previousTime = index >= 0 ? pinned.getDate() : yElementPinned.getDate() - ONE_DAY_TIME;

                    TPElementPinned tmpElement = new TPElementPinned();
                    tmpElement.setDayOrder(previousOrder + 1);
                    tmpElement.setDate(previousTime + ONE_DAY_TIME);
                    tmpElement.setCollect(false);
                    // Keeps the root in step with the newest day, so the next click and the limit
                    // check build on it.
                    yElementPinned.setDayOrder(tmpElement.getDayOrder());
                    yElementPinned.setDate(tmpElement.getDate());
                    yElementPinned.add(index + 1, tmpElement);
                    yBookElementSortAdapter.initWithElement(yElementPinned);
                    yBookElementSortAdapter.notifyDataSetChanged();
                    ySortElementListView.setSelection(index + 1);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tr_book_element_sort);

        setOnClickListener(R.id.ySortElementCreateDate, this);

        // The start time arrives under the "EXTRA_ELEMENT_MODE" key, not a time-named key.
        sTime = getIntentLongValue("EXTRA_ELEMENT_MODE");

        TrBookStatisticsHelper.onSortOpen(this.getApplicationContext(), yPlanID);

        yElementPinned = new TPElementPinned();
        yElementPinned.create();
        new TrBookElementDao(getApplicationContext()).loadElements(yPlanID, yElementPinned, sTime);
        // A date of 0 means no day was loaded; order -1 makes the first added day become day 0,
        // dated at sTime.
        if (yElementPinned.getDate() == 0) {
            yElementPinned.setDayOrder(-1);
            yElementPinned.setDate(sTime);
        }
        ySortElementListView = (DragSortListView) findViewById(R.id.ySortElementListView);
        ySortElementListView.setOnItemClickListener(this);

        if (ySortElementListView != null) {
            yBookElementSortAdapter = new TrBookElementSortAdapter(getApplicationContext());
            yBookElementSortAdapter.initWithElement(yElementPinned);
            ySortElementListView.setAdapter(yBookElementSortAdapter);
            // The adapter also reorders its data when a drag ends.
            ySortElementListView.setDropListener(yBookElementSortAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Date header rows don't open anything; other positions are mapped from adapter position
        // to the element's index in the root list.
        if (yBookElementSortAdapter != null && !yBookElementSortAdapter.isDateElement(position)) {
            startPoiActivity(yElementPinned.get(yBookElementSortAdapter.getTPElementPinnedId(position)).getPoi());
        }
    }

    @Override
    public void release() {
        super.release();
        setOnClickListener(R.id.ySortElementCreateDate, null);
        ySortElementListView.setOnItemClickListener(null);
        ReleaseUtil.release(yElementPinned);
        ReleaseUtil.release(yBookElementSortAdapter);
        // Cleared so that onBackPressed and updateElementSort skip their work after release.
        yElementPinned = null;
        yBookElementSortAdapter = null;
    }

    public void startPoiActivity(AbstractTPPoi poi) {
        if (poi != null) {
            // The POI is passed to TPPoiActivity as fastjson-serialized JSON, along with its id
            // and type, with favoriting disabled.
            Intent intent = new Intent(getApplicationContext(), TPPoiActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_ELEMENT_PLAN_ID", yPlanID);
            intent.putExtra("EXTRA_ELEMENT_MODE", 2);
            intent.putExtra("EXTRA_ELEMENT_JSONSTRING", JSON.toJSONString(poi));
            intent.putExtra("EXTRA_ELEMENT_ID", poi.getId());
            intent.putExtra("EXTRA_ELEMENT_TYPE", (poi.getType()));
            intent.putExtra("EXTRA_ELEMENT_FAVOR_ENABLED", false);
            intent.putExtra("EXTRA_ELEMENT_OFFLINE_WHEN_LOAD", true);
            startActivity(intent);
        }
    }

    protected void updateElementSort() {

        if (null != yElementPinned) {

            FavorDao favorDao = new FavorDao(getApplicationContext());

            TrBookDao trBookDao = new TrBookDao(getApplicationContext());
            // The book's local update time is stamped now, and the book record is saved after all
            // elements are rewritten.
            final TrBookModel trBookModel = trBookDao.getByPlanId(yPlanID);
            trBookModel.setLocalUTime(System.currentTimeMillis());
            TrBookElementDao bookElementDao = new TrBookElementDao(getApplicationContext());
            // The type map is read before the plan's rows are deleted, so types stored with the
            // old rows can carry over to the rewritten ones.
            SparseIntArray poiTypeMap = bookElementDao.getPoiTypeMap(yPlanID);
            bookElementDao.deleteByPlanId(yPlanID);
            int size = yElementPinned.size();
            for (int i = 0; i < size; ++i) {
                TPElementPinned pinned = yElementPinned.get(i);
                // Collected entries with no POI are placeholders and are not saved.
                if (pinned.isCollect() && pinned.getPoi() == null) {
                    continue;
                }
                // Type defaults to 2. A POI found in favorites becomes type 1 and its favorite
                // record is removed. Otherwise the stored type is reused, falling back to 2.
                int type = 2;
                if (pinned.getPoi() != null) {
                    TPFavorBean tpFavorBean = favorDao.getFavor(pinned.getPoi().getId());
                    if (tpFavorBean != null) {
                        type = 1;
                        // 已收藏的POI：类型标记为收藏，并删除收藏记录
                        favorDao.delete(tpFavorBean);
                        favorDao.close();
                    } else if (poiTypeMap != null) {
                        type = poiTypeMap.get(pinned.getPoi().getId(), 2);
                    }
                }

                // Because elements are visited in list order, the last dated element decides
                // routeDays; for example, a final day order of 4 gives 5 route days.
                if (pinned.getDayOrder() != TPElementPinned.COLLECT_DAY_ORDER) {
                    trBookModel.setRouteDays(pinned.getDayOrder() + 1);
                }

                // The loop index i is stored as the element's new position, which is how the
                // dragged order is saved.
                bookElementDao.saveElement(pinned, yPlanID, i, type);
            }
            trBookDao.insertOrUpdate(trBookModel);
        }
    }
}
