/*
 * Lists the trip books except one excluded book. initWithBookModel stores, as SparseIntArray keys,
 * the model index of every non-null book whose id differs from bookId. The keys stay in ascending
 * order and serve as list positions, and getItem maps a position through keyAt to a model entry.
 * For example, with book ids 7, 9, 4 and bookId 9, the list shows model entries 0 and 2.
 */
package com.vallalia.travelplan.trip.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.SparseArrayUtil;
import com.vallalia.travelplan.trip.model.TrBookListModel;

public class TrBookListAdapter extends BaseAdapter implements Releasable {

    private Context context;
    private TrBookListModel yBookListModel;

    /**
     * Only the keys matter here; every stored value is 0.
     */
    private SparseIntArray bookListModelOffsetArray;

    public TrBookListAdapter(Context context) {
        this.context = context;
        bookListModelOffsetArray = new SparseIntArray();
    }

    @Override
    public int getCount() {
        // The count is the number of kept books, not the model size.
        return bookListModelOffsetArray == null ? 0 : bookListModelOffsetArray.size();
    }

    @Override
    public TrBookListModel getItem(int position) {
        return yBookListModel == null ? null : yBookListModel.get(getPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public int getPosition(int position) {
        return bookListModelOffsetArray == null ? 0 : bookListModelOffsetArray.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tr_booklist_adapter, null);
        }

        TrBookListModel model = getItem(position);
        if (model != null) {
            TextView yBookListAdapterTitle = (TextView) convertView.findViewById(R.id.yBookListAdapterTitle);
            if (yBookListAdapterTitle != null) {
                yBookListAdapterTitle.setText(model.getTitle());
            }
        }

        return convertView;
    }

    public void initWithBookModel(TrBookListModel bookModel, int bookId) {

        yBookListModel = null;
        yBookListModel = bookModel;

        if (yBookListModel != null) {
            // Old keys are cleared only when a model is given. With a null model the earlier keys
            // remain, but getItem returns null.
            SparseArrayUtil.clear(bookListModelOffsetArray);

            int size = bookModel.size();
            for (int i = 0; i < size; i++) {
                if (yBookListModel.get(i) != null && yBookListModel.get(i).getId() != bookId) {
                    bookListModelOffsetArray.put(i, 0);
                }
            }

        }

    }

    @Override
    public void release() {
        // The offset keys are kept, so getCount still reports the old size while getItem returns
        // null.
        context = null;
        yBookListModel = null;
    }

}
