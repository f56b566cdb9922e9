package com.vallalia.travelplan.trip.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.travelplan.model.TrEnQueryResult;

import java.util.List;

/**
 * The poi search suggestions of the element create screen, one title row each in the same row
 * layout as the history list. The row id is the poi id; a null list shows no rows.
 */
public class TrPoiQueryAdapter extends BaseAdapter {

    private Context context;

    private List<TrEnQueryResult> results;

    public TrPoiQueryAdapter(Context context, List<TrEnQueryResult> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public TrEnQueryResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.tr_book_element_create_query_adapter, null);
        }
        TextView yBookListAdapterTitle = (TextView)convertView.findViewById(R.id.yBookListAdapterTitle);
        if(yBookListAdapterTitle != null){
            yBookListAdapterTitle.setGravity(Gravity.CENTER_VERTICAL);
            yBookListAdapterTitle.setText(getItem(position).name);
        }
        return convertView;
    }
}
