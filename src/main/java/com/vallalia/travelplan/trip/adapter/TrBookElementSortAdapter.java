/*
 * Backs a drag-and-drop list that reorders a trip's elements. initWithElement flattens the pinned
 * elements into rows: a date row before each header element, then one row for each element that
 * has a place. Each row keeps its pinned index as its id. When a drag ends, endDrop refuses a move
 * into a different day that already holds 36 elements. Otherwise it turns the two list positions
 * into a swap on the pinned data, rebuilds the rows and marks the list as sorted. getView shows
 * date rows as disabled headers with no drag handle, and place rows as draggable bodies.
 */
package com.vallalia.travelplan.trip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.travelplan.rely.com.mobeta.android.dslv.RowDropListener;
import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementDao;
import com.vallalia.travelplan.travelplan.model.bean.AbstractTPPoi;
import com.vallalia.travelplan.travelplan.model.bean.TPElementPinned;
import com.vallalia.travelplan.travelplan.util.DateUtils;
import com.vallalia.travelplan.travelplan.util.ReleaseUtil;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.trip.control.activity.TripActivity;
import com.vallalia.travelplan.trip.model.TrBookElementSortModel;

public class TrBookElementSortAdapter extends BaseAdapter implements RowDropListener, Releasable {

    private Context context;

    private TPElementPinned yElementPinned;
    private TrBookElementSortModel yElementSortModel;

    /**
     * Becomes true once a drop reorders the data, and callers read it through isSorted.
     */
    private boolean sorted;

    public TrBookElementSortAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void endDrop(int from, int to) {
        // Dropping a row back onto itself changes nothing.
        if (from != to) {
            TrBookElementSortModel fromElement = getItem(from);
            TrBookElementSortModel toElement = getItem(to);

            if (fromElement != null && toElement != null) {
                // The limit applies only across days. The dao counts the stored elements in the
                // target day for the current book, and at 36 or more the move is refused with a
                // toast. Moves within one day skip the count.
                if (fromElement.getDayOrder() != toElement.getDayOrder() && new TrBookElementDao(context).countByDayOrder(TripActivity.getBook(), toElement.getDayOrder()) >= 36) {
                    Toast.makeText(context, getString(R.string.tr_hint_element_create_limit, 36), Toast.LENGTH_SHORT).show();
                } else {
                    // Both ids are pinned indexes, not list positions, so the swap works on
                    // yElementPinned's order.
                    int fromId = fromElement.get_id();
                    int toId = toElement.get_id();
                    boolean moveNearBefore = false;
                    //框拖区间内
                    if ((from < to && toElement.getType() != TrBookElementSortModel.TYPE_MODEL_DATE) || (to + 1 == getCount() || getItem(to + 1).getType() == TrBookElementSortModel.TYPE_MODEL_DATE) && from < to) {
                        moveNearBefore = true;
                    }
                    //框拖动区间外时排序按照-1规则进行
                    if (from > to && to > 0 && toElement.getType() == TrBookElementSortModel.TYPE_MODEL_DATE && fromId != toId) {
                        toId = toId - 1;
                        moveNearBefore = true;
                    }
                    yElementPinned.swap(fromId, toId, moveNearBefore, context);
                    // The rows are rebuilt from the swapped data so that list positions match the
                    // new order before the list redraws.
                    initWithElement(yElementPinned);
                    setSorted(true);
                    notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Needs initWithElement to have run first; index is a list position, not a pinned index.
     */
    public boolean isDateElement(int index) {
        TrBookElementSortModel element = yElementSortModel.get(index);
        return element.getType() == TrBookElementSortModel.TYPE_MODEL_DATE ? true : false;
    }


    public void initWithElement(TPElementPinned element) {
        // Each call starts a new row list, replacing the earlier rows.
        yElementSortModel = new TrBookElementSortModel();
        yElementSortModel.create();

        this.yElementPinned = element;
        int size = yElementPinned.size();
        for (int i = 0; i < size; i++) {
            boolean isHeader = yElementPinned.isHeader(i);
            if (isHeader) {
                // A header element first produces a date row, then its own place row, and both
                // carry the same pinned index i.
                TrBookElementSortModel yBookElementModel = new TrBookElementSortModel();
                String title = getElementAdapterRouteString(i, yElementPinned.get(i));
                yBookElementModel.set_id(i);
                yBookElementModel.setTitle(title);
                yBookElementModel.setType(TrBookElementSortModel.TYPE_MODEL_DATE);
                yBookElementModel.setDayOrder(yElementPinned.get(i).getDayOrder());
                yElementSortModel.add(yBookElementModel);
            }

            // Elements without a place get no row, so a list position can differ from its pinned
            // index.
            AbstractTPPoi poi = yElementPinned.get(i).getPoi();
            if (poi != null) {
                TrBookElementSortModel yBookElementModel = new TrBookElementSortModel();
                yBookElementModel.set_id(i);
                yBookElementModel.setTitle(poi.title(context.getResources()));
                yBookElementModel.setDayOrder(yElementPinned.get(i).getDayOrder());
                yElementSortModel.add(yBookElementModel);
            }
        }
    }

    @Override
    public int getCount() {
        return yElementSortModel == null ? 0 : yElementSortModel.size();
    }

    @Override
    public TrBookElementSortModel getItem(int position) {
        return yElementSortModel == null ? null : yElementSortModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getTPElementPinnedId(int position) {
        TrBookElementSortModel model = getItem(position);
        // Maps a list position back to the pinned element index stored in that row.
        return model.get_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tr_book_element_sort_adapter, null);
        }

        TrBookElementSortModel model = getItem(position);
        if (model != null) {
            ImageView dragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
            if (dragHandle != null) {
                // Date rows cannot be dragged, so their handle is hidden.
                dragHandle.setVisibility(TrBookElementSortModel.TYPE_MODEL_DATE == model.getType() ? View.GONE : View.VISIBLE);
            }

            ImageView yElementAdapterMap = (ImageView) convertView.findViewById(R.id.yElementAdapterMap);
            if (yElementAdapterMap != null) {
                // The map button is hidden on every row of the sort list.
                yElementAdapterMap.setVisibility(View.GONE);
            }

            TextView yElementAdapterTitle = (TextView) convertView.findViewById(R.id.yElementAdapterTitle);
            if (yElementAdapterTitle != null) {
                yElementAdapterTitle.setText(model.getTitle());
            }

            ViewGroup yElementAdapterBodyContainer = (ViewGroup) convertView.findViewById(R.id.yElementAdapterBodyContainer);
            if (yElementAdapterBodyContainer != null) {
                yElementAdapterBodyContainer.setVisibility(TrBookElementSortModel.TYPE_MODEL_DATE == model.getType() ? View.GONE : View.VISIBLE);
            }

            ViewGroup yElementAdapterHeaderContainer = (ViewGroup) convertView.findViewById(R.id.yElementAdapterHeaderContainer);
            if (yElementAdapterHeaderContainer != null) {
                // The header is disabled so a date row takes no taps while sorting.
                yElementAdapterHeaderContainer.setEnabled(false);
                yElementAdapterHeaderContainer.setVisibility(TrBookElementSortModel.TYPE_MODEL_DATE == model.getType() ? View.VISIBLE : View.GONE);
            }

            TextView yElementAdapterHeaderTitle = (TextView) convertView.findViewById(R.id.yElementAdapterHeaderTitle);
            if (yElementAdapterHeaderTitle != null) {
                yElementAdapterHeaderTitle.setEnabled(false);
                yElementAdapterHeaderTitle.setText(model.getTitle());
            }

            View yElementAdapterHeaderVirtualView = convertView.findViewById(R.id.yElementAdapterHeaderVirtualView);
            if (yElementAdapterHeaderVirtualView != null) {
                yElementAdapterHeaderVirtualView.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    protected String getElementAdapterRouteString(int position, TPElementPinned element) {
        // The date is the element's own getDate, not a start time plus a day offset as in the
        // element list.
        return element.isCollect() ? getString(R.string.tp_poi_collect) : DateUtils.formatDate(element.getDate(), getString(R.string.tp_element_list_header_date, element.getDayOrder() + 1));
    }

    public boolean isSorted() {
        return sorted;
    }

    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    @Override
    public void release() {
        ReleaseUtil.release(yElementSortModel);
    }

    private String getString(int res, Object... args) {
        return context == null ? null : context.getString(res, args);
    }

}
