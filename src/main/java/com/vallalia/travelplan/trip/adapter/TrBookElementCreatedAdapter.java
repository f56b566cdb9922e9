/*
 * An adapter that lists elements already created, loaded by TrBookElementCreatedLoader.queryAll
 * when reset is called. It always shows one more row than there are entries. A row without a model
 * becomes a centred hint: the "none" text when there is no data, or the "clear" text otherwise.
 * Before reset runs, the adapter shows only that hint row.
 */
package com.vallalia.travelplan.trip.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementCreatedLoader;
import com.vallalia.travelplan.common.db.imp.trip.TrBookElementCreatedModel;
import com.vallalia.travelplan.travelplan.util.Releasable;
import com.vallalia.travelplan.travelplan.util.SparseArrayUtil;

public class TrBookElementCreatedAdapter extends BaseAdapter implements Releasable{
    
    private Context context;
    
    private SparseArray bookElementCreatedArray;
    
    public TrBookElementCreatedAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Adds one trailing hint row, so the count is 1 before reset or when the query finds
        // nothing.
        return bookElementCreatedArray == null ? 1 : bookElementCreatedArray.size() + 1;
    }
    
    @Override
    public TrBookElementCreatedModel getItem(int position) {
        // Looks up by key equal to the row position, so rows line up only when the keys run
        // 0..size-1. In that case the trailing row's position has no key and returns null.
        return bookElementCreatedArray == null ? null : (TrBookElementCreatedModel)bookElementCreatedArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        TrBookElementCreatedModel createdModel = getItem(position);
        // Returns -1 for rows without a model, such as the hint row.
        return createdModel == null ? -1l : createdModel.getPoiId();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.tr_book_element_create_query_adapter, null);
        }
        TextView yBookListAdapterTitle = (TextView)convertView.findViewById(R.id.yBookListAdapterTitle);
        if(yBookListAdapterTitle != null){
            TrBookElementCreatedModel createdModel = getItem(position);
            if(createdModel != null){
                yBookListAdapterTitle.setGravity(Gravity.CENTER_VERTICAL);
                yBookListAdapterTitle.setText(createdModel.getPoiName());
            }else{
                yBookListAdapterTitle.setGravity(Gravity.CENTER);
                // A count of 1 means there are no data rows, so the "none" hint is shown.
                yBookListAdapterTitle.setText(getCount() == 1 ? R.string.tr_hint_element_created_none : R.string.tr_hint_element_created_clear);
            }
        }
        return convertView;
    }
    
    @Override
    public void release(){
        // Empties the array but keeps the object, so getCount stays at 1 rather than failing.
        SparseArrayUtil.clearSparseArray(bookElementCreatedArray);
    }
    
    public TrBookElementCreatedAdapter reset(){
        // Replaces the data with a fresh query on each call, and returns this so it can be chained
        // with setAdapter.
        bookElementCreatedArray = new TrBookElementCreatedLoader(context).queryAll();
        return this;
    }
    
    
}
