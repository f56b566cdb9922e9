/*
 * Lists filter labels as rows and highlights the row at the selected position with a colour and a
 * visible check image. Each row keeps a holder for its two views in its tag, and the selected
 * index is kept in the adapter, so every bind reapplies the highlight.
 */
package com.vallalia.travelplan.travelplan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.travelplan.R;
import com.vallalia.travelplan.common.util.Releasable;

import java.util.ArrayList;
import java.util.List;

public class BKFilterListAdapter extends BaseAdapter implements Releasable {
    private List<String> list = new ArrayList<String >();
    private Context context;
    /**
     * Position of the highlighted row; it starts at 0, so the first label is highlighted until
     * setmSelectedItem is called, and a value outside the list highlights no row.
     */
    private int mSelectedItem = 0;

    public BKFilterListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int i, View view, ViewGroup viewGroup) {
        FilterItemHolder filterItemHolder;
        // Only a freshly inflated row builds a holder; a recycled row takes its holder back from
        // the tag.
        if (view == null) {
            view = View.inflate(context, R.layout.dc_filter_list_item, null);
            filterItemHolder = new FilterItemHolder();
            filterItemHolder.text = (TextView) view.findViewById(R.id.text_item);
            filterItemHolder.select = (ImageView) view.findViewById(R.id.imageview_select);
            view.setTag(filterItemHolder);
        } else {
            filterItemHolder = (FilterItemHolder) view.getTag();
        }
        filterItemHolder.text.setText(list.get(i));
        
        // Both branches set the selected state, the text colour and the check visibility, since a
        // recycled row may still show another row's selection.
        if (mSelectedItem == i) {
            filterItemHolder.text.setSelected(true);
            filterItemHolder.text.setTextColor(context.getResources().getColor(R.color.dc_filter_bule_text));
            filterItemHolder.select.setVisibility(View.VISIBLE);
        } else {
            filterItemHolder.text.setSelected(false);
            filterItemHolder.text.setTextColor(context.getResources().getColor(R.color.st_dark));
            filterItemHolder.select.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void release() {
    }
    
    /**
     * Only stores the index; the new highlight shows when getView next binds the rows.
     */
    public void setmSelectedItem(int select) {
        this.mSelectedItem = select;
    }
    
    private class FilterItemHolder {

        public ImageView select;

        public TextView text;

    }

}
